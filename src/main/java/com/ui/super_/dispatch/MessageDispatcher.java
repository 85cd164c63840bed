/*
 * Routes raw messages that arrive from a transport to subscribers, chosen by their header. The
 * constructor registers an inner receiver with the transport. For every message, that receiver
 * decodes the header once through the header mapper, then passes the unchanged bytes to each
 * subscription whose predicate accepts that header. Subscriptions live in a concurrent queue, so
 * subscribe and unsubscribe may run while a delivery is iterating.
 */
package com.ui.super_.dispatch;

import com.ui.model.HeaderMapper;
import com.ui.protocol.envelope.header.Header;
import com.ui.super_.transport.Transport;

import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class MessageDispatcher {
    private final Queue<Subscription> subscriptions = new ConcurrentLinkedQueue<>();
    private final HeaderMapper headerMapper;

    public MessageDispatcher(Transport transport, HeaderMapper headerMapper) {
        this.headerMapper = headerMapper;
        transport.addListener(new Receiver());
    }

    public void subscribe(Predicate<Header> predicate, Consumer<byte[]> consumer) {
        subscriptions.add(new Subscription(predicate, consumer));
    }

    public void unsubscribe(Predicate<Header> predicate) {
        // Matches by equals on the predicate, so callers must pass the same predicate object they
        // subscribed with; every subscription sharing that predicate is removed.
        subscriptions.removeIf(subscription -> Objects.equals(subscription.headerMatcher, predicate));
    }

    // Hands each incoming message to every subscription whose matcher accepts its header.
    private class Receiver implements Consumer<byte[]> {

        @Override
        public void accept(byte[] data) {
            Header header = headerMapper.readHeader(data);
            subscriptions.stream()
                    .filter(subscription -> subscription.headerMatcher.test(header))
                    .forEach(subscription -> subscription.consumer.accept(data));
        }
    }

    private static class Subscription {
        private final Predicate<Header> headerMatcher;
        private final Consumer<byte[]> consumer;

        public Subscription(Predicate<Header> headerMatcher, Consumer<byte[]> consumer) {
            this.headerMatcher = headerMatcher;
            this.consumer = consumer;
        }
    }
}
