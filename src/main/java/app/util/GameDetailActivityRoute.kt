package app.util

/**
 * Route that exposes the class name of the game detail activity.
 */
object GameDetailActivityRoute: AddressableActivity {
    const val ACTIVITY_NAME = "com.belsanix.ivory.view.activities.GameDetailActivity"
    override val activityClassName: String get() {
        return ACTIVITY_NAME
    }
}
