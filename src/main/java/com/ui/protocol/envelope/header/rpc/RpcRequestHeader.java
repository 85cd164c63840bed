/*
 * Header of a one-way notification, typed RPC_NOTIFICATION, with a name in the header and the
 * payload in the body; the builder collects id, timestamp and name before build().
 */
package com.ui.protocol.envelope.header.rpc;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

/**
 * An RPC notification: one-way, so its type is no Protocol request type.
 */
public record RpcRequestHeader(String id, long timestamp, String name) implements Header {

    @Override
    public MessageType type() {
        return MessageType.RPC_NOTIFICATION;
    }

    public static class Builder extends Header.Builder<Builder> {
        private String name;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RpcRequestHeader build() {
            return new RpcRequestHeader(id, timestamp, name);
        }
    }
}
