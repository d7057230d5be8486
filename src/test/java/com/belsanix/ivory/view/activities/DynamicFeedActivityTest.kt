package com.belsanix.ivory.view.activities

import android.content.Intent
import app.repository.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A feed that a link opens by its endpoint and title. */
@RunWith(RobolectricTestRunner::class)
class DynamicFeedActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun listensForFollowChangesOnlyWhileStarted() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DynamicFeedActivity::class.java).putExtra("ep", "v1/feed/home/").putExtra("t", "Picks")
        val feed = Robolectric.buildActivity(DynamicFeedActivity::class.java, intent).setup()
        val followReceivers = { shadowOf(app).registeredReceivers.count { it.broadcastReceiver is FollowingReceiver } }
        assertEquals(1, followReceivers())
        feed.pause().stop()
        assertEquals(0, followReceivers())
        feed.restart().resume()
        assertEquals(1, followReceivers())
        feed.pause().stop().destroy()
        assertEquals(0, followReceivers())
    }
}
