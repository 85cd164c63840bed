/*
 * Header of a LOG message: the level and the meta string ride in the header, while the log text
 * itself is the body, as the log calls in Example and EnvelopeJobsTest show.
 */
package com.ui.protocol.envelope.header.log;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

/**
 * meta holds the caller's JSON text as given.
 */
public record LogHeader(String id, long timestamp, Level level, String meta) implements Header {

    @Override
    public MessageType type() {
        return MessageType.LOG;
    }

    public static class Builder extends Header.Builder<Builder> {
        private Level level;
        private String meta;

        public Builder level(Level level) {
            this.level = level;
            return this;
        }

        public Builder meta(String meta) {
            this.meta = meta;
            return this;
        }

        public LogHeader build() {
            return new LogHeader(id, timestamp, level, meta);
        }
    }
}
