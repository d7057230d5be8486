package app.tv.core.data.model;

import io.realm.RealmModel;

/** One row of the program guide's channel list: id, number, name and a description. */
public class EpgEntry implements RealmModel {

    public String channelId;
    public String channelNumber;
    public String channelName;
    public String description;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
