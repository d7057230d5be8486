package app.tv.core.data.model;

import org.json.JSONObject;

import io.realm.RealmModel;

/** A TV channel stored by the channel sync, keyed by channel_id. */
public class ChannelEntity implements RealmModel {

    public String channel_id = "";
    public String channel_name = "";
    public String channel_number = "";

    public void populateFromJson(JSONObject json) {
        channel_id = json.optString("channel_id", "");
        updateFromJson(json);
    }

    public void updateFromJson(JSONObject json) {
        channel_name = json.optString("channel_name", channel_name);
        channel_number = json.optString("channel_number", channel_number);
    }
}
