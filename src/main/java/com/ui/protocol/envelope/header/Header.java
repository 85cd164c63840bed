package com.ui.protocol.envelope.header;

import com.ui.model.message.protocol.MessageType;

public interface Header {
    MessageType type();

    String id();

    // Epoch milliseconds.
    long timestamp();

    /**
     * Holds the id and timestamp every header carries; B is the concrete builder, so calls chain.
     */
    abstract class Builder<B extends Builder<B>> {
        protected String id;
        protected long timestamp;

        @SuppressWarnings("unchecked")
        public B id(String id) {
            this.id = id;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B timestamp(long timestamp) {
            this.timestamp = timestamp;
            return (B) this;
        }
    }
}
