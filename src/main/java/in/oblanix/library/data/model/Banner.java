package in.oblanix.library.data.model;

import org.json.JSONObject;

import io.realm.RealmModel;

/** A showcase banner of the home screen: its clip and image, kept by position (banner_id). */
public class Banner implements RealmModel {

    public int banner_id;
    public String clip = "";
    public String image = "";
    public String title = "";
    public boolean active;
    public boolean expired;

    /** Takes the banner's content from the backend's item; update tells a changed banner from a new one. */
    public void populate(JSONObject json, int bannerId, boolean update) {
        banner_id = bannerId;
        clip = json.optString("clip", "");
        image = json.optString("image", "");
        title = json.optString("title", "");
        active = true;
        expired = false;
    }

    public String getClip() {
        return clip;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }
}
