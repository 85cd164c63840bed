/*
 * Checks a received response header against the header of the request it answers. Validation first
 * turns an ERROR-typed response into an ErrorInfo that carries its text and code. It then rejects
 * any request and response type combination that Protocol does not list.
 */
package com.ui.super_.errors;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.error.MessageHeader;
import com.ui.transport.ErrorInfo;

public class ResponseValidator {
    private final Header requestHeader;
    private final Header responseHeader;

    public ResponseValidator(Header request, Header response) {
        this.requestHeader = request;
        this.responseHeader = response;
    }

    /**
     * The error check must run first: ERROR belongs to no Protocol pair, so the reverse order
     * would report an error reply as a wrong response type.
     */
    public void validate() throws ApiException {
        checkResponseError();
        checkResponseType();
    }

    private void checkResponseError() {
        if (responseHeader.type() == MessageType.ERROR) {
            // Any header typed ERROR must be a MessageHeader, or this cast throws
            // ClassCastException.
            MessageHeader errorHeader = (MessageHeader) responseHeader;
            // ErrorInfo is unchecked, since this method declares no throws clause.
            throw new ErrorInfo(errorHeader.errorText(), errorHeader.errorCode());
        }
    }

    private void checkResponseType() throws InvalidResponseTypeException {
        MessageType requestType = requestHeader.type();
        MessageType responseType = responseHeader.type();

        if (!Protocol.isValidPair(requestType, responseType)) {
            String msg = responseType + " is not valid response type for " + requestType + ", id - " + responseHeader.id();
            throw new InvalidResponseTypeException(msg);
        }
    }
}
