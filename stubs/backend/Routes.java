/*
 * Stand-in for the app's backend (which can't be had here): the endpoints of the app's Retrofit
 * interfaces, by interface, each doing its work on BackendServer's in-memory state. The path
 * prefixes are listed at the top of BackendServer.
 */
package backend;

import static backend.BackendServer.CREDIT;
import static backend.BackendServer.DEBIT;
import static backend.BackendServer.DIAMOND;
import static backend.BackendServer.GOLD;
import static backend.BackendServer.PENDING;
import static backend.BackendServer.SUCCESS;
import static backend.BackendServer.arr;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.required;
import static backend.BackendServer.str;

import backend.BackendServer.Fail;
import backend.BackendServer.Redirect;
import backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Routes {
    private Routes() {}

    private static final String API = "api", IVORY = "ivory,", YEN = "yen", STORE = "store", NS = "ns", TASK = "task",
            CHAT = "chat", URL = "url", UNICORN = "unicorn", LEGACY = "legacy", ZEN = "zenvivel";
    /** The states of a diamond gift or request in a direct message, as the app's transaction.TransactionStatus reads them. */
    private static final int GIFT_PENDING = 2, GIFT_CANCELLED = 4, GIFT_REJECTED = 6, GIFT_ACCEPTED = 7;

    static void register(BackendServer b) {
        auth(b);
        ivory(b);
        clipsAndSearch(b);
        streams(b);
        chat(b);
        store(b);
        others(b);
        legacy(b);
        quiz(b);
        arena(b);
        EventRoutes.register(b);
    }

    private static JsonObject msg(String message) { return obj("message", message); }

    /** The user's stream that is set up (status 0) or live (1), or null. */
    private static JsonObject ownStream(BackendServer b, String uid) {
        return b.streamsWhere(s -> uid.equals(str(s, "streamer")) && num(s, "status") < 2).stream().findFirst().orElse(null);
    }

    /** Where and with which key (one per user, kept) the user's broadcast goes: this server's host. */
    private static JsonObject streamKey(BackendServer b, Req r) {
        String key = b.streamKeys.computeIfAbsent(r.need(), k -> BackendServer.token("live_"));
        return obj("ingest_url", r.root().replace("http://", "rtmp://") + "/live", "stream_key", key, "save_vod", true);
    }

    // ---------------------------------------------------------------- AuthApi and UserApi (apiUrl)

    private static void auth(BackendServer b) {
        b.post(API, "v3/user/send-otp/", r -> { b.sendOtp(phone(r)); return msg("OTP sent"); });
        b.post(API, "v3/user/verify-otp/", r -> {
            String phone = phone(r);
            b.checkOtp(phone, required(r.body(), "code"));
            JsonObject u = b.userByPhone(phone);
            return b.signIn(u == null ? b.newUser(phone, null) : u, u == null);
        });
        b.post(API, "v3/user/otpless/signin/", r -> outsideSignIn(b, "otpless:" + required(r.body(), "wa_id")));
        b.post(API, "v3/user/signin/", r -> outsideSignIn(b, "social:" + num(r.body(), "social_platform") + ":" + required(r.body(), "token")));
        b.get(API, "v3/user/upload_avatar/", r -> b.usersData.get("avatars"));
        b.put(API, "v3/user/upload_avatar/", r -> {
            JsonObject u = b.user(r.need());
            String id = required(r.body(), "avatar_id");
            for (JsonElement a : b.usersData.getAsJsonArray("avatars"))
                if (id.equals(str(a, "avatar_id"))) { u.addProperty("avatar_url", str(a, "avatar")); return obj("avatar", str(a, "avatar")); }
            throw new Fail(400, "unknown_avatar", "No avatar " + id);
        });
        b.post(API, "v3/user/upload_avatar/", r -> {
            String url = r.root() + "/media/avatars/" + r.need();
            b.media.put(url, r.raw);
            b.user(r.uid).addProperty("avatar_url", url);
            return obj("avatar", url);
        });
        b.get("", "media/avatars/{uid}", r -> {
            byte[] image = b.media.get(r.root() + r.path);
            if (image == null) throw new Fail(404, "not_found", "No avatar uploaded");
            return image;
        });
        b.get(API, "v3/user/me-profile/", r -> b.userJson(b.user(r.need()), r.uid));
        b.get(API, "v3/user/profile_info/", r -> b.userJson(b.user(r.need()), r.uid));
        b.get(API, "v3/user/username_hai_kya/", r -> {
            freeUsername(b, String.valueOf(r.q("username")), r.uid);
            return obj("is_available", true);
        });
        b.post(API, "v3/user/signout/", r -> { b.revoke(r.body()); return msg("Signed out"); });
        b.post(API, "v3/user/refresh_token/", r -> {
            String uid = b.revoke(r.body());
            return uid.isEmpty() ? b.deviceToken() : b.signIn(b.user(uid), false);
        });
        b.post(API, "v3/user/scope_token/", r -> {
            JsonObject body = r.body();
            required(body, "scope");
            String uid = b.refreshTokens.get(required(body, "refresh_token"));
            if (uid == null || uid.isEmpty()) throw new Fail(401, "invalid_refresh_token", "Sign in first");
            String scoped = BackendServer.token("st-");
            b.tokens.put(scoped, uid);
            return obj("access_token", scoped, "refresh_token", str(body, "refresh_token"), "onboarded", 1, "token_type", 2);
        });
        b.post(API, "v3/user/link_phone_otp/", r -> {
            String phone = phone(r);
            r.need();
            b.sendOtp(phone);
            b.otps.put("link:" + r.uid, phone);
            b.otps.put("link-country:" + r.uid, String.valueOf(str(r.body(), "country")));
            return msg("OTP sent");
        });
        b.post(API, "v3/user/link_phone/", r -> {
            String phone = phone(r);
            if (!phone.equals(b.otps.get("link:" + r.need()))) throw new Fail(400, "otp_not_sent", "Request a code for this number first");
            b.checkOtp(phone, required(r.body(), "code"));
            // a number that is another account's is refused once its code is verified (I013: the account exists)
            freePhone(b, phone, r.uid);
            b.otps.remove("link:" + r.uid);
            b.user(r.uid).addProperty("phone", phone);
            // the app sends the picker's country (its name code, e.g. "IN"); the profile shows its dialling code
            JsonElement dial = b.usersData.getAsJsonObject("dial_codes").get(b.otps.remove("link-country:" + r.uid));
            if (dial != null) b.user(r.uid).add("phone_code", dial);
            return msg("Phone linked");
        });
        b.post(API, "v3/user/otpless/link_phone/", r -> {
            String phone = required(r.body(), "wa_id").replaceAll("[^0-9]", "");
            freePhone(b, phone, r.need());
            b.user(r.uid).addProperty("phone", phone);
            return msg("Phone linked");
        });
        b.post(API, "v3/user/link_social/", r -> {
            JsonObject u = b.user(r.need());
            if (!u.has("social")) u.add("social", new JsonObject());
            u.getAsJsonObject("social").addProperty(String.valueOf(num(r.body(), "social_platform")), required(r.body(), "token"));
            return msg("Linked");
        });
        b.post(API, "v3/user/unlink_social/", r -> {
            JsonObject u = b.user(r.need());
            if (u.has("social")) u.getAsJsonObject("social").remove(String.valueOf(num(r.body(), "social_platform")));
            return msg("Unlinked");
        });
        b.get(API, "v3/user/missing_info/", r -> {
            JsonObject u = b.user(r.need()), social = u.has("social") ? u.getAsJsonObject("social") : new JsonObject();
            return obj("phone", str(u, "phone"), "fb", social.has("2") ? "linked" : null, "gmail", social.has("1") ? "linked" : null);
        });
        b.post(API, "v3/user/onboarding/", r -> {
            b.user(r.need()).addProperty("onboarded", num(r.body(), "onboard_flag"));
            followAll(b, r, "streamers_uids", "game_uids", "category_list");
            return msg("Saved");
        });
        b.post(API, "v3/user/device_profile/", r -> {
            JsonObject body = r.body();
            if (body.has("platform")) {
                // registerDevice: a device token; a signed-in caller keeps its own
                if (r.uid == null) return b.deviceToken();
                b.user(r.uid).addProperty("push_token", str(body, "token"));
                return obj("onboarded", b.onboarded(b.user(r.uid)), "message", "Device updated", "token_type", 2);
            }
            // updateDevice: a referral code (a username), once per user; both sides get gold
            String code = required(body, "referral_code");
            JsonObject u = b.user(r.need()), referrer = null;
            for (JsonObject x : b.users.values()) if (code.equalsIgnoreCase(str(x, "username")) && x != u) referrer = x;
            if (referrer == null || u.has("referred_by")) throw new Fail(400, "invalid_referral_code", "Unknown or second referral code");
            u.addProperty("referred_by", str(referrer, "user_uid"));
            b.credit(str(referrer, "user_uid"), GOLD, 5, "Referral");
            return obj("login_bonus", b.credit(r.uid, GOLD, 5, "Referral bonus"), "onboarded", b.onboarded(u), "token_type", 2);
        });
        b.get(API, "v1/ivory/config/", r -> b.configData.get("app_config"));
    }

    private static String phone(Req r) { return required(r.body(), "phone"); }

    /** Sign-in through an outside identity (WhatsApp, Google, Facebook, e-mail): one user per identity. */
    private static JsonObject outsideSignIn(BackendServer b, String key) {
        for (JsonObject u : b.users.values()) if (key.equals(str(u, "login_key"))) return b.signIn(u, false);
        return b.signIn(b.newUser(null, key), true);
    }

    private static void freePhone(BackendServer b, String phone, String uid) {
        JsonObject owner = b.userByPhone(phone);
        if (owner != null && !uid.equals(str(owner, "user_uid"))) throw new Fail(400, "I013", "The number belongs to another account");
    }

    private static void freeUsername(BackendServer b, String name, String uid) {
        for (JsonObject u : b.users.values())
            if (name.equalsIgnoreCase(str(u, "username")) && !str(u, "user_uid").equals(uid)) throw new Fail(400, "username_taken", "That username is taken");
    }

    private static void followAll(BackendServer b, Req r, String... keys) {
        JsonObject body = r.body();
        for (String key : keys)
            if (body.has(key) && body.get(key).isJsonArray())
                for (JsonElement e : body.getAsJsonArray(key))
                    if (b.users.containsKey(e.getAsString()) || b.games.containsKey(e.getAsString())) b.set(b.follows, r.need()).add(e.getAsString());
    }

    // ---------------------------------------------------------------- IvoryApiService (ivoryUrl and host root): feed, games, onboarding, profiles

    private static void ivory(BackendServer b) {
        for (String feed : new String[]{"v3/feed/", "v4/feed/"})
            b.get(IVORY, feed, r -> {
                // the feed's filter (its block below) narrows the streams to one game: base_url + the chosen game's uid
                String game = r.q("game");
                Predicate<JsonObject> shown = s -> game == null || game.equals(str(s, "game"));
                List<JsonElement> rows = new ArrayList<>();
                List<JsonObject> live = b.streamsWhere(s -> num(s, "status") == 1 && shown.test(s));
                if (!String.valueOf(r.q("type")).startsWith("discover") && !live.isEmpty()) {
                    rows.add(b.bannerRow(live));
                    live.forEach(s -> rows.add(b.streamRow(s)));
                }
                List<JsonObject> followed = b.streamsWhere(s -> shown.test(s) && (b.follows(r.uid, str(s, "streamer")) || b.follows(r.uid, str(s, "game"))));
                if (!followed.isEmpty()) rows.add(b.feedRow("From people you follow", followed));
                List<JsonObject> past = b.streamsWhere(s -> num(s, "status") == 2 && shown.test(s));
                if (!past.isEmpty()) rows.add(b.feedRow("Past streams", past));
                rows.add(b.categoryRow(r, "Categories", b.games.values()));
                JsonObject page = b.page(r, rows, 8);
                List<JsonElement> filters = new ArrayList<>(List.of(obj("name", "All games", "id", "", "is_active", true, "is_selected", game == null)));
                String selected = "All games";
                for (JsonObject g : b.games.values()) {
                    filters.add(obj("name", str(g, "name"), "id", str(g, "uid"), "is_active", true, "is_selected", str(g, "uid").equals(game)));
                    if (str(g, "uid").equals(game)) selected = str(g, "name");
                }
                page.add("filter", obj("selected_name", selected, "component_title", "Games", "selection_title", "Show streams of",
                        "base_url", r.root() + r.path + "?type=" + URLEncoder.encode(String.valueOf(r.q("type")), StandardCharsets.UTF_8) + "&game=", "data", arr(filters)));
                return page;
            });
        b.get(IVORY, "v1/games/{id}/", r -> b.gameJson(b.game(r.p("id")), r.uid));
        b.post(IVORY, "v1/games/{uid}/follow/", r -> { b.game(r.p("uid")); return b.follow(r.need(), r.p("uid"), true); });
        b.post(IVORY, "v1/games/{uid}/unfollow/", r -> { b.game(r.p("uid")); return b.follow(r.need(), r.p("uid"), false); });
        // list paths that the app's screens hand to the {path} calls
        b.get(IVORY, "v1/games/{id}/streamers/", r -> b.page(r, streamers(b, r, u -> r.p("id").equals(str(u, "primary_game"))), 10));
        b.get(IVORY, "v1/games/{id}/streams/", r -> b.page(r, videos(b, r, s -> r.p("id").equals(str(s, "game")) && num(s, "status") == 1), 10));
        b.get(IVORY, "v1/games/{id}/vods/", r -> b.page(r, videos(b, r, s -> r.p("id").equals(str(s, "game")) && num(s, "status") == 2), 10));
        b.get(IVORY, "v1/profile/{uid}/vods/", r -> b.page(r, videos(b, r, s -> r.p("uid").equals(str(s, "streamer")) && num(s, "status") == 2), 10));
        // ApiEndpoint's watch list (streams the user watched) and suggestions (other streams; live ones only when asked)
        b.get(IVORY, "v1/profile/{uid}/watchlist/", r -> b.page(r, videos(b, r, s -> b.set(b.watchedStreams, r.p("uid")).contains(str(s, "uid"))), 10));
        b.get(IVORY, "v1/streams/{uid}/suggested/", r -> b.page(r, videos(b, r, s -> !r.p("uid").equals(str(s, "uid"))
                && (!"true".equals(r.q("live")) || num(s, "status") == 1)), 10));
        b.get(IVORY, "v1/profile/{uid}/followers/", r -> b.page(r, streamers(b, r, u -> b.follows(str(u, "user_uid"), r.p("uid"))), 10));
        b.get(IVORY, "v1/profile/{uid}/following/", r -> b.page(r, streamers(b, r, u -> b.follows(r.p("uid"), str(u, "user_uid"))), 10));
        b.get(IVORY, "v1/streamers/", r -> b.page(r, streamers(b, r, u -> num(u, "can_stream") == 1), 10));
        b.get(IVORY, "v1/profile/tags/", r -> b.page(r, list(b.usersData.getAsJsonArray("profile_tags")), 100));
        b.get(IVORY, "v1/games/categories/tags/", r -> b.page(r, list(b.gamesData.getAsJsonArray("category_tags")), 100));
        b.get(IVORY, "v4/onboarding/streams/suggested/", r -> obj("data", arr(videos(b, r, s -> num(s, "status") == 1))));
        b.get(IVORY, "v4/onboarding/categories/", r -> {
            String streamer = r.q("streamer_uid"), game = streamer == null ? null : str(b.user(streamer), "primary_game");
            return obj("tags", b.usersData.get("profile_tags"), "categories", arr(categories(b, r, g -> game == null || game.equals(str(g, "uid")))));
        });
        b.get(IVORY, "v4/onboarding/streamers/", r -> obj("streamers",
                arr(streamers(b, r, u -> num(u, "can_stream") == 1 && !str(u, "user_uid").equals(r.q("streamer_uid")))), "categories", arr(categories(b, r, g -> true))));
        b.get(IVORY, "v4/onboarding/streamer/{streamer_uid}/", r -> b.userJson(b.user(r.p("streamer_uid")), r.uid));
        b.post(IVORY, "v1/onboarding/streamers/", r -> { followAll(b, r, "streamers_uids"); return msg("Saved"); });
        b.post(IVORY, "v1/onboarding/categories/", r -> { followAll(b, r, "game_uids", "category_list"); return msg("Saved"); });
        b.get(IVORY, "v1/onboarding/packages/", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : b.games.values()) out.add(obj("category_id", str(g, "uid"), "app_id", str(g, "app_id"), "package_name", str(g, "package_name")));
            return arr(out);
        });
        b.post(IVORY, "v1/onboarding/packages/", r -> {
            // the installed games become followed games
            int n = 0;
            for (String key : new String[]{"categories", "package_ids"})
                if (r.body().has(key) && r.body().get(key).isJsonArray())
                    for (JsonElement e : r.body().getAsJsonArray(key))
                        for (JsonObject g : b.games.values())
                            if (e.getAsString().equals(str(g, "uid")) || e.getAsString().equals(str(g, "package_name"))) {
                                if (r.uid != null) b.set(b.follows, r.uid).add(str(g, "uid"));
                                n++;
                            }
            return obj("matched", n);
        });
        b.get(IVORY, "v1/notification_settings/", r -> obj("data", settings(b, r.need())));
        b.put(IVORY, "v1/notification_settings/", r -> {
            JsonObject mine = settings(b, r.need());
            r.body().entrySet().forEach(e -> mine.addProperty(e.getKey(), e.getValue().getAsString()));
            return msg("Saved");
        });
        b.post(IVORY, "v1/profile/update/", r -> {
            JsonObject u = b.user(r.need()), body = r.body();
            if (str(body, "username") != null) {
                freeUsername(b, str(body, "username"), r.uid);
                u.addProperty("username", str(body, "username"));
                u.addProperty("username_changed", true);
            }
            for (String key : new String[]{"bio", "dob", "gender", "tags"}) if (body.has(key) && !body.get(key).isJsonNull()) u.add(key, body.get(key));
            if (body.has("game_ids") && body.get("game_ids").isJsonObject()) {
                JsonArray ids = new JsonArray();
                body.getAsJsonObject("game_ids").entrySet().forEach(e -> ids.add(obj("game_id", e.getKey(), "game_user_uid", e.getValue())));
                u.add("game_ids", ids);
            }
            return msg("Profile updated");
        });
        b.get(IVORY, "v2/profile/{id}/", r -> obj("data", b.profileJson(b.user(r.p("id")), r.uid)));
        b.get(IVORY, "v1/profile/me/", r -> obj("data", b.profileJson(b.user(r.need()), r.uid)));
        b.get(IVORY, "v1/profile/me/permissions/", r -> obj("data", b.permissionsJson(b.user(r.need()))));
        b.post(IVORY, "v1/profile/{uid}/follow/", r -> { b.user(r.p("uid")); return b.follow(r.need(), r.p("uid"), true); });
        b.post(IVORY, "v1/profile/{uid}/unfollow/", r -> { b.user(r.p("uid")); return b.follow(r.need(), r.p("uid"), false); });
        b.post(IVORY, "v1/profile/{uid}/block/", r -> {
            String me = r.need(), target = r.p("uid");
            b.user(target);
            b.set(b.blocks, me).add(target);
            b.set(b.follows, me).remove(target);
            b.set(b.follows, target).remove(me);
            return obj("is_blocked", true);
        });
        b.post(IVORY, "v1/profile/{uid}/unblock/", r -> {
            b.set(b.blocks, r.need()).remove(r.p("uid"));
            return obj("is_blocked", false);
        });
    }

    private static JsonObject settings(BackendServer b, String uid) {
        return b.notificationSettings.computeIfAbsent(uid, k -> b.questsData.getAsJsonObject("notification_settings").deepCopy());
    }

    private static List<JsonElement> streamers(BackendServer b, Req r, Predicate<JsonObject> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject u : b.users.values()) if (p.test(u) && !b.blocked(r.uid, str(u, "user_uid"))) out.add(b.streamerJson(u, r.uid));
        return out;
    }

    private static List<JsonElement> videos(BackendServer b, Req r, Predicate<JsonObject> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject s : b.streamsWhere(p)) if (!b.blocked(r.uid, str(s, "streamer"))) out.add(b.videoJson(r, s));
        return out;
    }

    private static List<JsonElement> categories(BackendServer b, Req r, Predicate<JsonObject> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject g : b.games.values()) if (p.test(g)) out.add(b.categoryJson(g, r.uid));
        return out;
    }

    private static List<JsonElement> list(Iterable<? extends JsonElement> items) {
        List<JsonElement> out = new ArrayList<>();
        items.forEach(out::add);
        return out;
    }

    // ---------------------------------------------------------------- IvoryApiService: clips, search, reports

    private static void clipsAndSearch(BackendServer b) {
        b.get(IVORY, "v4/clips/", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : b.clips.values()) if (!b.blocked(r.uid, str(c, "streamer"))) out.add(b.clipJson(c, r));
            return b.page(r, out, 8);
        });
        b.get(IVORY, "v1/clips/streamer/{id}/", r -> userClips(b, r, r.p("id")));
        b.get(IVORY, "v1/clips/me/", r -> userClips(b, r, r.need()));
        for (String action : new String[]{"follow", "unfollow"})
            b.post(IVORY, "v1/clips/" + action + "/", r -> {
                String streamer = str(r.body(), "streamer_id");
                if (streamer == null) streamer = str(b.clip(required(r.body(), "clip_id")), "streamer");
                b.user(streamer);
                return b.follow(r.need(), streamer, action.equals("follow"));
            });
        b.post(IVORY, "v1/clips/request/upload_clip/{streamer_id}/", r -> {
            b.user(r.p("streamer_id"));
            b.set(b.follows, "clip-requests:" + r.need()).add(r.p("streamer_id"));
            return msg("Request sent");
        });
        b.get(IVORY, "v1/clips/moderation/status/", r -> {
            List<JsonElement> mine = new ArrayList<>();
            for (JsonObject m : b.moderatedClips.values())
                if (r.need().equals(str(m, "owner")))
                    mine.add(obj("clip_file_upload_status", num(m, "upload_status"), "approval_status", "pending", "clip_id", num(m, "id"),
                            "clip_data", obj("uid", str(m, "id"), "title", str(m, "title"), "clip_desc", str(m, "description"), "duration", num(m, "duration"),
                                    "category_id", str(m, "game_id"), "clip_file_upload_status", num(m, "upload_status"))));
            JsonObject p = b.page(r, mine, 10);
            return obj("result", p.get("results"), "count", mine.size(), "next", p.get("next"));
        });
        b.post(IVORY, "v1/clips/moderation/", r -> {
            JsonObject m = r.body().deepCopy();
            b.game(required(m, "game_id"));
            required(m, "title");
            String id = String.valueOf(b.moderatedClips.size() + 1);
            m.addProperty("id", id);
            m.addProperty("owner", r.need());
            m.addProperty("upload_status", 0);
            b.moderatedClips.put(id, m);
            return obj("singed_url", r.root() + "/ivory/v1/clips/upload/" + id + "/", "clip_id", id);
        });
        b.post(IVORY, "v1/clips/moderation/retry/", r -> {
            JsonObject m = moderated(b, r);
            return obj("singed_url", r.root() + "/ivory/v1/clips/upload/" + str(m, "id") + "/", "clip_id", str(m, "id"));
        });
        b.put(IVORY, "v1/clips/upload/{id}/", r -> {
            JsonObject m = b.moderatedClips.get(r.p("id"));
            if (m == null) throw new Fail(404, "clip_not_found", "No upload slot " + r.p("id"));
            b.media.put("clip:" + r.p("id"), r.raw);
            m.addProperty("upload_status", 1);
            return obj("size", r.raw.length);
        });
        b.post(IVORY, "v1/clips/moderation/delete/", r -> {
            String id = str(moderated(b, r), "id");
            b.moderatedClips.remove(id);
            b.media.remove("clip:" + id);
            return msg("Deleted");
        });
        b.post(IVORY, "v1/clips/delete/", r -> {
            JsonObject c = b.clip(required(r.body(), "stream_id"));
            if (!r.need().equals(str(c, "streamer"))) throw new Fail(403, "not_owner", "Only the streamer can delete the clip");
            b.clips.remove(str(c, "uid"));
            return msg("Deleted");
        });
        b.get(IVORY, "v1/search/trending", r -> b.gamesData.get("trending_searches"));
        b.get(IVORY, "v4/onboarding/search/", r -> {
            String q = java.util.Objects.toString(r.q("query"), "").toLowerCase();
            return b.page(r, "20".equals(r.q("type")) ? categories(b, r, g -> str(g, "name").toLowerCase().contains(q))
                    : streamers(b, r, u -> num(u, "can_stream") == 1 && str(u, "username").toLowerCase().contains(q)), 10);
        });
        b.get(IVORY, "v1/categories/", r -> b.page(r, categories(b, r, g -> !"true".equals(r.q("clips"))
                || b.clips.values().stream().anyMatch(c -> str(g, "uid").equals(str(c, "game")))), 10));
        b.get(IVORY, "v4/search/user/activity/", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (String q : searches(b, r.need())) rows.add(obj("row_type", 1, "title", q, "content", new JsonArray()));
            return b.page(r, rows, 10);
        });
        b.post(IVORY, "v4/search/user/activity/", r -> { remember(b, r.need(), required(r.body(), "search_query")); return msg("Saved"); });
        b.post(IVORY, "v4/search/user/activity/delete/", r -> {
            String q = str(r.body(), "search_query");
            if (q == null) searches(b, r.need()).clear();
            else searches(b, r.need()).remove(q);
            return msg("Deleted");
        });
        // the search screen's tabs by type (SearchTab): 0 trending (the live streams), 1 top (all three kinds), 2 videos,
        // 3 streamers, 4 categories, 7 auto suggestions (one label per match, each opening its match); one result a row
        b.get(IVORY, "{version}/search/", r -> {
            String q = r.q("query") == null ? "" : r.q("query").toLowerCase();
            int type = BackendServer.parse(r.q("type"), 1);
            if (r.uid != null && !q.isEmpty() && type != 0 && type != 7) remember(b, r.uid, q);
            List<JsonObject> found = b.streamsWhere(s -> type == 0 ? num(s, "status") == 1 : (str(s, "title") + " " + str(b.user(str(s, "streamer")), "username") + " "
                    + str(b.game(str(s, "game")), "name")).toLowerCase().contains(q));
            List<JsonElement> rows = new ArrayList<>();
            if (type == 7) {
                for (JsonObject u : b.users.values())
                    if (num(u, "can_stream") == 1 && str(u, "username").toLowerCase().contains(q)) rows.add(b.labelRow(str(u, "username"), BackendServer.profileLink(str(u, "user_uid"))));
                for (JsonObject s : found) rows.add(b.labelRow(str(s, "title"), BackendServer.playerLink(str(s, "uid"))));
                for (JsonObject g : b.games.values())
                    if (str(g, "name").toLowerCase().contains(q)) rows.add(b.labelRow(str(g, "name"), BackendServer.tabLink("category")));
                return b.page(r, rows, 10);
            }
            if (type == 1 || type == 3)
                for (JsonObject u : b.users.values())
                    if (num(u, "can_stream") == 1 && str(u, "username").toLowerCase().contains(q)) rows.add(b.streamerRow(r, u));
            if (type == 0 || type == 1 || type == 2) for (JsonObject s : found) rows.add(b.row(b.streamCard(18, s)));
            if (type == 1 || type == 4)
                for (JsonObject g : b.games.values()) if (str(g, "name").toLowerCase().contains(q)) rows.add(b.gameRow(r, g));
            return b.page(r, rows, 10);
        });
        b.get(IVORY, "v1/report/actions/", r -> b.page(r, list(reasons(b, r.q("type"))), 20));
        for (String type : new String[]{"stream", "user"})
            b.post(IVORY, "v1/report/" + type + "/", r -> {
                JsonObject report = r.body().deepCopy();
                required(report, "flag_uid");
                if (type.equals("stream")) b.stream(required(report, "streamId")); else b.user(required(report, "user_uid"));
                report.addProperty("reporter", r.need());
                b.reports.add(report);
                return obj("success", true, "status_code", 200, "message", "Thanks, we'll look into it",
                        "data", obj("title", "Reported", "message", "Thanks, we'll look into it"));
            });
    }

    private static JsonArray reasons(BackendServer b, String type) {
        return b.gamesData.getAsJsonObject("report_reasons").getAsJsonArray("user".equals(type) ? "user" : "stream");
    }

    private static List<String> searches(BackendServer b, String uid) { return b.recentSearches.computeIfAbsent(uid, k -> new ArrayList<>()); }

    private static void remember(BackendServer b, String uid, String q) {
        List<String> mine = searches(b, uid);
        mine.remove(q);
        mine.add(0, q);
        if (mine.size() > 10) mine.remove(10);
    }

    private static JsonObject userClips(BackendServer b, Req r, String streamer) {
        b.user(streamer);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : b.clips.values()) if (streamer.equals(str(c, "streamer"))) out.add(b.clipJson(c, r));
        JsonObject p = b.page(r, out, 10);
        p.addProperty("is_following", b.follows(r.uid, streamer));
        return p;
    }

    private static JsonObject moderated(BackendServer b, Req r) {
        JsonObject m = b.moderatedClips.get(required(r.body(), "clip_id"));
        if (m == null || !r.need().equals(str(m, "owner"))) throw new Fail(404, "clip_not_found", "No such clip");
        return m;
    }

    // ---------------------------------------------------------------- IvoryApiService: streams, comments, in-stream questions, moderators

    private static void streams(BackendServer b) {
        // the go-live screen: the user's own stream (set up by go_live with status 0 until its broadcast starts, 1 when live;
        // 2 when none is open) with the address and key to broadcast with
        b.get(IVORY, "v1/streams/stream_key/", r -> {
            JsonObject s = ownStream(b, r.need());
            return obj("status", s == null ? 2 : num(s, "status"), "stream", s == null ? null : obj("uid", str(s, "uid"), "title", str(s, "title"),
                    "description", str(s, "description"), "game_uid", str(s, "game"), "game_name", str(b.game(str(s, "game")), "name"),
                    "language", num(s, "language"), "thumnail", str(s, "thumbnail_url_small")), "settings", streamKey(b, r));
        });
        b.post(IVORY, "v1/streams/go_live/", r -> {
            String me = r.need(), title = required(r.body(), "title"), game = str(b.game(required(r.body(), "game_uid")), "uid");
            JsonObject s = ownStream(b, me);
            if (s != null && num(s, "status") == 1) throw new Fail(400, "already_live", "You are live already");
            if (s == null) {
                s = obj("uid", b.newId("s-" + me), "streamer", me, "status", 0, "created_at", System.currentTimeMillis(), "likes", 0);
                b.streams.put(str(s, "uid"), s);
            }
            s.addProperty("title", title);
            s.addProperty("game", game);
            s.addProperty("description", String.valueOf(str(r.body(), "description")));
            s.addProperty("language", num(r.body(), "language"));
            String file = str(r.body(), "file");
            if (file != null) {
                String url = r.root() + "/media/streams/" + str(s, "uid");
                b.media.put(url, java.util.Base64.getMimeDecoder().decode(file));
                s.addProperty("thumbnail_url_small", url);
            }
            return streamKey(b, r);
        });
        b.get("", "media/streams/{uid}", r -> {
            byte[] image = b.media.get(r.root() + r.path);
            if (image == null) throw new Fail(404, "not_found", "No thumbnail uploaded");
            return image;
        });
        b.get(IVORY, "v2/streams/{uid}", r -> b.videoJson(r, b.stream(r.p("uid"))));
        b.get(IVORY, "v2/streams/{uid}/me/", r -> {
            String me = r.uid, stream = r.p("uid"), streamer = str(b.stream(stream), "streamer");
            Long until = b.chatBans.get(stream + "/" + me);
            return obj("is_liked", me != null && b.set(b.likes, me).contains(stream), "is_following", b.follows(me, streamer),
                    "is_blocked", b.blocked(me, streamer), "is_streamer_blocked", me != null && b.blocked(streamer, me),
                    "moderator_type", me == null ? -1 : b.moderatorType(stream, me),
                    "is_timed_out", until != null && until > System.currentTimeMillis() ? obj("time_out_status", true, "time_out_end_time", until) : null);
        });
        b.get(IVORY, "v1/streams/{uid}/trickplay/", r -> obj("uf", 10, "v", 1, "total_duration", num(b.stream(r.p("uid")), "duration"),
                "w", 160, "h", 90, "contents", new JsonArray()));
        b.get(IVORY, "v1/streams/playback/", r -> {
            JsonObject s = b.stream(String.valueOf(r.q("stream_uid")));
            // the stream's HLS playlist on this server (the stream host itself is not rebuilt)
            String url = r.root() + "/media/hls/" + str(s, "uid") + "/index.m3u8";
            return obj("playback_url", url, "rewind_url", num(s, "status") == 1 ? url : null);
        });
        // a stream's media (the stream host is not rebuilt): silent segments of 4.096 s (32 AAC frames, as a clip's file);
        // a live stream's playlist begins at its first request and gains a segment every 4.096 s, a past stream's holds
        // its duration and ends
        b.get("", "media/hls/{uid}/index.m3u8", r -> {
            JsonObject s = b.stream(r.p("uid"));
            boolean live = num(s, "status") == 1;
            if (live && !s.has("hls_first")) s.addProperty("hls_first", System.currentTimeMillis() / 4096);
            long first = live ? num(s, "hls_first") : 0, last = live ? System.currentTimeMillis() / 4096 : Math.max(1, num(s, "duration") * 1000 / 4096) - 1;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:" + first
                    + "\n#EXT-X-PLAYLIST-TYPE:" + (live ? "EVENT" : "VOD") + "\n");
            for (long n = first; n <= last; n++) m3u8.append("#EXTINF:4.096,\n").append(n).append(".aac\n");
            if (!live) m3u8.append("#EXT-X-ENDLIST\n");
            return m3u8.toString().getBytes(StandardCharsets.UTF_8);
        });
        b.get("", "media/hls/{uid}/{segment}", r -> {
            b.stream(r.p("uid"));
            return silentAac(32);
        });
        // a clip's media (the clip host is not rebuilt): a VOD playlist whose one segment is the clip's file, silent
        // AAC frames (ADTS, 8 kHz mono, 128 ms each) for the clip's duration
        b.get("", "media/clips/{uid}/index.m3u8", r -> {
            int seconds = Math.max(1, BackendServer.parse(str(b.clip(r.p("uid")), "duration"), 1));
            return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXTINF:" + seconds
                    + ".0,\nclip.aac\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8);
        });
        b.get("", "media/clips/{uid}/clip.aac", r -> silentAac(Math.max(1, BackendServer.parse(str(b.clip(r.p("uid")), "duration"), 1)) * 8000 / 1024));
        for (String action : new String[]{"like", "unlike"})
            b.post(IVORY, "v1/streams/{uid}/" + action + "/", r -> {
                String uid = r.p("uid");
                long base = b.streams.containsKey(uid) ? num(b.stream(uid), "likes") : num(b.clip(uid), "likes");
                if (action.equals("like")) b.set(b.likes, r.need()).add(uid); else b.set(b.likes, r.need()).remove(uid);
                return obj("success", true, "is_liked", action.equals("like"), "likes", base + b.likes.values().stream().filter(l -> l.contains(uid)).count());
            });
        for (String kind : new String[]{"vod", "live"}) {
            b.post(IVORY, "v1/" + kind + "/{uid}/view/", r -> {
                b.video(r.p("uid"));
                b.counters.merge("views:" + r.p("uid"), 1, Integer::sum);
                if (r.uid != null && kind.equals("live")) b.set(b.watchedStreams, r.uid).add(r.p("uid"));
                return msg("Counted");
            });
            b.post(IVORY, "v1/" + kind + "/{uid}/watch/", r -> {
                b.stream(r.p("uid"));
                return obj("total_watch_seconds", b.counters.merge("watch:" + r.p("uid"), (int) num(r.body(), "duration"), Integer::sum));
            });
        }
        b.get(IVORY, "v1/streams/{uid}/comments/", r -> {
            b.video(r.p("uid"));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : b.comments) if (r.p("uid").equals(str(c, "stream")) && str(c, "parent_uid") == null) out.add(0, b.commentJson(c));
            return b.page(r, out, 10);
        });
        b.get(IVORY, "v1/comments/{uid}/replies/", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : b.comments) if (r.p("uid").equals(str(c, "parent_uid"))) out.add(b.commentJson(c));
            return b.page(r, out, 10);
        });
        b.post(IVORY, "v1/streams/{stream_uid}/comment/", r -> comment(b, r, str(b.video(r.p("stream_uid")), "uid"), null));
        b.post(IVORY, "v1/comments/{comment_uid}/reply/", r -> {
            for (JsonObject c : b.comments) if (r.p("comment_uid").equals(str(c, "uid"))) return comment(b, r, str(c, "stream"), str(c, "uid"));
            throw new Fail(404, "comment_not_found", "No comment " + r.p("comment_uid"));
        });
        b.get(IVORY, "v1/instream/{stream_uid}/", r -> b.page(r, questions(b, r, true), 10));
        b.get(IVORY, "v1/instream/{stream_uid}/results/", r -> b.page(r, questions(b, r, false), 10));
        b.post(IVORY, "v1/instream/{stream_uid}/", r -> {
            String qid = required(r.body(), "questionUid"), option = required(r.body(), "answerUid");
            JsonObject q = null;
            for (JsonElement x : b.streamsData.getAsJsonArray("questions"))
                if (qid.equals(str(x, "uid")) && r.p("stream_uid").equals(str(x, "streamUid"))) q = x.getAsJsonObject();
            if (q == null) throw new Fail(404, "question_not_found", "No question " + qid);
            if (b.answers.computeIfAbsent(r.need(), k -> new HashMap<>()).putIfAbsent(qid, option) != null) throw new Fail(400, "already_answered", "You already answered");
            return questionJson(b, q, r.uid);
        });
        b.get(IVORY, "v1/instream/{stream_uid}/status/", r -> {
            int live = questions(b, r, true).size(), results = questions(b, r, false).size();
            return obj("live", live > 0, "results", results > 0, "length", obj("live", live, "results", results));
        });
        b.get(IVORY, "v1/leaderboard/nudge/{stream_uid}/", r -> {
            b.stream(r.p("stream_uid"));
            // nudge a viewer who hasn't sent a sticker in this stream yet
            return obj("show_nudge", r.uid != null && !b.counters.containsKey("sticker:" + r.p("stream_uid") + "/" + r.uid) ? 1 : 0);
        });
        b.get(IVORY, "quests/reward/profile/v1/", r -> {
            JsonObject u = b.user(String.valueOf(r.q("user_id")));
            String uid = str(u, "user_uid");
            JsonArray badges = new JsonArray(), thumbs = new JsonArray();
            for (JsonElement rw : b.rewards(uid, true)) {
                badges.add(obj("reward_id", str(rw, "reward_id"), "reward_name", str(rw, "name"), "icon", str(rw, "icon"), "times_earned", 1));
                thumbs.add(str(rw, "icon"));
            }
            return obj("user_id", uid, "username", str(u, "username"), "thumbnail_url", str(u, "avatar_url"), "bio", str(u, "bio"), "badges", badges,
                    "username_badge_thumbnails", thumbs, "is_mod", r.q("stream_id") != null && b.moderatorType(r.q("stream_id"), uid) > 0);
        });
        b.get(IVORY, "v1/moderator/fetch_live/{stream_uid}/", r -> moderators(b, str(b.stream(r.p("stream_uid")), "streamer"), "user_uid", "user_name"));
        b.get(IVORY, "v1/moderator/list_moderators/{streamer_id}/", r -> moderators(b, r.p("streamer_id"), "moderator_user_id", "moderator_user_name"));
        b.get(IVORY, "v1/moderator/validate_username/", r -> {
            for (JsonObject u : b.users.values())
                if (str(u, "username").equalsIgnoreCase(r.q("username"))) return obj("message", "Found", "is_available", 1, "user_uid", str(u, "user_uid"));
            throw new Fail(404, "user_not_found", "No user named " + r.q("username"));
        });
        b.post(IVORY, "v1/moderator/user/block/", r -> {
            JsonObject body = r.body();
            String stream = required(body, "stream_id"), target = required(body, "user_uid"), streamer = str(b.stream(stream), "streamer");
            moderate(b, r, stream);
            b.user(target);
            long timeout = num(body, "timeout");
            if (timeout > 0) b.chatBans.put(stream + "/" + target, System.currentTimeMillis() + timeout * 60_000);   // minutes, as the app offers them
            else b.set(b.blocks, streamer).add(target);
            if (num(body, "block_chats") == 1) b.dropChats(stream, m -> target.equals(str(m.getAsJsonObject("data").get("profile"), "uid")));
            return msg(timeout > 0 ? "User timed out" : "User blocked");
        });
        b.post(IVORY, "v1/moderator/word/add/", r -> {
            String stream = required(r.body(), "stream_id"), word = required(r.body(), "word").toLowerCase();
            moderate(b, r, stream);
            b.set(b.blockedWords, str(b.stream(stream), "streamer")).add(word);
            return msg("Word blocked");
        });
    }

    /**
     * The history gives the last chats; a poll (a "chat/" path) only those newer than what this reader was given, and
     * the deleted form of each dropped chat that it wasn't given yet (the history holds no dropped chat).
     */
    private static JsonObject since(BackendServer b, Req r, String path, JsonObject out) {
        String key = r.p("stream_uid") + "/" + (r.uid == null ? "guest" : r.uid);
        long after = path.endsWith("chat/") ? b.chatCursors.getOrDefault(key, 0L) : 0;
        JsonArray fresh = new JsonArray();
        for (JsonElement m : out.getAsJsonArray("chats")) if (num(m.getAsJsonObject().get("data"), "msg_time") > after) fresh.add(m);
        for (JsonElement m : b.chat.getOrDefault(r.p("stream_uid"), List.of())) after = Math.max(after, num(m.getAsJsonObject().get("data"), "msg_time"));
        b.chatCursors.put(key, after);
        out.add("chats", fresh);
        List<JsonObject> dropped = b.droppedChats.getOrDefault(r.p("stream_uid"), List.of());
        out.add("replace_chats", arr(dropped.subList(path.endsWith("chat/") ? b.droppedCursors.getOrDefault(key, 0) : dropped.size(), dropped.size())));
        b.droppedCursors.put(key, dropped.size());
        return out;
    }

    /** The sender's copy carries its device and client time, so its app matches it to the message it showed. */
    private static void sentBy(BackendServer b, String stream, JsonObject body) {
        List<JsonObject> all = b.chat.get(stream);
        JsonObject data = all.get(all.size() - 1).getAsJsonObject("data");
        data.add("deviceId", body.get("deviceId"));
        JsonElement sentAt = body.has("client_msg_time") ? body.get("client_msg_time") : body.get("msg_time");
        if (sentAt != null) data.add("client_msg_time", sentAt);
    }

    private static JsonObject comment(BackendServer b, Req r, String stream, String parent) {
        String text = required(r.body(), "message");
        if (b.blocked(str(b.video(stream), "streamer"), r.need())) throw new Fail(403, "blocked", "The streamer has blocked you");
        JsonObject c = obj("uid", b.newId("c"), "stream", stream, "parent_uid", parent, "author", r.uid, "message", text, "created_at", System.currentTimeMillis());
        b.comments.add(c);
        return obj("data", b.commentJson(c));
    }

    /** A question is open until the viewer answers it; then its result shows. */
    private static List<JsonElement> questions(BackendServer b, Req r, boolean open) {
        b.stream(r.p("stream_uid"));
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement q : b.streamsData.getAsJsonArray("questions"))
            if (r.p("stream_uid").equals(str(q, "streamUid")) && b.answers.getOrDefault(r.uid, Map.of()).containsKey(str(q, "uid")) != open)
                out.add(questionJson(b, q.getAsJsonObject(), r.uid));
        return out;
    }

    private static JsonObject questionJson(BackendServer b, JsonObject q, String me) {
        String qid = str(q, "uid"), mine = b.answers.getOrDefault(me, Map.of()).get(qid);
        JsonObject stats = new JsonObject(), percent = new JsonObject();
        long total = b.answers.values().stream().filter(a -> a.containsKey(qid)).count();
        for (JsonElement o : q.getAsJsonArray("options")) {
            long n = b.answers.values().stream().filter(a -> str(o, "optionUid").equals(a.get(qid))).count();
            stats.addProperty(str(o, "optionUid"), n);
            percent.addProperty(str(o, "optionUid"), total == 0 ? 0 : n * 100 / total);
        }
        long now = System.currentTimeMillis();
        return obj("uid", qid, "streamUid", str(q, "streamUid"), "userUid", me, "question", str(q, "question"), "options", q.get("options"),
                "stats", stats, "statsPercentage", percent, "questionType", num(q, "questionType"), "userSelectedOption", mine,
                "duration", num(q, "duration"), "startsAt", now, "createdAt", now, "updatedAt", now, "endsAt", now + num(q, "duration"),
                "isCorrect", mine != null && mine.equals(str(q, "correctAnswer")), "correctAnswer", mine == null ? "" : str(q, "correctAnswer"),
                "totalVotes", total, "isNotActive", mine != null);
    }

    private static JsonArray moderators(BackendServer b, String streamer, String idKey, String nameKey) {
        JsonArray out = new JsonArray();
        for (JsonElement m : b.user(streamer).has("moderators") ? b.user(streamer).getAsJsonArray("moderators") : new JsonArray()) {
            JsonObject u = b.user(m.getAsString());
            out.add(obj(idKey, str(u, "user_uid"), nameKey, str(u, "username"), "moderator_type", "1", "avatar_url", str(u, "avatar_url")));
        }
        return out;
    }

    /** Silent AAC in ADTS, 8 kHz mono: [frames] frames of 128 ms. */
    private static byte[] silentAac(int frames) {
        // header: sync, MPEG-4, no CRC, AAC LC, 8 kHz, mono, 11 bytes; frame: one empty channel element, then the end
        byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x6C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 0x07};
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) out.writeBytes(frame);
        return out.toByteArray();
    }

    private static void moderate(BackendServer b, Req r, String stream) {
        if (b.moderatorType(stream, r.need()) < 1) throw new Fail(403, "not_a_moderator", "Only the streamer and moderators can do this");
    }

    // ---------------------------------------------------------------- ChatDmApi (chatUrl)

    private static void chat(BackendServer b) {
        for (String path : new String[]{"chat/", "history/", "streamer/chat/", "streamer/history/", "mods/chat/", "mods/history/"})
            b.get(CHAT, "v2/streams/{stream_uid}/" + path, r -> {
                if (!path.startsWith("streamer/") && !path.startsWith("mods/")) return since(b, r, path, b.chatResponse(r.p("stream_uid"), !"true".equals(r.q("disable_chat"))));
                if (b.moderatorType(r.p("stream_uid"), r.need()) < (path.startsWith("mods/") ? 1 : 2)) throw new Fail(403, "forbidden", "Not yours to read");
                return since(b, r, path, b.chatResponse(r.p("stream_uid"), true));
            });
        b.post(CHAT, "v2/streams/{stream_uid}/chat/", r -> {
            String me = r.need(), stream = r.p("stream_uid");
            JsonObject body = r.body();
            if (!body.has("sticker")) {
                String text = required(body, "message");
                b.mayChat(stream, me, text);
                b.addChat(stream, me, (int) Math.max(1, num(body, "type")), text, null, System.currentTimeMillis());
                sentBy(b, stream, body);
                return msg("Sent");
            }
            // a sticker costs its price; diamonds go to the streamer
            JsonObject sticker = sticker(b, required(body.getAsJsonObject("sticker"), "sticker_id"));
            b.mayChat(stream, me, null);
            String streamer = str(b.stream(stream), "streamer");
            int currency = (int) num(sticker, "currency_type");
            b.move(me, currency, num(sticker, "amount"), DEBIT, "Sticker to " + str(b.user(streamer), "username"));
            if (currency == DIAMOND) b.credit(streamer, DIAMOND, num(sticker, "amount"), "Sticker from a viewer");
            b.counters.merge("sticker:" + stream + "/" + me, 1, Integer::sum);
            b.addChat(stream, me, currency == DIAMOND ? 5 : 4, null, sticker, System.currentTimeMillis());
            sentBy(b, stream, body);
            return obj("message", "Sticker sent", "code", "ok", "msg_info", obj("client_msg_time", num(body, "msg_time"), "stream_unlocked", false));
        });
        b.post(CHAT, "v2/streams/{stream_uid}/delete/chat/", r -> {
            String stream = r.p("stream_uid"), id = required(r.body(), "chat_id");
            moderate(b, r, stream);
            if (!b.dropChats(stream, m -> id.equals(str(m, "id")))) throw new Fail(404, "chat_not_found", "No message " + id);
            return msg("Deleted");
        });
        b.get(CHAT, "v1/streams/{stream_uid}/replaychat/", r -> {
            // the offset is a time in ms (the stream's start plus the player's position): one page of the messages from it, and
            // next_offset the time of the first message past the page, or the stream's end when none is left
            JsonObject s = b.stream(r.p("stream_uid"));
            long start = num(s, "started_at"), offset = r.q("offset") == null ? start : Long.parseLong(r.q("offset"));
            int limit = Math.max(1, BackendServer.parse(r.q("limit"), 20));
            List<JsonElement> from = b.chat.getOrDefault(str(s, "uid"), List.of()).stream().map(m -> m.get("data"))
                    .filter(m -> num(m, "msg_time") >= offset).sorted(Comparator.comparingLong(m -> num(m, "msg_time"))).toList();
            JsonArray chats = new JsonArray();
            from.stream().limit(limit).forEach(chats::add);
            return obj("chats", chats, "history", new JsonArray(), "next_offset", from.size() > limit ? num(from.get(limit), "msg_time") : start + num(s, "duration") * 1000);
        });
        b.get(CHAT, "v1/user/gift/info/", r -> {
            long[] pending = pendingGifts(b, r.need());
            return obj("received_gift_pending", pending[1], "sent_gift_pending", pending[0]);
        });
        b.get(CHAT, "v1/user/public_request/info/", r -> {
            // a viewer asks the people in a live stream's chat for diamonds, once a stream; outside a stream there is no one to ask
            JsonElement open = b.user(r.need()).get("public_request");
            String stream = r.q("stream_uid");
            boolean asked = open != null && open.isJsonObject() && stream != null && stream.equals(str(open.getAsJsonObject(), "stream_uid"));
            boolean available = stream != null && b.streams.containsKey(stream) && num(b.stream(stream), "status") == 1 && !asked;
            return obj("public_request", open, "max_diamond_allowed", 100, "is_public_request_available", available);
        });
        b.post(CHAT, "v1/user/public_request/", r -> {
            b.user(r.need()).add("public_request", obj("amount", num(r.body(), "amount"), "stream_uid", r.q("stream_uid")));
            return msg("Request posted");
        });
        b.get(CHAT, "v1/user/conversations/", r -> dmPage(b, r, conversations(b, r.need(), true)));
        b.get(CHAT, "v1/user/requests/", r -> dmPage(b, r, conversations(b, r.need(), false)));
        b.get(CHAT, "v1/user/blocked-conversations/", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (String uid : b.set(b.blocks, r.need())) {
                JsonObject u = b.user(uid);
                out.add(obj("avatar_url", str(u, "avatar_url"), "user_uid", uid, "username", str(u, "username")));
            }
            return dmPage(b, r, out);
        });
        b.get(CHAT, "v1/user/{user_uid}/conversation/", r -> b.conversationJson(b.conversation(r.need(), r.p("user_uid")), r.uid));
        b.get(CHAT, "v1/conversation/{id}/history/", r -> dmPage(b, r, read(b, r, false)));
        b.get(CHAT, "v1/conversation/{id}/chat/", r -> {
            JsonArray unread = arr(read(b, r, true));
            return obj("chats", unread, "results", unread);
        });
        b.post(CHAT, "v1/conversation/{id}/chat/", r -> {
            String me = r.need();
            JsonObject c = b.conversationById(r.p("id"), me), body = r.body();
            String other = BackendServer.other(c, me);
            if (b.blocked(me, other) || b.blocked(other, me)) throw new Fail(403, "blocked", "You can't message this user");
            if (!c.get("accepted").getAsBoolean() && !me.equals(str(c, "starter"))) throw new Fail(403, "request_pending", "Accept the request first");
            long now = System.currentTimeMillis();
            JsonObject m = obj("message_id", b.newId("dm"), "sender_id", me, "message", str(body, "message"), "timestamp", now, "type", num(body, "message_type"));
            if (body.has("transaction_details")) {
                // request_type 1: a diamond gift the sender pays; else a request the other side pays
                JsonObject t = body.getAsJsonObject("transaction_details");
                long amount = num(t, "amount");
                String payer = num(t, "request_type") == 1 ? me : other;
                if (amount <= 0 || payer.equals(me) && b.wallet(me)[1] < amount) throw new Fail(400, "invalid_amount", "Not a payable amount");
                String id = b.newId("gift");
                b.giftRequests.put(id, obj("request_id", id, "from", me, "to", other, "payer", payer, "amount", amount, "status", GIFT_PENDING,
                        "timestamp", now, "expiry_time", now + 86_400_000L));
                m.addProperty("request_id", id);
            } else required(body, "message");
            c.getAsJsonArray("messages").add(m);
            c.addProperty("updated", now);
            return dmJson(b, m);
        });
        b.post(CHAT, "v1/conversation/{id}/action/", r -> {
            // the receiver answers a message request: 1 accept, 2 decline, 3 block; 1 also lets a blocked user back in
            JsonObject c = b.conversationById(r.p("id"), r.need());
            long action = num(r.body(), "action_type");
            boolean unblock = action == 1 && b.blocked(r.uid, BackendServer.other(c, r.uid));
            if (r.uid.equals(str(c, "starter")) && !unblock) throw new Fail(400, "not_the_receiver", "Only the receiver answers a request");
            if (unblock) b.set(b.blocks, r.uid).remove(BackendServer.other(c, r.uid));
            if (action == 1) c.addProperty("accepted", true);
            if (action == 2) b.conversations.remove(str(c, "conversation_id"));
            if (action == 3) b.set(b.blocks, r.uid).add(BackendServer.other(c, r.uid));
            c.addProperty("updated", System.currentTimeMillis());
            return msg("Done");
        });
        b.post(CHAT, "v1/conversation/{id}/request/action/", r -> {
            // the other side of a gift or request answers it: 1 accept (diamonds move), 2 reject; its sender may 3 cancel it
            b.conversationById(r.p("id"), r.need());
            JsonObject g = b.giftRequests.get(required(r.body(), "request_id"));
            long action = num(r.body(), "action_type");
            if (g == null || r.uid.equals(str(g, "from")) != (action == 3)) throw new Fail(404, "request_not_found", "No such request for you");
            if (num(g, "status") != GIFT_PENDING || num(g, "expiry_time") < System.currentTimeMillis()) throw new Fail(400, "request_closed", "The request is closed");
            if (action == 1) {
                String payer = str(g, "payer"), payee = payer.equals(str(g, "from")) ? str(g, "to") : str(g, "from");
                b.move(payer, DIAMOND, num(g, "amount"), DEBIT, "Diamond gift");
                b.credit(payee, DIAMOND, num(g, "amount"), "Diamond gift");
            }
            g.addProperty("status", action == 1 ? GIFT_ACCEPTED : action == 2 ? GIFT_REJECTED : GIFT_CANCELLED);
            return obj("status", num(g, "status"), "message", action == 1 ? "Diamonds sent" : "Done");
        });
        b.post(CHAT, "v1/user/conversations/sync/", r -> {
            String me = r.need();
            long since = num(r.body(), "last_sync_time");
            boolean conv = false, req = false;
            for (JsonObject c : b.conversations.values())
                if ((me.equals(str(c, "a")) || me.equals(str(c, "b"))) && num(c, "updated") > since) {
                    if (c.get("accepted").getAsBoolean() || me.equals(str(c, "starter"))) conv = true; else req = true;
                }
            return obj("should_sync_conversations", conv, "should_sync_requests", req);
        });
        b.get(CHAT, "v1/user/gift_listing/", r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject g : b.giftRequests.values()) if (r.need().equals(str(g, "from")) || r.uid.equals(str(g, "to"))) out.add(0, b.giftJson(g, r.uid));
            return dmPage(b, r, out);
        });
        b.get(CHAT, "v1/user/message_indicator/", r -> obj("has_new_messages",
                conversations(b, r.need(), true).stream().anyMatch(c -> num(c, "unread_messages") > 0)));
    }

    /** Pending gifts of a user: [to pay, to receive]. */
    private static long[] pendingGifts(BackendServer b, String me) {
        long[] n = new long[2];
        for (JsonObject g : b.giftRequests.values())
            if (num(g, "status") == GIFT_PENDING && (me.equals(str(g, "from")) || me.equals(str(g, "to")))) n[me.equals(str(g, "payer")) ? 0 : 1]++;
        return n;
    }

    /** A conversation's messages, newest first; unreadOnly gives (and marks) only those not read yet. */
    private static List<JsonElement> read(BackendServer b, Req r, boolean unreadOnly) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : b.conversationById(r.p("id"), r.need()).getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (unreadOnly && (r.uid.equals(str(m, "sender_id")) || m.has("read_by_" + r.uid))) continue;
            m.addProperty("read_by_" + r.uid, true);
            out.add(0, dmJson(b, m));
        }
        return out;
    }

    private static List<JsonElement> conversations(BackendServer b, String me, boolean accepted) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject c : b.conversations.values())
            if ((me.equals(str(c, "a")) || me.equals(str(c, "b"))) && !c.getAsJsonArray("messages").isEmpty() && !b.blocked(me, BackendServer.other(c, me))
                    && (c.get("accepted").getAsBoolean() || me.equals(str(c, "starter"))) == accepted) out.add(b.conversationJson(c, me));
        out.sort((x, y) -> Long.compare(num(y, "last_message_at"), num(x, "last_message_at")));
        return out;
    }

    private static JsonObject dmPage(BackendServer b, Req r, List<JsonElement> items) {
        JsonObject p = b.page(r, items, 20);
        long[] pending = pendingGifts(b, r.uid);
        p.addProperty("total_requests", conversations(b, r.uid, false).size());
        p.addProperty("total_unread_conversations", conversations(b, r.uid, true).stream().filter(c -> num(c, "unread_messages") > 0).count());
        p.addProperty("pending_gift_sent", pending[0]);
        p.addProperty("pending_gift_received", pending[1]);
        return p;
    }

    private static JsonObject dmJson(BackendServer b, JsonObject m) {
        JsonObject g = str(m, "request_id") == null ? null : b.giftRequests.get(str(m, "request_id"));
        return obj("message", str(m, "message"), "message_id", str(m, "message_id"), "sender_id", str(m, "sender_id"), "timestamp", num(m, "timestamp"),
                "type", num(m, "type"), "transaction_details", g == null ? null : obj("amount", num(g, "amount"), "request_id", str(g, "request_id"),
                        "expiry_time", num(g, "expiry_time"), "status", num(g, "status"), "type", str(g, "payer").equals(str(g, "from")) ? 1 : 2));
    }

    // ---------------------------------------------------------------- StoreApi (yenUrl) and GachaVipApi (storeUrl)

    private static JsonObject sticker(BackendServer b, String id) { return find(b.storeData.getAsJsonArray("stickers"), "sticker_id", id); }

    private static JsonObject find(JsonArray items, String key, String id) {
        for (JsonElement e : items) if (id.equals(str(e, key))) return e.getAsJsonObject();
        throw new Fail(404, "not_found", "No " + key + " " + id);
    }

    /** The user's streak today: a missed day starts the count over; a card stands while today's isn't claimed. */
    private static JsonObject streak(BackendServer b, String uid) {
        JsonObject cfg = b.storeData.getAsJsonObject("streak");
        JsonArray rewards = cfg.getAsJsonArray("day_rewards");
        long today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toEpochDay();
        long[] s = b.streaks.computeIfAbsent(uid, k -> new long[]{0, Long.MIN_VALUE / 2, 0});
        long count = s[1] >= today - 1 ? s[0] : 0;
        boolean open = s[1] < today;
        long day = open ? count : count - 1;   // today's card: the one to scratch, or the one claimed today
        long amount = rewards.get((int) (day % rewards.size())).getAsLong(), next = rewards.get((int) ((day + 1) % rewards.size())).getAsLong();
        String cardId = open ? uid + "-" + today : "";
        JsonObject card = open ? obj("id", cardId, "before_scratch_title", "Day " + (count + 1) + " scratch card", "before_scratch_desc", "Scratch to win gold",
                "after_scratch_title", null, "after_scratch_desc", null, "reward_title", amount + " Gold", "reward_desc", "Your reward for day " + (count + 1),
                "reward_icon", str(cfg, "reward_icon"), "amount", amount, "currency_type", GOLD) : null;
        String window = java.time.LocalDate.ofEpochDay(today).toString();
        return obj("streak", obj("created_at", window, "current_streak_count", count, "end_window", java.time.LocalDate.ofEpochDay(today + 1).toString(),
                        "max_streak_count", num(cfg, "max_streak_count_display"), "reset_window", java.time.LocalDate.ofEpochDay(today + 2).toString(),
                        "scratch_card_id", cardId, "start_window", window, "total_streak_count", s[2], "updated_at", window, "user_uid", uid),
                "scratch_card", card,
                "streak_card_detail", obj("current_streak_info", "You are on a " + count + "-day streak", "current_week_info", "Day " + (day % rewards.size() + 1) + " of the week: <coin>" + amount,
                        "next_scratch_card_info", open ? "Scratch today's card" : "Next card tomorrow: <coin>" + next, "claim_text_bar", "Claim every day to keep your streak",
                        "max_streak_count_display", num(cfg, "max_streak_count_display"), "amount", open ? amount : next));
    }

    private static void store(BackendServer b) {
        b.get(YEN, "v1/wallet/all/", r -> b.walletJson(r.need()));
        b.get(YEN, "v1/streak/", r -> streak(b, r.need()));
        b.post(YEN, "v1/streak/scratch_card/claim/", r -> {
            // today's card only, once: its gold comes in and the streak grows by a day
            JsonObject before = streak(b, r.need());
            JsonObject card = before.get("scratch_card").isJsonObject() ? before.getAsJsonObject("scratch_card") : null;
            if (card == null || !str(card, "id").equals(required(r.body(), "scratch_card_id")))
                throw new Fail(400, "no_scratch_card", "This scratch card can't be claimed");
            long[] s = b.streaks.get(r.uid);
            s[0] = num(before.getAsJsonObject("streak"), "current_streak_count") + 1;
            s[1] = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toEpochDay();
            s[2]++;
            b.credit(r.uid, GOLD, num(card, "amount"), "Streak day " + s[0]);
            String now = java.time.Instant.now().toString();
            JsonObject tx = obj("transaction_uid", b.newId("st"), "user_uid", r.uid, "currency_type", GOLD, "wallet_type", 1,
                    "amount", num(card, "amount"), "transaction_type", CREDIT, "metadata", obj("scratch_card_id", str(card, "id"), "user_uid", r.uid),
                    "transaction_status", SUCCESS, "created_at", now, "updated_at", now);
            b.streakLogs.computeIfAbsent(r.uid, k -> new ArrayList<>()).add(0, obj("timestamp", System.currentTimeMillis(), "transaction", tx));
            return obj("streak", streak(b, r.uid), "transaction", tx, "message", str(card, "reward_title") + " added to your wallet",
                    "transaction_status", SUCCESS, "after_scratch_detail", obj("after_scratch_title", "You won <coin>" + num(card, "amount"),
                            "after_scratch_desc", "Day " + s[0] + " of your streak. Come back tomorrow for the next card."));
        });
        b.get(YEN, "v1/streak/transactions/", r -> arr(b.streakLogs.getOrDefault(r.need(), List.of())));
        // gold for a rewarded video watched in the wallet
        b.post(YEN, "v1/wallet/claim_reward/", r -> b.credit(r.need(), GOLD, num(b.storeData, "rewarded_video_gold"), "Rewarded video"));
        b.get(YEN, "v2/bundle/all/", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement s : b.storeData.getAsJsonArray("reward_sections")) out.add(section(b, r, s.getAsJsonObject(), null));
            return out;
        });
        b.get(YEN, "v2/bundle/section-details/", r ->
                section(b, r, find(b.storeData.getAsJsonArray("reward_sections"), "section_id", String.valueOf(r.q("section_id"))), r));
        b.post(YEN, "v2/bundle/redeem/", r -> {
            // called by the reward web page and the redeem page: the price leaves the wallet, a currency reward comes in
            JsonObject x = b.bundles.get(required(r.body(), "bundle_id"));
            if (x == null) throw new Fail(404, "bundle_not_found", "No such reward");
            if (redeemed(b, str(x, "id")) >= num(x, "stock")) throw new Fail(400, "out_of_stock", "The reward is out of stock");
            JsonObject tx = b.move(r.need(), (int) num(x, "redeem_currency_type"), num(x, "redeem_price"), DEBIT, "Redeemed " + str(x, "reward_title"));
            if ("currency".equals(str(x, "type"))) b.credit(r.uid, (int) num(x, "reward_currency_type"), num(x, "reward_amount"), str(x, "reward_title"));
            long now = System.currentTimeMillis();
            b.rewardLogs.computeIfAbsent(r.uid, k -> new ArrayList<>()).add(0, obj("bundle_id", str(x, "id"), "created_at", String.valueOf(now),
                    "created_at_string", java.time.Instant.ofEpochMilli(now).toString(), "description", str(x, "description"), "image_url", str(x, "image_url"),
                    "reward_title", str(x, "reward_title"), "transaction_status", SUCCESS, "transaction_uid", b.newId("rd"), "reward_amount", num(x, "reward_amount"),
                    "bundle_category", str(x, "category_id"), "redeem_price", num(x, "redeem_price"), "bundle_type", str(x, "type")));
            return obj("transaction", tx, "transaction_status", SUCCESS, "wallet", b.walletJson(r.uid));
        });
        b.get(YEN, "v2/bundle/redeemable/", r -> {
            // the redeem page's list (Redeemable): each bundle with what is left and whether the wallet pays for it
            JsonArray out = new JsonArray();
            for (JsonObject x : b.bundles.values()) {
                long left = num(x, "stock") - redeemed(b, str(x, "id")), have = r.uid == null ? 0 : b.wallet(r.uid)[num(x, "redeem_currency_type") == DIAMOND ? 1 : 0];
                out.add(obj("id", str(x, "id"), "title", str(x, "reward_title"), "desc", str(x, "description"), "bundle_count", left,
                        "can_redeem", left > 0 && have >= num(x, "redeem_price"), "price", num(x, "redeem_price"),
                        "price_currency_type", num(x, "redeem_currency_type"), "total_reward", num(x, "reward_amount"),
                        "reward_key", str(x, "type"), "icon", str(x, "image_url"), "bundle_status", left <= 0 ? 2 : have >= num(x, "redeem_price") ? 1 : 0));
            }
            return out;
        });
        b.get(YEN, "v2/bundle/logs/", r -> {
            JsonObject p = b.page(r, list(b.rewardLogs.getOrDefault(r.need(), List.of())), 10);
            p.add("logs", p.remove("results"));
            return p;
        });
        b.post(YEN, "v1/stream/watch/", r -> {
            // gold for watching a live stream, at most once a reward period per stream
            JsonObject s = b.stream(required(r.body(), "stream_id"));
            if (num(s, "status") != 1) throw new Fail(400, "not_live", "Only live streams give watch rewards");
            long now = System.currentTimeMillis(), every = b.configData.getAsJsonObject("app_config").getAsJsonObject("analytics")
                    .get("live_reward_watch_time_seconds").getAsLong() * 1000;
            Long before = b.lastWatchReward.computeIfAbsent(r.need(), k -> new HashMap<>()).put(str(s, "uid"), now);
            if (before != null && now - before < every) {
                b.lastWatchReward.get(r.uid).put(str(s, "uid"), before);
                throw new Fail(429, "too_soon", "Keep watching to earn more");
            }
            b.set(b.watchedStreams, r.uid).add(str(s, "uid"));
            return b.credit(r.uid, GOLD, num(b.storeData, "watch_reward_gold"), "Watched " + str(s, "title"));
        });
        b.get(YEN, "v1/medals/instream_leaderboard/client/", r -> {
            // a supporter medal for each stream the user sent a sticker in
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject s : b.streamsWhere(s -> b.counters.containsKey("sticker:" + str(s, "uid") + "/" + r.need()))) {
                JsonObject u = b.user(str(s, "streamer"));
                out.add(obj("transaction_id", "medal-" + str(s, "uid"), "streamer_id", str(u, "user_uid"), "avatar_url", str(u, "avatar_url"),
                        "medal_icon_url", "https://cdn.example/medals/supporter.png", "username", str(u, "username")));
            }
            return b.page(r, out, 10);
        });
        b.get(YEN, "v2/sticker/all/", r -> b.page(r, list(b.storeData.getAsJsonArray("stickers")).stream()
                .filter(s -> r.q("tab_key") == null || String.valueOf(num(s, "tab_key")).equals(r.q("tab_key"))).toList(), 20));
        b.get(YEN, "v2/sticker/tray/", r -> arr(list(b.storeData.getAsJsonArray("stickers")).stream().filter(s -> num(s, "currency_type") == GOLD).toList()));
        b.get(YEN, "v2/sticker/tabs/all/", r -> b.storeData.get("gift_tabs"));
        b.get(YEN, "v2/sticker/{sticker_id}/details/", r -> {
            JsonObject s = sticker(b, r.p("sticker_id"));
            boolean diamond = num(s, "currency_type") == DIAMOND;
            long have = b.wallet(r.need())[diamond ? 1 : 0], price = num(s, "amount");
            if (have >= price) return obj("title", "Send sticker", "sub_title", price + (diamond ? " diamonds" : " gold"), "sticker", s);
            return obj("title", diamond ? "Not enough diamonds" : "Not enough gold", "sub_title", "You have " + have + ", the sticker costs " + price,
                    "positive_cta_text", diamond ? "Buy diamonds" : "Earn gold", "positive_cta_deeplink", diamond ? "app://wallet" : "app://rewards",
                    "negative_cta_text", "Later", "sticker", s);
        });
        b.get(YEN, "v2/iap/all/", r -> obj("metadata", obj("auto_select_position", 0), "iapDetails",
                arr(list(b.storeData.getAsJsonArray("products")).stream().filter(p -> r.q("identifier") == null || r.q("identifier").equals(str(p, "product_id"))).toList())));
        b.get(YEN, "v1/transaction/logs/", r -> {
            long type = BackendServer.parse(r.q("transaction_type"), 0);
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject t : b.transactions.getOrDefault(r.need(), List.of())) if (type == 0 || num(t, "currency_type") == type) out.add(t);
            for (JsonObject p : b.purchases) if (r.uid.equals(str(p, "user_uid")) && type != GOLD) out.add(p);
            return b.page(r, out, 20);
        });
        b.post(YEN, "v2/iap/verify_google_iap/", r -> {
            // the store's answer can't be had here: the purchase is recorded once and stays unpaid
            JsonObject product = find(b.storeData.getAsJsonArray("products"), "product_id", required(r.body(), "product_id"));
            String purchaseToken = required(r.body(), "purchase_token");
            if (b.purchases.stream().noneMatch(p -> purchaseToken.equals(str(p, "purchase_token"))))
                b.purchases.add(obj("amount", num(product, "reward"), "currency_type", DIAMOND, "icon", str(product, "icon"), "message", str(product, "title"),
                        "timestamp", System.currentTimeMillis(), "transaction_status", PENDING, "transaction_type", CREDIT, "transaction_uid", b.newId("iap"),
                        "user_uid", r.need(), "purchase_token", purchaseToken));
            return obj("status", PENDING, "message", "Payment not received", "is_vip_pack", false);
        });
        b.post(YEN, "v1/iap/pending_transaction/", r -> {
            find(b.storeData.getAsJsonArray("products"), "product_id", required(r.body(), "product_id"));
            b.counters.merge("pending_logs:" + r.need(), 1, Integer::sum);
            return msg("Logged");
        });
        b.post(YEN, "v1/iap/bulk_non_consumed_transactions/", r -> {
            r.need();
            return obj("count", r.body().entrySet().stream().filter(e -> e.getValue().isJsonArray()).mapToInt(e -> e.getValue().getAsJsonArray().size()).sum(), "credited", 0);
        });
        b.get(STORE, "v1/gacha/profile/", r -> { r.need(); return b.storeData.get("gacha"); });
        b.get(STORE, "v1/bundle/vip/me/", r -> { r.need(); return obj("is_vip", false); });
    }

    private static long redeemed(BackendServer b, String bundle) {
        return b.rewardLogs.values().stream().flatMap(List::stream).filter(l -> bundle.equals(str(l, "bundle_id"))).count();
    }

    /** A reward section with its bundles; with a request, one page of them (RewardPagedResponse), else all (RewardFeed). */
    private static JsonObject section(BackendServer b, Req r, JsonObject s, Req paged) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : b.bundles.values()) {
            if (num(x, "section_id") != num(s, "section_id")) continue;
            long left = num(x, "stock") - redeemed(b, str(x, "id")), have = r.uid == null ? 0 : b.wallet(r.uid)[num(x, "redeem_currency_type") == DIAMOND ? 1 : 0];
            JsonObject item = x.deepCopy();
            item.remove("stock");
            item.remove("section_id");
            item.addProperty("user_bundle_status", left <= 0 ? 2 : have >= num(x, "redeem_price") ? 1 : 0);
            item.addProperty("count", String.valueOf(left));
            item.addProperty("total_redeemed", redeemed(b, str(x, "id")));
            out.add(item);
        }
        JsonObject result = obj("section_type", num(s, "section_type"), "title", str(s, "title"), "bg_image", str(s, "bg_image"),
                "description", str(s, "description"), "gold", r.uid == null ? 0 : b.wallet(r.uid)[0], "section_id", num(s, "section_id"));
        if (paged == null) result.add("results", arr(out));
        else b.page(paged, out, 10).entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        return result;
    }

    // ---------------------------------------------------------------- QuestApi (taskUrl), NotificationApi (nsUrl), UrlApi, short links, UnicornLogApi, EventLogApi, ZenvivelApi

    private static void others(BackendServer b) {
        b.get(TASK, "quest/v1/", r -> {
            String streamer = b.streams.containsKey(String.valueOf(r.q("screen_id"))) ? str(b.stream(r.q("screen_id")), "streamer") : null;
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement q : b.questsData.getAsJsonArray("quests"))
                if ((r.q("quest_id") == null || r.q("quest_id").equals(str(q, "quest_id"))) && (streamer == null || str(q, "streamer") == null || streamer.equals(str(q, "streamer"))))
                    out.add(b.questJson(q.getAsJsonObject(), r.uid));
            return b.page(r, out, 10);
        });
        b.get(TASK, "quest/id/v1/", r -> b.questJson(find(b.questsData.getAsJsonArray("quests"), "quest_id", String.valueOf(r.q("quest_id"))), r.uid));
        for (String kind : new String[]{"upcoming_rewards", "my_rewards"})
            b.get(TASK, "reward/" + kind + "/v1/", r -> b.page(r, b.rewards(r.need(), kind.equals("my_rewards")).stream()
                    .filter(e -> r.q("reward_id") == null || r.q("reward_id").equals(str(e, "reward_id"))).toList(), 10));
        b.get(TASK, "reward/chat/config/v1/", r -> b.questsData.get("chat_config"));
        b.get(TASK, "reward/chat/profile/me/v1/", r -> {
            JsonObject self = b.questsData.getAsJsonObject("self_chat").deepCopy();
            JsonArray thumbs = new JsonArray();
            for (JsonElement rw : b.rewards(r.need(), true)) thumbs.add(str(rw, "icon"));
            self.add("badge_thumbnails", thumbs);
            return self;
        });
        b.get(NS, "v2/notification/", r -> {
            // each notification once per user (or device); wallet_reload when the wallet moved since the last poll
            String me = r.uid == null ? "device" : r.uid;
            JsonArray out = new JsonArray();
            for (JsonElement n : b.questsData.getAsJsonArray("notifications"))
                if (str(n, "screen").equals(r.q("screen")) && b.set(b.seenNotifications, me).add(str(n, "notification_id"))) {
                    JsonObject copy = n.getAsJsonObject().deepCopy();
                    copy.addProperty("notification_time", System.currentTimeMillis());
                    out.add(copy);
                }
            return obj("notifications", out, "poll_time_in_seconds", 30, "wallet_reload", b.counters.remove("wallet_changes:" + me) != null);
        });
        b.post(API, "v1/short_url/", r -> {
            String longUrl = required(r.body(), "long_url");
            // one short link a long URL: the same link shortened again gets the same code
            String code = b.shortUrls.entrySet().stream().filter(e -> e.getValue().equals(longUrl)).map(Map.Entry::getKey)
                    .findFirst().orElseGet(() -> Integer.toString(b.shortUrls.size() + 1, 36) + BackendServer.token("").substring(0, 4));
            b.shortUrls.put(code, longUrl);
            return obj("short_url", r.root() + "/url/s/" + code);
        });
        b.get(URL, "s/{code}", r -> {
            String target = b.shortUrls.get(r.p("code"));
            if (target == null) throw new Fail(404, "link_not_found", "No such link");
            return new Redirect(target);
        });
        b.post(UNICORN, "v2/events/", r -> {
            int n = r.body().getAsJsonArray("events").size();
            return obj("received", n, "total", b.counters.merge("unicorn_events", n, Integer::sum));
        });
        b.post("", "", r -> {
            int n = r.json().getAsJsonArray().size();
            b.counters.merge("log_events", n, Integer::sum);
            return obj("message", n + " events logged", "success_code", "logged");
        });
        b.get(ZEN, "livechatInit", r -> b.configData.get("support_chat"));
        b.post(ZEN, "api/public/sdk/unregisterDevice", r -> msg("Device unregistered"));
    }

    // ---------------------------------------------------------------- older version: its Retrofit 1 APIs

    // ---------------------------------------------------------------- TriviaApi (apiUrl): the quiz lobby

    private static void quiz(BackendServer b) {
        // the day's schedule: two contests ahead; the one live now is listed by v1/quiz/streams/
        b.get(API, "v1/quiz/contests/", r -> {
            long now = System.currentTimeMillis();
            return arr(List.of(
                    obj("uid", "quiz-noon", "title", "Daily Quiz", "total_questions", 10, "prize", 10000, "status", 1, "start_time", now + 3_600_000L, "show_time", now + 3_600_000L),
                    obj("uid", "quiz-evening", "title", "Evening Quiz", "total_questions", 12, "prize", 5000, "status", 1, "start_time", now + 10_800_000L, "show_time", now + 10_800_000L)));
        });
        b.get(API, "v1/quiz/streams/", r -> TriviaSocket.live(b, r));   // the live quiz, on the game socket stand-in
        b.get(API, "v1/quiz/vods/", r -> {
            List<JsonElement> vods = new ArrayList<>();
            for (JsonElement s : b.streamsData.getAsJsonArray("streams"))
                if (num(s, "status") != 1) vods.add(obj("uid", str(s, "uid"), "title", str(s, "title"), "thumbnail_url_small", str(s, "thumbnail_url_small"),
                        "created_at", num(s, "created_at"), "duration", num(s, "duration"), "is_vod_available", true));
            int offset = r.q("offset") == null ? 0 : Integer.parseInt(r.q("offset"));
            return arr(vods.subList(Math.min(offset, vods.size()), vods.size()));
        });
        b.get(API, "v1/quiz/wallet/", r -> obj("overall_rank", 0, "weekly_rank", 0, "current_balance", 0, "redeem_balance", 0,
                "overall_earning", 0, "weekly_earning", 0, "is_coin_redeem_enabled", false, "is_money_redeem_enabled", false));
    }

    // ---------------------------------------------------------------- ArenaApi (apiUrl): the web games, by category

    private static void arena(BackendServer b) {
        JsonArray categories = b.gamesData.getAsJsonArray("arena_categories");
        b.get(API, "v1/arena/categories/", r -> categories);
        b.get(API, "v1/arena/categories/{id}/games/", r -> {
            for (JsonElement c : categories)
                if (r.p("id").equals(String.valueOf(num(c, "category_uid")))) return c.getAsJsonObject().get("items");
            throw new Fail(404, "not_found", "No arena category " + r.p("id"));
        });
        // a game's tournaments, live (not ended) or past; ends_at 0 in the data means a day after the server's start
        long dayAhead = System.currentTimeMillis() + 86_400_000L;
        Map<String, JsonObject> tournaments = new HashMap<>();
        for (JsonElement t : b.gamesData.getAsJsonArray("arena_tournaments")) {
            JsonObject o = t.getAsJsonObject().deepCopy();
            if (num(o, "ends_at") == 0) o.addProperty("ends_at", dayAhead);
            tournaments.put(str(o, "uid"), o);
        }
        b.get(API, "v1/arena/games/{uid}/tournaments/", r -> {
            boolean live = !"past".equals(r.q("status"));
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject t : tournaments.values())
                if (r.p("uid").equals(str(t, "game_uid")) && (num(t, "ends_at") > System.currentTimeMillis()) == live) out.add(t);
            out.sort((x, y) -> str(x, "uid").compareTo(str(y, "uid")));
            return b.page(r, out, 10);
        });
        b.get(API, "v1/arena/tournaments/{uid}/", r -> {
            JsonObject t = tournaments.get(r.p("uid"));
            if (t == null) throw new Fail(404, "not_found", "No tournament " + r.p("uid"));
            return t;
        });
        // joining a live tournament: the signed-in player pays its buy-in in gold once, and counts as a participant
        Map<String, Set<String>> joined = new HashMap<>();
        b.post(API, "v1/arena/tournaments/{uid}/join/", r -> {
            JsonObject t = tournaments.get(r.p("uid"));
            if (t == null) throw new Fail(404, "not_found", "No tournament " + r.p("uid"));
            if (num(t, "ends_at") <= System.currentTimeMillis()) throw new Fail(400, "tournament_over", "This tournament is over");
            if (!b.set(joined, r.need()).contains(r.p("uid"))) {
                if (!t.get("is_infinite_capacity").getAsBoolean() && num(t, "total_participants") >= num(t, "capacity"))
                    throw new Fail(400, "tournament_full", "This tournament is full");
                b.move(r.uid, GOLD, num(t, "buy_in_amount"), DEBIT, "Tournament entry: " + str(t, "name"));
                b.set(joined, r.uid).add(r.p("uid"));
                t.addProperty("total_participants", num(t, "total_participants") + 1);
            }
            JsonObject mine = t.deepCopy();
            mine.addProperty("is_joined_tournament", true);
            return mine;
        });
        // the player's token for a game's page (a guest's without a signed-in user)
        b.post(API, "v1/arena/games/{uid}/token/", r -> obj("access_token", "arena-" + r.p("uid") + "-" + (r.uid == null ? "guest" : r.uid) + "-" + BackendServer.token(""),
                "token_type", 2, "onboarded", 1));
    }

    private static void legacy(BackendServer b) {
        JsonObject legacy = b.configData.getAsJsonObject("legacy");
        b.get(LEGACY, "v1/menu/how_to_play.json", r -> legacy.get("contest_rules"));
        b.get(LEGACY, "v1/menu/reminder.json", r -> legacy.get("reminders"));
        b.get(LEGACY, "v1/menu/allowed_features/", r -> legacy.get("allowed_features"));
        b.get(LEGACY, "v1/user/allowed_languages/", r -> legacy.get("languages"));
        b.get(LEGACY, "v1/search/", r -> arr(friends(b, r, u -> str(b.user(u), "username").contains(String.valueOf(r.q("q")).toLowerCase()))));
        b.get(LEGACY, "v1/user/profile/{uid}/", r -> {
            JsonObject p = friend(b, r, b.user(r.p("uid")));
            p.addProperty("total_friends", b.users.keySet().stream().filter(o -> b.follows(o, r.p("uid")) && b.follows(r.p("uid"), o)).count());
            return p;
        });
        b.get(LEGACY, "v1/social/friends/", r -> friendPage(b, r, u -> b.follows(r.uid, u) && b.follows(u, r.uid)));
        b.get(LEGACY, "v1/social/friend_requests/", r -> friendPage(b, r, u -> b.follows(u, r.uid) && !b.follows(r.uid, u)));
        b.get(LEGACY, "v1/social/loco_contacts/", r -> friendPage(b, r, u -> !b.follows(r.uid, u)));
        b.post(LEGACY, "v1/user/phone/send_verification_code/", r -> { b.sendOtp(phone(r)); return obj("success_code", "otp_sent", "message", "OTP sent"); });
        b.post(LEGACY, "v1/user/verify/", r -> {
            JsonObject body = r.body();
            String phone;
            if (body.has("true_profile")) phone = required(body.getAsJsonObject("true_profile"), "phoneNumber");   // Truecaller vouches for the number
            else b.checkOtp(phone = phone(r), required(body, "code"));
            JsonObject u = b.userByPhone(phone);
            return accessToken(b.signIn(u == null ? b.newUser(phone, null) : u, u == null));
        });
        b.post(LEGACY, "v1/user/login/", r -> {
            JsonObject body = r.body();
            String backend = required(body, "backend");
            return accessToken(outsideSignIn(b, backend + ":" + required(body, "email".equals(backend) ? "email" : "access_token")));
        });
        b.post(LEGACY, "v1/oauth2/token/", r -> {
            String uid = b.refreshTokens.remove(required(r.body(), "refresh_token"));
            if (uid == null || uid.isEmpty()) throw new Fail(401, "invalid_grant", "Unknown refresh token");
            return accessToken(b.signIn(b.user(uid), false));
        });
        // the signed-in user and the rest of the older version's UserApi, CoinApi, PastGameApi, NewsApi
        b.get(LEGACY, "v1/user/me/", r -> { r.need(); return legacySelf(b, b.user(r.uid), r); });
        b.on("PATCH", LEGACY, "v1/user/me/", r -> {
            r.need();
            JsonObject u = b.user(r.uid), body = r.body();
            for (String key : new String[]{"username", "full_name", "is_remainder_set", "language"})
                if (body.has(key) && !body.get(key).isJsonNull()) u.add(key, body.get(key));
            if (body.has("referer_code") && !body.get("referer_code").isJsonNull()) u.addProperty("referred_user_invite_code", str(body, "referer_code"));
            return obj("success", true);
        });
        b.get(LEGACY, "v1/user/username_available/", r -> {
            String name = String.valueOf(r.q("username"));
            boolean taken = b.users.values().stream().anyMatch(u -> name.equalsIgnoreCase(str(u, "username")) && !str(u, "user_uid").equals(r.uid));
            return obj("is_available", !taken, "message", taken ? "Username is taken" : "Username is available");
        });
        b.post(LEGACY, "v1/user/avatar/", r -> { r.need(); b.user(r.uid).addProperty("avatar_url", "https://cdn.example/avatars/" + r.uid + ".png"); return obj("success", true); });
        b.post(LEGACY, "v1/user/forgot_password/", r -> obj("success_code", "email_sent", "message", "A reset link was sent to " + required(r.body(), "email")));
        b.post(LEGACY, "v1/device/", r -> obj("success", true));
        b.post(LEGACY, "v1/device/supported/", r -> obj("supported", true, "update_available", false));
        b.post(LEGACY, "v1/feedback/", r -> obj("success_code", "feedback_received", "message", "Thanks for the feedback"));
        b.get(LEGACY, "v1/contests/current/", r -> legacyContest(legacy));
        b.get(LEGACY, "v1/contests/schedule/", r -> { JsonArray a = new JsonArray(); a.add(legacyContest(legacy)); return a; });
        b.get(LEGACY, "v1/custom_contests/", r -> obj("results", new JsonArray(), "next", null));
        for (String type : new String[]{"social", "contests"})   // LeaderBoardFragment's boards
            b.get(LEGACY, "v1/leaderboard/" + type + "/", r -> obj("results", arr(legacyBoard(b)), "next", null));
        b.get(LEGACY, "v1/custom_contests/{uid}/leaderboard/", r -> obj("results", new JsonArray(), "next", null,
                "meta", obj("title", "", "subtitle", "", "interval", "", "empty_message", "No scores yet", "empty_image_url", "")));
        for (String board : new String[]{"v1/leaderboard/coins/", "v1/leaderboard/money/", "v1/social/leaderboard/coins/", "v1/social/leaderboard/money/"})
            b.get(LEGACY, board, r -> {
                List<JsonElement> rows = new ArrayList<>();
                int rank = 0;
                for (JsonElement e : legacyBoard(b)) {
                    JsonObject u = e.getAsJsonObject();
                    rows.add(obj("user_uid", str(u, "uid"), "username", str(u, "username"), "avatar", str(u, "avatar"), "rank", ++rank,
                            "value", board.contains("coins") ? b.wallet(str(u, "uid"))[0] : 0));
                }
                JsonObject self = null;
                for (JsonElement e : rows) if (r.uid != null && r.uid.equals(str(e, "user_uid"))) self = e.getAsJsonObject();
                // a page of limit rows from offset; next names the following page while rows remain
                int offset = r.q("offset") == null ? 0 : Integer.parseInt(r.q("offset"));
                int limit = r.q("limit") == null ? rows.size() : Integer.parseInt(r.q("limit"));
                int end = Math.min(rows.size(), offset + limit);
                String next = end < rows.size() ? "?limit=" + limit + "&offset=" + end : null;
                return obj("results", arr(rows.subList(Math.min(offset, end), end)), "next", next, "meta", obj("self_result", self));
            });
        b.get(LEGACY, "v1/user/streak/", r -> legacy.get("streak"));
        b.post(LEGACY, "v1/payments/cashout/", r -> { r.need(); return legacySelf(b, b.user(r.uid), r); });
        b.get(LEGACY, "v1/payments/transactions/", r -> obj("results", new JsonArray(), "next", null));
        b.post(LEGACY, "v1/payments/paytm/send_verification_code/", r -> { b.sendOtp(phone(r)); return obj("success_code", "otp_sent", "message", "OTP sent"); });
        b.post(LEGACY, "v1/payments/paytm/verify/", r -> {
            JsonObject body = r.body();
            b.checkOtp(phone(r), required(body, "code"));
            return obj("success_code", "verified", "message", "Number verified");
        });
        b.post(LEGACY, "v1/social/add_friend/", r -> { r.need(); b.follow(r.uid, required(r.body(), "to_user_uid"), true); return obj("success", true); });
        b.post(LEGACY, "v1/social/accept_request/", r -> { r.need(); b.follow(r.uid, required(r.body(), "to_user_uid"), true); return obj("success", true); });
        b.post(LEGACY, "v1/social/cancel_request/", r -> { r.need(); b.follow(r.uid, required(r.body(), "to_user_uid"), false); return obj("success", true); });
        b.post(LEGACY, "v1/social/remove_friend/", r -> {
            r.need();
            String other = required(r.body(), "to_user_uid");
            b.follow(r.uid, other, false);
            b.follow(other, r.uid, false);
            return obj("success", true);
        });
        b.post(LEGACY, "v1/social/reject_request/", r -> { r.need(); b.follow(required(r.body(), "to_user_uid"), r.uid, false); return obj("success", true); });
        b.post(LEGACY, "v1/social/invite/", r -> obj("success", true, "message", "Invite sent to " + required(r.body(), "phone")));
        b.post(LEGACY, "v1/social/contacts/", r -> { r.need(); return obj("success", true); });
        b.get(LEGACY, "v1/social/profile/", r -> {
            r.need();
            return obj("total_friends", b.users.keySet().stream().filter(o -> b.follows(o, r.uid) && b.follows(r.uid, o)).count());
        });
        b.get(LEGACY, "v1/coins/transactions/", r -> obj("results", new JsonArray(), "next", null));
        b.get(LEGACY, "v1/coins/reward_cards/", r -> obj("cards", legacy.get("reward_cards")));
        b.post(LEGACY, "v1/past_game/event/", r -> obj("data", legacy.get("past_game")));
        b.get(LEGACY, "v1/news/", r -> legacy.get("news"));
        b.post(LEGACY, "v1/news/{id}/read/", r -> {
            r.need();
            Set<String> reads = b.set(b.seenNotifications, "news:" + r.p("id") + ":" + r.uid);   // one entry a read
            reads.add(String.valueOf(reads.size()));
            return obj("read_count", reads.size());
        });
    }

    /** The signed-in user as the older version's UserSelf, with its token as it signs the socket. */
    private static JsonObject legacySelf(BackendServer b, JsonObject u, Req r) {
        String uid = str(u, "user_uid");
        JsonObject self = obj("uid", uid, "username", str(u, "username"), "full_name", str(u, "full_name"), "phone", str(u, "phone"),
                "avatar", str(u, "avatar_url"), "invite_code", uid.toUpperCase(), "is_remainder_set", !u.has("is_remainder_set") || u.get("is_remainder_set").getAsBoolean(),
                "language", u.has("language") ? u.get("language").getAsInt() : 1, "token", r.token(), "total_earning", 0, "all_time_earning", 0,
                "is_system_generated_username", str(u, "username").startsWith("user_"));
        return self;
    }

    private static JsonObject legacyContest(JsonObject legacy) {
        long now = System.currentTimeMillis();
        // unless scheduled (BackendServer.Handle), the contest goes live when it is first asked for, and stays that one contest
        if (!legacy.getAsJsonObject("contest").has("start_time")) legacy.getAsJsonObject("contest").addProperty("start_time", now);
        JsonObject c = legacy.getAsJsonObject("contest").deepCopy();
        c.addProperty("current_time", now);
        c.addProperty("server_time", now);
        c.add("show_time", c.get("start_time"));
        return c;
    }

    private static List<JsonElement> legacyBoard(BackendServer b) {
        List<JsonElement> rows = new ArrayList<>();
        int rank = 0;
        for (JsonObject u : b.users.values())
            rows.add(obj("uid", str(u, "user_uid"), "username", str(u, "username"), "avatar", str(u, "avatar_url"), "rank", ++rank));
        return rows;
    }

    private static JsonObject accessToken(JsonObject t) {
        return obj("access_token", str(t, "access_token"), "expires_in", 86400, "refresh_token", str(t, "refresh_token"), "is_signup", t.get("is_signup"));
    }

    /** status: the app's SocialStatus codes: 5 oneself, 30 none (a request to send), 40 followed by me, 45 follows me, 50 friends. */
    private static JsonObject friend(BackendServer b, Req r, JsonObject u) {
        String uid = str(u, "user_uid");
        int status = uid.equals(r.uid) ? 5 : new int[]{30, 40, 45, 50}[(b.follows(r.uid, uid) ? 1 : 0) + (b.follows(uid, r.uid) ? 2 : 0)];
        return obj("user_uid", uid, "username", str(u, "username"), "avatar_url", str(u, "avatar_url"), "full_name", str(u, "full_name"), "status", status);
    }

    private static List<JsonElement> friends(BackendServer b, Req r, Predicate<String> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject u : b.users.values()) if (!str(u, "user_uid").equals(r.uid) && p.test(str(u, "user_uid"))) out.add(friend(b, r, u));
        return out;
    }

    private static JsonObject friendPage(BackendServer b, Req r, Predicate<String> p) {
        r.need();
        JsonObject page = b.page(r, friends(b, r, p), 20);
        return obj("results", page.get("results"), "next", page.get("next"));
    }
}
