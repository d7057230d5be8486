package app.home2

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import app.util.getUserStore
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.view.activities.NotificationActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.showtimeapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The notification settings screen as the app opens it, from the notifications screen's settings
 * button: flipping a channel's switch stores the new setting for that channel.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsFragmentTest {

    @Test
    fun flippingAChannelSwitchStoresTheChannelSetting() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // A signed-out user, whom the screen serves from the settings kept on the device (other tests sign in).
        getUserStore().authToken.set(null)
        // The app makes its notification channels on its start thread, once remote config is fetched.
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val end = System.currentTimeMillis() + 15_000
        while (notifications.notificationChannels.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        Robolectric.buildActivity(NotificationActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.notification_settings).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val switch = activity.findViewById<View>(R.id.announcements)
                .findViewById<SwitchMaterial>(R.id.settings_switch)
            val wasOn = switch.isChecked
            switch.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val saved = getUserStore().notificationSettings.get()?.notificationPreferences?.get("announcements")
            assertEquals(!wasOn, saved?.enabled)
        }
    }
}
