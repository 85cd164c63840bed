/*
 * Header of an RPC request naming the action to run; its type is RPC_REQUEST, and the builder
 * collects id, timestamp and action before build() creates the record.
 */
package com.ui.protocol.envelope.header.action;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

public record ActionRequestHeader(String id, long timestamp, String action) implements Header {

    @Override
    public MessageType type() {
        return MessageType.RPC_REQUEST;
    }

    public static class Builder extends Header.Builder<Builder> {
        private String action;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public ActionRequestHeader build() {
            return new ActionRequestHeader(id, timestamp, action);
        }
    }
}
