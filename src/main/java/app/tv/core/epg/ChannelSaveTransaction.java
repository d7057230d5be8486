package app.tv.core.epg;

import app.tv.core.data.model.EpgEntry;
import io.realm.Realm;
import in.oblanix.library.components.EpgDataService;

/** Saves the channel rows that EpgDataService has loaded. */
public class ChannelSaveTransaction implements Realm.Transaction {

    public final Object caller;

    public ChannelSaveTransaction(Object caller) {
        this.caller = caller;
    }

    @Override
    public void execute(Realm realm) {
        for (EpgEntry entry : EpgDataService.epgChannels) {
            realm.copyToRealm(entry);
        }
    }
}
