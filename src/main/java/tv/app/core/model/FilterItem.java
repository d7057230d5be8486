package tv.app.core.model;

import org.json.JSONObject;

/**
 * One choice of a filter row: a value the user selects or not, or, in a range row, the bounds
 * (min, max) and the chosen part of them (low, high).
 */
public class FilterItem implements Cloneable {

    public String name;
    public String value;
    public boolean selected;
    public int min, max, low, high;

    public FilterItem(JSONObject item) {
        name = item.optString("name", "");
        value = item.optString("value", name);
        selected = item.optBoolean("selected", false);
        min = item.optInt("min", 0);
        max = item.optInt("max", 0);
        low = item.optInt("low", min);
        high = item.optInt("high", max);
    }

    public FilterItem copy() {
        try {
            return (FilterItem) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
