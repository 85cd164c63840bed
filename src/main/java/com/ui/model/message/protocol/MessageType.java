/*
 * Lists every message type and ties each one to the header record class that EnvelopeMapper reads
 * for it, so the type name in the JSON decides how the header is parsed. Each header record's
 * type() returns the constant that names its own class here.
 */
package com.ui.model.message.protocol;

import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.action.ActionRequestHeader;
import com.ui.protocol.envelope.header.action.ErrorHeader;
import com.ui.protocol.envelope.header.command.CommandRequestHeader;
import com.ui.protocol.envelope.header.command.CommandResultHeader;
import com.ui.protocol.envelope.header.error.MessageHeader;
import com.ui.protocol.envelope.header.http.HttpRequestHeader;
import com.ui.protocol.envelope.header.http.HttpResponseHeader;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.rpc.RpcRequestHeader;

/**
 * Each type names the header record that a message of that type carries.
 */
public enum MessageType {
    HTTP_REQUEST(HttpRequestHeader.class),
    HTTP_RESPONSE(HttpResponseHeader.class),
    /**
     * The RPC pair uses the action header records: requests are read as ActionRequestHeader and
     * their answers as ErrorHeader, whose text and code travel beside the reply body.
     */
    RPC_REQUEST(ActionRequestHeader.class),
    RPC_RESPONSE(ErrorHeader.class),
    CMD_REQUEST(CommandRequestHeader.class),
    CMD_RESPONSE(CommandResultHeader.class),
    ERROR(MessageHeader.class),
    // One-way: no Protocol pair, so no reply is awaited.
    RPC_NOTIFICATION(RpcRequestHeader.class),
    LOG(LogHeader.class);

    private final Class<? extends Header> headerType;

    MessageType(Class<? extends Header> headerType) {
        this.headerType = headerType;
    }

    public Class<? extends Header> headerType() {
        return headerType;
    }
}
