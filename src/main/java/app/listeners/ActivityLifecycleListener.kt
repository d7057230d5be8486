package app.listeners

import android.app.Activity
import android.app.Application
import android.os.Bundle
import handler.ActivityHolder

/**
 * Registered by the app class: it reports the activity in front to the in-app messaging engine,
 * which places its nudges by the current screen.
 */
class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        ActivityHolder.instance.setCurrentActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (ActivityHolder.instance.currentActivity === activity) {
            ActivityHolder.instance.setCurrentActivity(null)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
