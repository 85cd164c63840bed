/*
 * Header of a command request, typed CMD_REQUEST; it holds only id and timestamp, so the command
 * itself travels in the body.
 */
package com.ui.protocol.envelope.header.command;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.header.Header;

public record CommandRequestHeader(String id, long timestamp) implements Header {

    @Override
    public MessageType type() {
        return MessageType.CMD_REQUEST;
    }

    public static class Builder extends Header.Builder<Builder> {

        public CommandRequestHeader build() {
            return new CommandRequestHeader(id, timestamp);
        }
    }
}
