// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package handler;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity in front, as the SDK's activity tracking last reported it. */
public final class ActivityHolder {
    public static final ActivityHolder instance = new ActivityHolder();

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private ActivityHolder() {
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
