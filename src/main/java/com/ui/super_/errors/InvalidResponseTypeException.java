/*
 * Signals a response whose type does not fit the type of its request.
 */
package com.ui.super_.errors;

import com.ui.protocol.envelope.header.error.ErrorCode;

public class InvalidResponseTypeException extends ApiException {
    public InvalidResponseTypeException(String text) {
        super(text, ErrorCode.INVALID_RESPONSE_TYPE);
    }
}
