package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home2.NotificationFragment
import app.home2.NotificationSettingsFragment
import app.repository.BackendStandIn
import app.util.getAppStore
import app.util.getUserStore
import app.util.windowBox
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.User
import com.facebook.internal.FacebookInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The notification screen, reached as a user does: the app starts signed in, home's drawer shows the served
 * Notifications entry, whose link opens the screen; it lists the in-app inbox's messages, a message opens what it
 * links to, and its settings button opens the settings over it, whose own bar covers the screen's.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
    }

    @After
    fun signOut() {
        getUserStore().authToken.set(null)
        getUserStore().user.set(null)
        getAppStore().deviceToken.set(null)
        getAppStore().deviceRefreshToken.set(null)
    }

    /** Idles the main looper until the activity starts another one, which it returns. */
    private fun nextStarted(activity: Activity): Intent {
        var next: Intent? = null
        server.waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun theDrawersEntryOpensTheInboxAndItsSettings() {
        runBlocking { server.signIn(server.client(), "9000000001") }
        getUserStore().user.set(User(uid = "u-asha"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val home = Robolectric.buildActivity(HomeActivity::class.java, nextStarted(splash)).setup().get()
        home.findViewById<View>(R.id.homeDrawerButton).performClick()
        val drawer = home.findViewById<RecyclerView>(R.id.drawerRecyclerView)
        var entry: View? = null
        server.waitFor {
            entry = (0 until drawer.childCount).map { drawer.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.drawerMenuName)?.text == "Notifications" }
            entry != null
        }
        entry!!.performClick()
        val opened = nextStarted(home)
        assertEquals(NotificationActivity::class.java.name, opened.component?.className)

        val activity = Robolectric.buildActivity(NotificationActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is NotificationFragment)
        // the bar has a toolbar's height, its buttons in its middle
        val bar = activity.findViewById<View>(R.id.cardToolbar)
        val back = activity.findViewById<View>(R.id.schedulerBack)
        assertTrue(bar.height >= 48 * activity.resources.displayMetrics.density)
        assertEquals(bar.height / 2, back.top + back.height / 2)
        val list = activity.findViewById<RecyclerView>(R.id.notificationRV)
        server.waitFor { list.adapter!!.itemCount > 0 }
        // the inbox stand-in's three messages under a header for each of their two days
        assertEquals(5, list.adapter!!.itemCount)
        // the quests message opens the quests, once
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { server.viewWithText(it, "New quests are waiting in your task center.") != null }.performClick()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(QuestActivity::class.java.name), started)

        activity.findViewById<View>(R.id.notification_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.settings_container) is NotificationSettingsFragment)
        // a tap where the settings button was lands on the settings page's bar: it opens no second page
        val at = activity.findViewById<View>(R.id.notification_settings).windowBox()
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.left + 1f, at.top + 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is NotificationSettingsFragment })
    }
}
