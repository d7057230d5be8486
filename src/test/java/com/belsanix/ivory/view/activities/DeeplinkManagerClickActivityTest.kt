package com.belsanix.ivory.view.activities

import app.util.DeeplinkManagerClickActivityRoute
import app.util.createActivityIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The link relay, started as the profile's streak button starts it: it opens the screen its link names and closes. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkManagerClickActivityTest {
    private fun start(link: String?): DeeplinkManagerClickActivity {
        val intent = createActivityIntent(DeeplinkManagerClickActivityRoute).putExtra("deeplink_uri", link)
        return Robolectric.buildActivity(DeeplinkManagerClickActivity::class.java, intent).setup().get()
    }

    @Test
    fun opensTheLinkedProfileAndCloses() {
        val activity = start("https://app.example/client?type=2&streamer_uid=uid-5")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, next.component!!.className)
        assertEquals("uid-5", next.getStringExtra("profile_useruid"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutALinkItOnlyCloses() {
        val activity = start(null)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }
}
