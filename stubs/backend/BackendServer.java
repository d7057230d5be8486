/*
 * Stand-in for the app's backend (which can't be had here): a small HTTP server on loopback that
 * answers every endpoint of the app's Retrofit interfaces (Routes) from the JSON data set in
 * stubs/backend/data/, keeping its state in memory. Needs only the JDK and Gson.
 *
 * One setting: the app reads its base URL from the system property `ivory.backend`
 * (default http://127.0.0.1:8089/) and derives every base-URL field from it. This server mounts
 * each API under these path prefixes:
 *   ApiClient2.apiUrl    = base + "api/"      AuthApi, UserApi (v1/ivory/config/ too), device_profile; short links:
 *                                              getShortUrlApiUrl() = apiUrl + "v1/short_url/" ({long_url} -> {short_url})
 *   ApiClient2.ivoryUrl  = base + "ivory/"    IvoryApiService (its paths that start with "/" land on
 *                                              the host root, so its routes are mounted there too;
 *                                              feed and clips URLs such as v4/feed/ live here as well)
 *   ApiClient2.yenUrl    = base + "yen/"      StoreApi; slsYenUrl = yenUrl + "v1/iap/pending_transaction/"
 *   ApiClient2.storeUrl  = base + "store/"    GachaVipApi
 *   ApiClient2.nsUrl     = base + "ns/"       NotificationApi
 *   ApiClient2.taskUrl   = base + "task/"     QuestApi
 *   ApiClient2.chatUrl   = base + "chat/"     ChatDmApi
 *   ApiClient.urlService = base + "url/"      a short link: GET url/s/{code} answers 302
 *                                              with the long URL in Location (fetchRedirect)
 *   ApiClient.unicornUrl = base + "unicorn/"  UnicornLogApi
 *   NetworkConfig.drmUrl = ivoryUrl + "v1/streams/playback/"
 *   older version's API  = base + "legacy/"   its Retrofit 1 APIs (TokenApi, UserApi, LocoApi, SocialApi,
 *                                              CoinApi, PastGameApi, NewsApi); its quiz socket is QuizSocket
 *   live quiz            = TriviaSocket, which v1/quiz/streams/ starts and names in its contest's ws_url
 *   support chat         = base + "zenvivel/" ZenvivelApi
 *   EventLogApi posts to "/" of its host.
 * MQTT broker: system property `ivory.mqtt` (default tcp://127.0.0.1:1883), see MqttBroker.
 *
 * Sign-in: send-otp stores a 4-digit code (the length the sign-in screens take) per phone (printed on stderr, and readable through
 * Handle.otp(phone) as the SMS would carry it); verify-otp accepts only that code, once; a user marked
 * "suspended" in the data (u-emil) is refused with suspended_account. Tokens
 * are issued on sign-in and device registration and come back raw in Authorization (or
 * X-Auth-Token); a call that needs a user answers 401 without a known user token.
 * Values: currency 10 gold / 20 diamond; transaction type 1 credit / 2 debit; status 0 pending /
 * 1 success / 2 failure; bundle status 0 locked / 1 available / 2 redeemed; stream status 1 live /
 * 2 VOD; token type 1 device / 2 user; onboarded 0 no / 1 yes.
 * Rewards are redeemed by the reward web page (and the redeem page, which lists yen/v2/bundle/redeemable/)
 * through POST yen/v2/bundle/redeem/ {bundle_id}: the
 * price leaves the wallet. Diamond purchases are recorded and stay unpaid.
 *
 * Start: `mvn -q exec:java@backend` after a build; tests: BackendServer.start(0), MqttBroker.start(0).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class BackendServer {

    /** A running server. */
    public interface Handle {
        int port();

        void stop();

        /** The code last sent to this phone and not yet used, as the SMS would carry it. */
        String otp(String phone);

        /** Schedules the older version's contest (epoch ms); unscheduled, it starts when first asked for. */
        void legacyContestStartsAt(long at);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int GOLD = 10, DIAMOND = 20, CREDIT = 1, DEBIT = 2, PENDING = 0, SUCCESS = 1;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void main(String[] args) throws Exception {
        Handle server = start(URI.create(System.getProperty("ivory.backend", "http://127.0.0.1:8089/")).getPort());
        MqttBroker.Handle broker;
        try {
            broker = MqttBroker.start(URI.create(System.getProperty("ivory.mqtt", "tcp://127.0.0.1:1883")).getPort());
        } catch (IOException | RuntimeException e) {
            server.stop();
            throw e;
        }
        System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + "/, MQTT broker on tcp://127.0.0.1:" + broker.port());
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { server.stop(); broker.stop(); }));
        Thread.currentThread().join();
    }

    public static Handle start(int port) throws IOException {
        BackendServer backend = new BackendServer(dataDir());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", backend::serve);
        http.start();
        return new Handle() {
            public int port() { return http.getAddress().getPort(); }
            public void stop() {
                http.stop(0);
                synchronized (backend) { if (backend.trivia != null) backend.trivia.stop(); }
            }
            public String otp(String phone) { synchronized (backend) { return backend.otps.get(phone); } }
            public void legacyContestStartsAt(long at) {
                synchronized (backend) { backend.configData.getAsJsonObject("legacy").getAsJsonObject("contest").addProperty("start_time", at); }
            }
        };
    }

    /** The folder named by the system property ivory.backend.data, else stubs/backend/data of the project. */
    public static Path dataDir() {
        String dir = System.getProperty("ivory.backend.data");
        Path here = Path.of("stubs", "backend", "data");
        if (dir != null || Files.isDirectory(here)) return dir != null ? Path.of(dir) : here;
        try {   // from target/classes up to the project
            return Path.of(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent().getParent().resolve(here);
        } catch (Exception e) {
            return here;
        }
    }

    // ---------------------------------------------------------------- data set and state

    final Map<String, JsonObject> users = new LinkedHashMap<>(), games = new LinkedHashMap<>(), streams = new LinkedHashMap<>(),
            clips = new LinkedHashMap<>(), bundles = new LinkedHashMap<>();
    final JsonObject usersData, gamesData, streamsData, storeData, questsData, configData;
    final Map<String, String> otps = new HashMap<>();                     // phone -> code; "link:"+uid -> phone
    final Map<String, String> tokens = new HashMap<>(), refreshTokens = new HashMap<>();   // token -> uid ("" for a device)
    final Map<String, Set<String>> follows = new HashMap<>();             // uid -> followed users and games
    final Map<String, Set<String>> blocks = new HashMap<>(), likes = new HashMap<>(), watchedStreams = new HashMap<>(),
            blockedWords = new HashMap<>(), seenNotifications = new HashMap<>();
    final Map<String, long[]> wallets = new HashMap<>();                  // uid -> gold, diamond, total gold, total diamond
    final Map<String, long[]> streaks = new HashMap<>();                  // uid -> streak count, epoch day of the last claim, claims
    final Map<String, List<JsonObject>> streakLogs = new HashMap<>();     // uid -> claimed scratch cards, newest first
    final Map<String, List<JsonObject>> rewardLogs = new HashMap<>(), transactions = new HashMap<>(), chat = new HashMap<>();
    final Map<String, Map<String, Long>> lastWatchReward = new HashMap<>();
    final Map<String, Map<String, String>> answers = new HashMap<>();    // uid -> question -> option
    final Map<String, Long> chatBans = new HashMap<>();                   // stream/uid -> until (ms)
    final Map<String, Long> chatCursors = new HashMap<>();                // stream/reader -> time of the last chat it was given
    final Map<String, List<JsonObject>> droppedChats = new HashMap<>();   // stream -> chats a moderator dropped, in their deleted form
    final Map<String, Integer> droppedCursors = new HashMap<>();          // stream/reader -> how many of those it was given
    final Map<String, JsonObject> conversations = new LinkedHashMap<>(), giftRequests = new LinkedHashMap<>(),
            notificationSettings = new HashMap<>(), moderatedClips = new LinkedHashMap<>();
    final Map<String, List<String>> recentSearches = new HashMap<>();
    final Map<String, String> shortUrls = new HashMap<>();
    final Map<String, String> streamKeys = new HashMap<>();              // uid -> key to broadcast with
    final Map<String, byte[]> media = new HashMap<>();
    final List<JsonObject> purchases = new ArrayList<>(), comments = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, Integer> counters = new HashMap<>();
    TriviaSocket.Handle trivia;                                           // the live quiz's game socket, once listed
    private final List<Route> routes = new ArrayList<>();
    private int nextId = 1;

    private BackendServer(Path dir) throws IOException {
        usersData = read(dir, "users.json");
        gamesData = read(dir, "games.json");
        streamsData = read(dir, "streams.json");
        storeData = read(dir, "store.json");
        questsData = read(dir, "quests.json");
        configData = read(dir, "config.json");
        index(usersData, "users", "user_uid", users);
        index(gamesData, "games", "uid", games);
        index(streamsData, "streams", "uid", streams);
        index(streamsData, "clips", "uid", clips);
        usersData.getAsJsonObject("moderators").entrySet().forEach(e -> users.get(e.getKey()).add("moderators", e.getValue()));
        streamsData.getAsJsonArray("comments").forEach(c -> comments.add(c.getAsJsonObject().deepCopy()));
        for (JsonElement m : streamsData.getAsJsonArray("chat")) addChat(str(m, "stream"), str(m, "user"), 1, str(m, "message"), null, num(m, "msg_time"));
        for (JsonElement sec : storeData.getAsJsonArray("reward_sections"))
            for (JsonElement x : sec.getAsJsonObject().getAsJsonArray("bundles")) {
                JsonObject bundle = x.getAsJsonObject().deepCopy();
                bundle.add("section_id", sec.getAsJsonObject().get("section_id"));
                bundles.put(str(bundle, "id"), bundle);
            }
        Routes.register(this);
    }

    private static JsonObject read(Path dir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(dir.resolve(name))).getAsJsonObject();
    }

    private static void index(JsonObject data, String list, String key, Map<String, JsonObject> into) {
        data.getAsJsonArray(list).forEach(e -> into.put(str(e, key), e.getAsJsonObject()));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: its path parameters, query, body and caller. */
    final class Req {
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new HashMap<>(), query = new LinkedHashMap<>();
        final byte[] raw;
        final String uid;   // signed-in user, or null
        private final String token;
        private JsonElement json;

        Req(HttpExchange ex, String path) throws IOException {
            this.ex = ex;
            this.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) form(q, query);
            try (InputStream in = ex.getRequestBody()) { raw = in.readAllBytes(); }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null) auth = ex.getRequestHeaders().getFirst("X-Auth-Token");
            token = auth == null ? null : auth.replaceFirst("^Bearer ", "").trim();
            String who = token == null ? null : tokens.get(token);
            uid = who == null || who.isEmpty() ? null : who;
        }

        /** The body: JSON, or a form as an object. */
        JsonElement json() {
            if (json != null) return json;
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> fields = new LinkedHashMap<>();
                form(text, fields);
                return json = GSON.toJsonTree(fields);
            }
            try { return json = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text); }
            catch (RuntimeException e) { throw new Fail(400, "bad_json", "The body is not JSON"); }
        }

        /** The token the request is signed with, or null. */
        String token() { return token; }

        JsonObject body() {
            if (!json().isJsonObject()) throw new Fail(400, "bad_body", "An object was expected");
            return json.getAsJsonObject();
        }

        String p(String name) { return params.get(name); }

        String q(String name) { String v = query.get(name); return v == null || v.isEmpty() ? null : v; }

        String need() {
            if (uid == null) throw new Fail(401, "unauthorized", "Sign in first");
            return uid;
        }

        /** scheme://host:port of this server as the caller reached it. */
        String root() { return "http://" + ex.getRequestHeaders().getFirst("Host"); }
    }

    private static void form(String text, Map<String, String> into) {
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) into.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    /** A refusal: the status and a body with error_code and message. */
    static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    record Redirect(String location) {}

    interface Handler { Object handle(Req r) throws Exception; }

    record Route(String method, String[] parts, Handler handler) {}

    /** Registers a handler under each of the comma-separated prefixes ("" is the host root). */
    void on(String method, String prefixes, String pattern, Handler h) {
        for (String prefix : prefixes.split(",", -1)) routes.add(new Route(method, split(prefix + "/" + pattern), h));
    }

    void get(String prefixes, String pattern, Handler h) { on("GET", prefixes, pattern, h); }

    void post(String prefixes, String pattern, Handler h) { on("POST", prefixes, pattern, h); }

    void put(String prefixes, String pattern, Handler h) { on("PUT", prefixes, pattern, h); }

    private static String[] split(String path) { return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new); }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> params = new HashMap<>();
            Route found = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                params.clear();
                if (match(route.parts, split(path), params)) {
                    pathKnown = true;
                    if (route.method.equals(ex.getRequestMethod())) { found = route; break; }
                }
            }
            if (found == null) throw new Fail(pathKnown ? 405 : 404, "not_found", "No such endpoint: " + ex.getRequestMethod() + " " + path);
            synchronized (this) {
                Req r = new Req(ex, path);
                r.params.putAll(params);
                out = found.handler.handle(r);
            }
        } catch (Fail f) {
            status = f.status;
            out = obj("error_code", f.code, "code", f.code, "message", f.getMessage());
        } catch (Exception e) {
            status = 500;
            out = obj("error_code", "server_error", "message", String.valueOf(e));
            e.printStackTrace();
        }
        if (out instanceof Redirect redirect) {
            ex.getResponseHeaders().add("Location", redirect.location());
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        byte[] body = out instanceof byte[] bytes ? bytes : GSON.toJson(tree(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static boolean match(String[] pattern, String[] parts, Map<String, String> params) {
        if (pattern.length != parts.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) params.put(pattern[i].substring(1, pattern[i].length() - 1), dec(parts[i]));
            else if (!pattern[i].equals(parts[i])) return false;
        }
        return true;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) { return v == null ? JsonNull.INSTANCE : v instanceof JsonElement e ? e : GSON.toJsonTree(v); }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    static long num(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? 0 : v.getAsLong();
    }

    static String required(JsonObject body, String key) {
        String v = str(body, key);
        if (v == null || v.isBlank()) throw new Fail(400, "missing_" + key, key + " is required");
        return v.trim();
    }

    static int parse(String s, int dflt) {
        try { return s == null ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    String newId(String prefix) { return prefix + "-" + nextId++; }

    static String token(String prefix) {
        byte[] b = new byte[18];
        RANDOM.nextBytes(b);
        return prefix + java.util.HexFormat.of().formatHex(b);
    }

    /** One page (offset and limit from the query); next is this URL at the following offset, null on the last page. */
    JsonObject page(Req r, List<JsonElement> all, int defaultLimit) {
        int offset = Math.max(0, parse(r.q("offset"), 0)), limit = Math.max(1, parse(r.q("limit"), defaultLimit)), end = Math.min(all.size(), offset + limit);
        return obj("results", arr(offset >= all.size() ? List.of() : all.subList(offset, end)), "count", all.size(),
                "next", end < all.size() ? pageUrl(r, end, limit) : null, "previous", offset > 0 ? pageUrl(r, Math.max(0, offset - limit), limit) : null);
    }

    private String pageUrl(Req r, int offset, int limit) {
        Map<String, String> q = new LinkedHashMap<>(r.query);
        q.put("offset", String.valueOf(offset));
        q.put("limit", String.valueOf(limit));
        StringBuilder sb = new StringBuilder(r.root()).append(r.path);
        q.forEach((k, v) -> sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts and tokens

    JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw new Fail(404, "user_not_found", "No user " + uid);
        return u;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (phone.equals(str(u, "phone"))) return u;
        return null;
    }

    JsonObject newUser(String phone, String loginKey) {
        String uid = newId("u-new");
        JsonObject u = obj("user_uid", uid, "username", "user_" + uid.substring(6), "full_name", "", "phone", phone, "bio", "", "user_type", 0,
                "can_stream", 0, "tags", new JsonArray(), "dob", "", "is_live", false, "onboarded", 0, "login_key", loginKey);
        users.put(uid, u);
        return u;
    }

    /** The seeded users count as onboarded. */
    int onboarded(JsonObject u) { return !u.has("onboarded") || num(u, "onboarded") > 0 ? 1 : 0; }

    /** Tokens for a signed-in user, as TokenResponse; a new user gets a sign-up bonus. A suspended user is refused. */
    JsonObject signIn(JsonObject u, boolean signup) {
        if (u.has("suspended") && u.get("suspended").getAsBoolean()) throw new Fail(403, "suspended_account", "This account is suspended");
        String access = token("at-"), refresh = token("rt-"), uid = str(u, "user_uid");
        tokens.put(access, uid);
        refreshTokens.put(refresh, uid);
        return obj("access_token", access, "refresh_token", refresh, "login_bonus", signup ? credit(uid, GOLD, 50, "Sign-up bonus") : null,
                "onboarded", onboarded(u), "message", "Signed in", "is_signup", signup, "token_type", 2);
    }

    JsonObject deviceToken() {
        String access = token("dt-"), refresh = token("rt-");
        tokens.put(access, "");
        refreshTokens.put(refresh, "");
        return obj("access_token", access, "refresh_token", refresh, "onboarded", 0, "is_signup", false, "token_type", 1);
    }

    void sendOtp(String phone) {
        otps.put(phone, String.format("%04d", RANDOM.nextInt(10_000)));
        System.err.println("[backend stand-in] OTP for " + phone + ": " + otps.get(phone));
    }

    void checkOtp(String phone, String code) {
        if (!otps.containsKey(phone)) throw new Fail(400, "otp_not_sent", "Request a code first");
        if (!otps.get(phone).equals(code)) throw new Fail(400, "invalid_otp", "The code is wrong");
        otps.remove(phone);
    }

    /** Ends a session: the refresh token (and the old access token) stop working. Its user, "" for a device. */
    String revoke(JsonObject body) {
        String uid = refreshTokens.remove(required(body, "refresh_token"));
        if (uid == null) throw new Fail(401, "invalid_refresh_token", "Unknown refresh token");
        if (str(body, "old_token") != null) tokens.remove(str(body, "old_token"));
        return uid;
    }

    // ---------------------------------------------------------------- follows, blocks, wallet

    Set<String> set(Map<String, Set<String>> map, String uid) { return map.computeIfAbsent(uid, k -> new HashSet<>()); }

    boolean follows(String viewer, String target) { return viewer != null && set(follows, viewer).contains(target); }

    boolean blocked(String viewer, String target) { return viewer != null && set(blocks, viewer).contains(target); }

    long followers(String target, long base) { return base + follows.values().stream().filter(s -> s.contains(target)).count(); }

    JsonObject follow(String uid, String target, boolean on) {
        if (uid.equals(target)) throw new Fail(400, "self_follow", "You can't follow yourself");
        if (on) set(follows, uid).add(target); else set(follows, uid).remove(target);
        return obj("success", true, "is_following", on, "followers_count", followers(target, num(users.containsKey(target) ? user(target) : game(target), "followers_count")));
    }

    long[] wallet(String uid) {
        JsonObject start = storeData.getAsJsonObject("start_wallet");
        return wallets.computeIfAbsent(uid, k -> new long[]{num(start, "gold"), num(start, "diamond"), num(start, "gold"), num(start, "diamond")});
    }

    /** Moves currency in or out of a wallet; a debit beyond the balance is refused. Gives the Transaction. */
    JsonObject move(String uid, int currency, long amount, int type, String message) {
        long[] w = wallet(uid);
        int i = currency == DIAMOND ? 1 : 0;
        if (type == DEBIT && w[i] < amount) throw new Fail(400, "insufficient_balance", "Not enough " + (i == 1 ? "diamonds" : "gold"));
        w[i] += type == CREDIT ? amount : -amount;
        if (type == CREDIT) w[i + 2] += amount;
        transactions.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, obj("amount", amount, "currency_type", currency, "icon", "", "message", message,
                "timestamp", System.currentTimeMillis(), "transaction_status", SUCCESS, "transaction_type", type, "transaction_uid", newId("tx"), "user_uid", uid));
        counters.merge("wallet_changes:" + uid, 1, Integer::sum);
        return obj("amount", amount, "currency_type", currency, "transaction_type", type);
    }

    JsonObject credit(String uid, int currency, long amount, String message) { return move(uid, currency, amount, CREDIT, message); }

    JsonObject walletJson(String uid) {
        long[] w = wallet(uid);
        return obj("self_wallet", obj("created_at", "2026-01-01T00:00:00Z", "diamond", w[1], "total_diamond", w[3], "total_gold", w[2],
                "updated_at", java.time.Instant.now().toString(), "user_uid", uid, "wallet_type", 1, "gold", w[0]));
    }

    // ---------------------------------------------------------------- shapes the app's models parse

    JsonObject game(String uid) {
        JsonObject g = games.get(uid);
        if (g == null) throw new Fail(404, "game_not_found", "No game " + uid);
        return g;
    }

    JsonObject stream(String uid) {
        JsonObject s = streams.get(uid);
        if (s == null) throw new Fail(404, "stream_not_found", "No stream " + uid);
        return s;
    }

    JsonObject clip(String uid) {
        JsonObject c = clips.get(uid);
        if (c == null) throw new Fail(404, "clip_not_found", "No clip " + uid);
        return c;
    }

    /** A stream, or a clip: both take views and comments under the stream routes. */
    JsonObject video(String uid) { return clips.containsKey(uid) ? clips.get(uid) : stream(uid); }

    List<JsonObject> streamsWhere(Predicate<JsonObject> p) { return streams.values().stream().filter(p).toList(); }

    /** Live viewers of a game's streams (key "game") or a streamer's (key "streamer"). */
    long liveViewers(String key, String uid) {
        return streamsWhere(s -> num(s, "status") == 1 && uid.equals(str(s, key))).stream().mapToLong(s -> num(s, "viewersCurrent")).sum();
    }

    JsonObject gameJson(JsonObject g, String viewer) {
        String uid = str(g, "uid");
        return obj("uid", uid, "name", str(g, "name"), "cover_url", str(g, "cover_url"), "description", str(g, "description"),
                "background_url", str(g, "background_url"), "viewersCurrent", liveViewers("game", uid),
                "followers_count", followers(uid, num(g, "followers_count")), "is_following", follows(viewer, uid), "tags", g.get("tags"));
    }

    JsonObject categoryJson(JsonObject g, String viewer) {
        String uid = str(g, "uid");
        return obj("uid", uid, "name", str(g, "name"), "category", str(g, "category"), "color", str(g, "color"), "cover_url", str(g, "cover_url"),
                "cover_url_circle", str(g, "cover_url_circle"), "current_views", liveViewers("game", uid), "followers_count", followers(uid, num(g, "followers_count")),
                "total_views", num(g, "total_views"), "is_live", liveViewers("game", uid) > 0, "is_selected", follows(viewer, uid),
                "apk", str(g, "package_name"), "tags", g.get("tags"));
    }

    JsonObject streamerJson(JsonObject u, String viewer) {
        String uid = str(u, "user_uid"), game = str(u, "primary_game");
        return obj("user_uid", uid, "username", str(u, "username"), "user_type", num(u, "user_type"), "avatar_url", str(u, "avatar_url"),
                "primary_game", game, "current_views", liveViewers("streamer", uid), "followers_count", followers(uid, num(u, "followers_count")),
                "total_views", num(u, "views_count"), "is_following", follows(viewer, uid), "is_selected", follows(viewer, uid), "is_live", u.get("is_live"),
                "categories", game == null ? List.of() : List.of(game), "category_name", game == null ? List.of() : List.of(str(game(game), "name")));
    }

    JsonObject userJson(JsonObject u, String viewer) {
        String uid = str(u, "user_uid");
        boolean self = uid.equals(viewer);
        return obj("user_uid", uid, "username", str(u, "username"), "phone", self ? str(u, "phone") : null, "phone_code", self ? str(u, "phone_code") : null, "full_name", str(u, "full_name"),
                "bio", str(u, "bio"), "user_type", num(u, "user_type"), "is_following", follows(viewer, uid), "dob", str(u, "dob"),
                "gender", u.get("gender"), "avatar", str(u, "avatar_url"), "is_default_avatar", str(u, "avatar_url") == null,
                "stats", new JsonObject(), "completeness", str(u, "dob").isEmpty() ? 50 : 100, "social_link_info", self ? u.get("social") : null,
                "is_username_changed", u.has("username_changed"), "is_live", u.get("is_live"));
    }

    JsonObject permissionsJson(JsonObject u) {
        long streamer = num(u, "can_stream");
        return obj("can_upload_pic", 1, "can_choose_avatar", 1, "show_past_streams", streamer, "show_watchlist", 1, "show_following", 1,
                "can_stream", streamer, "show_achievements", 1, "show_leaderboard", streamer, "is_vip", false, "is_ad_free", false);
    }

    JsonObject profileJson(JsonObject u, String viewer) {
        String uid = str(u, "user_uid");
        JsonArray tags = new JsonArray();
        for (JsonElement t : usersData.getAsJsonArray("profile_tags")) if (u.getAsJsonArray("tags").contains(t.getAsJsonObject().get("tag_uid"))) tags.add(t);
        return obj("user_uid", uid, "username", str(u, "username"), "full_name", str(u, "full_name"), "bio", str(u, "bio"),
                "user_type", num(u, "user_type"), "gender", u.get("gender"), "dob", str(u, "dob"), "is_live", u.get("is_live"),
                "is_streamer_blocked", blocked(viewer, uid), "is_clip_upload_request_sent", viewer != null && set(follows, "clip-requests:" + viewer).contains(uid),
                "followers_count", followers(uid, num(u, "followers_count")), "followees_count", set(follows, uid).stream().filter(users::containsKey).count(),
                "views_count", num(u, "views_count"), "streams_count", num(u, "streams_count"), "avatar_url", str(u, "avatar_url"),
                "is_following", follows(viewer, uid), "permissions", permissionsJson(u), "profile_tags", tags, "game_ids", u.get("game_ids"),
                "vip_validity_data", obj("is_vip", false), "is_clip_upload_enabled", num(u, "can_stream") == 1);
    }

    JsonObject videoJson(Req r, JsonObject s) {
        String uid = str(s, "uid");
        JsonObject g = game(str(s, "game")), streamer = user(str(s, "streamer"));
        return obj("uid", uid, "title", str(s, "title"), "status", num(s, "status"), "thumbnail_url_small", str(s, "thumbnail_url_small"),
                "total_views", num(s, "total_views") + counters.getOrDefault("views:" + uid, 0), "viewersCurrent", num(s, "viewersCurrent"),
                "duration", num(s, "duration"), "created_at", num(s, "created_at"), "stream_start_time", num(s, "started_at"), "started_at", num(s, "started_at"),
                "alias", str(streamer, "username"), "game", gameJson(g, r.uid), "streamer", streamerJson(streamer, r.uid), "tags", s.get("tags"),
                "categories", List.of(categoryJson(g, r.uid)), "likes", num(s, "likes") + likes.values().stream().filter(l -> l.contains(uid)).count(),
                "is_audio_only_mode_enabled", true, "comments_count", comments.stream().filter(c -> uid.equals(str(c, "stream"))).count(),
                "followers_count", followers(str(streamer, "user_uid"), num(streamer, "followers_count")),
                "trick_play_url", num(s, "status") == 2 ? r.root() + "/ivory/v1/streams/" + uid + "/trickplay/" : null,
                "chat_config", s.get("chat_config"), "show_leaderboard", s.has("leaderboard_url"), "leaderboard_url", str(s, "leaderboard_url"),
                "can_battleup", s.get("can_battleup"));
    }

    JsonObject clipJson(JsonObject c, Req r) {
        String uid = str(c, "uid"), viewer = r.uid, media = r.root() + "/media/clips/" + uid;
        JsonObject u = user(str(c, "streamer"));
        boolean liked = viewer != null && set(likes, viewer).contains(uid);
        return obj("uid", uid, "clip_url", media + "/clip.aac", "hls_url", media + "/index.m3u8", "title", str(c, "title"), "duration", str(c, "duration"),
                "status", 1, "game_uid", str(c, "game"), "game_name", str(game(str(c, "game")), "name"), "hashTags", c.get("hashTags"),
                "streamer", obj("avatar_url", str(u, "avatar_url"), "username", str(u, "username"), "user_uid", str(u, "user_uid"), "user_type", num(u, "user_type")),
                "user", obj("is_liked", liked, "is_following", follows(viewer, str(u, "user_uid"))), "is_liked", liked,
                "likes", num(c, "likes") + (liked ? 1 : 0), "viewersCurrent", num(c, "viewersCurrent"), "created_at", num(c, "created_at"),
                "published_at", num(c, "created_at"), "clip_thumbnail_url", str(c, "clip_thumbnail_url"),
                "clip_video_data", obj("aspect_ratio", "9:16", "height", 1280, "width", 720, "duration", str(c, "duration")));
    }

    JsonObject commentJson(JsonObject c) {
        String uid = str(c, "uid");
        List<JsonElement> replies = comments.stream().filter(x -> uid.equals(str(x, "parent_uid"))).<JsonElement>map(this::commentJson).toList();
        JsonObject a = user(str(c, "author"));
        return obj("uid", uid, "parent_uid", str(c, "parent_uid"), "message", str(c, "message"), "replies_count", replies.size(),
                "author", obj("user_uid", str(a, "user_uid"), "avatar_url", str(a, "avatar_url"), "username", str(a, "username")),
                "created_at", num(c, "created_at"), "updated_at", num(c, "created_at"), "child_comments", arr(replies));
    }

    /** The app's own links (app.util.ClientUrls): a stream in the player, a streamer's profile, a home tab. */
    static String playerLink(String stream) { return "https://app.example/client?type=1&stream_uid=" + stream; }
    static String profileLink(String user) { return "https://app.example/client?type=2&sub_type=1&streamer_uid=" + user; }
    static String tabLink(String tab) { return "https://app.example/client?type=24&tab_id=" + tab; }

    /** A stream as a feed card (FeedStreamModel); the card and its title open the player, the streamer's name and image the profile. */
    JsonObject streamCard(int component, JsonObject s) {
        JsonObject u = user(str(s, "streamer"));
        String uid = str(s, "uid"), profile = profileLink(str(u, "user_uid"));
        return component(component, uid, obj("thumbnail", data(str(s, "thumbnail_url_small")), "streamer_name", link(str(u, "username"), profile),
                "streamer_image", link(str(u, "avatar_url"), profile), "stream_title", link(str(s, "title"), playerLink(uid)),
                "total_view_count", data(num(s, "total_views")), "uploaded_time", data(num(s, "created_at")), "duration", data(num(s, "duration")),
                "is_live", num(s, "status") == 1, "streamer_uid", data(str(u, "user_uid")), "stream_uid", data(uid),
                "click_action", obj("deep_link", playerLink(uid)), "hls_url", str(s, "playback_url"), "aspect_ratio", "16:9"));
    }

    /** A feed row (FeedResponse) of one stream across the screen: row type 1 (full width) of component 1 (full-width VOD or live). */
    JsonObject streamRow(JsonObject s) {
        return obj("row_type", 1, "content", arr(List.of(streamCard(1, s))), "section_uid", "sec-" + str(s, "uid"));
    }

    /** A feed row of streams side by side: row type 2 (section) of component 2 (medium-width VOD). */
    JsonObject feedRow(String title, List<JsonObject> items) {
        JsonArray content = new JsonArray();
        for (JsonObject s : items) content.add(streamCard(2, s));
        return obj("row_type", 2, "title", title, "content", content, "section_uid", "sec-" + title.toLowerCase().replace(' ', '-'));
    }

    /** A banner row (row type 6) of the live streams' banners, each opening its stream. */
    JsonObject bannerRow(List<JsonObject> live) {
        JsonArray banners = new JsonArray();
        for (JsonObject s : live) {
            JsonObject u = user(str(s, "streamer"));
            banners.add(obj("image_url", str(s, "thumbnail_url_small"), "title", str(s, "title"), "stream_uid", str(s, "uid"), "avatar", str(u, "avatar_url"),
                    "avatar_label", str(u, "username"), "viewers", num(s, "viewersCurrent"), "is_live", true, "deep_link", playerLink(str(s, "uid"))));
        }
        return obj("row_type", 6, "banner_content", banners, "section_uid", "sec-banners");
    }

    /** A feed row of games: row type 2 (section) of component 7 (category portrait with follow); a card opens the category tab. */
    JsonObject categoryRow(Req r, String title, Collection<JsonObject> gs) {
        JsonArray content = new JsonArray();
        for (JsonObject g : gs) {
            String uid = str(g, "uid");
            content.add(component(7, uid, obj("thumbnail", data(str(g, "cover_url")), "title", data(str(g, "name")),
                    "sub_title", data(liveViewers("game", uid) + " watching"), "is_live", liveViewers("game", uid) > 0, "is_following", follows(r.uid, uid),
                    "game_uid", data(uid), "click_action", obj("deep_link", tabLink("category")), "views_count", data(num(g, "total_views")))));
        }
        return obj("row_type", 2, "title", title, "content", content, "section_uid", "sec-categories");
    }

    /** A feed row (row type 1, full width) of one component. */
    JsonObject row(JsonObject component) { return obj("row_type", 1, "content", arr(List.of(component))); }

    /** A search result row of a streamer: component 17 (full-width profile), opening the profile. */
    JsonObject streamerRow(Req r, JsonObject u) {
        String uid = str(u, "user_uid"), profile = profileLink(uid);
        return row(component(17, uid, obj("streamer_name", link(str(u, "username"), profile), "streamer_image", link(str(u, "avatar_url"), profile),
                "user_uid", data(uid), "is_following", follows(r.uid, uid), "is_live", liveViewers("streamer", uid) > 0, "views_count", data(num(u, "views_count")),
                "followers_count", data(followers(uid, num(u, "followers_count"))), "click_action", obj("deep_link", profile))));
    }

    /** A search result row of a game: component 19 (full-width category), opening the category tab. */
    JsonObject gameRow(Req r, JsonObject g) {
        String uid = str(g, "uid");
        return row(component(19, uid, obj("thumbnail", data(str(g, "cover_url")), "title", data(str(g, "name")), "is_following", follows(r.uid, uid),
                "is_live", liveViewers("game", uid) > 0, "game_uid", data(uid), "views_count", data(num(g, "total_views")),
                "followers_count", data(followers(uid, num(g, "followers_count"))), "click_action", obj("deep_link", tabLink("category")))));
    }

    /** A label row (component 20) that opens its link. */
    JsonObject labelRow(String title, String deepLink) {
        return row(component(20, title, obj("title", data(title), "show_arrow", true, "click_action", obj("deep_link", deepLink))));
    }

    private static JsonObject link(Object value, String deepLink) { return obj("data", String.valueOf(value), "click_action", obj("deep_link", deepLink)); }

    private static JsonObject component(int id, String uid, JsonObject data) {
        return obj("component", obj("id", id, "data", data, "analytics", obj("uid", uid), "component_uid", "cmp-" + uid));
    }

    private static JsonObject data(Object value) { return obj("data", String.valueOf(value)); }

    // ---------------------------------------------------------------- chat and direct messages

    void addChat(String stream, String uid, int type, String text, JsonObject sticker, long time) {
        JsonObject u = user(uid);
        chat.computeIfAbsent(stream, k -> new ArrayList<>()).add(obj("id", newId("m"), "data", obj("type", type, "message", text, "original_msg", text,
                "profile", obj("uid", uid, "avatar", str(u, "avatar_url"), "username", str(u, "username")), "sticker", sticker,
                "streamer_uid", str(stream(stream), "streamer"), "moderator_type", moderatorType(stream, uid), "msg_time", time, "client_msg_time", time)));
        counters.merge("chat:" + stream + "/" + uid, 1, Integer::sum);
    }

    /** 2 the streamer, 1 a moderator, -1 anyone else. */
    int moderatorType(String stream, String uid) {
        JsonObject streamer = user(str(stream(stream), "streamer"));
        if (uid.equals(str(streamer, "user_uid"))) return 2;
        return streamer.has("moderators") && streamer.getAsJsonArray("moderators").contains(tree(uid)) ? 1 : -1;
    }

    void mayChat(String stream, String uid, String text) {
        String streamer = str(stream(stream), "streamer");
        if (chatBans.getOrDefault(stream + "/" + uid, 0L) > System.currentTimeMillis() || blocked(streamer, uid))
            throw new Fail(403, "blocked", "You can't chat here right now");
        if (text != null && blockedWords.getOrDefault(streamer, Set.of()).stream().anyMatch(text.toLowerCase()::contains))
            throw new Fail(400, "blocked_word", "The message holds a blocked word");
    }

    /** Drops the stream's chats that [which] picks; each reader's next poll gives them in their deleted form, as
     *  replace_chats. Says whether there was one. */
    boolean dropChats(String stream, Predicate<JsonObject> which) {
        boolean any = false;
        for (Iterator<JsonObject> i = chat.getOrDefault(stream, new ArrayList<>()).iterator(); i.hasNext(); ) {
            JsonObject m = i.next();
            if (!which.test(m)) continue;
            i.remove();
            any = true;
            JsonObject deleted = m.deepCopy();
            deleted.getAsJsonObject("data").addProperty("type", 20);   // a deleted chat, as the app's own delete marks it
            deleted.getAsJsonObject("data").addProperty("message", "This message is deleted by the moderator");
            droppedChats.computeIfAbsent(stream, k -> new ArrayList<>()).add(deleted);
        }
        return any;
    }

    JsonObject chatResponse(String stream, boolean withChats) {
        JsonObject s = stream(stream);
        List<JsonObject> all = chat.getOrDefault(stream, List.of());
        return obj("chats", withChats ? arr(all.subList(Math.max(0, all.size() - 50), all.size())) : new JsonArray(),
                "window", 5000, "acu", num(s, "viewersCurrent"), "live_moderator_count", user(str(s, "streamer")).has("moderators") ? 1 : 0);
    }

    JsonObject conversation(String me, String other) {
        if (me.equals(other)) throw new Fail(400, "self_conversation", "You can't message yourself");
        user(other);
        String id = me.compareTo(other) < 0 ? me + "~" + other : other + "~" + me;
        // a conversation is a request until the receiver accepts it, unless the receiver follows the starter
        return conversations.computeIfAbsent(id, k -> obj("conversation_id", k, "a", me, "b", other, "starter", me,
                "accepted", follows(other, me), "messages", new JsonArray(), "updated", System.currentTimeMillis()));
    }

    JsonObject conversationById(String id, String me) {
        JsonObject c = conversations.get(id);
        if (c == null || !(me.equals(str(c, "a")) || me.equals(str(c, "b")))) throw new Fail(404, "conversation_not_found", "No conversation " + id);
        return c;
    }

    static String other(JsonObject c, String me) { return me.equals(str(c, "a")) ? str(c, "b") : str(c, "a"); }

    /** status 0 no message yet, 1 open, 2 request, 3 blocked. */
    JsonObject conversationJson(JsonObject c, String me) {
        String otherUid = other(c, me);
        JsonObject o = user(otherUid);
        JsonArray msgs = c.getAsJsonArray("messages");
        JsonElement last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        long unread = msgs.asList().stream().filter(m -> !me.equals(str(m, "sender_id")) && !m.getAsJsonObject().has("read_by_" + me)).count();
        boolean blockedEither = blocked(me, otherUid) || blocked(otherUid, me);
        return obj("conversation_id", str(c, "conversation_id"), "last_message", last == null ? null : str(last, "message"),
                "last_message_at", last == null ? null : num(last, "timestamp"), "unread_messages", unread,
                "status", blockedEither ? 3 : msgs.isEmpty() ? 0 : c.get("accepted").getAsBoolean() ? 1 : 2,
                "extra", obj("is_diamond_ask_blocked", blockedEither, "is_diamond_gift_blocked", blockedEither),
                "user_profile", obj("avatar", str(o, "avatar_url"), "user_uid", otherUid, "username", str(o, "username")));
    }

    /** type 1 diamonds this user receives, 2 diamonds this user pays (the history's RECEIVED and SENT). */
    JsonObject giftJson(JsonObject g, String me) {
        String otherUid = me.equals(str(g, "from")) ? str(g, "to") : str(g, "from");
        JsonObject o = user(otherUid);
        return obj("amount", num(g, "amount"), "request_id", str(g, "request_id"), "expiry_time", num(g, "expiry_time"),
                "type", me.equals(str(g, "payer")) ? 2 : 1, "status", num(g, "status"), "timestamp", num(g, "timestamp"),
                "user_profile", obj("avatar", str(o, "avatar_url"), "user_uid", otherUid, "username", str(o, "username")));
    }

    // ---------------------------------------------------------------- quests

    /** A quest's progress for a user, from what the user did: live streams watched, or chat messages in the quest streamer's streams. */
    int questProgress(JsonObject q, String uid) {
        if (uid == null) return 0;
        if (str(q, "streamer") == null) return set(watchedStreams, uid).size();
        return streamsWhere(s -> str(q, "streamer").equals(str(s, "streamer"))).stream().mapToInt(s -> counters.getOrDefault("chat:" + str(s, "uid") + "/" + uid, 0)).sum();
    }

    int goal(JsonObject q) { return (int) num(q.getAsJsonArray("task").get(0), "completion_value"); }

    JsonObject questJson(JsonObject q, String uid) {
        int progress = Math.min(questProgress(q, uid), goal(q));
        JsonObject task = q.getAsJsonArray("task").get(0).getAsJsonObject().deepCopy();
        task.addProperty("progress", progress);
        JsonArray rewards = q.getAsJsonArray("rewards").deepCopy();   // an earned reward stays active till the day's end
        rewards.forEach(rw -> rw.getAsJsonObject().addProperty("expiring_at", endOfDay()));
        JsonObject s = str(q, "streamer") == null ? null : user(str(q, "streamer"));
        return obj("quest_id", str(q, "quest_id"), "quest_icon", str(q, "quest_icon"), "quest_name", str(q, "quest_name"),
                "quest_description", str(q, "quest_description"), "quest_reward_description_small", str(q, "quest_reward_description_small"),
                "quest_progress", progress / (double) goal(q), "times_earned", progress == goal(q) ? 1 : 0, "task", List.of(task),
                "rewards", rewards, "expiring_at", endOfDay(), "is_streamer_live", s != null && s.get("is_live").getAsBoolean(),
                "streamer_details", streamerDetails(s), "rewards_title", str(q, "rewards_title"));
    }

    private static JsonObject streamerDetails(JsonObject s) {
        return s == null ? null : obj("profile_thumbnail", str(s, "avatar_url"), "streamer_id", str(s, "user_uid"), "username", str(s, "username"));
    }

    static long endOfDay() { return (System.currentTimeMillis() / 86_400_000L + 1) * 86_400_000L; }

    /** The quest rewards this user has earned (or not yet). */
    List<JsonElement> rewards(String uid, boolean earned) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement q : questsData.getAsJsonArray("quests")) {
            if ((questProgress(q.getAsJsonObject(), uid) >= goal(q.getAsJsonObject())) != earned) continue;
            for (JsonElement rw : questsData.getAsJsonArray("rewards"))
                if (str(rw, "reward_id").equals(str(q, "reward_id")))
                    out.add(obj("reward_id", str(rw, "reward_id"), "name", str(rw, "name"), "icon", str(rw, "icon"), "title", str(rw, "title"),
                            "description", str(rw, "description"), "is_active", earned, "expiring_at", endOfDay(), "times_earned", earned ? 1 : 0,
                            "is_quest_available", !earned, "share_text", str(rw, "share_text"),
                            "streamer_details", streamerDetails(str(q, "streamer") == null ? null : user(str(q, "streamer")))));
        }
        return out;
    }
}
