package tv.launcher.app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A channel as its page shows it: what is on now, the programme guide and the sources that play it. */
public class ChannelData {

    public String id = "";
    public String name = "";
    public Program program = new Program("", "", "");
    public List<Program> epgList = new ArrayList<>();
    public List<Source> sources = new ArrayList<>();

    public ChannelData(JSONObject json) {
        id = json.optString("channel_id", "");
        name = json.optString("channel_name", "");
        JSONArray epg = json.optJSONArray("epg");
        for (int i = 0; epg != null && i < epg.length(); i++) {
            epgList.add(Program.from(epg.optJSONObject(i)));
        }
        if (!epgList.isEmpty()) {
            program = epgList.get(0);
        }
        JSONArray list = json.optJSONArray("sources");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject source = list.optJSONObject(i);
            sources.add(new Source(source.optString("type", ""), source.optString("url", null), source.optString("name", "")));
        }
    }

    public boolean hasSources() {
        return !sources.isEmpty();
    }

    /** A programme of the guide: its title and its start and end times. */
    public static class Program {
        public final String title;
        public final String start;
        public final String end;

        public Program(String title, String start, String end) {
            this.title = title;
            this.start = start;
            this.end = end;
        }

        public static Program from(JSONObject json) {
            return new Program(json.optString("title", ""), json.optString("start", ""), json.optString("end", ""));
        }

        public String getTitle() {
            return title;
        }
    }

    /** A way to watch the channel: its type code, its stream or app link, and its name. */
    public static class Source {
        public final String type;
        public final String url;
        public final String name;

        public Source(String type, String url, String name) {
            this.type = type;
            this.url = url;
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
