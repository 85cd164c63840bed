package com.ui.super_.transport;

/**
 * Implemented by the caller: carries a serialized message to the other side.
 */
public interface BaseTransport {
    void send(byte[] data);
}
