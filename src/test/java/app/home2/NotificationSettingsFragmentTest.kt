package app.home2

import android.app.NotificationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.repository.BackendStandIn
import com.belsanix.ivory.view.activities.NotificationActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.JsonParser
import com.showtimeapp.R
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The notification settings screen as the app opens it, from the notifications screen's settings
 * button: a user's tap on a channel's switch is sent to the backend for that channel.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsFragmentTest {
    @get:Rule
    val server = BackendStandIn()

    private fun backendSetting(channel: String): String? {
        val url = System.getProperty("ivory.backend") + "ivory/v1/notification_settings/"
        server.client().newCall(Request.Builder().url(url).build()).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject["data"].asJsonObject[channel]?.asString
        }
    }

    @Test
    fun tappingAChannelSwitchSendsTheSettingToTheBackend() {
        runBlocking { server.signIn(server.client(), "9876500020") }
        // The app makes its notification channels on its start thread, once remote config is fetched.
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        server.waitFor { notifications.notificationChannels.isNotEmpty() }
        Robolectric.buildActivity(NotificationActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.notification_settings).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val switch = activity.findViewById<View>(R.id.announcements).findViewById<SwitchMaterial>(R.id.settings_switch)
            val wasOn = switch.isChecked
            // a finger's tap: the screen sends only what a user pressed
            val t = SystemClock.uptimeMillis()
            switch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
            switch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
            server.waitFor { backendSetting("announcements") == (!wasOn).toString() }
            assertEquals((!wasOn).toString(), backendSetting("announcements"))
        }
    }
}
