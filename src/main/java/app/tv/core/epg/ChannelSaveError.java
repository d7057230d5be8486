package app.tv.core.epg;

import android.util.Log;

import io.realm.Realm;

/** Logs why the channel rows could not be saved. */
public class ChannelSaveError implements Realm.Transaction.OnError {

    public final Object caller;

    public ChannelSaveError(Object caller) {
        this.caller = caller;
    }

    @Override
    public void onError(Throwable error) {
        Log.e("EpgDataService", "channels not saved", error);
    }
}
