/*
 * Builds the headers for each kind of protocol message from the envelope builders. Every factory
 * method first stamps its builder through one of two helpers, then sets the fields for its kind
 * and builds. Requests and standalone events receive a new random UUID as their id. Responses copy
 * the id of the message they answer, which lets a reply be matched to its request. All stamps use
 * the current time in epoch milliseconds.
 */
package com.ui.super_.factory;

import com.ui.protocol.envelope.header.EnvelopeFactory;
import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.action.ErrorHeader;
import com.ui.protocol.envelope.header.action.ActionRequestHeader;
import com.ui.protocol.envelope.header.command.CommandRequestHeader;
import com.ui.protocol.envelope.header.command.CommandResultHeader;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.MessageHeader;
import com.ui.protocol.envelope.header.http.HttpMethod;
import com.ui.protocol.envelope.header.http.HttpRequestHeader;
import com.ui.protocol.envelope.header.http.HttpResponseHeader;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.log.Level;
import com.ui.protocol.envelope.header.rpc.RpcRequestHeader;

import java.time.Instant;
import java.util.UUID;

public class MessageFactory {

    /**
     * Only static factory methods are offered; the class cannot be instantiated.
     */
    private MessageFactory() {
    }

    // Requests get a fresh random id and the current time.
    public static <T extends Header.Builder> T stampRequestHeader(T requestHeaderBuilder) {
        // Mutates the given builder and returns that same instance typed as T, so callers can keep
        // chaining subtype setters such as action or method.
        requestHeaderBuilder.id(UUID.randomUUID().toString()).timestamp(Instant.now().toEpochMilli());
        return requestHeaderBuilder;
    }

    // Responses reuse the id of the request they answer.
    public static <T extends Header.Builder> T stampResponseHeader(T responseHeaderBuilder, String id) {
        // The id is set as given; nothing here checks that it is non-null or that it names a real
        // request.
        responseHeaderBuilder.id(id).timestamp(Instant.now().toEpochMilli());
        return responseHeaderBuilder;
    }

    public static ActionRequestHeader newActionRequest(String action) {
        return stampRequestHeader(EnvelopeFactory.actionRequestBuilder())
                .action(action)
                .build();
    }

    /**
     * Takes a numeric code, unlike newErrorMessage, which takes an ErrorCode.
     */
    public static ErrorHeader newErrorResponse(String id, String message, int code) {
        return stampResponseHeader(EnvelopeFactory.actionErrorResponseBuilder(), id)
                .errorText(message)
                .errorCode(code)
                .build();
    }

    public static HttpRequestHeader newHttpRequest(HttpMethod method, String path) {
        return stampRequestHeader(EnvelopeFactory.httpRequestBuilder())
                .method(method)
                .path(path)
                .build();
    }

    public static HttpResponseHeader newHttpResponse(String id, int statusCode) {
        return stampResponseHeader(EnvelopeFactory.httpResponseBuilder(), id)
                .statusCode(statusCode)
                .build();
    }

    public static CommandRequestHeader newCommandRequest() {
        return stampRequestHeader(EnvelopeFactory.commandRequestBuilder())
                .build();
    }

    public static CommandResultHeader newCommandResult(String id, long exitCode) {
        return stampResponseHeader(EnvelopeFactory.commandResultBuilder(), id)
                .exitCode(exitCode)
                .build();
    }

    /**
     * Stamped as a request, so the error gets a fresh id instead of one tied to an earlier
     * message; ApiException.toErrorResponse is the path that keeps a given id.
     */
    public static MessageHeader newErrorMessage(String text, ErrorCode code) {
        return stampRequestHeader(EnvelopeFactory.errorBuilder())
                .errorText(text)
                .errorCode(code)
                .build();
    }

    public static RpcRequestHeader newRpcRequest(String function) {
        return stampRequestHeader(EnvelopeFactory.rpcRequestBuilder())
                .name(function)
                .build();
    }

    /**
     * metaJson is passed to meta unchanged; no parsing or validation happens here.
     */
    public static LogHeader newLogEvent(
            Level level, String metaJson) {
        return stampRequestHeader(EnvelopeFactory.logEventBuilder())
                .level(level)
                .meta(metaJson)
                .build();
    }
}
