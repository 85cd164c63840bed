/*
 * Turns envelopes into JSON bytes and back with one Jackson ObjectMapper, and lets a caller read
 * only the header to choose how to handle a message before the body type is known. Both reading
 * paths parse the bytes to a tree first, then read the header through the record class its type
 * names. Any IOException from Jackson is rethrown as TransportException.
 */
package com.ui.protocol;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ui.model.HeaderMapper;
import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Header;
import com.ui.transport.TransportException;

import java.io.IOException;

/**
 * One JSON document a message: {"type": ..., "header": {...}, "body": ...}. The type picks the
 * header record to read back; a byte[] body travels as Base64 text.
 */
public class EnvelopeMapper implements HeaderMapper {

    private final ObjectMapper json = new ObjectMapper();

    /**
     * Wire shape of one message; the type is written beside the header so a reader can pick the
     * header class.
     */
    private record Message(MessageType type, Header header, Object body) {
    }

    public <I> byte[] serialize(Envelope<I> envelope) {
        try {
            return json.writeValueAsBytes(new Message(envelope.header().type(), envelope.header(), envelope.body()));
        } catch (IOException e) {
            throw new TransportException(e);
        }
    }

    public <T> Envelope<T> deserialize(byte[] data, Class<T> bodyType) {
        try {
            JsonNode message = json.readTree(data);
            return new Envelope<>(header(message), json.treeToValue(message.get("body"), bodyType));
        } catch (IOException e) {
            throw new TransportException(e);
        }
    }

    @Override
    public Header readHeader(byte[] data) {
        try {
            return header(json.readTree(data));
        } catch (IOException e) {
            throw new TransportException(e);
        }
    }

    private Header header(JsonNode message) throws IOException {
        MessageType type = MessageType.valueOf(message.get("type").asText());
        return json.treeToValue(message.get("header"), type.headerType());
    }
}
