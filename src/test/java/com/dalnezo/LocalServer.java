/*
 * Starts, at most once per JVM, an HTTP server on a free loopback port and sends every https URL
 * to it through a stream handler factory. POSTs are recorded and answered {"code":0}; GETs get the
 * config string, with status 200 only at /config/protocol_config.json.
 */
package com.dalnezo;

import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loopback server of the tests: every https URL the app opens comes here as plain http.
 */
public class LocalServer {
    public static final List<String> posts = new CopyOnWriteArrayList<>();
    public static volatile String config = "{}";
    public static int port;

    public static synchronized void start() throws IOException {
        // A nonzero port means it is already running; this matters because
        // setURLStreamHandlerFactory may be set only once per JVM and throws on a second call.
        if (port != 0) {
            return;
        }
        // Port 0 lets the OS pick a free port, which is read back after start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean post = exchange.getRequestMethod().equals("POST");
            String path = exchange.getRequestURI().getPath();
            if (post) {
                posts.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] answer = (post ? "{\"code\":0}" : config).getBytes(StandardCharsets.UTF_8);
            // Other GETs still get the config body, but with status 404, which HttpUtils turns
            // into onError.
            exchange.sendResponseHeaders(post || path.equals("/config/protocol_config.json") ? 200 : 404, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        });
    }

    /** The first post that holds every part; fails after 5 s without. */
    public static String awaitPost(String... parts) throws InterruptedException {
        // 100 rounds with a 50 ms sleep make the 5 s limit.
        for (int i = 0; i < 100; i++) {
            for (String post : posts) {
                if (Arrays.stream(parts).allMatch(post::contains)) {
                    return post;
                }
            }
            Thread.sleep(50);
        }
        fail("no post with " + String.join(", ", parts) + " in " + posts);
        return null;
    }
}
