package app.tv.core.epg;

import app.tv.core.data.model.EpgEntry;
import e.b.y;
import in.oblanix.library.components.EpgDataService;

/** Saves the channel rows that EpgDataService has loaded. */
public class ChannelSaveTransaction implements y.a_2 {

    public final Object caller;

    public ChannelSaveTransaction(Object caller) {
        this.caller = caller;
    }

    @Override
    public void a(y realm) {
        for (EpgEntry entry : EpgDataService.epgChannels) {
            realm.a(entry);
        }
    }
}
