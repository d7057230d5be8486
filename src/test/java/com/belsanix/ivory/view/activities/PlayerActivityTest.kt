package com.belsanix.ivory.view.activities

import app.repository.BackendStandIn
import app.util.getUserStore
import com.belsanix.ivory.core.model.data.user.User
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A stream opens in the player from a feed item: the card's click starts the player with the
 * stream's uid (PlayerActivity.startWithStreamUid, as VideoViewHolder does), and the started
 * player loads that stream from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun feedItemOpensStreamInPlayer() {
        getUserStore().authToken.set("session-of-u-asha")
        getUserStore().user.set(User(uid = "u-asha"))
        // The feed's cards live on the home screen: the card's context is that activity.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        PlayerActivity.startWithStreamUid(home, "v-asha-1")
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component?.className)

        Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().use { controller ->
            // The stream comes from the backend stand-in on another thread: wait for it.
            server.waitFor { controller.get().streamViewModel.streamVideo.value != null }
            assertEquals("v-asha-1", controller.get().streamViewModel.streamVideo.value?.uid)
        }
    }
}
