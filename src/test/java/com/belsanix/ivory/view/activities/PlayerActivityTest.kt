package com.belsanix.ivory.view.activities

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.repository.BackendStandIn
import com.belsanix.ivory.LocoAppV3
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
        val app = RuntimeEnvironment.getApplication() as LocoAppV3
        PlayerActivity.startWithStreamUid(app, "v-asha-1")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, intent.component?.className)

        Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("v-asha-1", controller.get().streamViewModel.streamVideo.value?.uid)
        }
    }
}
