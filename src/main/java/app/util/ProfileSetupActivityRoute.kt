package app.util

object ProfileSetupActivityRoute:AddressableActivity {
    /**
     * This must match the activity's fully qualified class name exactly.
     */
    const val ACTIVITY_NAME = "com.belsanix.ivory.view.activities.ProfileSetupActivity"
    override fun getActivityClassName(): String {
        return ACTIVITY_NAME
    }
}
