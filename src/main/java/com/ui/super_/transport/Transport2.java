package com.ui.super_.transport;

import java.util.Optional;

/**
 * Implemented by the caller: sends a serialized message and waits for the reply, if any.
 */
public interface Transport2 {
    Optional<byte[]> exchange(byte[] data);
}
