// Stand-in for the SDK's backend: a loopback HTTP server, started in-process, whose routes live in the Routes classes of this package.
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {

    /** Every class of this package that implements Routes is created on start and adds its routes. */
    public interface Routes {
        void register(StandInServer server);
    }

    /** Answers one request: the query, the form body and the fields inside encrypt_params, merged. */
    public interface Handler {
        Map<String, Object> handle(Map<String, String> params);
    }

    private static final Gson GSON = new Gson();
    private static volatile StandInServer running;
    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private static int port;

    /** A restart takes the port of the first start again, so that a URL read once stays good. */
    private StandInServer() throws IOException {
        HttpServer bound;
        try {
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException e) {
            bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        http = bound;
        port = http.getAddress().getPort();
        http.createContext("/", this::serve);
    }

    /** Starts the server on a free loopback port (once) and points security.server.url at it. */
    public static synchronized String start() {
        if (running == null) {
            try {
                StandInServer server = new StandInServer();
                for (URL dir : Collections.list(StandInServer.class.getClassLoader().getResources("server"))) {
                    for (String name : new File(dir.toURI()).list()) {
                        if (!name.endsWith(".class") || name.contains("$")) {
                            continue;
                        }
                        Class<?> type = Class.forName("server." + name.substring(0, name.length() - 6));
                        if (Routes.class.isAssignableFrom(type) && !type.isInterface()) {
                            ((Routes) type.getDeclaredConstructor().newInstance()).register(server);
                        }
                    }
                }
                server.http.start();
                running = server;
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        // set on every call: a server of another Robolectric sandbox may have cleared it on stop()
        System.setProperty("security.server.url", url());
        return url();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
            System.clearProperty("security.server.url");
        }
    }

    /** Takes no lock: a route that signs with the URL runs while stop() holds the lock and waits for it. */
    public static String url() {
        StandInServer server = running;
        return server == null ? null : "http://127.0.0.1:" + server.http.getAddress().getPort();
    }

    /** Hands every request under a path prefix to a raw handler (files, HEAD and Range requests). */
    public void serve(String prefix, HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Replaces the running server's route on a path by a wrapper around it. */
    public static synchronized void wrap(String path, java.util.function.UnaryOperator<Handler> wrapper) {
        running.routes.put(path, wrapper.apply(running.routes.get(path)));
    }

    /** An ordered JSON object from key, value pairs. */
    public static Map<String, Object> json(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The usual reply: code, message and, when not null, data. */
    public static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = json("code", code, "message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = null;
        int status = 404;
        try {
            Map<String, String> params = new HashMap<>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String encrypted = params.remove("encrypt_params");
            if (encrypted != null) {
                params.putAll(GSON.<Map<String, String>>fromJson(encrypted, new TypeToken<Map<String, String>>() {
                }.getType()));
            }
            Handler handler = routes.get(exchange.getRequestURI().getPath());
            if (handler != null) {
                body = GSON.toJson(handler.handle(params)).getBytes(StandardCharsets.UTF_8);
                status = 200;
            }
        } catch (RuntimeException e) {
            status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static void readForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
