package tv.app.core.model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A named set of filter rows (the user's profile filter, or the genie's). It is read from the
 * server's JSON ({"rows": [...]}) and sent back as a query string of the chosen values.
 */
public class FilterSet {

    public final String name;
    public final ArrayList<FilterRow> rows = new ArrayList<>();

    public FilterSet(String name) {
        this.name = name;
    }

    public void load(JSONObject data) {
        JSONArray list = data.optJSONArray("rows");
        for (int i = 0; list != null && i < list.length(); i++) {
            rows.add(new FilterRow(list.optJSONObject(i)));
        }
    }

    /** A copy with rows and items of its own, so that a change to one leaves the other as it was. */
    public FilterSet copy() {
        FilterSet copy = new FilterSet(name);
        for (FilterRow row : rows) {
            copy.rows.add(row.copy());
        }
        return copy;
    }

    /** For example "genre=drama%2Ccomedy&rating_min=6&rating_max=10". */
    public String toQueryString() {
        StringBuilder query = new StringBuilder();
        for (FilterRow row : rows) {
            if ("RANGE".equals(row.type) && row.rangeItem != null) {
                append(query, row.key + "_min", String.valueOf(row.rangeItem.low));
                append(query, row.key + "_max", String.valueOf(row.rangeItem.high));
            } else {
                StringBuilder chosen = new StringBuilder();
                for (FilterItem item : row.items) {
                    if (item.selected) {
                        chosen.append(chosen.length() > 0 ? "," : "").append(item.value);
                    }
                }
                append(query, row.key, chosen.toString());
            }
        }
        return query.toString();
    }

    private static void append(StringBuilder query, String key, String value) {
        try {
            query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
