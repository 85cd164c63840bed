/*
 * Checks the rules beside the transport: which response type pairs with which request, how
 * MessageFactory assigns ids, and that unreadable bytes surface from EnvelopeMapper as
 * TransportException.
 */
package com.ui.super_;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.super_.errors.Protocol;
import com.ui.super_.factory.MessageFactory;
import com.ui.transport.TransportException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ProtocolRulesTest {

    @Test
    void protocolPairsEachRequestWithItsOwnResponseOnly() {
        assertTrue(Protocol.isValidPair(MessageType.HTTP_REQUEST, MessageType.HTTP_RESPONSE));
        assertFalse(Protocol.isValidPair(MessageType.HTTP_REQUEST, MessageType.RPC_RESPONSE));
        // An action request pairs with RPC_RESPONSE, so even ERROR is no valid pair for it.
        assertFalse(Protocol.isValidPair(MessageType.RPC_REQUEST, MessageType.ERROR));
        assertTrue(Protocol.isRequestType(MessageType.CMD_REQUEST));
        assertFalse(Protocol.isRequestType(MessageType.RPC_NOTIFICATION));
        assertFalse(Protocol.isUnmatchedResponse(MessageType.CMD_RESPONSE));
        // LOG answers no request, so it counts as unmatched, while CMD_RESPONSE does not.
        assertTrue(Protocol.isUnmatchedResponse(MessageType.LOG));
    }

    @Test
    void requestsGetFreshIdsAndResponsesKeepTheGivenOne() {
        assertNotEquals(MessageFactory.newActionRequest("a").id(), MessageFactory.newActionRequest("a").id());
        assertNotEquals(MessageFactory.newErrorMessage("e", ErrorCode.INVALID_RESPONSE_TYPE).id(),
                MessageFactory.newErrorMessage("e", ErrorCode.INVALID_RESPONSE_TYPE).id());
        // Responses take the id passed in, so a reply can be matched to its request.
        assertEquals("req-1", MessageFactory.newHttpResponse("req-1", 200).id());
        assertEquals("req-2", MessageFactory.newErrorResponse("req-2", "no", 1).id());
    }

    @Test
    void unreadableDataFailsAsTransportException() {
        EnvelopeMapper mapper = new EnvelopeMapper();
        assertThrows(TransportException.class, () -> mapper.readHeader("not json".getBytes()));
        // The body is an array where a String is asked for; the test expects that failure wrapped
        // as TransportException.
        assertThrows(TransportException.class, () -> mapper.deserialize("{\"type\":\"LOG\",\"header\":{},\"body\":[1]}".getBytes(), String.class));
    }
}
