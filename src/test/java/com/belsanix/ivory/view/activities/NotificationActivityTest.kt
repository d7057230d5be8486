package com.belsanix.ivory.view.activities

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.home2.NotificationFragment
import app.home2.NotificationSettingsFragment
import app.repository.BackendStandIn
import app.util.DeeplinkManagerClickActivityRoute
import app.util.createActivityIntent
import backend.ServedConfig
import com.belsanix.ivory.R
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The notification screen, opened by the link of home's drawer entry (the served dynamic tab): it lists the
 * in-app inbox's messages, and its settings button opens the settings over it.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun theDrawersEntryOpensTheInboxAndItsSettings() {
        // signed in on this case's server, so the settings' own requests succeed (an error closes them)
        runBlocking { server.signIn(server.client(), "9876543211") }
        val entry = JsonParser.parseString(ServedConfig.experiments()["hamburger-dynamic-tab"] as String).asJsonArray
            .map { it.asJsonObject }.single { it["label"].asString == "Notifications" }
        // the drawer hands the entry's link to the link handler; here the app's own link relay does
        val relay = Robolectric.buildActivity(
            DeeplinkManagerClickActivity::class.java,
            createActivityIntent(DeeplinkManagerClickActivityRoute).putExtra("deeplink_uri", entry["deeplink"].asString)
        ).setup().get()
        val opened = shadowOf(relay).nextStartedActivity
        assertEquals(NotificationActivity::class.java.name, opened.component?.className)

        val activity = Robolectric.buildActivity(NotificationActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is NotificationFragment)
        val list = activity.findViewById<RecyclerView>(R.id.notificationRV)
        server.waitFor { list.adapter!!.itemCount > 0 }
        // the inbox stand-in's three messages under a header for each of their two days
        assertEquals(5, list.adapter!!.itemCount)

        activity.findViewById<View>(R.id.notification_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.settings_container) is NotificationSettingsFragment)
    }
}
