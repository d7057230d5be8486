package app.tv.core.analytics;

import android.content.Context;

import com.amplitude.api.Amplitude;

/** Logs one named analytics event. */
public class EventLogger {

    public final Context context;
    public final String event;

    public EventLogger(Context context, String event) {
        this.context = context;
        this.event = event;
    }

    public void log() {
        Amplitude.getInstance().logEvent(event);
    }
}
