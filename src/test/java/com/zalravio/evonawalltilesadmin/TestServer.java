package com.zalravio.evonawalltilesadmin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * A local server for one test: answers POST /NAME.php with the reply set for it and records each
 * request's name and body. It points the app's tiles.server setting at itself.
 */
public class TestServer {

    private final HttpServer server;
    private final Map<String, String> replies = new HashMap<>();
    public final List<String> names = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1).replace(".php", "");
            String body = read(exchange.getRequestBody());
            String reply = replies.get(name);
            byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            names.add(name);
            bodies.add(body);
        });
        server.start();
        System.setProperty("tiles.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Answers NAME.php with {"data":{"code":code,"msg":msg, array:[items]}} from now on. */
    public TestServer reply(String name, int code, String msg, String array, String... items) {
        replies.put(name, "{\"data\":{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"" + array + "\":["
                + String.join(",", items) + "]}}");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The JSON body of the last request to NAME.php, or null. */
    public JSONObject last(String name) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).equals(name)) {
                try {
                    return new JSONObject(bodies.get(i));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    /** Runs the main looper until no request is under way: no progress dialog shows. */
    public static void waitForReplies() {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper for a while, for checks that nothing more is sent. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
