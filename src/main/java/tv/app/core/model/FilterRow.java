package tv.app.core.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A row of a filter set: "CLICKABLE" rows hold items to select, a "RANGE" row holds one range item.
 * The key names the row in the query string.
 */
public class FilterRow implements Cloneable {

    public String key;
    public String title;
    public String type;
    public ArrayList<FilterItem> items = new ArrayList<>();
    public FilterItem rangeItem;

    public FilterRow(JSONObject row) {
        key = row.optString("key", "");
        title = row.optString("title", key);
        type = row.optString("type", "CLICKABLE");
        JSONArray list = row.optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            items.add(new FilterItem(list.optJSONObject(i)));
        }
        JSONObject range = row.optJSONObject("range");
        if (range != null) {
            rangeItem = new FilterItem(range);
        }
    }

    public FilterRow copy() {
        try {
            FilterRow copy = (FilterRow) clone();
            copy.items = new ArrayList<>();
            for (FilterItem item : items) {
                copy.items.add(item.copy());
            }
            copy.rangeItem = rangeItem == null ? null : rangeItem.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
