/*
 * Gathers the entry points for building headers and wrapping them in envelopes, so a caller needs
 * no import for each header's package. Each builder method returns a new builder on every call; id
 * and timestamp are set through the shared Header.Builder, the other fields through the concrete
 * builder, and build() yields the record.
 */
package com.ui.protocol.envelope.header;

import com.ui.protocol.envelope.Envelope;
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
 * Static factories for header builders and for envelopes.
 */
public class EnvelopeFactory {

    /**
     * Private, so the class is used only through its static methods.
     */
    private EnvelopeFactory() {
    }

    public static MessageHeader.Builder errorBuilder() {
        return new MessageHeader.Builder();
    }

    public static ActionRequestHeader.Builder actionRequestBuilder() {
        return new ActionRequestHeader.Builder();
    }

    /**
     * Returns the builder for the action reply header, whose MessageType is RPC_RESPONSE.
     */
    public static ErrorHeader.Builder actionErrorResponseBuilder() {
        return new ErrorHeader.Builder();
    }

    public static HttpRequestHeader.Builder httpRequestBuilder() {
        return new HttpRequestHeader.Builder();
    }

    public static HttpResponseHeader.Builder httpResponseBuilder() {
        return new HttpResponseHeader.Builder();
    }

    public static CommandRequestHeader.Builder commandRequestBuilder() {
        return new CommandRequestHeader.Builder();
    }

    public static CommandResultHeader.Builder commandResultBuilder() {
        return new CommandResultHeader.Builder();
    }

    public static RpcRequestHeader.Builder rpcRequestBuilder() {
        return new RpcRequestHeader.Builder();
    }

    public static LogHeader.Builder logEventBuilder() {
        return new LogHeader.Builder();
    }

    /**
     * The three envelope factories differ only in the body type they fix (String, byte[], or any
     * I), so the caller gets an Envelope typed for the body it passes, with no cast.
     */
    public static Envelope<String> of(Header header, String body) {
        return new Envelope<>(header, body);
    }

    public static Envelope<byte[]> ofBytes(Header header, byte[] body) {
        return new Envelope<>(header, body);
    }

    public static <I> Envelope<I> ofBody(Header header, I body) {
        return new Envelope<>(header, body);
    }
}
