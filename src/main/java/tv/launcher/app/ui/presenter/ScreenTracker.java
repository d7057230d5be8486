package tv.launcher.app.ui.presenter;

import android.content.Context;

/** Made by each side-panel screen when it is created; it keeps the context it was given. */
public class ScreenTracker {

    public final Context context;

    public ScreenTracker(Context context) {
        this.context = context;
    }
}
