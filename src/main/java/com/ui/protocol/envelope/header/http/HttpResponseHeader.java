/*
 * Header of the reply to an HTTP_REQUEST, typed HTTP_RESPONSE, carrying an int status code; the
 * builder leaves it 0 if statusCode() is never called.
 */
package com.ui.protocol.envelope.header.http;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

public record HttpResponseHeader(String id, long timestamp, int statusCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.HTTP_RESPONSE;
    }

    public static class Builder extends Header.Builder<Builder> {
        private int statusCode;

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public HttpResponseHeader build() {
            return new HttpResponseHeader(id, timestamp, statusCode);
        }
    }
}
