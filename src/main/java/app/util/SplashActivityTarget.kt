/*
 * Gives AddressableActivity the fully qualified class name of SplashActivity.
 */
package app.util

object SplashActivityTarget : AddressableActivity {
    override val activityClassName: String = "com.belsanix.ivory.view.activities.SplashActivity"
}
