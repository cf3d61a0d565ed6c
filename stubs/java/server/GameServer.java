/*
 * Stand-in for the game's servers (not part of the app): one small HTTP server on 127.0.0.1 that answers the core
 * SDK's requests under /core (CoreApi) and the global SDK's endpoints under /global (GlobalApi). Each reply is
 * computed from the request and the in-memory state below; the app reaches it only through its settings.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {
    /** uid -> account fields (shared by both APIs). */
    public final Map<String, Map<String, Object>> accounts = new ConcurrentHashMap<>();
    /** token -> uid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** order id -> order fields. */
    public final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    public final AtomicLong ids = new AtomicLong(100000);

    private final HttpServer http;

    private GameServer(HttpServer http) {
        this.http = http;
    }

    public static GameServer start() throws IOException {
        GameServer server = new GameServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        server.http.createContext("/core", new CoreApi(server));
        server.http.createContext("/global", new GlobalApi(server));
        server.http.createContext("/data", new DataApi());
        server.http.start();
        return server;
    }

    /** Base URL of one API, e.g. url("core") -> http://127.0.0.1:PORT/core/ */
    public String url(String api) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + api + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** Parses a query string or form body (a=1&b=2). */
    public static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
