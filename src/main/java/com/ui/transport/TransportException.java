package com.ui.transport;

/**
 * Unchecked, so transport failures need no throws clause.
 */
public class TransportException extends RuntimeException {

    public TransportException() {
    }

    public TransportException(String message) {
        super(message);
    }

    public TransportException(Throwable cause) {
        super(cause);
    }
}
