package app.tv.core.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** A titled group of people (the crew of one season, say), shown as one row. */
public class PersonGroup {

    public final String title;
    public final ArrayList<PersonItem> people = new ArrayList<>();

    public PersonGroup(JSONObject group) {
        title = group.optString("title");
        JSONArray list = group.optJSONArray("people");
        for (int i = 0; list != null && i < list.length(); i++) {
            people.add(new PersonItem(list.optJSONObject(i)));
        }
    }
}
