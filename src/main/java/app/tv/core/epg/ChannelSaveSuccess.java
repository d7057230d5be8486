package app.tv.core.epg;

import android.util.Log;

import e.b.y;

/** Logs that the channel rows were saved. */
public class ChannelSaveSuccess implements y.a_2.OnSuccess {

    public final Object caller;

    public ChannelSaveSuccess(Object caller) {
        this.caller = caller;
    }

    @Override
    public void a() {
        Log.d("EpgDataService", "channels saved");
    }
}
