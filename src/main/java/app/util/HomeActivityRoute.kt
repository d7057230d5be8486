package app.util

object HomeActivityRoute:AddressableActivity {
    /**
     * This must match the activity's fully qualified class name exactly.
     */
    const val ACTIVITY_NAME = "com.belsanix.ivory.view.activities.HomeActivity"
    override fun getActivityClassName(): String {
        return ACTIVITY_NAME
    }
}
