package com.ui.super_.errors;

import com.ui.model.message.protocol.EnvelopeFactory;
import com.ui.model.message.protocol.error.ErrorCode;
import com.ui.model.message.protocol.error.ErrorHeader;

import java.time.Instant;

/**
 * Holds the text and code so they can be sent back as an error envelope.
 */
public class ApiException extends Exception {
    private final String errorText;
    private final ErrorCode errorCode;

    public ApiException(String text, ErrorCode code) {
        errorText = text;
        errorCode = code;
    }

    public ErrorHeader toErrorResponse(String id) {
        // Each call stamps the current epoch milliseconds.
        return EnvelopeFactory.errorBuilder().withId(id).withTimestamp(Instant.now().toEpochMilli()).errorText(errorText).errorCode(errorCode).build();
    }
}
