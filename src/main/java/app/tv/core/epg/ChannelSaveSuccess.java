package app.tv.core.epg;

import android.util.Log;

import io.realm.Realm;

/** Logs that the channel rows were saved. */
public class ChannelSaveSuccess implements Realm.Transaction.OnSuccess {

    public final Object caller;

    public ChannelSaveSuccess(Object caller) {
        this.caller = caller;
    }

    @Override
    public void onSuccess() {
        Log.d("EpgDataService", "channels saved");
    }
}
