/*
 * Header of a standalone ERROR message. It holds an error text and an ErrorCode enum, unlike
 * ErrorHeader's int code. The builder sets both next to id and timestamp, and either one left
 * unset is null in the built record.
 */
package com.ui.protocol.envelope.header.error;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

/**
 * Every ERROR message carries this header.
 */
public record MessageHeader(String id, long timestamp, String errorText, ErrorCode errorCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.ERROR;
    }

    public static class Builder extends Header.Builder<Builder> {
        private String errorText;
        private ErrorCode errorCode;

        public Builder errorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public Builder errorCode(ErrorCode errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public MessageHeader build() {
            return new MessageHeader(id, timestamp, errorText, errorCode);
        }
    }
}
