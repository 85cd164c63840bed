/*
 * Codes that an ERROR message's header can carry; it has one constant.
 */
package com.ui.protocol.envelope.header.error;

public enum ErrorCode {
    INVALID_RESPONSE_TYPE
}
