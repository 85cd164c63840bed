/*
 * Runs a demo over an in-memory pair. One channel subscribes handlers that answer each request
 * kind. The other sends action, HTTP, command, notification and log messages and prints what comes
 * back. InMemoryTransport hands the bytes to the peer's listeners on the calling thread. The last
 * part shows EnvelopeClient, which takes its reply from Transport2.exchange.
 */
package com.ui.example;

import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.action.ActionRequestHeader;
import com.ui.protocol.envelope.header.http.HttpMethod;
import com.ui.protocol.envelope.header.http.HttpRequestHeader;
import com.ui.protocol.envelope.header.log.Level;
import com.ui.super_.dispatch.MessageDispatcher;
import com.ui.transport.EnvelopeChannel;
import com.ui.transport.EnvelopeChannelImpl;
import com.ui.transport.EnvelopeClient;

import java.nio.charset.StandardCharsets;

/**
 * Wires two channels over an in-memory transport pair: one side answers, the other asks.
 */
public class Example {

    public static void main(String[] args) {
        InMemoryTransport[] pair = InMemoryTransport.pair();
        EnvelopeChannel requester = channel(pair[0]);
        answer(channel(pair[1]));

        // Worked case: action greet with body world comes back as an error reply with text unknown
        // action greet, code 404 and body hello world.
        print(requester.requestText("greet", "world", String.class).join());
        // The empty body makes the reply body GET /items/1 with a trailing space.
        print(requester.methodRequestText(HttpMethod.GET, "/items/1", "", String.class).join());
        // Command replies carry bytes, decoded here as UTF-8 because the answering side encoded
        // ran uptime that way.
        Envelope<byte[]> exit = requester.requestCommand("uptime").join();
        System.out.println("reply " + exit.header() + " body " + new String(exit.body(), StandardCharsets.UTF_8));
        // The notification and the log await no reply, so nothing is joined; the answering side
        // prints them.
        requester.requestNameText("refresh", "all");
        requester.log(Level.INFO, "{\"user\":\"demo\"}", "started");

        // The blocking client: its Transport2 returns the answering side's reply.
        InMemoryTransport[] blockingPair = InMemoryTransport.pair();
        answer(channel(blockingPair[1]));
        // No channel is made on blockingPair[0], so the collector that exchange adds is the only
        // listener there to catch the reply.
        EnvelopeClient client = new EnvelopeClient(blockingPair[0], new EnvelopeMapper());
        print(client.methodRequestText(HttpMethod.POST, "/items", "pen", String.class).join());
    }

    // Joined as a caller joins them: one mapper and one dispatcher over the transport.
    public static EnvelopeChannel channel(InMemoryTransport transport) {
        EnvelopeMapper mapper = new EnvelopeMapper();
        return new EnvelopeChannelImpl(transport, mapper, new MessageDispatcher(transport, mapper));
    }

    static void answer(EnvelopeChannel server) {
        // The cast holds because EnvelopeMapper reads RPC_REQUEST headers as ActionRequestHeader;
        // the reply reuses the request's id.
        server.<String>subscribeWhere(header -> header.type() == MessageType.RPC_REQUEST, request -> {
            ActionRequestHeader header = (ActionRequestHeader) request.header();
            server.replyErrorText(header.id(), "unknown action " + header.action(), 404, "hello " + request.body());
        }, String.class);
        server.<String>subscribeWhere(header -> header.type() == MessageType.HTTP_REQUEST, request -> {
            HttpRequestHeader header = (HttpRequestHeader) request.header();
            server.replyStatusText(header.id(), 200, header.method() + " " + header.path() + " " + request.body());
        }, String.class);
        server.<String>subscribeWhere(header -> header.type() == MessageType.CMD_REQUEST, request ->
                server.replyExit(request.header().id(), 0, ("ran " + request.body()).getBytes(StandardCharsets.UTF_8)), String.class);
        server.<String>subscribeWhere(header -> header.type() == MessageType.RPC_NOTIFICATION
                || header.type() == MessageType.LOG, message -> System.out.println("received " + message.header() + " body " + message.body()), String.class);
    }

    private static void print(Envelope<String> reply) {
        System.out.println("reply " + reply.header() + " body " + reply.body());
    }
}
