/*
 * Drives two channels joined by an in-memory transport through each message kind. It covers
 * action, HTTP and command requests with their replies, plus one-way notifications, logs and
 * errors. It also covers filtered subscriptions, rejection of a wrong reply type, error replies
 * and the blocking EnvelopeClient. Each test subscribes handlers on the responder first, then
 * sends from the requester and joins. InMemoryTransport delivers on the calling thread, so the
 * tests check results as soon as the sends return.
 */
package com.ui.transport;

import com.ui.example.Example;
import com.ui.example.InMemoryTransport;
import com.ui.model.message.protocol.MessageType;
import com.ui.protocol.EnvelopeMapper;
import com.ui.protocol.envelope.Envelope;
import com.ui.protocol.envelope.header.Header;
import com.ui.protocol.envelope.header.action.ActionRequestHeader;
import com.ui.protocol.envelope.header.action.ErrorHeader;
import com.ui.protocol.envelope.header.command.CommandResultHeader;
import com.ui.protocol.envelope.header.error.ErrorCode;
import com.ui.protocol.envelope.header.error.MessageHeader;
import com.ui.protocol.envelope.header.http.HttpMethod;
import com.ui.protocol.envelope.header.http.HttpRequestHeader;
import com.ui.protocol.envelope.header.http.HttpResponseHeader;
import com.ui.protocol.envelope.header.log.Level;
import com.ui.protocol.envelope.header.log.LogHeader;
import com.ui.super_.errors.ApiException;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Predicate;

import static org.junit.jupiter.api.Assertions.*;

class EnvelopeJobsTest {

    /**
     * A record body showing that a user type makes the JSON round trip and comes back equal.
     */
    record Point(int x, int y) {
    }

    /**
     * JUnit makes a new instance for each test method, so each test starts with a fresh pair and
     * channels with no subscriptions.
     */
    private final InMemoryTransport[] pair = InMemoryTransport.pair();
    private final EnvelopeChannel requester = Example.channel(pair[0]);
    private final EnvelopeChannel responder = Example.channel(pair[1]);

    /**
     * The instanceof pattern returns false for other header kinds instead of failing a cast, so
     * this predicate can sit beside handlers for other types.
     */
    private static Predicate<Header> action(String name) {
        return header -> header instanceof ActionRequestHeader request && request.action().equals(name);
    }

    private static Predicate<Header> path(String path) {
        return header -> header instanceof HttpRequestHeader request && request.path().equals(path);
    }

    @Test
    void actionRequestsAreAnsweredOnTheirId() {
        // Each handler replies on the request's id and echoes the body; here hi comes back as hi!.
        responder.<String>subscribeWhere(action("text"), e -> responder.replyErrorText(e.header().id(), "no text", 1, e.body() + "!"), String.class);
        responder.<byte[]>subscribeWhere(action("bytes"), e -> responder.replyErrorBytes(e.header().id(), "no bytes", 2, e.body()), byte[].class);
        responder.<Point>subscribeWhere(action("body"), e -> responder.replyErrorBody(e.header().id(), "no body", 3, e.body()), Point.class);

        Envelope<String> text = requester.requestText("text", "hi", String.class).join();
        // The expected record borrows the reply's own id and timestamp, so this compares errorText
        // and errorCode.
        assertEquals(new ErrorHeader(text.header().id(), text.header().timestamp(), "no text", 1), text.header());
        assertEquals("hi!", text.body());
        Envelope<byte[]> bytes = requester.requestBytes("bytes", new byte[]{1, 2}, byte[].class).join();
        assertEquals(2, ((ErrorHeader) bytes.header()).errorCode());
        assertArrayEquals(new byte[]{1, 2}, bytes.body());
        // A Point body is written as a JSON object and read back as Point through the requested
        // class.
        Envelope<Point> body = requester.requestBody("body", new Point(3, 4), Point.class).join();
        assertEquals("no body", ((ErrorHeader) body.header()).errorText());
        assertEquals(new Point(3, 4), body.body());
    }

    @Test
    void httpRequestsAreAnsweredWithStatus() {
        responder.<String>subscribeWhere(path("/text"), e -> {
            HttpRequestHeader header = (HttpRequestHeader) e.header();
            // Worked case: PUT with body x yields PUT x and status 201.
            responder.replyStatusText(header.id(), 201, header.method() + " " + e.body());
        }, String.class);
        responder.<byte[]>subscribeWhere(path("/bytes"), e -> responder.replyStatusBytes(e.header().id(), 202, e.body()), byte[].class);
        responder.<Point>subscribeWhere(path("/body"), e -> responder.replyStatusBody(e.header().id(), 203, e.body()), Point.class);

        Envelope<String> text = requester.methodRequestText(HttpMethod.PUT, "/text", "x", String.class).join();
        assertEquals(201, ((HttpResponseHeader) text.header()).statusCode());
        assertEquals("PUT x", text.body());
        Envelope<byte[]> bytes = requester.methodRequestBytes(HttpMethod.POST, "/bytes", new byte[]{5}, byte[].class).join();
        assertEquals(202, ((HttpResponseHeader) bytes.header()).statusCode());
        assertArrayEquals(new byte[]{5}, bytes.body());
        Envelope<Point> body = requester.methodRequestBody(HttpMethod.PATCH, "/body", new Point(1, 2), Point.class).join();
        assertEquals(203, ((HttpResponseHeader) body.header()).statusCode());
        assertEquals(new Point(1, 2), body.body());
    }

    @Test
    void commandIsAnsweredWithExit() {
        responder.<String>subscribeWhere(header -> header.type() == MessageType.CMD_REQUEST,
                e -> responder.replyExit(e.header().id(), 3, ("ran " + e.body()).getBytes()), String.class);

        // requestCommand sends the command as a String body and returns a reply with a byte[]
        // body; here ls becomes ran ls with exit code 3.
        Envelope<byte[]> result = requester.requestCommand("ls").join();

        assertEquals(3, ((CommandResultHeader) result.header()).exitCode());
        assertArrayEquals("ran ls".getBytes(), result.body());
    }

    @Test
    void oneWayMessagesReachSubscribersButRepliesDoNot() {
        List<Envelope<Object>> received = new ArrayList<>();
        // No predicate and Object as the body class, so every delivered message reaches the list
        // with its body read as a generic value.
        responder.subscribe(received::add, Object.class);

        requester.requestNameText("ping", "a");
        requester.requestNameBytes("ping", new byte[]{1});
        requester.requestNameBody("ping", new Point(1, 2));
        requester.log(Level.WARN, "{\"k\":1}", "careful");
        requester.sendErrorMessage("oops", ErrorCode.INVALID_RESPONSE_TYPE);
        // These two replies name an id that no request used; the assertion below expects them not
        // to reach the subscriber, leaving five of the seven messages.
        requester.replyStatusText("some-id", 200, "ignored");
        requester.replyExit("some-id", 0, new byte[0]);

        assertEquals(List.of(MessageType.RPC_NOTIFICATION, MessageType.RPC_NOTIFICATION, MessageType.RPC_NOTIFICATION, MessageType.LOG, MessageType.ERROR),
                received.stream().map(e -> e.header().type()).toList());
        // Index 3 is the log, which comes fourth in the send order after the three notifications.
        LogHeader log = (LogHeader) received.get(3).header();
        assertEquals(List.of(Level.WARN, "{\"k\":1}", "careful"), List.of(log.level(), log.meta(), received.get(3).body()));
        MessageHeader error = (MessageHeader) received.get(4).header();
        assertEquals("oops", error.errorText());
        assertEquals(ErrorCode.INVALID_RESPONSE_TYPE, error.errorCode());
    }

    @Test
    void filteredSubscriptionStopsAfterUnsubscribe() {
        List<String> logs = new ArrayList<>();
        Predicate<Header> onlyLogs = header -> header.type() == MessageType.LOG;
        responder.<String>subscribeWhere(onlyLogs, e -> logs.add(e.body()), String.class);

        requester.log(Level.INFO, "{}", "one");
        requester.requestNameText("skipped", "two");
        // The same onlyLogs instance given to subscribeWhere is passed here to end that
        // subscription.
        responder.unsubscribe(onlyLogs);
        requester.log(Level.INFO, "{}", "three");

        // one arrives, two is a notification the predicate drops, and three is sent after
        // unsubscribe.
        assertEquals(List.of("one"), logs);
    }

    @Test
    void wrongReplyTypeIsRejectedAndReported() {
        List<String> requestIds = new ArrayList<>();
        List<Envelope<String>> errors = new ArrayList<>();
        responder.<String>subscribeWhere(header -> header.type() == MessageType.ERROR, errors::add, String.class);
        responder.<String>subscribeWhere(action("a"), e -> {
            requestIds.add(e.header().id());
            // Answering an action request with an HTTP status reply gives the requester the wrong
            // reply type on purpose.
            responder.replyStatusText(e.header().id(), 200, "wrong");
        }, String.class);

        CompletableFuture<Envelope<String>> future = requester.requestText("a", "", String.class);

        // The requester fails the future with a TransportException and, as the asserts below
        // expect, sends an ERROR back carrying the request's id and INVALID_RESPONSE_TYPE.
        assertInstanceOf(TransportException.class, assertThrows(CompletionException.class, future::join).getCause());
        MessageHeader error = (MessageHeader) errors.get(0).header();
        assertEquals(requestIds.get(0), error.id());
        assertEquals(ErrorCode.INVALID_RESPONSE_TYPE, error.errorCode());
    }

    @Test
    void errorReplyFailsTheRequestWithItsTextAndCode() {
        responder.<String>subscribeWhere(action("a"), e -> responder.sendErrorResponse(
                new ApiException("denied", ErrorCode.INVALID_RESPONSE_TYPE).toErrorResponse(e.header().id())), String.class);

        CompletableFuture<Envelope<String>> future = requester.requestText("a", "", String.class);

        ErrorInfo info = assertInstanceOf(ErrorInfo.class, assertThrows(CompletionException.class, future::join).getCause());
        assertEquals("denied", info.getErrorText());
        assertEquals(ErrorCode.INVALID_RESPONSE_TYPE, info.getErrorCode());
    }

    @Test
    void blockingClientReturnsTheReplyOrFailsWithoutOne() {
        responder.<String>subscribeWhere(path("/x"), e -> responder.replyStatusText(e.header().id(), 204, "done"), String.class);
        // The client uses pair[0] as its Transport2, so its reply comes from exchange and not from
        // a subscription.
        EnvelopeClient client = new EnvelopeClient(pair[0], new EnvelopeMapper());

        CompletableFuture<Envelope<String>> reply = client.methodRequestText(HttpMethod.GET, "/x", "", String.class);

        // exchange returns before the call does, so the future is already complete.
        assertTrue(reply.isDone());
        assertEquals(204, ((HttpResponseHeader) reply.join().header()).statusCode());
        assertEquals("done", reply.join().body());
        // No handler answers CMD_REQUEST, so exchange finds no reply and the call itself throws
        // before any future is returned.
        assertThrows(ResponseMissingException.class, () -> client.requestCommand("unanswered"));
        // A notification awaits no reply, so an empty exchange is no failure.
        assertDoesNotThrow(() -> client.requestNameText("notify", "no reply"));
    }
}
