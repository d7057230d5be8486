package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Streamer verification, opened as the profile opens it: a user with a phone but no social account is asked to link one. */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun aUserWithoutASocialAccountIsAskedToLinkOne() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        runBlocking { server.signIn(server.client(), "9876543210") }
        val intent = Intent(RuntimeEnvironment.getApplication(), DashboardActivity::class.java)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        val cta = activity.findViewById<View>(R.id.verify_cta)
        val deadline = System.currentTimeMillis() + 10_000
        while (cta.visibility != View.VISIBLE) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
