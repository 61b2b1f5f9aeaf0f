/*
 * Stand-in for the game's HTTP server, which is not part of this repository, so that the app can
 * be run and tested against something local. It is a plain store: it keeps in memory what the app
 * sends, starting from stubs/server/seed.json, and answers from that; it computes nothing a real
 * game server would.
 *
 * Protocol: each URL is http://127.0.0.1:PORT/<GetterName>[/<arg>...], where GetterName is a method
 * name of com.rest.WebServices. A POST body is one JSON object (the request model's fields and any
 * params; a File field arrives as {"name": ..., "base64": ...}). A logged-in app sends the header
 * "token". Replies are {"error", "code", "msg", "data"} with HTTP 200, or HTTP 401 for a missing or
 * unknown token where a user is needed, or HTTP 404 for an unknown getter.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one call of a getter. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /**
     * The payment gateway a wallet recharge goes through. The stand-in has no billing service, so
     * by default every payment comes back not paid; only a test may put another gateway here.
     */
    public volatile PaymentGateway payments = PaymentGateway.NOT_PAID;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private StubServer(Store store, int port) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.http.createContext("/", this::serve);
        this.http.setExecutor(executor);
        AccountEndpoints.register(this);
        PageEndpoints.register(this);
        MatchEndpoints.register(this);
        ContestEndpoints.register(this);
        TeamEndpoints.register(this);
        WalletEndpoints.register(this);
        PrivateContestEndpoints.register(this);
        VerificationEndpoints.register(this);
        NotificationEndpoints.register(this);
        LiveScoreEndpoints.register(this);
        ProfileEndpoints.register(this);
    }

    /**
     * Starts on 127.0.0.1:port (0 picks a free port) with the seed from the system property
     * stub.seed, or stubs/server/seed.json relative to the working directory.
     */
    public static StubServer start(int port) {
        try {
            Store store = Store.load(Path.of(System.getProperty("stub.seed", "stubs/server/seed.json")));
            StubServer server = new StubServer(store, port);
            server.http.start();
            store.baseUrl = "http://127.0.0.1:" + server.getPort() + "/";
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Stub server could not start: " + e.getMessage(), e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last OTP "sent" for a phone number or email, or null. */
    public String lastOtp(String username) {
        synchronized (store) {
            return store.sentOtps.get(Store.key(username));
        }
    }

    /** Adds or replaces the handler of a getter name. */
    public void route(String getterName, Handler handler) {
        routes.put(getterName, handler);
    }

    public static void main(String[] args) {
        String env = System.getenv("STUB_SERVER_PORT");
        int port = env == null || env.isBlank() ? 18080 : Integer.parseInt(env.trim());
        StubServer server = start(port);
        System.out.println("Stub server listening on http://127.0.0.1:" + server.getPort() + "/");
        // The server's threads are not daemons, so the process stays up until it is killed.
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            List<String> segments = new ArrayList<>();
            for (String s : exchange.getRequestURI().getPath().split("/")) {
                if (!s.isEmpty()) segments.add(s);
            }
            Handler handler = segments.isEmpty() ? null : routes.get(segments.get(0));
            if (handler == null) {
                String name = segments.isEmpty() ? "" : segments.get(0);
                reply = Reply.json(404, true, 404, "Unknown endpoint: " + name, null);
            } else {
                JsonObject body = readBody(exchange);
                Call call = new Call(store, exchange.getRequestMethod(), segments.subList(1, segments.size()),
                        body, exchange.getRequestHeaders().getFirst("token"));
                synchronized (store) {
                    reply = handler.handle(call);
                }
            }
        } catch (Unauthorized e) {
            reply = Reply.json(401, true, 401, "Session expired, please login again.", null);
        } catch (BadRequest e) {
            reply = Reply.json(400, true, 400, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, true, 500, "Stub server error: " + e, null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw new BadRequest("The body must be one JSON object.");
    }

    /** One request: its method, the path segments after the getter name, body and token. */
    public static final class Call {
        public final Store store;
        public final String method;
        public final List<String> args;
        public final JsonObject body;
        public final String token;

        Call(Store store, String method, List<String> args, JsonObject body, String token) {
            this.store = store;
            this.method = method;
            this.args = args;
            this.body = body;
            this.token = token;
        }

        /** A body field as trimmed text; "" when absent or null. */
        public String str(String field) {
            JsonElement value = body.get(field);
            return value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
        }

        /** The path segments after the getter name, joined with "/". */
        public String argPath() {
            return String.join("/", args);
        }

        /** The user the token belongs to; answers 401 when there is none. */
        public JsonObject user() {
            JsonObject user = store.userForToken(token);
            if (user == null) throw new Unauthorized();
            return user;
        }
    }

    /** An HTTP reply: status, content type and body. */
    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, boolean error, int code, String msg, JsonElement data) {
            JsonObject json = new JsonObject();
            json.addProperty("error", error);
            json.addProperty("code", code);
            json.addProperty("msg", msg);
            json.add("data", data == null ? JsonNull.INSTANCE : data);
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply ok(int code, String msg, JsonElement data) {
            return json(200, false, code, msg, data);
        }

        /** A success reply with one more field beside data, e.g. "details" or "breakup". */
        public static Reply ok(int code, String msg, JsonElement data, String field, JsonElement value) {
            JsonObject json = new JsonObject();
            json.addProperty("error", false);
            json.addProperty("code", code);
            json.addProperty("msg", msg);
            json.add("data", data == null ? JsonNull.INSTANCE : data);
            json.add(field, value == null ? JsonNull.INSTANCE : value);
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply error(int code, String msg) {
            return json(200, true, code, msg, null);
        }

        public static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(byte[] bytes) {
            return new Reply(200, "application/octet-stream", bytes);
        }
    }

    static final class Unauthorized extends RuntimeException {
    }

    static final class BadRequest extends RuntimeException {
        BadRequest(String msg) {
            super(msg);
        }
    }
}
