package app.tv.core.data.model;

import e.b.e0;

/** One row of the program guide's channel list: id, number, name and a description. */
public class EpgEntry implements e0 {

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
