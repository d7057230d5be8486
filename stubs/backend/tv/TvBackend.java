package backend.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the TV library's own backend (sign-in by e-mail or phone OTP or by a QR code that a
 * phone confirms, user profile, OTT plan claims, subscription check, showcase banners, channel list
 * and channel numbers, device sign-in to the streaming service, search and its suggestions), an HTTP server on loopback that keeps its state in memory. An OTP is
 * "sent" by keeping it in {@link #outbox}, where the mail or SMS would have gone; a later call with
 * that code signs in and gets a fresh token.
 * Start: {@code TvBackend.start(port)} (0 = any free port) returns its base URL; point the library
 * at it with the system property tv.backend.url (or the resource string tv_backend_url, which
 * defaults to http://127.0.0.1:8790). Run alone: {@code java backend.tv.TvBackend [port]}.
 */
public class TvBackend {

    /** The last code sent to each e-mail address or phone number. */
    public static final Map<String, String> outbox = new HashMap<>();
    public static final Map<String, String> tokens = new HashMap<>();
    public static final Map<String, JSONObject> profiles = new HashMap<>();
    /** id, number, name of the channels. */
    public static final List<String[]> channels = new ArrayList<>();

    /** Showcase banners of the home screen: clip, image, title. */
    public static final List<String[]> banners = new ArrayList<>();
    /** QR sign-in codes: the user who confirmed each code, "" while none has. */
    public static final Map<String, String> qrCodes = new HashMap<>();
    /** Users with an active subscription. */
    public static final List<String> subscribers = new ArrayList<>();
    /** Streams that search finds: id, title, streamer, views. */
    public static final List<String[]> streams = new ArrayList<>();
    /** Movies that the recommendation carousel offers: id, title, tag. */
    public static final List<String[]> movies = new ArrayList<>();
    /** OTT plans of the subscription, by component id. */
    public static final Map<String, JSONObject> plans = new HashMap<>();

    static {
        try {
            plans.put("ott-1", new JSONObject().put("source_id", "7").put("source_name", "Streamly")
                    .put("status", 1).put("claim_status", "unclaimed").put("expiry_date", "2027-12-31")
                    .put("image_url", "").put("activated_account", "-").put("activation_code", "-"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        banners.add(new String[]{"http://127.0.0.1/clips/1.m3u8", "http://127.0.0.1/img/1.png", "Tonight"});
        banners.add(new String[]{"http://127.0.0.1/clips/2.m3u8", "http://127.0.0.1/img/2.png", "This week"});
        streams.add(new String[]{"s1", "Chess finals", "Grandmaster", "1200"});
        streams.add(new String[]{"s2", "Chess openings", "Coach", "300"});
        streams.add(new String[]{"s3", "Racing night", "Driver", "800"});
        for (int i = 1; i <= 30; i++) {
            movies.add(new String[]{"m" + i, "Movie " + i, i % 2 == 0 ? "drama" : "comedy"});
        }
        channels.add(new String[]{"101", "7", "News"});
        channels.add(new String[]{"102", "12", "Movies"});
        channels.add(new String[]{"103", "21", "Sports"});
    }

    public static final SecureRandom random = new SecureRandom();
    public static HttpServer server;

    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", TvBackend::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops outside the class's lock: HttpServer.stop waits for a handler that may be waiting for that lock. */
    public static void stop() {
        HttpServer running;
        synchronized (TvBackend.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8790));
    }

    public static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        Object answer;
        int status = 200;
        synchronized (TvBackend.class) {
            try {
                switch (path) {
                    case "/streamguide_auth/tv_login":
                        answer = emailLogin(query);
                        break;
                    case "/auth/login_send_otp":
                        answer = sendPhoneOtp(query);
                        break;
                    case "/auth/actually_login":
                        answer = phoneLogin(query);
                        break;
                    case "/movies/update_user_profile":
                        answer = body.isEmpty() ? TvCatalog.userFilter(query) : updateProfile(body);
                        break;
                    case "/playboxtv/subscribed_ott_plan_info":
                        answer = plan(query);
                        break;
                    case "/playboxtv/claim_voucher_api":
                        answer = claimVoucher(query);
                        break;
                    case "/playboxtv/steps_to_claim":
                        answer = claimSteps(query);
                        break;
                    case "/tvapp_channel/showcase":
                        answer = showcase();
                        break;
                    case "/tvappchannel/load_channel_numbers_names":
                        answer = channelNumbers();
                        break;
                    case "/tvapp_channel/channel_data":
                        answer = channelData();
                        break;
                    case "/tvapp/qr_login/code":
                        answer = qrCode();
                        break;
                    case "/tvapp/qr_login/status":
                        answer = qrStatus(query);
                        break;
                    case "/tvapp/qr_login/confirm":
                        answer = qrConfirm(query);
                        break;
                    case "/playboxtv/subscription_active":
                        answer = new JSONObject().put("active", subscribers.contains(tokens.get(
                                exchange.getRequestHeaders().getFirst("Authorization"))));
                        break;
                    case "/v2/user/device_login":
                    case "/v2/user/refresh_token":
                        answer = new JSONObject().put("access_token", UUID.randomUUID().toString())
                                .put("refresh_token", UUID.randomUUID().toString()).put("token_type", 1)
                                .put("is_signup", false).put("onboarded", 1);
                        break;
                    case "/v2/showcase":
                        answer = new JSONObject().put("banners", showcase());
                        break;
                    case "/v1/streams/playback/":
                        answer = playback(query.getOrDefault("stream_uid", ""));
                        break;
                    case "/genie/recommendations":
                        answer = recommendations(query);
                        break;
                    case "/v2/search/":
                        answer = search(query.getOrDefault("query", ""));
                        break;
                    default:
                        if (path.startsWith("/entertainment/suggest/") && path.endsWith(".json")) {
                            answer = suggest(path.substring(23, path.length() - 5));
                            break;
                        }
                        answer = TvCatalog.answer(path, query, body);
                        if (answer != null) {
                            break;
                        }
                        status = 404;
                        answer = new JSONObject().put("error", true).put("message", "No such endpoint " + path);
                }
            } catch (JSONException e) {
                status = 400;
                answer = "{\"error\":true,\"message\":\"Bad request\"}";
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static String newCode(String to) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        outbox.put(to, code);
        return code;
    }

    /** Signs in when the code matches the last one sent, once: the code is then used up. */
    public static String signIn(String to, String otp) {
        if (otp == null || otp.isEmpty() || !otp.equals(outbox.get(to))) return null;
        outbox.remove(to);
        String token = UUID.randomUUID().toString();
        tokens.put(token, to);
        return token;
    }

    /** Without otp: sends a code to the address. With otp: signs in when it is the code sent. */
    public static JSONObject emailLogin(Map<String, String> query) throws JSONException {
        String email = query.getOrDefault("email", "");
        if (email.isEmpty() || !email.contains("@")) {
            return new JSONObject().put("logged_in", false).put("jwt_token", "").put("message", "Enter a valid email");
        }
        String otp = query.get("otp");
        if (otp == null) {
            newCode(email);
            return new JSONObject().put("logged_in", false).put("jwt_token", "").put("message", "OTP sent to " + email);
        }
        String token = signIn(email, otp);
        if (token == null) {
            return new JSONObject().put("logged_in", false).put("jwt_token", "").put("message", "OTP Invalid");
        }
        return new JSONObject().put("logged_in", true).put("jwt_token", token).put("message", "Signed in as " + email);
    }

    public static JSONObject sendPhoneOtp(Map<String, String> query) throws JSONException {
        String phone = query.getOrDefault("phone_number", "");
        if (!phone.matches("\\+?[0-9]{10,13}")) {
            return new JSONObject().put("error", true).put("successful", false).put("message", "Enter a valid mobile number");
        }
        newCode(phone);
        return new JSONObject().put("error", false).put("successful", true).put("message", "OTP sent to " + phone);
    }

    public static JSONObject phoneLogin(Map<String, String> query) throws JSONException {
        String phone = query.getOrDefault("phone_number", "");
        String token = signIn(phone, query.get("otp"));
        if (token == null) {
            return new JSONObject().put("error", true).put("logged_in", false).put("message", "Wrong OTP");
        }
        return new JSONObject().put("error", false).put("logged_in", true).put("successful", true)
                .put("jwt_token", token).put("message", "Logged in");
    }

    public static JSONObject updateProfile(String body) throws JSONException {
        JSONObject profile = new JSONObject(body);
        String user = tokens.get(profile.optString("jwt_token"));
        if (user == null) {
            return new JSONObject().put("error", true).put("message", "Login to update the profile");
        }
        profiles.put(user, profile);
        return new JSONObject().put("error", false).put("message", "Profile updated");
    }

    public static JSONObject plan(Map<String, String> query) throws JSONException {
        JSONObject plan = plans.get(query.getOrDefault("component_id", ""));
        return plan != null ? plan : new JSONObject().put("error", true).put("message", "No such plan");
    }

    /** Claims an unclaimed plan: it gets an activation code and the account it was claimed for. */
    public static JSONObject claimVoucher(Map<String, String> query) throws JSONException {
        JSONObject plan = plans.get(query.getOrDefault("component_id", ""));
        if (plan == null) {
            return new JSONObject().put("error", true).put("message", "No such plan");
        }
        if (plan.getString("claim_status").equals("claimed")) {
            return new JSONObject().put("error", true).put("message", "Plan already claimed");
        }
        plan.put("claim_status", "claimed")
                .put("activation_code", String.format("%08d", random.nextInt(100_000_000)))
                .put("activated_account", query.getOrDefault("alternate_phone_number", "-"));
        return new JSONObject().put("error", false).put("login", true).put("claimed", true);
    }

    public static JSONObject claimSteps(Map<String, String> query) throws JSONException {
        return new JSONObject().put("source_id", query.getOrDefault("source_id", "")).put("steps", new JSONArray()
                .put(new JSONObject().put("text", "Open the app").put("image_url", ""))
                .put(new JSONObject().put("text", "Enter the activation code").put("image_url", "")));
    }

    public static JSONArray showcase() throws JSONException {
        JSONArray rows = new JSONArray();
        for (String[] banner : banners) {
            rows.put(new JSONObject().put("clip", banner[0]).put("image", banner[1]).put("title", banner[2]));
        }
        return rows;
    }

    /** Each row an array holding one "id,number,name" string. */
    public static JSONArray channelNumbers() throws JSONException {
        JSONArray rows = new JSONArray();
        for (String[] channel : channels) {
            rows.put(new JSONArray().put(String.join(",", channel)));
        }
        return rows;
    }

    public static JSONArray channelData() throws JSONException {
        JSONArray rows = new JSONArray();
        for (String[] channel : channels) {
            rows.put(new JSONObject().put("channel_id", channel[0]).put("channel_number", channel[1])
                    .put("channel_name", channel[2]));
        }
        return rows;
    }

    /** A new sign-in code for a TV, with the page where a phone confirms it. */
    public static JSONObject qrCode() throws JSONException {
        String code = String.format("%06d", random.nextInt(1_000_000));
        qrCodes.put(code, "");
        return new JSONObject().put("code", code).put("login_url", "http://127.0.0.1/tvlogin?code=" + code);
    }

    /** Whether a phone confirmed the code; once it has, the TV gets a token for that user, once. */
    public static JSONObject qrStatus(Map<String, String> query) throws JSONException {
        String code = query.getOrDefault("code", "");
        String user = qrCodes.get(code);
        if (user == null || user.isEmpty()) {
            return new JSONObject().put("logged_in", false).put("jwt_token", "");
        }
        qrCodes.remove(code);
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return new JSONObject().put("logged_in", true).put("jwt_token", token);
    }

    /** What the phone calls: the signed-in user confirms the code shown on the TV. */
    public static JSONObject qrConfirm(Map<String, String> query) throws JSONException {
        String code = query.getOrDefault("code", "");
        String user = query.getOrDefault("user", "");
        if (!qrCodes.containsKey(code) || user.isEmpty()) {
            return new JSONObject().put("error", true).put("message", "Unknown code");
        }
        qrCodes.put(code, user);
        return new JSONObject().put("error", false).put("message", "TV signed in");
    }

    /** Where a stream or a channel plays: its playlist, and the cookie entries its segments are fetched with. */
    public static JSONObject playback(String streamUid) throws JSONException {
        for (String[] stream : streams) {
            if (stream[0].equals(streamUid)) {
                return new JSONObject().put("playback_url", "http://127.0.0.1/clips/" + stream[0] + ".m3u8")
                        .put("extra_info", new JSONArray().put("viewer=" + stream[0]).put("region=IN"));
            }
        }
        for (String[] channel : channels) {
            if (channel[0].equals(streamUid)) {
                return new JSONObject().put("playback_url", "http://127.0.0.1/clips/ch" + channel[0] + ".m3u8")
                        .put("extra_info", new JSONArray().put("viewer=ch" + channel[0]).put("region=IN"));
            }
        }
        return new JSONObject().put("error", true).put("message", "No such stream");
    }

    /** Streams whose title holds the query, in the result format of the search screen. */
    public static JSONObject search(String query) throws JSONException {
        JSONArray results = new JSONArray();
        for (String[] stream : streams) {
            if (query.isEmpty() || !stream[1].toLowerCase().contains(query.toLowerCase())) continue;
            JSONObject data = new JSONObject()
                    .put("stream_uid", data(stream[0])).put("stream_title", data(stream[1]))
                    .put("playback_url", new JSONObject().put("playback", "http://127.0.0.1/clips/" + stream[0] + ".m3u8"))
                    .put("thumbnail", data("")).put("streamer_image", data("")).put("streamer_name", data(stream[2]))
                    .put("uploaded_time", new JSONObject().put("data", 0)).put("stream_tags", new JSONArray().put(data("")))
                    .put("view_count", data(stream[3]));
            JSONObject component = new JSONObject().put("component_uid", stream[0]).put("data", data)
                    .put("analytics", new JSONObject().put("ingredient_name", "search"));
            results.put(new JSONObject().put("content", new JSONArray().put(new JSONObject().put("component", component))));
        }
        return new JSONObject().put("results", results);
    }

    public static JSONObject data(String value) throws JSONException {
        return new JSONObject().put("data", value);
    }

    /** The next page (up to 10) of movies that are not excluded, with the given tag when one is asked for. */
    public static JSONArray recommendations(Map<String, String> query) throws JSONException {
        List<String> excluded = List.of(query.getOrDefault("exclude", "").split(","));
        String tag = query.getOrDefault("movie_tags", "");
        JSONArray page = new JSONArray();
        for (String[] movie : movies) {
            if (page.length() == 10) break;
            if (excluded.contains(movie[0]) || (!tag.isEmpty() && !tag.equals(movie[2]))) continue;
            page.put(new JSONObject().put("id", movie[0]).put("title", movie[1]).put("poster_url", "")
                    .put("details_url", "/movie/" + movie[0]).put("content_type", "movie"));
        }
        return page;
    }

    /** Titles of the streams that start with the typed text. */
    public static JSONArray suggest(String prefix) {
        JSONArray titles = new JSONArray();
        for (String[] stream : streams) {
            if (stream[1].toLowerCase().startsWith(prefix.toLowerCase())) titles.put(stream[1]);
        }
        return titles;
    }

    public static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }
}
