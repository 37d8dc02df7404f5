/*
 * Tests HTTPUtil and HttpClientSend against a small JDK HTTP server that echoes the request method
 * and body. The line break in the echo shows how each client returns a reply: HTTPUtil.post joins
 * the lines with nothing between them, while HttpClientSend keeps the line break.
 */
package com.talvevo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.talvevo.util.xml.HttpClientSend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Assume;
import org.junit.Test;

public class HttpTest {

    /** Replies "METHOD body" over two lines. */
    private static HttpServer echo(int port, String path) throws IOException {
        // Port 0 lets the system pick a free port, and the tests read the chosen one back from
        // getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(path, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = (exchange.getRequestMethod() + "\n" + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void postSendsFormDataAndJoinsTheReplyLines() throws Exception {
        HttpServer server = echo(0, "/form");
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/form";
            Map<String, String> data = new LinkedHashMap<>();
            data.put("a", "1");
            data.put("b", "2");
            // The reply "POST", line break, "a=1&b=2" comes back with the break dropped. The
            // LinkedHashMap keeps the pairs in insertion order.
            assertEquals("POSTa=1&b=2", HTTPUtil.post(url, data));
            data.put("c", "x&y=z w+v");
            // Values are form-encoded: & becomes %26, = becomes %3D, a space becomes + and a plus
            // becomes %2B, so a value cannot split into extra pairs.
            assertEquals("POSTa=1&b=2&c=x%26y%3Dz+w%2Bv", HTTPUtil.post(url, data));
            // With no data the call is a GET with an empty body, so only the method comes back.
            assertEquals("GET", HTTPUtil.post(url));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void mainPostsToTheLocalDataPage() throws Exception {
        HttpServer server;
        try {
            // main calls /get_data.php on port 80. When that port cannot be bound, the test is
            // skipped instead of failed.
            server = echo(80, "/get_data.php");
        } catch (IOException e) {
            Assume.assumeNoException("port 80 is not free here", e);
            return;
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            HTTPUtil.main(new String[0]);
        } finally {
            System.setOut(out);
            server.stop(0);
        }
        assertEquals("GET" + System.lineSeparator() + "over" + System.lineSeparator(), printed.toString());
    }

    @Test
    public void httpClientSendPostsTheXmlEncodedWhenAsked() throws Exception {
        HttpServer server = echo(0, "/xml");
        try {
            HttpClientSend sender = new HttpClientSend("http://localhost:" + server.getAddress().getPort() + "/xml");
            assertEquals("POST\n<a>b c é</a>", sender.send("<a>b c é</a>", false));
            // With encoding on, the XML is sent form-encoded as UTF-8, so é becomes %C3%A9. A null
            // URL makes send return null.
            assertEquals("POST\n%3Ca%3Eb+c+%C3%A9%3C%2Fa%3E", sender.send("<a>b c é</a>", true));
        } finally {
            server.stop(0);
        }
        assertNull(new HttpClientSend(null).send("<a/>", false));
    }
}
