package app.tv.core.model;

import org.json.JSONObject;

/** A person credited on a title (director, writer...): the name, the job and a photo. */
public class PersonItem {

    public final String name;
    public final String role;
    public final String imageUrl;

    public PersonItem(JSONObject item) {
        name = item.optString("name");
        role = item.optString("role");
        imageUrl = item.optString("image_url");
    }

    @Override
    public String toString() {
        return role.isEmpty() ? name : name + " (" + role + ")";
    }
}
