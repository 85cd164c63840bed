/*
 * Severity levels that a LOG message's header can carry.
 */
package com.ui.protocol.envelope.header.log;

public enum Level {
    TRACE, DEBUG, INFO, WARN, ERROR
}
