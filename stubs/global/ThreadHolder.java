// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package global;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHolder {
    private ThreadHolder() {
    }

    public static final class MainThread {
        private static Handler handler;

        private MainThread() {
        }

        public static synchronized Handler getHandler() {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            return handler;
        }
    }
}
