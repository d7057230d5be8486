package app.tv.core.epg;

import android.util.Log;

import e.b.y;

/** Logs why the channel rows could not be saved. */
public class ChannelSaveError implements y.a_2.OnError {

    public final Object caller;

    public ChannelSaveError(Object caller) {
        this.caller = caller;
    }

    @Override
    public void a(Throwable error) {
        Log.e("EpgDataService", "channels not saved", error);
    }
}
