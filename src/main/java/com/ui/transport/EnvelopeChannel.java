/*
 * Adds to the send helpers a way to register and remove listeners for incoming envelopes, chosen
 * by a predicate on their header.
 */
package com.ui.transport;

import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Header;

import java.util.function.Consumer;
import java.util.function.Predicate;

public interface EnvelopeChannel extends EnvelopeApi {

  <T> void subscribe(Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType);

  <T> void subscribeWhere(
          Predicate<Header> headerMatcher, Consumer<Envelope<T>> envelopeConsumer, Class<T> bodyType);

  void unsubscribe(Predicate<Header> headerMatcher);
}
