/*
 * Sends envelopes over a Transport and routes incoming bytes through a MessageDispatcher shared by
 * reply waiters and general listeners. For a request-type header, send registers a listener keyed
 * on the request id before writing, and that listener completes the future handed back to the
 * caller; it is removed once that future completes either way. Other subscribers receive messages
 * picked by their own header predicate, deserialized to their chosen body type.
 */
package com.ui.transport;

import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Header;
import com.ui.super_.dispatch.MessageDispatcher;
import com.ui.super_.errors.Protocol;
import com.ui.super_.transport.Transport;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class EnvelopeChannelImpl implements EnvelopeChannel {

    private final Transport transport;
    private final EnvelopeMapper mapper;
    private final MessageDispatcher dispatcher;

    public EnvelopeChannelImpl(Transport transport,
                               EnvelopeMapper mapper,
                               MessageDispatcher dispatcher) {
        this.transport = transport;
        this.mapper = mapper;
        this.dispatcher = dispatcher;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope,
                                                      Class<O> responseType) {
        byte[] data = mapper.serialize(envelope);

        Header header = envelope.header();

        // Subscribing before transport.send means a reply dispatched right after the write already
        // has a listener; non-request headers get no listener and send returns null.
        CompletableFuture<Envelope<O>> future = Protocol.isRequestType(header.type()) ? requestFuture(header, responseType) : null;

        try {
            transport.send(data);
        } catch (RuntimeException e) {
            // Failing the future unsubscribes its reply listener.
            if (future != null) future.completeExceptionally(e);
            // Rethrowing lets the caller see the failure synchronously as well as through the
            // failed future.
            throw e;
        }

        return future;
    }

    @Override
    public <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer,
                              Class<T> bodyType) {

        // Plain subscribe only receives headers whose type Protocol.isUnmatchedResponse accepts.
        subscribeWhere(unmatchedResponseMatcher(), envelopeConsumer, bodyType);
    }

    @Override
    public <T> void subscribeWhere(
            Predicate<Header> headerMatcher, Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType) {

        dispatcher.subscribe(
                headerMatcher,
                data -> {
                    Envelope<T> envelope = mapper.deserialize(data, bodyType);
                    envelopeConsumer.accept(envelope);
                });

    }

    @Override
    public void unsubscribe(Predicate<Header> headerMatcher) {
        dispatcher.unsubscribe(headerMatcher);
    }

    private <O> CompletableFuture<Envelope<O>> requestFuture(Header requestHeader,
                                                             Class<O> bodyType) {

        CompletableFuture<byte[]> responseFuture = new CompletableFuture<>();

        String requestId = requestHeader.id();

        // requestHeader.id() must be non-null, because the matcher calls equals on it for every
        // dispatched header.
        Predicate<Header> headerIdMatcher =
                responseHeader -> requestId.equals(responseHeader.id());

        dispatcher.subscribe(headerIdMatcher, responseFuture::complete);

        // whenComplete unsubscribes after both success and failure, including a TransportException
        // thrown during validation or by transport.send.
        CompletableFuture<Envelope<O>> future = responseFuture.thenApply(mapResponse(requestHeader, bodyType, mapper));
        // The same matcher instance goes to both subscribe and unsubscribe.
        future.whenComplete((envelope, throwable) -> dispatcher.unsubscribe(headerIdMatcher));
        return future;
    }

    private Predicate<Header> unmatchedResponseMatcher() {
        return header -> Protocol.isUnmatchedResponse(header.type());
    }

}
