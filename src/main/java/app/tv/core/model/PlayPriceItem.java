package app.tv.core.model;

import org.json.JSONObject;

/**
 * One way to watch a title: its source, price and type (0 free, 1 subscription, 2 rent, 3 buy),
 * the link that opens it and the analytics event of a click.
 */
public class PlayPriceItem {

    public String id;
    public String name;
    public String sourceName = "";
    public String price = "";
    public String link = "";
    public String event = "";
    public int type;

    public PlayPriceItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public PlayPriceItem(JSONObject item) {
        this(item.optString("id"), item.optString("name"));
        sourceName = item.optString("source_name", name);
        price = item.optString("price");
        link = item.optString("link");
        event = item.optString("event", "watch_option_click");
        type = item.optInt("type", 0);
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return price.isEmpty() ? name : name + " " + price;
    }
}
