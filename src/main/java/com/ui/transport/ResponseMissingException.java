/*
 * An exception whose message names the request id that got no reply.
 */
package com.ui.transport;

public class ResponseMissingException extends TransportException {
    public ResponseMissingException(String requestId) {
        super("Response missing for request - " + requestId);
    }
}
