// Replacement of the app's server, for runs and tests on this machine: a small in-memory HTTP server
// on loopback. It answers the paths the app's request classes use (the community API under /v1, the
// login service with its sign-in stand-in under /login/v1), keeps what the app posts and answers
// from that state, which starts from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplacementServer {

    /** One request as a route sees it. */
    public static class Call {
        public final String method;
        public final List<String> pathParams = new ArrayList<>();
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        /** The body as sent; only a JSON body (or one without a type) is read into body. */
        public byte[] bytes = new byte[0];
        /** The signed-in user on an authenticated route. */
        public long userId;
        final HttpExchange exchange;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
        }

        public String param(int index) {
            return pathParams.get(index);
        }

        /** A query or body value as text, or null. */
        public String get(String key) {
            if (query.containsKey(key)) {
                return query.get(key);
            }
            return body.has(key) && !body.get(key).isJsonNull()
                    ? (body.get(key).isJsonPrimitive() ? body.get(key).getAsString() : body.get(key).toString())
                    : null;
        }

        public long getLong(String key, long fallback) {
            String value = get(key);
            return value == null || value.isEmpty() ? fallback : (long) Double.parseDouble(value);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** An error reply: status and a DsApiError body. */
    public static class HttpError extends RuntimeException {
        final int status;
        final JsonObject body = new JsonObject();

        public HttpError(int status, String code) {
            this(status, code, null);
        }

        public HttpError(int status, String code, JsonObject data) {
            super(code);
            this.status = status;
            body.addProperty("code", code);
            if (data != null) {
                body.add("data", data);
            }
        }
    }

    public interface Route {
        Object handle(Call call) throws Exception;
    }

    private static class Binding {
        final String method;
        final Pattern path;
        final boolean authenticated;
        final Route route;

        Binding(String method, Pattern path, boolean authenticated, Route route) {
            this.method = method;
            this.path = path;
            this.authenticated = authenticated;
            this.route = route;
        }
    }

    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
    /** Replaced by this server's own address in every reply, so that seeded URLs point here. */
    public static final String SERVER_PLACEHOLDER = "{server}";

    private final HttpServer http;
    private final List<Binding> bindings = new ArrayList<>();
    public final ServerState state;
    /** Files the app uploaded, served under /assets/ by name beside the files of this folder. */
    public final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    public ReplacementServer(ServerState state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        CoreRoutes.register(this);
        FeedRoutes.register(this);
        PostRoutes.register(this);
        SubmitRoutes.register(this);
        MessagingRoutes.register(this);
        SharesRoutes.register(this);
        ProfileRoutes.register(this);
        SurveyRoutes.register(this);
        LiveStreamRoutes.register(this);
    }

    /** Starts a server on a free loopback port with the seeded state. */
    public static ReplacementServer start() throws IOException {
        ReplacementServer server = new ReplacementServer(ServerState.seeded());
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** host:port of this server, the "subdomain" that the app's URL format takes. */
    public String getHost() {
        return http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://" + getHost();
    }

    public String getApiUrlTemplate() {
        return "http://%s/v1";
    }

    public String getLoginUrl() {
        return getBaseUrl() + "/login/v1";
    }

    /** Binds a route that needs a valid access token. */
    public void on(String method, String pathRegex, Route route) {
        bindings.add(new Binding(method, Pattern.compile(pathRegex), true, route));
    }

    /** Binds a route that anyone may call. */
    public void onPublic(String method, String pathRegex, Route route) {
        bindings.add(new Binding(method, Pattern.compile(pathRegex), false, route));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/assets/")) {
            serveAsset(exchange, path.substring("/assets/".length()));
            return;
        }
        int status = 200;
        String reply;
        try {
            reply = dispatch(exchange);
        } catch (HttpError e) {
            status = e.status;
            reply = e.body.toString();
        } catch (Exception e) {
            status = 500;
            reply = new HttpError(500, "server_error").body.toString();
        }
        reply = reply.replace(SERVER_PLACEHOLDER, getBaseUrl());
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        // A later binding of a path replaces an earlier one.
        for (int b = bindings.size() - 1; b >= 0; b--) {
            Binding binding = bindings.get(b);
            Matcher matcher = binding.path.matcher(path);
            if (!binding.method.equalsIgnoreCase(exchange.getRequestMethod()) || !matcher.matches()) {
                continue;
            }
            Call call = new Call(exchange);
            for (int i = 1; i <= matcher.groupCount(); i++) {
                call.pathParams.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
            }
            readQuery(exchange.getRequestURI().getRawQuery(), call.query);
            byte[] body = readAll(exchange.getRequestBody());
            call.bytes = body;
            String type = call.header("Content-Type");
            if (body.length > 0 && (type == null || type.contains("json"))) {
                call.body = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            if (binding.authenticated) {
                call.userId = state.authenticate(call.header("Authorization"));
            }
            Object result = binding.route.handle(call);
            if (result == null) {
                result = state.success();
            }
            return result instanceof String ? (String) result : GSON.toJson(result);
        }
        throw new HttpError(404, "not_found");
    }

    /** Files beside this class, such as the community's logo. */
    private void serveAsset(HttpExchange exchange, String name) throws IOException {
        InputStream in = name.contains("/") ? null : ReplacementServer.class.getResourceAsStream(name);
        byte[] bytes = in != null ? readAll(in) : uploads.getOrDefault(name, new byte[0]);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        exchange.sendResponseHeaders(in != null || uploads.containsKey(name) ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void readQuery(String rawQuery, Map<String, String> into) throws IOException {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
