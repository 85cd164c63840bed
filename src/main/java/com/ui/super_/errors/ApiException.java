/*
 * Checked exception that carries an error text and code, and can turn them into an error header
 * answering a given message.
 */
package com.ui.super_.errors;

import com.ui.protocol.envelope.header.EnvelopeFactory;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.MessageHeader;

import java.time.Instant;

public class ApiException extends Exception {
    private final String errorText;
    private final ErrorCode errorCode;

    public ApiException(String text, ErrorCode code) {
        errorText = text;
        errorCode = code;
    }

    /**
     * The header reuses the caller's id and stamps the current time in epoch milliseconds.
     */
    public MessageHeader toErrorResponse(String id) {
        return EnvelopeFactory.errorBuilder().id(id).timestamp(Instant.now().toEpochMilli()).errorText(errorText).errorCode(errorCode).build();
    }
}
