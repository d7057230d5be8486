/*
 * Stand-in for the app's backend (which can't be had here): the play-with-me events of
 * IvoryApiService (v1/pwm/...), from data/events.json, with the registrations kept in memory.
 * Registering takes the event's buy-in in the chosen currency from the user's wallet, books a spot
 * of that buy-in and keeps the user's in-game id, in the event and in the user's profile.
 */
package backend;

import static backend.BackendServer.DEBIT;
import static backend.BackendServer.arr;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.required;
import static backend.BackendServer.str;

import backend.BackendServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventRoutes {
    private static final String IVORY = "ivory,";

    private final BackendServer b;
    private final Map<String, JsonObject> events = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> registrations = new LinkedHashMap<>();   // event -> uid -> {game_user_uid, buy_in_type}

    private EventRoutes(BackendServer b) {
        this.b = b;
        try {
            JsonObject data = JsonParser.parseString(Files.readString(BackendServer.dataDir().resolve("events.json"))).getAsJsonObject();
            data.getAsJsonArray("events").forEach(e -> events.put(str(e, "uid"), e.getAsJsonObject()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void register(BackendServer b) {
        EventRoutes r = new EventRoutes(b);
        b.get(IVORY, "v1/pwm/events/{event_uid}/", q -> obj("data", r.eventJson(r.event(q.p("event_uid")), q.uid)));
        b.post(IVORY, "v1/pwm/register/", q -> r.registerUser(q.need(), q.body()));
        b.get(IVORY, "v1/pwm/streamers/{streamer_uid}/events/", q -> b.page(q, r.hostedBy(q.p("streamer_uid"), q.uid), 10));
    }

    /** The streamer's events as the list's Event reads them: the first buy-in's price, the spots of all buy-ins. */
    private List<JsonElement> hostedBy(String streamer, String viewer) {
        JsonObject host = b.user(streamer);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject e : events.values()) {
            if (!streamer.equals(str(e, "user_uid"))) continue;
            String uid = str(e, "uid");
            JsonObject first = e.getAsJsonArray("buy_in").get(0).getAsJsonObject();
            long totalSpots = 0;
            for (JsonElement x : e.getAsJsonArray("buy_in")) totalSpots += num(x, "total_spots");
            out.add(obj("uid", uid, "title", str(e, "title"), "username", str(host, "username"), "user_uid", streamer,
                    "avatar_url", str(host, "avatar_url"), "banner_url", str(e, "banner_url"), "starts_at", num(e, "starts_at"),
                    "registration_starts_at", num(e, "registration_starts_at"), "registration_ends_at", num(e, "registration_ends_at"),
                    "status", num(e, "status"), "min_slots", num(e, "minimum_spots"), "buy_in_type", num(first, "buy_in_type"),
                    "buy_in", num(first, "buy_in"), "total_spots", totalSpots, "booked_spots", registered(uid).size(),
                    "is_registered", viewer != null && registered(uid).containsKey(viewer)));
        }
        return out;
    }

    private JsonObject event(String uid) {
        JsonObject e = events.get(uid);
        if (e == null) throw new Fail(404, "event_not_found", "No event " + uid);
        return e;
    }

    private Map<String, JsonObject> registered(String event) { return registrations.computeIfAbsent(event, k -> new LinkedHashMap<>()); }

    private long booked(String event, long buyInType) {
        return registered(event).values().stream().filter(x -> num(x, "buy_in_type") == buyInType).count();
    }

    /** The event as EventDetails reads it, for viewer (null when signed out). */
    private JsonObject eventJson(JsonObject e, String viewer) {
        String uid = str(e, "uid");
        JsonObject host = b.user(str(e, "user_uid")), game = b.game(str(e, "game_uid"));
        JsonObject mine = viewer == null ? null : registered(uid).get(viewer);
        JsonArray buyIns = new JsonArray(), participants = new JsonArray();
        long totalSpots = 0;
        for (JsonElement x : e.getAsJsonArray("buy_in")) {
            JsonObject buyIn = x.getAsJsonObject().deepCopy();
            buyIn.addProperty("booked_spots", booked(uid, num(x, "buy_in_type")));
            totalSpots += num(x, "total_spots");
            buyIns.add(buyIn);
        }
        for (String user : registered(uid).keySet()) {
            JsonObject u = b.user(user);
            participants.add(obj("username", str(u, "username"), "avatar_url", str(u, "avatar_url")));
        }
        return obj("uid", uid, "title", str(e, "title"), "username", str(host, "username"), "user_uid", str(host, "user_uid"),
                "avatar_url", str(host, "avatar_url"), "banner_url", str(e, "banner_url"), "starts_at", num(e, "starts_at"),
                "registration_starts_at", num(e, "registration_starts_at"), "registration_ends_at", num(e, "registration_ends_at"),
                "status", num(e, "status"), "minimum_spots", num(e, "minimum_spots"), "total_spots", totalSpots, "buy_in", buyIns,
                "categories", List.of(game), "game", game, "rules", e.get("rules"), "participants", participants,
                "is_registered", mine != null, "game_user_uid", mine == null ? null : str(mine, "game_user_uid"));
    }

    /** Books a spot of the buy-in in the chosen currency, paid from the wallet; refusals are 400s with their reason. */
    private JsonObject registerUser(String uid, JsonObject body) {
        JsonObject e = event(required(body, "event_uid"));
        String eventUid = str(e, "uid"), gameUserUid = required(body, "game_user_uid");
        long currency = num(body, "transaction_type");
        if (num(e, "registration_ends_at") <= System.currentTimeMillis()) throw new Fail(400, "registration_over", "Registration for this event is over");
        if (registered(eventUid).containsKey(uid)) throw new Fail(400, "already_registered", "You have already registered for this event");
        JsonObject buyIn = null;
        for (JsonElement x : e.getAsJsonArray("buy_in")) if (num(x, "buy_in_type") == currency) buyIn = x.getAsJsonObject();
        if (buyIn == null) throw new Fail(400, "invalid_buy_in", "This event can't be paid in that currency");
        if (booked(eventUid, currency) >= num(buyIn, "total_spots")) throw new Fail(400, "sold_out", "No spots are left for this buy-in");
        b.move(uid, (int) currency, num(buyIn, "buy_in"), DEBIT, "Registration for " + str(e, "title"));
        registered(eventUid).put(uid, obj("game_user_uid", gameUserUid, "buy_in_type", currency));
        saveGameUserUid(b.user(uid), str(e, "game_uid"), gameUserUid);
        return obj("message", "Registered", "event_uid", eventUid, "game_user_uid", gameUserUid);
    }

    /** Keeps the in-game id in the profile's game ids, replacing the one given for that game before. */
    private static void saveGameUserUid(JsonObject u, String game, String gameUserUid) {
        List<JsonElement> ids = new ArrayList<>();
        if (u.has("game_ids") && u.get("game_ids").isJsonArray()) u.getAsJsonArray("game_ids").forEach(ids::add);
        ids.removeIf(x -> game.equals(str(x, "game_id")));
        ids.add(obj("game_id", game, "game_user_uid", gameUserUid));
        u.add("game_ids", arr(ids));
    }
}
