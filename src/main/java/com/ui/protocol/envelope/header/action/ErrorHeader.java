/*
 * Header of the reply to an action request, typed RPC_RESPONSE, with an error text and an int code
 * set through the builder.
 */
package com.ui.protocol.envelope.header.action;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

/**
 * Answers an action request; the code is a plain int.
 */
public record ErrorHeader(String id, long timestamp, String errorText, int errorCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.RPC_RESPONSE;
    }

    public static class Builder extends Header.Builder<Builder> {
        private String errorText;
        /**
         * An unset text stays null and an unset code stays 0, the Java field defaults.
         */
        private int errorCode;

        public Builder errorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public Builder errorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ErrorHeader build() {
            return new ErrorHeader(id, timestamp, errorText, errorCode);
        }
    }
}
