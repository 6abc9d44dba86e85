/*
 * Stand-in for the shop backend (which cannot be had here): a small in-memory HTTP server that
 * answers the app's API calls (docs: /work/shared/api.md B.0-B.7). Bound to the loopback address
 * only; its data comes from backend/data.json on the class path (see Store).
 */
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (0 = any free port), point the app at {@link #baseUrl()}, and
 * call {@link #stop()} when done. Every reply is JSON {"code":200,"msg":"操作成功",...}; failures
 * are {"code":500,"msg":"..."}; a protected path without a known token gets code 401.
 */
public class BackendServer {

    /** One API handler. Returns a JsonObject (sent as JSON) or a {@link Raw} (sent as bytes). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** Bytes sent as they are, e.g. an uploaded file or an APK. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Thrown by handlers: becomes {"code":code,"msg":msg}. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public ApiError(String msg) {
            this(500, msg);
        }

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String template, boolean needsToken, Handler handler) {
            this.method = method;
            this.segments = template.split("/", -1);
            this.needsToken = needsToken;
            this.handler = handler;
        }

        /** Path variables when the path fits this template, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    if (path[i].isEmpty()) return null;
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private BackendServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        baseUrl = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/";
        store = Store.load(baseUrl);
        AuthApi.register(this);
        SystemApi.register(this);
        CouponApi.register(this);
        MemberApi.register(this);
        GoodsApi.register(this);
        CommodityApi.register(this);
        OrderApi.register(this);
        RefundApi.register(this);
        RegionApi.register(this);
        FileApi.register(this);
        SettingsApi.register(this);
        StoreManageApi.register(this);
        MemberGradeApi.register(this);
        SettlementApi.register(this);
        RegisterApi.register(this);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" - ends with '/', as RuntHTTPApi.SERVER_URL must. */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Starts on port 8866 (or args[0]) and keeps running until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        BackendServer server = start(port);
        System.out.println("backend stand-in listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    /** A path that needs the token header (B.6). */
    void route(String method, String template, Handler handler) {
        routes.put(method + " " + template, new Route(method, template, true, handler));
    }

    /** A path open without token ("tourist" paths, file serving). */
    void open(String method, String template, Handler handler) {
        routes.put(method + " " + template, new Route(method, template, false, handler));
    }

    // ----------------------------------------------------------------------------------------

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Object reply;
            String path = ex.getRequestURI().getRawPath();
            path = path.startsWith("/") ? path.substring(1) : path;
            String[] raw = path.split("/", -1);
            String[] segs = new String[raw.length];
            for (int i = 0; i < raw.length; i++) segs[i] = decode(raw[i]);
            String decodedPath = String.join("/", segs);
            String method = ex.getRequestMethod().toUpperCase();

            Route found = null;
            Map<String, String> vars = null;
            for (Route r : routes.values()) {
                if (!r.method.equals(method)) continue;
                vars = r.match(segs);
                if (vars != null) {
                    found = r;
                    break;
                }
            }
            if (found == null) {
                reply = error(404, "接口不存在: " + decodedPath);
            } else if ("encrypt".equals(ex.getRequestHeaders().getFirst("encrypt"))) {
                reply = error(500, "encrypted requests are not supported");
            } else {
                Request req = new Request(ex, decodedPath, vars, readAll(ex.getRequestBody()));
                reply = handle(found, req);
            }
            send(ex, reply);
        } catch (Exception e) {
            send(ex, error(500, "服务器内部错误: " + e));
        } finally {
            ex.close();
        }
    }

    private Object handle(Route route, Request req) {
        try {
            if (route.needsToken) {
                String token = req.header("token");
                if (token == null || token.isEmpty()) {
                    return error(401, "未登录，请先登录");
                }
                Store.User user = store.userByToken(token);
                if (user == null) {
                    return error(401, "登录已过期，请重新登录");
                }
                req.user = user;
            }
            Object reply = route.handler.handle(req);
            return reply == null ? ok() : reply;
        } catch (ApiError e) {
            return error(e.code, e.getMessage());
        } catch (Exception e) {
            return error(500, "服务器内部错误: " + e);
        }
    }

    private static void send(HttpExchange ex, Object reply) throws IOException {
        byte[] bytes;
        String type;
        int status = 200;
        if (reply instanceof Raw) {
            bytes = ((Raw) reply).bytes;
            type = ((Raw) reply).contentType;
        } else {
            bytes = new GsonBuilder().disableHtmlEscaping().create().toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
            JsonObject o = (JsonObject) reply;
            // A file GET that misses gets a real 404 so downloaders fail; API replies stay 200.
            if (o.has("code") && o.get("code").getAsInt() == 404 && ex.getRequestURI().getPath().matches("/(files|apk)/.*")) {
                status = 404;
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    // ---- reply helpers ------------------------------------------------------------------

    static JsonObject ok() {
        return ok("操作成功");
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        return o;
    }

    /** {"code":200,"msg":"操作成功","data":data} */
    static JsonObject okData(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /**
     * RuoYi-style page: {"code":200,"msg":"查询成功","total":n,"rows":[...],"pageNum":p,"pages":k}.
     * Without pageNum/pageSize every row is returned.
     */
    static JsonObject page(List<JsonObject> all, Request req) {
        int size = req.intParam("pageSize", 0);
        int num = Math.max(1, req.intParam("pageNum", 1));
        List<JsonObject> rows = all;
        if (size > 0) {
            int from = Math.min(all.size(), (num - 1) * size);
            rows = all.subList(from, Math.min(all.size(), from + size));
        }
        JsonObject o = ok("查询成功");
        o.addProperty("total", all.size());
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) array.add(row);
        o.add("rows", array);
        o.addProperty("pageNum", num);
        o.addProperty("pages", size > 0 ? (all.size() + size - 1) / size : 1);
        return o;
    }

    // ---- request ------------------------------------------------------------------------

    /** One incoming call: path variables, query, form / JSON / multipart body, token user. */
    public static class Request {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> pathVars;
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<>();
        final byte[] body;
        JsonElement json;
        Store.User user;

        Request(HttpExchange ex, String path, Map<String, String> pathVars, byte[] body) {
            this.exchange = ex;
            this.path = path;
            this.pathVars = pathVars;
            this.body = body;
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            String type = contentType();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if (type.startsWith("application/json") && body.length > 0) {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            }
        }

        String contentType() {
            String t = exchange.getRequestHeaders().getFirst("Content-Type");
            return t == null ? "" : t.toLowerCase();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String pathVar(String name) {
            return pathVars.get(name);
        }

        /** Query, then form field, then top-level member of a JSON object body; null if absent. */
        String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            if (json != null && json.isJsonObject()) {
                JsonElement e = json.getAsJsonObject().get(name);
                if (e != null && !e.isJsonNull()) {
                    return e.isJsonPrimitive() ? e.getAsString() : e.toString();
                }
            }
            return null;
        }

        /** param(name), with "" counting as absent. */
        String text(String name) {
            String v = param(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        String required(String name, String msgIfMissing) {
            String v = text(name);
            if (v == null) throw new ApiError(msgIfMissing);
            return v;
        }

        /** Number sent as "1", 1 or "1.0"; def when absent or not a number. */
        int intParam(String name, int def) {
            String v = text(name);
            if (v == null) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JsonObject jsonObject() {
            if (json == null || !json.isJsonObject()) throw new ApiError("请求体应为JSON对象");
            return json.getAsJsonObject();
        }

        static Map<String, String> parseForm(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return map;
        }
    }
}
