/*
 * Pairs each request message type with the response type that answers it, and offers lookups over
 * those pairs.
 */
package com.ui.super_.errors;

import com.ui.model.message.protocol.MessageType;

import java.util.Arrays;

public enum Protocol {
    HTTP(MessageType.HTTP_REQUEST, MessageType.HTTP_RESPONSE),
    RPC(MessageType.RPC_REQUEST, MessageType.RPC_RESPONSE),
    CMD(MessageType.CMD_REQUEST, MessageType.CMD_RESPONSE);

    private final MessageType requestType;
    private final MessageType responseType;

    Protocol(MessageType request, MessageType response) {
        requestType = request;
        responseType = response;
    }

    /**
     * True only when one constant holds exactly this pair: HTTP_REQUEST with HTTP_RESPONSE passes,
     * while HTTP_REQUEST with RPC_RESPONSE fails.
     */
    public static boolean isValidPair(MessageType request, MessageType response) {
        return Arrays.stream(values())
                .anyMatch(pair -> pair.requestType == request && pair.responseType == response);
    }

    /**
     * True when no constant lists this type as its response.
     */
    public static boolean isUnmatchedResponse(MessageType response) {
        return Arrays.stream(values())
                .noneMatch(pair -> pair.responseType == response);
    }

    public static boolean isRequestType(MessageType request) {
        return Arrays.stream(values())
                .anyMatch(pair -> pair.requestType == request);
    }
}
