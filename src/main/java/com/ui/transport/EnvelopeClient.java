/*
 * Implements send as a blocking exchange over Transport2: the request bytes go out and an optional
 * reply comes back in the same call. A present reply is deserialized and validated through
 * mapResponse and wrapped in an already completed future, so a validation failure throws
 * TransportException straight out of send. With no reply, request-type headers raise
 * ResponseMissingException and any other header yields null.
 */
package com.ui.transport;

import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Header;
import com.ui.super_.errors.Protocol;
import com.ui.super_.transport.Transport2;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public class EnvelopeClient implements EnvelopeApi {

    private final Transport2 transport;
    private final EnvelopeMapper mapper;

    public EnvelopeClient(Transport2 transport, EnvelopeMapper mapper) {
        this.transport = transport;
        this.mapper = mapper;
    }

    @Override
    public <I, O> CompletableFuture<Envelope<O>> send(Envelope<I> envelope,
                                                      Class<O> responseType) {
        byte[] data = mapper.serialize(envelope);

        Optional<byte[]> response = transport.exchange(data);

        Header requestHeader = envelope.header();

        return response
                .map(mapResponse(requestHeader, responseType, mapper))
                .map(CompletableFuture::completedFuture)
                .orElseGet(() -> {
                    if (Protocol.isRequestType(envelope.header().type())) {
                        throw new ResponseMissingException(requestHeader.id());
                    }
                    return null;
                });
    }

}
