package app.util

/**
 * Route that exposes the class name of the profile setup activity.
 */
object ProfileSetupActivityRoute:AddressableActivity {
    const val ACTIVITY_NAME = "com.belsanix.ivory.view.activities.ProfileSetupActivity"
    override val activityClassName: String get() {
        return ACTIVITY_NAME
    }
}
