package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.repository.BackendStandIn
import app.util.getUserPermission
import app.util.getUserStore
import com.belsanix.ivory.core.model.data.user.User
import com.facebook.internal.FacebookInitProvider
import org.junit.After
import org.junit.Before
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Streaming from home's drawer: the streamer checks (a linked phone and social account), then the web dashboard page. */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    @get:Rule
    val server = BackendStandIn()

    /** The stores outlive a case: each starts and ends with no session or permissions kept. */
    @Before
    @After
    fun signOut() {
        getUserStore().authToken.set(null)
        getUserStore().user.set(null)
        getUserStore().userPermission.set(null)
    }

    /** The activity that [activity] starts next (the splash takes its time over its start-up calls). */
    private fun started(activity: Activity): Intent {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    @Test
    fun aStreamerGoesFromTheDrawersStreamNowToTheDashboardPage() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        runBlocking { server.signIn(server.client(), "9000000001") }
        getUserStore().user.set(User(uid = "u-asha"))
        // The app's start: the splash fetches the user's permissions and opens home.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val home = Robolectric.buildActivity(HomeActivity::class.java, started(splash)).setup().get()
        server.waitFor { getUserPermission().canStream == 1 }
        home.findViewById<View>(R.id.homeDrawerButton).performClick()
        home.findViewById<View>(R.id.streamNowCard).performClick()

        val toDashboard = started(home)
        assertEquals(DashboardActivity::class.java.name, toDashboard.component?.className)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, toDashboard).setup().get()
        val page = started(dashboard)
        assertEquals(WebActivity::class.java.name, page.component?.className)
        assertTrue(page.getBooleanExtra("streamerDashboard", false))
        assertTrue(page.getStringExtra("webAccessToken")!!.startsWith("st-"))
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun aUserWithoutASocialAccountIsAskedToLinkOne() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        runBlocking { server.signIn(server.client(), "9876543210") }
        // opened as the profile opens it
        val intent = Intent(RuntimeEnvironment.getApplication(), DashboardActivity::class.java)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        val cta = activity.findViewById<View>(R.id.verify_cta)
        server.waitFor { cta.visibility == View.VISIBLE }
        assertEquals("+91 9876543210", activity.findViewById<TextView>(R.id.whatsapp_text).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.google_link_container).visibility)
        // With the phone linked, Verify links a Google account.
        cta.performClick()
        assertEquals(
            "com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
            shadowOf(activity).nextStartedActivityForResult.intent.component?.className
        )
    }
}
