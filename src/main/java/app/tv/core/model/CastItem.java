package app.tv.core.model;

import org.json.JSONObject;

/** A cast member of a title: the actor's name, the role and a photo. */
public class CastItem {

    public final String name;
    public final String role;
    public final String imageUrl;

    public CastItem(JSONObject item) {
        name = item.optString("name");
        role = item.optString("role");
        imageUrl = item.optString("image_url");
    }

    @Override
    public String toString() {
        return role.isEmpty() ? name : name + " (" + role + ")";
    }
}
