package com.belsanix.ivory.view.activities

import analytics.LivePreviewMode
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The settings page as the home screen opens it: the data saver switch is saved and outlasts a theme
 * change, the dark theme darkens the page, the theme chosen is the one in force at the next start,
 * live previews get a page of their own, the privacy row opens the web page, which loads the
 * configured address in the reader's language, and signing out ends the session and starts the app over.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Before
    fun startTheAppsInit() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        // a theme change recreates every screen of the process: those that earlier tests left open are not this one's
        AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .let { (it.get(null) as MutableCollection<*>).clear() }
    }

    /** The theme is the process's: the next case starts in the light one again. */
    @After
    fun lightTheme() {
        getAppStore().uiModePreferences.set(1)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun settingsController() = Robolectric.buildActivity(
        SettingsActivity::class.java,
        Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingsActivity::class.java),
    ).setup()

    private fun openSettings() = settingsController().get()

    private fun SettingsActivity.dataSaverSwitch() =
        findViewById<View>(R.id.dataSaverSettings).findViewById<CompoundButton>(R.id.switchWidget)

    private fun SettingsActivity.themeMenu(): List<View> {
        findViewById<View>(R.id.themeSettings).performClick()
        val menu = findViewById<ViewGroup>(R.id.bottomMenuContainer)
        return (0 until menu.childCount).map { menu.getChildAt(it) }
    }

    private fun View.menuText() = findViewById<TextView>(R.id.menuText).text.toString()

    private fun Activity.nightMode() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /** The app started anew after it was closed: no night mode set yet, the Application's start, then its launcher. */
    private fun nightModeAfterARestart(): Int {
        // a new process's unset mode (setDefaultNightMode takes no MODE_NIGHT_UNSPECIFIED)
        AppCompatDelegate::class.java.getDeclaredField("sDefaultNightMode").apply { isAccessible = true }
            .setInt(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        RuntimeEnvironment.getApplication().onCreate()
        return Robolectric.buildActivity(SplashActivity::class.java).setup().use { it.get().nightMode() }
    }

    /** Settings opened after a restart shows [theme] in force, on its row and ticked in its menu. */
    private fun assertThemeInForceAfterARestart(theme: String, nightMode: Int) {
        assertEquals(nightMode, nightModeAfterARestart())
        settingsController().use {
            val settings = it.get()
            assertEquals(nightMode, settings.nightMode())
            val row = settings.findViewById<View>(R.id.themeSettings).findViewById<TextView>(R.id.settingsSubHeading)
            assertEquals(theme, row.text.toString())
            assertEquals(listOf(theme), settings.themeMenu().filter { it.findViewById<View>(R.id.activeImage).isShown }.map { it.menuText() })
        }
    }

    @Test
    fun theDataSaverSwitchIsSavedAndOutlastsTheDarkTheme() {
        userStore.dataSaverMode.set(false)
        val controller = settingsController()
        controller.get().dataSaverSwitch().performClick()
        assertTrue(userStore.dataSaverMode.get(false))

        // the theme row's menu: DARK recreates the screens, and the switch's state comes back from the store
        controller.get().themeMenu().first { it.menuText() == "DARK" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = controller.get()
        assertEquals(Configuration.UI_MODE_NIGHT_YES, settings.nightMode())
        assertTrue(userStore.dataSaverMode.get(false))
        assertTrue(settings.dataSaverSwitch().isChecked)

        // the page is dark and its rows readable on it
        val page = (settings.findViewById<View>(R.id.settingsHeader).parent as View).background as ColorDrawable
        val heading = settings.findViewById<View>(R.id.dataSaverSettings).findViewById<TextView>(R.id.settingsHeading)
        assertTrue(ColorUtils.calculateLuminance(page.color) < 0.1)
        assertTrue(ColorUtils.calculateContrast(heading.currentTextColor, page.color) > 4.5)

        // the choice is kept: after a restart the app is dark, and so is LIGHT, on a device whose own mode is dark
        controller.close()
        assertThemeInForceAfterARestart("DARK", Configuration.UI_MODE_NIGHT_YES)
        settingsController().use {
            it.get().themeMenu().first { item -> item.menuText() == "LIGHT" }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        RuntimeEnvironment.setQualifiers("+night")
        assertThemeInForceAfterARestart("LIGHT", Configuration.UI_MODE_NIGHT_NO)
    }

    @Test
    fun livePreviewsHaveAPageOfTheirOwnWithLabelledChoices() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.autoPlaySettings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // over the list: a page with its own background that takes the taps
        val page = settings.findViewById<View>(R.id.autoplay_setting_group).parent as View
        assertTrue(page.isShown && page.background != null && page.isClickable)
        val choices = listOf(R.id.always_off, R.id.mobile_data, R.id.wifi).map { settings.findViewById<TextView>(it) }
        assertEquals(
            listOf(R.string.live_preview_off, R.string.live_preview_mobile_data, R.string.live_preview_wifi).map { settings.getString(it) },
            choices.map { it.text.toString() },
        )
        choices[2].performClick()
        assertEquals(LivePreviewMode.WIFI.code, userStore.autoplaySetting.get(-1))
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
