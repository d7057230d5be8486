package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import app.home2.NotificationFragment
import app.home2.NotificationSettingsFragment
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The notification screen: it shows the notification list, and its settings button opens the settings over it. */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun showsTheListAndOpensTheSettings() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // signed in on this case's server, so the settings' own requests succeed (an error closes them)
        runBlocking { server.signIn(server.client(), "9876543211") }
        val intent = Intent(RuntimeEnvironment.getApplication(), NotificationActivity::class.java)
        val activity = Robolectric.buildActivity(NotificationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is NotificationFragment)

        activity.findViewById<View>(R.id.notification_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.settings_container) is NotificationSettingsFragment)
    }
}
