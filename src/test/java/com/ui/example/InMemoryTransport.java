package com.ui.example;

import com.ui.super_.transport.Transport;
import com.ui.super_.transport.Transport2;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The caller's part, in memory: send hands the bytes to the peer's listeners at once, and
 * exchange returns the first message the peer sends back while it handles them.
 */
public class InMemoryTransport implements Transport, Transport2 {
    private final List<Consumer<byte[]>> listeners = new CopyOnWriteArrayList<>();
    private InMemoryTransport peer;

    public static InMemoryTransport[] pair() {
        InMemoryTransport left = new InMemoryTransport();
        InMemoryTransport right = new InMemoryTransport();
        left.peer = right;
        right.peer = left;
        return new InMemoryTransport[]{left, right};
    }

    @Override
    public void send(byte[] data) {
        peer.listeners.forEach(listener -> listener.accept(data));
    }

    @Override
    public void addListener(Consumer<byte[]> consumer) {
        listeners.add(consumer);
    }

    @Override
    public Optional<byte[]> exchange(byte[] data) {
        List<byte[]> replies = new ArrayList<>();
        Consumer<byte[]> collector = replies::add;
        listeners.add(collector);
        send(data);
        listeners.remove(collector);
        return replies.stream().findFirst();
    }
}
