/*
 * Builds typed protocol envelopes on top of one abstract send method, so an implementation only
 * supplies send and inherits every request, reply, RPC, command and log helper. Each helper pairs
 * a header from MessageFactory with a body wrapped by EnvelopeFactory: of for a string, ofBytes
 * for a byte array, ofBody for an object. Helpers that expect an answer return send's future,
 * while reply and notification helpers pass Void.class and drop whatever send returns. mapResponse
 * supplies the shared step that turns raw reply bytes into a validated envelope, reporting a
 * failed check back to the peer before failing locally.
 */
package com.ui.transport;

import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.EnvelopeFactory;
import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.action.ActionRequestHeader;
import com.ui.protocol.envelope.header.action.ErrorHeader;
import com.ui.protocol.envelope.header.command.CommandRequestHeader;
import com.ui.protocol.envelope.header.command.CommandResultHeader;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.MessageHeader;
import com.ui.protocol.envelope.header.http.HttpMethod;
import com.ui.protocol.envelope.header.http.HttpRequestHeader;
import com.ui.protocol.envelope.header.http.HttpResponseHeader;
import com.ui.protocol.envelope.header.log.Level;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.protocol.envelope.header.rpc.RpcRequestHeader;
import com.ui.super_.errors.ApiException;
import com.ui.super_.errors.ResponseValidator;
import com.ui.super_.factory.MessageFactory;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Implementations serialize the envelope and deliver it; the returned future carries the reply
 * deserialized to responseType, and both implementations shown may return null instead of a future
 * when no reply is expected or arrives.
 */
public interface EnvelopeApi {

    <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope, Class<O> responseType);

    /**
     * Returns a function rather than a result so callers can apply it later to reply bytes, inside
     * a future chain or an Optional map. The function deserializes the bytes, checks the reply
     * header against requestHeader with ResponseValidator, and returns the envelope only if
     * validate() does not throw ApiException.
     */
    default <O> Function<byte[], Envelope<O>> mapResponse(Header requestHeader,
                                                          Class<O> bodyType,
                                                          EnvelopeMapper mapper) {

        return data -> {
            Envelope<O> mappedResponse = mapper.deserialize(data, bodyType);

            try {
                new ResponseValidator(requestHeader, mappedResponse.header()).validate();
                return mappedResponse;
            } catch (ApiException e) {
                // The error header is built from the request's id, not the reply's, so the error
                // refers to the exchange this side started.
                MessageHeader errorHeader = e.toErrorResponse(requestHeader.id());
                // The error is sent before the local failure is raised, so the peer is told even
                // though the caller then sees an exception. Inside a CompletableFuture stage the
                // TransportException surfaces wrapped in a CompletionException; applied directly,
                // it propagates out of the caller.
                sendErrorResponse(errorHeader);
                throw new TransportException(e);
            }
        };
    }

    /**
     * Wraps the header with an empty string body and ignores what send returns, so a failed
     * delivery of this error only shows up if send itself throws.
     */
    default void sendErrorResponse(MessageHeader errorHeader) {
        var errorEnvelope = EnvelopeFactory.of(errorHeader, "");

        send(errorEnvelope, Void.class);
    }


    //Request with string body
    default <O> CompletableFuture<Envelope<O>> requestText(String action, String stringBody, Class<O> responseType) {

        // Each request helper gets a new action header from MessageFactory, whose id is what the
        // reply is matched against, then hands the envelope to send; the three variants differ
        // only in how the body is wrapped.
        ActionRequestHeader header = MessageFactory.newActionRequest(action);
        var requestEnvelope = EnvelopeFactory.of(header, stringBody);

        return send(requestEnvelope, responseType);
    }

    //Request with bytes
    default <O> CompletableFuture<Envelope<O>> requestBytes(String action, byte[] body, Class<O> responseType) {

        ActionRequestHeader header = MessageFactory.newActionRequest(action);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);

        return send(requestEnvelope, responseType);
    }

    //Request with pojo
    default <I, O> CompletableFuture<Envelope<O>> requestBody(String action, I body, Class<O> responseType) {

        ActionRequestHeader header = MessageFactory.newActionRequest(action);
        var requestEnvelope = EnvelopeFactory.ofBody(header, body);

        return send(requestEnvelope, responseType);
    }

    // Error Response with string
    default void replyErrorText(String id,
                                String errorText,
                                int errorCode,
                                String stringBody) {

        // id names the message being answered, and errorText with the numeric errorCode go into
        // the header while the body travels separately; no reply is awaited.
        ErrorHeader header = MessageFactory.newErrorResponse(id, errorText, errorCode);
        var requestEnvelope = EnvelopeFactory.of(header, stringBody);

        send(requestEnvelope, Void.class);
    }

    // Error Response with bytes
    default void replyErrorBytes(String id,
                                 String errorText,
                                 int errorCode,
                                 byte[] body) {

        ErrorHeader header = MessageFactory.newErrorResponse(id, errorText, errorCode);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);

        send(requestEnvelope, Void.class);
    }

    // Error Response with POJO
    default <I> void replyErrorBody(String id,
                                    String errorText,
                                    int errorCode,
                                    I body) {

        ErrorHeader header = MessageFactory.newErrorResponse(id, errorText, errorCode);
        var requestEnvelope = EnvelopeFactory.ofBody(header, body);

        send(requestEnvelope, Void.class);
    }


    //method Request with string body
    default <O> CompletableFuture<Envelope<O>> methodRequestText(HttpMethod method, String path, String stringBody, Class<O> responseType) {

        // HTTP-style requests carry method and path in the header and return the reply future just
        // like the action variants.
        HttpRequestHeader header = MessageFactory.newHttpRequest(method, path);
        var requestEnvelope = EnvelopeFactory.of(header, stringBody);

        return send(requestEnvelope, responseType);
    }

    //method Request with bytes
    default <O> CompletableFuture<Envelope<O>> methodRequestBytes(HttpMethod method, String path, byte[] body, Class<O> responseType) {

        HttpRequestHeader header = MessageFactory.newHttpRequest(method, path);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);

        return send(requestEnvelope, responseType);
    }

    //method Request with pojo
    default <I, O> CompletableFuture<Envelope<O>> methodRequestBody(HttpMethod method, String path, I body, Class<O> responseType) {

        HttpRequestHeader header = MessageFactory.newHttpRequest(method, path);
        var requestEnvelope = EnvelopeFactory.ofBody(header, body);

        return send(requestEnvelope, responseType);
    }

    // method Response with string body
    default void replyStatusText(String id, int statusCode, String stringBody) {

        // The status code and the id of the request being answered go in the header; nothing is
        // awaited in return.
        HttpResponseHeader header = MessageFactory.newHttpResponse(id, statusCode);
        var responseEnvelope = EnvelopeFactory.of(header, stringBody);

        send(responseEnvelope, Void.class);
    }

    // method Response with bytes
    default void replyStatusBytes(String id, int statusCode, byte[] body) {

        HttpResponseHeader header = MessageFactory.newHttpResponse(id, statusCode);
        var responseEnvelope = EnvelopeFactory.ofBytes(header, body);

        send(responseEnvelope, Void.class);
    }

    // method Response with  POJO
    default <I> void replyStatusBody(String id, int statusCode, I body) {

        HttpResponseHeader header = MessageFactory.newHttpResponse(id, statusCode);
        var responseEnvelope = EnvelopeFactory.ofBody(header, body);

        send(responseEnvelope, Void.class);
    }

    // Command request, answered with a byte body
    default CompletableFuture<Envelope<byte[]>> requestCommand(String command){

        // The command text travels as the string body, not in the header, and the reply body is
        // read back as raw bytes.
        CommandRequestHeader header = MessageFactory.newCommandRequest();
        var requestEnvelope = EnvelopeFactory.of(header, command);

        return send(requestEnvelope, byte[].class);

    }

    default void replyExit(String id, long exitCode, byte[] body){

        // Answers the command identified by id, with the exit code in the header and the given
        // bytes as body.
        CommandResultHeader header = MessageFactory.newCommandResult(id, exitCode);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);

        send(requestEnvelope, Void.class);

    }

    default void sendErrorMessage(String errorText, ErrorCode errorCode){

        // Unlike sendErrorResponse, this header is built from a typed ErrorCode and text with no
        // request id, and the body is empty.
        MessageHeader header = MessageFactory.newErrorMessage(errorText, errorCode);
        var requestEnvelope = EnvelopeFactory.of(header, "");

        send(requestEnvelope, Void.class);

    }

    //Rpc Notification
    default void requestNameText(String name, String stringBody) {

        // RPC notifications address a name rather than an id and return nothing, so any reply is
        // not surfaced to the caller.
        RpcRequestHeader header = MessageFactory.newRpcRequest(name);
        var requestEnvelope = EnvelopeFactory.of(header, stringBody);

        send(requestEnvelope, Void.class);
    }

    default void requestNameBytes(String name, byte[] body) {

        RpcRequestHeader header = MessageFactory.newRpcRequest(name);
        var requestEnvelope = EnvelopeFactory.ofBytes(header, body);

        send(requestEnvelope, Void.class);
    }

    default <I> void requestNameBody(String name, I body) {

        RpcRequestHeader header = MessageFactory.newRpcRequest(name);
        var requestEnvelope = EnvelopeFactory.ofBody(header, body);

        send(requestEnvelope, Void.class);
    }

    // Log message with String Body
    default void log(Level level, String metaJson, String logMessage){

        // The log level and JSON metadata go in the header; the message text is the body.
        LogHeader header = MessageFactory.newLogEvent(level, metaJson);
        var requestEnvelope = EnvelopeFactory.of(header, logMessage);

        send(requestEnvelope, Void.class);
    }

}
