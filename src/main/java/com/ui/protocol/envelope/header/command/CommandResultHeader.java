/*
 * Header of a command's reply, typed CMD_RESPONSE, holding the exit code as a long; the builder
 * leaves it 0 if exitCode() is never called, and the output travels in the body.
 */
package com.ui.protocol.envelope.header.command;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

public record CommandResultHeader(String id, long timestamp, long exitCode) implements Header {

    @Override
    public MessageType type() {
        return MessageType.CMD_RESPONSE;
    }

    public static class Builder extends Header.Builder<Builder> {
        private long exitCode;

        public Builder exitCode(long exitCode) {
            this.exitCode = exitCode;
            return this;
        }

        public CommandResultHeader build() {
            return new CommandResultHeader(id, timestamp, exitCode);
        }
    }
}
