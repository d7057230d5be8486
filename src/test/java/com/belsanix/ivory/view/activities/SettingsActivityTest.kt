package com.belsanix.ivory.view.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import app.repository.BackendStandIn
import backend.MqttBroker
import app.util.getAppConfig
import app.util.getAppStore
import app.util.isLoggedIn
import app.util.getLanguageCode
import app.util.userStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.ui.base.activities.LogoutActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings page as the home screen opens it: the data saver switch is saved, the privacy row
 * opens the web page, which loads the configured address in the reader's language, and signing out
 * ends the session and starts the app over.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Before
    fun startTheAppsInit() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
    }

    private fun openSettings() = Robolectric.buildActivity(
        SettingsActivity::class.java,
        Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingsActivity::class.java),
    ).setup().get()

    @Test
    fun theDataSaverSwitchIsSaved() {
        userStore.dataSaverMode.set(false)
        val settings = openSettings()
        settings.findViewById<View>(R.id.dataSaverSettings).findViewById<CompoundButton>(R.id.switchWidget).performClick()
        assertTrue(userStore.dataSaverMode.get(false))
    }

    @Test
    fun thePrivacyRowOpensThePolicyPageInTheReadersLanguage() {
        getAppStore().deviceRefreshToken.set("device-refresh-token")
        val settings = openSettings()
        settings.findViewById<View>(R.id.privacySettings).performClick()
        val opened = shadowOf(settings).nextStartedActivity
        assertEquals(WebActivity::class.java.name, opened.component!!.className)

        val web = Robolectric.buildActivity(WebActivity::class.java, opened).setup().get()
        assertFalse(web.isFinishing)
        assertEquals(settings.getString(R.string.privacy_policy), web.findViewById<TextView>(R.id.webTitle).text.toString())
        val expected = Uri.parse(getAppConfig().url.privacyPolicy).buildUpon()
            .appendQueryParameter("lang", getLanguageCode()).build().toString()
        assertEquals(expected, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertFalse(expected.contains("device-refresh-token"))
    }

    @Test
    fun signingOutEndsTheSessionAndStartsOver() {
        // the sign-out reconnects live chat as the device: its broker on loopback too
        val broker = MqttBroker.start(0)
        System.setProperty("ivory.mqtt", "tcp://127.0.0.1:${broker.port()}")
        try {
            runBlocking { server.signIn(server.client(), "9876500030") }
            val settings = openSettings()
            settings.findViewById<View>(R.id.signOut).performClick()
            val opened = shadowOf(settings).nextStartedActivity
            assertEquals(LogoutActivity::class.java.name, opened.component!!.className)

            val logout = Robolectric.buildActivity(LogoutActivity::class.java, opened).setup().get()
            server.waitFor { shadowOf(logout).peekNextStartedActivity() != null && !isLoggedIn() }
            assertTrue(logout.isFinishing)
        } finally {
            broker.stop()
            System.clearProperty("ivory.mqtt")
        }
    }

    @Test
    fun theWebPageClosesWithoutAnAddress() {
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("web_url", "")
        assertTrue(Robolectric.buildActivity(WebActivity::class.java, intent).setup().get().isFinishing)
    }
}
