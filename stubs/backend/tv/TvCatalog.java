// Stand-in for the TV library's backend, part two (see TvBackend): the partner's initial data, the
// account's plans, the user's filter profile, title details, update information and the home landing rows. Own code,
// written from the callers; the state lives in memory and in TvBackend's maps.
package backend.tv;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TvCatalog {

    /** The user filter's rows: key, title, values (a RANGE row: its bounds). */
    public static final String[][] filterRows = {
            {"genres", "Genres", "CLICKABLE", "Drama", "Comedy", "Thriller", "Free Movies"},
            {"languages", "Languages", "CLICKABLE", "English", "Hindi", "Tamil"},
            {"ott_apps", "OTT Apps", "CLICKABLE", "Streamly", "Cinebox"},
            {"rating", "Rating", "RANGE", "0", "10"},
    };

    /** Answers the paths of this part, or null for a path it does not know. */
    public static Object answer(String path, Map<String, String> query, String body) throws JSONException {
        if (path.equals("/tvapp/initial_data")) {
            return initialData();
        }
        if (path.equals("/movies/update_user_profile.json")) {
            return userFilter(query);
        }
        if (path.equals("/playboxtv/account_plans")) {
            return accountPlans(query.getOrDefault("jwt_token", ""));
        }
        if (path.equals("/tv/app_updates")) {
            return updates();
        }
        if (path.equals("/tvapp_channel_with_epg")) {
            return landing();
        }
        if (path.equals("/tvapp_channel/channel_page")) {
            return channelPage(query.getOrDefault("channel_id", ""));
        }
        if (path.matches("/(movie|tvshow|topload)/[^/]+\\.json")) {
            String id = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            return path.startsWith("/topload/") ? topLoad(id) : title(id);
        }
        return null;
    }

    /** The partner of this build: its name, logo (none: the app's own), footer, and sign-in before home. */
    public static JSONObject initialData() throws JSONException {
        return new JSONObject().put("app_name", "Ivory TV").put("logo_url", "").put("login_required", true)
                .put("visual", new JSONObject().put("footer_text", "Ivory TV|Settings").put("show_footer_drawable", false))
                .put("search_brand", new JSONObject().put("enabled", false).put("value", ""));
    }

    /** The filter rows with the values of the query chosen (rating_min/rating_max for the range). */
    public static JSONObject userFilter(Map<String, String> query) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String[] row : filterRows) {
            JSONObject json = new JSONObject().put("key", row[0]).put("title", row[1]).put("type", row[2]);
            if (row[2].equals("RANGE")) {
                json.put("range", new JSONObject().put("name", row[1]).put("min", Integer.parseInt(row[3]))
                        .put("max", Integer.parseInt(row[4]))
                        .put("low", Integer.parseInt(query.getOrDefault(row[0] + "_min", row[3])))
                        .put("high", Integer.parseInt(query.getOrDefault(row[0] + "_max", row[4]))));
            } else {
                List<String> chosen = Arrays.asList(query.getOrDefault(row[0], "").split(","));
                JSONArray items = new JSONArray();
                for (int i = 3; i < row.length; i++) {
                    String value = row[i].toLowerCase().replace(' ', '_');
                    items.put(new JSONObject().put("name", row[i]).put("value", value)
                            .put("selected", chosen.contains(value)));
                }
                json.put("items", items);
            }
            rows.put(json);
        }
        return new JSONObject().put("rows", rows);
    }

    /** The signed-in user's account and the OTT plans of TvBackend.plans. */
    public static JSONObject accountPlans(String token) throws JSONException {
        String user = TvBackend.tokens.get(token);
        if (user == null) {
            return new JSONObject().put("logged_in", false);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> plan : TvBackend.plans.entrySet()) {
            list.put(new JSONObject().put("component_id", plan.getKey())
                    .put("name", plan.getValue().optString("source_name"))
                    .put("validity", plan.getValue().optString("expiry_date")));
        }
        return new JSONObject().put("logged_in", true).put("customer_id", "C-" + Math.abs(user.hashCode() % 100000))
                .put("account_holder_name", user).put("plan_name", "Basic").put("activation_date", "2026-01-01")
                .put("isp_name", "Loopback Broadband")
                .put("current_plan", new JSONObject().put("component_id", "").put("name", "Basic").put("price", "299"))
                .put("plans", list);
    }

    public static JSONObject updates() throws JSONException {
        return new JSONObject()
                .put("playbox_update", new JSONObject().put("package_name", "com.showtimeapp").put("version_code", 1)
                        .put("apk_link", "http://127.0.0.1/apk/tv.apk"))
                .put("app_apk_links", new JSONArray().put(new JSONObject().put("package_name", "com.example.streamly")
                        .put("app_name", "Streamly").put("version_code", 5).put("icon_url", "")
                        .put("apk_link", "http://127.0.0.1/apk/streamly.apk")));
    }

    /** The home rows: a category of TvBackend.channels, and the movie recommendations as a page. */
    public static JSONArray landing() throws JSONException {
        JSONArray items = new JSONArray();
        for (String[] channel : TvBackend.channels) {
            items.put(new JSONObject().put("name", channel[2]).put("logo", "")
                    .put("channel_url", "/tvapp_channel/channel_page?channel_id=" + channel[0]));
        }
        return new JSONArray().put(new JSONObject().put("title", "Live TV").put("items", items))
                .put(new JSONObject().put("title", "Movies").put("type", "genie"));
    }

    /** A channel's page: its guide for today and the stream that plays it (source type 14). */
    public static JSONObject channelPage(String id) throws JSONException {
        for (String[] channel : TvBackend.channels) {
            if (!channel[0].equals(id)) continue;
            JSONArray epg = new JSONArray();
            for (int hour = 18; hour < 22; hour++) {
                epg.put(new JSONObject().put("title", channel[2] + " at " + hour).put("start", hour + ":00")
                        .put("end", (hour + 1) + ":00"));
            }
            return new JSONObject().put("channel_id", id).put("channel_name", channel[2]).put("epg", epg)
                    .put("sources", new JSONArray().put(new JSONObject().put("type", "14").put("name", "Live")
                            .put("url", "http://127.0.0.1/clips/ch" + id + ".m3u8")));
        }
        return new JSONObject().put("error", true).put("message", "No such channel");
    }

    /** Title 42, or a movie of the recommendations (TvBackend.movies) under its own name. */
    public static JSONObject title(String id) throws JSONException {
        String name = id.equals("42") ? "The Long Night" : null;
        for (String[] movie : TvBackend.movies) {
            if (movie[0].equals(id)) name = movie[1];
        }
        if (name == null) {
            return new JSONObject().put("error", true).put("message", "No such title");
        }
        return new JSONObject().put("title", name).put("year", "2019").put("genre", "Drama")
                .put("runtime", "2h 10m").put("language", "English").put("release_date", "2019-05-01")
                .put("budget", "").put("synopsis", "A night watchman finds the city asleep for good.")
                .put("trailer", "http://127.0.0.1/clips/trailer.m3u8")
                .put("cast", new JSONArray().put(new JSONObject().put("name", "A. Actor").put("role", "Watchman")))
                .put("reviews", new JSONArray().put(new JSONObject().put("author", "Critic").put("text", "Quietly gripping.")))
                .put("play_prices", prices());
    }

    public static JSONObject topLoad(String id) throws JSONException {
        return new JSONObject().put("score", "82").put("rating", "7.4").put("critic_score", "71")
                .put("award_winner", "false").put("play_prices", prices());
    }

    public static JSONArray prices() throws JSONException {
        return new JSONArray()
                .put(new JSONObject().put("id", "streamly").put("name", "Streamly").put("source_name", "Streamly")
                        .put("type", 1).put("price", "Subscription").put("link", "/watch/streamly/42"))
                .put(new JSONObject().put("id", "cinebox").put("name", "Cinebox").put("source_name", "Cinebox")
                        .put("type", 3).put("price", "Buy 4.99").put("link", "/watch/cinebox/42"));
    }
}
