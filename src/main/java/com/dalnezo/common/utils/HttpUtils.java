/*
 * Wraps HttpURLConnection for JSON calls: sendGet and sendPost both funnel into send, which starts
 * a new thread for the request and returns at once, so results come back only through the
 * callback.
 */
package com.dalnezo.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends each request on a thread of its own. A 2xx answer's body goes to onSuccess; any other
 * status, or a failure to connect, goes to onError.
 */
public class HttpUtils {

    public static void sendGet(String url, HttpCallback callback) {
        send(url, "GET", null, callback);
    }

    public static void sendPost(String url, JSONObject body, HttpCallback callback) {
        // The JSONObject is sent as its toString text; sendGet passes a null body instead, which
        // is how send knows to write nothing.
        send(url, "POST", body.toString(), callback);
    }

    private static void send(final String url, final String method, final String body, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    // Both limits are 10 s; the read limit applies to each blocking read, and
                    // hitting either one surfaces as an IOException in the catch below.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // setDoOutput must come before getOutputStream; the declared utf-8 charset
                    // matches the bytes written next.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream os = conn.getOutputStream();
                        os.write(body.getBytes("UTF-8"));
                        os.close();
                    }
                    int code = conn.getResponseCode();
                    // For example a 404 gives onError("GET <url> -> HTTP 404"), and the body is
                    // never read.
                    if (code < 200 || code >= 300) {
                        callback.onError(method + " " + url + " -> HTTP " + code);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    callback.onSuccess(out.toString("UTF-8"));
                } catch (IOException e) {
                    callback.onError(method + " " + url + " -> " + e);
                } finally {
                    // finally also runs after the early non-2xx return, so the connection is
                    // released whenever openConnection got as far as returning one.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
