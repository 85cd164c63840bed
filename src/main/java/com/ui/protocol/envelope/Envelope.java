/*
 * Pairs a header with a typed body; the unit that is sent and received.
 */
package com.ui.protocol.envelope;

import com.ui.protocol.envelope.header.Header;

public record Envelope<T>(Header header, T body) {
}
