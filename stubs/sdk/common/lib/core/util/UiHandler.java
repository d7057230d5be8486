// Stand-in for the Smart AdServer core SDK's UI-thread helper (SDK not served): a main-looper Handler and a
// television check from the system configuration.
package sdk.common.lib.core.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

public final class UiHandler {
    private static Handler handler;

    private UiHandler() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isTelevision() {
        int uiMode = Resources.getSystem().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
