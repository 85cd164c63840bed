/*
 * The request methods that an HTTP_REQUEST header can name.
 */
package com.ui.protocol.envelope.header.http;

public enum HttpMethod {
    GET, POST, PUT, PATCH, DELETE
}
