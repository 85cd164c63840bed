package com.ui.model;

import com.ui.protocol.envelope.header.Header;

/**
 * Reads only the header of a serialized message, so MessageDispatcher can route it.
 */
public interface HeaderMapper {
    Header readHeader(byte[] data);
}
