/*
 * Stand-in backend (not the real servers): a plain stand-in for the game's sign-in, payment, game and tracking
 * servers, on the JDK's HttpServer bound to 127.0.0.1. The app reaches it through http.proxyHost/http.proxyPort,
 * so each request arrives with its original host; requests are dispatched on host and path to the handlers that
 * the per-layer API classes of this folder register. Their answers come from in-memory state built from requests.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

public final class StubBackend {

    /** One request as it reached the backend. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String host, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Query string and url-encoded body parameters, the body's last. */
        public Map<String, String> params() {
            Map<String, String> map = new LinkedHashMap<>();
            parseForm(query, map);
            if (!text().trim().startsWith("{")) {
                parseForm(text(), map);
            }
            return map;
        }
    }

    /** What a handler answers. */
    public static final class Response {
        public final int status;
        public final byte[] body;
        public final String contentType;

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response json(String json) {
            return json(200, json);
        }

        public static Response json(int status, String json) {
            return new Response(status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public static Response status(int status, String text) {
            return new Response(status, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    public final DataEyeApi dataEye = new DataEyeApi(this);
    public final SqApi sq = new SqApi(this);
    public final WanApi wan = new WanApi(this);
    public final XmwApi xmw = new XmwApi(this);
    /** Every request received, oldest first. */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    public StubBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a handler for a host (any port) and an exact path; host "*" matches every host. */
    public void route(String host, String path, Handler handler) {
        routes.put(host + path, handler);
    }

    /** The requests received for a path, oldest first. */
    public List<Request> requestsTo(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            if (host != null && host.contains(":")) {
                host = host.substring(0, host.indexOf(':'));
            }
            Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
                    exchange.getRequestHeaders(), exchange.getRequestBody().readAllBytes());
            requests.add(request);
            Handler handler = routes.get(host + request.path);
            if (handler == null) {
                handler = routes.get("*" + request.path);
            }
            response = handler == null ? Response.status(404, "no route " + host + request.path) : handler.handle(request);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    /** A new random token: 32 hex digits (a UUID without its dashes). */
    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A random 6-digit number, as SMS codes are. */
    static String sixDigits() {
        return String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
