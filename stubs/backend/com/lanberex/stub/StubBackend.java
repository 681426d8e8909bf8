/*
 * Stand-in for the app's HTTP backend (ApiService, every path relative like "api/config") and for the licence
 * server (LicenseApi, "api/license/verify"). It runs in-process on the JDK's com.sun.net.httpserver, binds
 * 127.0.0.1 on a free port, keeps its state in memory and reads its content from the JSON files in
 * stubs/backend/data. This file holds the server, the routing, the JSON helpers and the config, content and
 * tracking endpoints; Accounts, Interview and Tools hold the rest.
 */
package com.lanberex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubBackend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One lock for all state: requests are short, so handlers run one at a time while I/O stays parallel. */
    final Object lock = new Object();
    final Path dataDir;
    private final HttpServer server;
    private final ExecutorService pool;
    private final String baseUrl;
    private final JsonObject config;
    private final JsonArray releaseNotes, consulates, tips, policies, products, adPopups;
    private final JsonObject guide, materials;
    final Accounts accounts;
    final Interview interview;
    final Tools tools;
    private final List<JsonObject> tracked = new ArrayList<>();
    private final List<JsonObject> adPopupTracks = new ArrayList<>();
    private final List<JsonObject> outcomes = new ArrayList<>();
    /** client + day + counter name → calls so far, for the daily quotas. */
    private final Map<String, Integer> quotas = new HashMap<>();
    private final Map<String, Map<String, Handler>> routes = new LinkedHashMap<>();
    private volatile boolean down;

    /** Starts with the data dir from system property stub.backend.data, default stubs/backend/data. */
    public static StubBackend start() {
        return start(Paths.get(System.getProperty("stub.backend.data", "stubs/backend/data")));
    }

    public static StubBackend start(Path dataDir) {
        try {
            return new StubBackend(dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubBackend(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        config = load("config.json").getAsJsonObject();
        releaseNotes = load("release-notes.json").getAsJsonArray();
        guide = load("ds160-guide.json").getAsJsonObject();
        materials = load("materials.json").getAsJsonObject();
        consulates = load("consulates.json").getAsJsonArray();
        tips = load("tips.json").getAsJsonArray();
        policies = load("policy-updates.json").getAsJsonArray();
        products = load("products.json").getAsJsonArray();
        adPopups = load("ad-popups.json").getAsJsonArray();
        accounts = new Accounts(this);
        interview = new Interview(this, load("question-bank.json").getAsJsonObject(), load("drill.json").getAsJsonObject());
        tools = new Tools(this, load("ds160-rules.json").getAsJsonObject());

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        pool = Executors.newFixedThreadPool(6, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);

        route("POST", "api/auth/register", accounts::register);
        route("POST", "api/auth/login", accounts::login);
        route("POST", "api/auth/verify-token", accounts::verifyToken);
        route("GET", "api/auth/profile", accounts::profile);
        route("PUT", "api/auth/profile", accounts::updateProfile);
        route("POST", "api/auth/logout", accounts::logout);
        route("POST", "api/auth/delete-account", accounts::deleteAccount);
        route("POST", "api/codes/verify", accounts::verifyCode);
        route("GET", "api/membership/status", accounts::membershipStatus);
        route("POST", "api/purchases/verify", accounts::verifyPurchase);
        route("POST", "api/alipay/create-order", accounts::createOrder);
        route("POST", "api/alipay/notify", accounts::notifyPaid);
        route("POST", "api/license/verify", accounts::verifyLicense);
        route("GET", "api/config", r -> { synchronized (config) { return obj("success", true, "config", config.deepCopy()); } });
        route("GET", "api/config/release-notes", this::releaseNotes);
        route("GET", "api/config/products", r -> ok("data", products.deepCopy()));
        route("GET", "api/health", r -> obj("status", "ok"));
        route("POST", "api/track", r -> record(tracked, r, "event"));
        route("GET", "api/ad-popup/active", this::activeAdPopup);
        route("POST", "api/ad-popup/track", r -> record(adPopupTracks, r, "popupId", "action"));
        route("POST", "api/v2/interview/outcome", r -> record(outcomes, r, "result"));
        route("GET", "api/v2/interview/outcome/stats", this::outcomeStats);
        route("GET", "api/v2/interview/ds160/guide", r -> ok("data", guide.deepCopy()));
        route("GET", "api/v2/interview/materials/checklist", this::materials);
        route("GET", "api/v2/interview/consulate/list", r -> ok("data", consulates.deepCopy()));
        route("GET", "api/v2/interview/tips/list", this::tips);
        route("GET", "api/v2/interview/policy/updates", this::policies);
        route("GET", "api/v2/interview/drill/today", interview::drillToday);
        route("POST", "api/v2/interview/mock/start", interview::start);
        route("POST", "api/v2/interview/mock/reply", interview::reply);
        route("GET", "api/v2/interview/report/*", interview::report);
        route("POST", "api/v2/interview/ds160/review", tools::reviewDs160);
        route("POST", "api/v2/interview/ai/rejection-analysis", tools::analyzeRejection);
        route("POST", "api/v2/common/assessment/evaluate", tools::evaluateAssessment);
        server.createContext("/", ex -> send(ex, Res.json(404, fail("未知接口：" + ex.getRequestURI().getPath()))));
        for (Map.Entry<String, Map<String, Handler>> e : routes.entrySet()) {
            String path = e.getKey();
            server.createContext("/" + path.replace("*", ""), ex -> serve(ex, path, e.getValue()));
        }
        server.start();
    }

    /** http://127.0.0.1:PORT/ with the trailing slash; app paths are relative to it. */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live config served by api/config; a test may change it (synchronize on it) before the app asks. */
    public JsonObject config() { return config; }

    /** While down, every endpoint answers HTTP 503, as during an outage; a test sets it to see the app's failure paths. */
    public void setDown(boolean down) { this.down = down; }

    public List<JsonObject> tracked() { return snapshot(tracked); }
    public List<JsonObject> adPopupTracks() { return snapshot(adPopupTracks); }
    public List<JsonObject> outcomes() { return snapshot(outcomes); }
    public List<JsonObject> mockReplies() { return snapshot(interview.replies); }
    public List<JsonObject> orders() {
        synchronized (lock) { return snapshot(new ArrayList<>(accounts.orders.values())); }
    }

    private List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (lock) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject o : list) copy.add(o.deepCopy());
            return Collections.unmodifiableList(copy);
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    interface Handler {
        /** Returns a JsonElement (sent as 200) or a Res. */
        Object handle(Req r) throws Exception;
    }

    static final class Res {
        final int status; final String type; final String body;
        Res(int status, String type, String body) { this.status = status; this.type = type; this.body = body; }
        static Res json(int status, JsonElement e) { return new Res(status, "application/json; charset=utf-8", GSON.toJson(e)); }
        static Res text(int status, String s) { return new Res(status, "text/plain; charset=utf-8", s); }
    }

    /** One request: method, query, body (JSON or form, as a JsonObject), headers and the caller's address. */
    static final class Req {
        final String method, path, client, authorization, deviceId;
        final Map<String, String> query = new HashMap<>();
        final JsonObject body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            client = ex.getRemoteAddress().getAddress().getHostAddress();
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            deviceId = ex.getRequestHeaders().getFirst("X-Device-Id");
            parseForm(ex.getRequestURI().getRawQuery(), query);
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (raw.isEmpty()) {
                body = new JsonObject();
            } else if (type.contains("x-www-form-urlencoded")) {
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(raw, form);
                body = GSON.toJsonTree(form).getAsJsonObject();
            } else {
                JsonElement e = JsonParser.parseString(raw);
                if (!e.isJsonObject()) throw new JsonParseException("not an object");
                body = e.getAsJsonObject();
            }
        }

        String q(String key) { String v = query.get(key); return v == null ? "" : v.trim(); }
        String s(String key) { return str(body, key); }

        /** The token from "Authorization: Bearer <token>" or a bare token; "" when absent. */
        String token() {
            String a = authorization == null ? "" : authorization.trim();
            return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void route(String method, String path, Handler h) {
        routes.computeIfAbsent(path, k -> new HashMap<>()).put(method, h);
    }

    private void serve(HttpExchange ex, String path, Map<String, Handler> byMethod) throws IOException {
        Res res;
        try {
            String p = ex.getRequestURI().getPath();
            boolean prefix = path.endsWith("*");
            Handler h = byMethod.get(ex.getRequestMethod().toUpperCase());
            if (down) {
                res = Res.json(503, fail("服务暂不可用"));
            } else if (prefix ? p.length() <= path.length() : !p.equals("/" + path)) {
                res = Res.json(404, fail("未知接口：" + p));
            } else if (h == null) {
                res = Res.json(405, fail("不支持的请求方法：" + ex.getRequestMethod()));
            } else {
                Req r = new Req(ex);
                Object out;
                synchronized (lock) { out = h.handle(r); }
                res = out instanceof Res ? (Res) out : Res.json(200, (JsonElement) out);
            }
        } catch (JsonParseException | IllegalStateException e) {
            res = Res.json(400, fail("请求格式错误"));
        } catch (Exception e) {
            res = Res.json(500, fail("服务器内部错误：" + e));
        }
        send(ex, res);
    }

    private static void send(HttpExchange ex, Res res) throws IOException {
        byte[] bytes = res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    // ---------------------------------------------------------------- JSON helpers

    JsonElement load(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
    }

    /** obj("k1", v1, "k2", v2, …); null values are left out, other values go through Gson. */
    static JsonObject obj(Object... kv) {
        return into(new JsonObject(), kv);
    }

    private static JsonObject into(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v != null) o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject ok(Object... kv) { return into(obj("success", true), kv); }

    static JsonObject fail(String message, Object... kv) { return into(obj("success", false, "message", message), kv); }

    /** A trimmed string value (numbers and booleans as text), "" when absent or not a primitive. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    static int num(JsonObject o, String key, int fallback) {
        try {
            return (int) Math.round(Double.parseDouble(str(o, key)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) list.add(e.getAsJsonObject());
        return list;
    }

    static List<String> strings(JsonElement a) {
        List<String> list = new ArrayList<>();
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) if (e.isJsonPrimitive()) list.add(e.getAsString());
        return list;
    }

    static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    /** Counts one call of {@code name} by this client today and tells whether it is still within {@code limit}. */
    boolean withinDailyQuota(Req r, String name, int limit) {
        String key = r.client + "|" + LocalDate.now() + "|" + name;
        int n = quotas.merge(key, 1, Integer::sum);
        return n <= limit;
    }

    /** A plan from products.json by its plan id or store product id, or null. */
    JsonObject product(String idOrProductId) {
        for (JsonObject p : objects(products)) {
            if (str(p, "id").equals(idOrProductId) || str(p, "productId").equals(idOrProductId)) return p;
        }
        return null;
    }

    /** Compares dotted versions numerically: "1.0.10" > "1.0.5". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseIntOr(x[i], 0) : 0, q = i < y.length ? parseIntOr(y[i], 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    static int parseIntOr(String s, int fallback) {
        try { return Integer.parseInt(s.replaceAll("[^0-9-]", "")); } catch (NumberFormatException e) { return fallback; }
    }

    // ---------------------------------------------------------------- config, content and tracking

    /** The entry with the highest versionCode, or the one asked for with ?versionCode=. */
    private Object releaseNotes(Req r) {
        int wanted = parseIntOr(r.q("versionCode"), -1);
        JsonObject best = null;
        for (JsonObject n : objects(releaseNotes)) {
            int code = num(n, "versionCode", 0);
            if (wanted >= 0 ? code == wanted : best == null || code > num(best, "versionCode", 0)) best = n;
        }
        return best == null ? fail("暂无版本更新说明") : ok("data", best.deepCopy());
    }

    /** The first popup for this platform, app version and audience (member / non_member / all), or data absent. */
    private Object activeAdPopup(Req r) {
        String platform = r.q("platform").isEmpty() ? "android" : r.q("platform");
        boolean member = r.q("isMember").equalsIgnoreCase("true") || r.q("isMember").equals("1");
        for (JsonObject p : objects(adPopups)) {
            List<String> platforms = strings(p.get("platforms"));
            String audience = str(p, "audience");
            boolean fits = (platforms.isEmpty() || platforms.contains(platform))
                && (audience.isEmpty() || audience.equals("all") || audience.equals(member ? "member" : "non_member"))
                && (str(p, "minVersion").isEmpty() || r.q("version").isEmpty()
                    || compareVersions(r.q("version"), str(p, "minVersion")) >= 0);
            if (fits) {
                return ok("data", obj("id", str(p, "id"), "title", str(p, "title"), "content", p.get("content"),
                    "imageUrl", p.get("imageUrl"), "buttonText", p.get("buttonText"), "deepLink", p.get("deepLink"),
                    "linkUrl", p.get("linkUrl")));
            }
        }
        return ok("message", "当前没有弹窗");
    }

    /** Keeps the request body (plus receivedAt) in the list when the required fields are present. */
    private Object record(List<JsonObject> list, Req r, String... required) {
        for (String key : required) {
            if (r.s(key).isEmpty()) return fail("缺少字段 " + key);
        }
        JsonObject entry = r.body.deepCopy();
        entry.addProperty("receivedAt", System.currentTimeMillis());
        list.add(entry);
        return ok("message", "已记录");
    }

    /** The number of outcomes received and the count of each result key. */
    private Object outcomeStats(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject o : outcomes) counts.merge(str(o, "result"), 1, Integer::sum);
        return ok("data", obj("total", outcomes.size(), "counts", counts));
    }

    private Object materials(Req r) {
        String type = r.q("visaType").isEmpty() ? "b1b2" : r.q("visaType").toLowerCase();
        JsonElement list = materials.get(type);
        return list == null ? fail("暂无 " + type + " 签证的材料清单，目前支持：" + String.join("、", materials.keySet()))
            : ok("data", list.deepCopy());
    }

    private Object tips(Req r) {
        String category = r.q("category");
        int limit = parseIntOr(r.q("limit"), 0);
        JsonArray out = new JsonArray();
        for (JsonObject t : objects(tips)) {
            if (limit > 0 && out.size() >= limit) break;
            if (category.isEmpty() || str(t, "category").equals(category)) out.add(t.deepCopy());
        }
        return ok("data", out);
    }

    /** The tips of one category, as in tips.json. */
    List<JsonObject> tipsIn(String category) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : objects(tips)) if (str(t, "category").equals(category)) out.add(t);
        return out;
    }

    private Object policies(Req r) {
        String type = r.q("visaType").toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(policies)) {
            if (type.isEmpty() || strings(p.get("visaTypes")).contains(type)) out.add(p.deepCopy());
        }
        return ok("data", out);
    }
}
