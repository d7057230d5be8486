package app.home2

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
