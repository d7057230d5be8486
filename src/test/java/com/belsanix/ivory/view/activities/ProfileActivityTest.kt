package com.belsanix.ivory.view.activities

import app.home2.ProfileFragment
import app.repository.BackendStandIn
import com.belsanix.ivory.R
import com.belsanix.ivory.core.CoreInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A profile opened the way the app opens one (ProfileActivity.createIntent with the user's uid). */
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun hostsTheProfileOfTheGivenUser() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val intent = ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), "uid-7", isFromClips = true)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.profileContainer)
        assertTrue(fragment is ProfileFragment)
        assertEquals("uid-7", fragment!!.requireArguments().getString("userIdKey"))
        assertTrue(fragment.requireArguments().getBoolean("isFromClips"))
        assertEquals(false, activity.isOwnProfile)
    }
}
