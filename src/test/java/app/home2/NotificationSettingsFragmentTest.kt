package app.home2

import android.app.NotificationManager
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import app.repository.BackendStandIn
import com.belsanix.ivory.view.activities.NotificationActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.JsonParser
import com.showtimeapp.R
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The notification settings screen as the app opens it, from the notifications screen's settings
 * button, in the dark theme: its words read on its page, and a user's tap on a channel's switch is sent to the
 * backend for that channel.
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

    @After
    fun lightAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    @Test
    fun tappingAChannelSwitchSendsTheSettingToTheBackend() {
        runBlocking { server.signIn(server.client(), "9876500020") }
        // The app makes its notification channels on its start thread, once remote config is fetched.
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        server.waitFor { notifications.notificationChannels.isNotEmpty() }
        // the dark theme, as Settings' theme menu sets it
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        Robolectric.buildActivity(NotificationActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            activity.findViewById<View>(R.id.notification_settings).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // in the dark theme the page's title and its channels read on its background
            val page = activity.supportFragmentManager.findFragmentById(R.id.settings_container)!!.requireView()
            val background = (page.background as ColorDrawable).color
            val title = server.viewWithText(activity.findViewById(R.id.notification_toolbar), "Notifications") as TextView
            val channel = activity.findViewById<View>(R.id.announcements).findViewById<TextView>(R.id.setting_title)
            for (text in listOf(title, channel)) assertTrue(ColorUtils.calculateContrast(text.currentTextColor, background) >= 4.5)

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
