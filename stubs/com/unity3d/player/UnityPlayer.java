// Stand-in for the Unity engine's player view (the engine is a host that is not rebuilt): an empty view
// that takes the activity's lifecycle and input calls and logs the messages sent to the game.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }

    public void destroy() {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void newIntent(Intent intent) {
    }

    /** No game consumes input here. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void lowMemory() {
    }
}
