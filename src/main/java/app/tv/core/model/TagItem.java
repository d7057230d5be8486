package app.tv.core.model;

import org.json.JSONObject;

/** A tag of a title (a mood, a theme), shown as a card. */
public class TagItem {

    public final String name;
    public final String role;
    public final String imageUrl;

    public TagItem(JSONObject item) {
        name = item.optString("name");
        role = item.optString("role");
        imageUrl = item.optString("image_url");
    }

    @Override
    public String toString() {
        return role.isEmpty() ? name : name + " (" + role + ")";
    }
}
