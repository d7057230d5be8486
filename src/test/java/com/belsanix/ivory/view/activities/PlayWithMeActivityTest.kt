package com.belsanix.ivory.view.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.ClientUrls
import com.belsanix.ivory.R
import deeplink.DeepLinkHandler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A streamer's play-with-me events as a viewer finds them: the play-with-me button in the chat of a battle-up
 * streamer's stream opens the events the streamer hosts (from the backend stand-in), and an event opens its page.
 */
@RunWith(RobolectricTestRunner::class)
class PlayWithMeActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    @Test
    fun theChatsPlayWithMeButtonListsTheStreamersEventsThatOpenTheirPage() {
        runBlocking { backend.signIn(backend.client(), "9876500037") }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // a feed item's click hands its link to the deep-link router, as the home feed does
        DeepLinkHandler(home).handleUri(Uri.parse(ClientUrls.playerUrl("s-asha-live")))
        val player = backend.follow(home, PlayerActivity::class.java)
        backend.waitFor { player.findViewById<View>(R.id.play_with_me_cta)?.visibility == View.VISIBLE }
        player.findViewById<View>(R.id.play_with_me_cta).performClick()

        val screen = backend.follow(player, PlayWithMeActivity::class.java)
        assertEquals("asha_plays", screen.findViewById<TextView>(R.id.toolbar_title).text.toString())
        val list = screen.findViewById<RecyclerView>(R.id.pwmEventsList)
        backend.waitFor { list.childCount == 1 }
        assertEquals("Arena Cup with Asha", list.getChildAt(0).findViewById<TextView>(R.id.pwmEventTitle).text.toString())
        list.getChildAt(0).performClick()
        assertEquals("ev-arena-cup", backend.follow(screen, EventDetailsActivity::class.java).intent.getStringExtra("event_id"))
    }

    @Test
    fun closesWithoutAStreamer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayWithMeActivity::class.java)
        val screen = Robolectric.buildActivity(PlayWithMeActivity::class.java, intent).setup().get()
        assertTrue(screen.isFinishing)
    }
}
