/*
 * Header of an HTTP-style request, typed HTTP_REQUEST, naming a method and a path. The request
 * payload travels in the envelope body, and subscribers can route on the path, as EnvelopeJobsTest
 * does.
 */
package com.ui.protocol.envelope.header.http;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

public record HttpRequestHeader(String id, long timestamp, HttpMethod method, String path) implements Header {

    @Override
    public MessageType type() {
        return MessageType.HTTP_REQUEST;
    }

    public static class Builder extends Header.Builder<Builder> {
        private HttpMethod method;
        private String path;

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public HttpRequestHeader build() {
            return new HttpRequestHeader(id, timestamp, method, path);
        }
    }
}
