/*
 * Extends BaseTransport with registration of consumers for incoming raw byte messages.
 */
package com.ui.super_.transport;

import java.util.function.Consumer;

public interface Transport extends BaseTransport {
    void addListener(Consumer<byte[]> consumer);

}
