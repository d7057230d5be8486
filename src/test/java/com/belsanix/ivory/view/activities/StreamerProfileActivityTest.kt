package com.belsanix.ivory.view.activities

import app.home2.ProfileFragment
import app.repository.BackendStandIn
import app.util.getUserStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.user.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A streamer's profile, opened as the feed list opens it (StreamerProfileActivity.createIntent). */
@RunWith(RobolectricTestRunner::class)
class StreamerProfileActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun hostsTheStreamersProfileButNotTheUsersOwn() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        getUserStore().user.set(User(uid = "me-1"))
        assertNull(StreamerProfileActivity.createIntent(app, "me-1"))

        val intent = StreamerProfileActivity.createIntent(app, "uid-9")!!
        val activity = Robolectric.buildActivity(StreamerProfileActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.streamerContainer)
        assertTrue(fragment is ProfileFragment)
        assertEquals("uid-9", fragment!!.requireArguments().getString("userIdKey"))
    }
}
