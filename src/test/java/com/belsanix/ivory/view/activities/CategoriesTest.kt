package com.belsanix.ivory.view.activities

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.getTabInfo
import app.util.getUserStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Categories from the home drawer: the grid of games, a game's page, follow and unfollow, its streamers, its empty Live and Videos pages, on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @get:Rule
    val server = BackendStandIn()

    @Test
    fun aGameFromTheDrawersCategoriesIsFollowedAndUnfollowedOnItsPage() {
        runBlocking { server.signIn(server.client(), "9000000004") }
        getUserStore().user.set(User(uid = "u-dev", username = "dev_watcher"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.homeDrawerButton).performClick()
        val drawer = home.findViewById<RecyclerView>(R.id.drawerRecyclerView)
        // The served entries come first, so the row may sit below the drawer's fold: the user scrolls to it.
        var row = 0
        server.waitWhileTimePasses {
            drawer.scrollToPosition(row++ % maxOf(1, drawer.adapter?.itemCount ?: 1))
            server.viewWithText(drawer, "Categories") != null
        }
        (server.viewWithText(drawer, "Categories")!!.parent as View).performClick()

        val categories = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val grid = categories.findViewById<RecyclerView>(R.id.categoryRV)
        server.waitWhileTimePasses { server.viewWithText(grid, "Block Puzzle") != null }
        (server.viewWithText(grid, "Block Puzzle")!!.parent as View).performClick()

        val next = shadowOf(categories).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, next.component?.className)
        val gameScreen = Robolectric.buildActivity(GameDetailActivity::class.java, next).setup()
        val game = gameScreen.get()
        val follow = game.findViewById<TextView>(R.id.game_follow_button)
        val followers = game.findViewById<TextView>(R.id.game_followers_count)
        server.waitWhileTimePasses { "Block Puzzle" in server.shownTexts(game.findViewById(R.id.game_name)) && follow.text == "Follow" }
        assertEquals("760", followers.text.toString())
        // The game has no live stream: its Live page, the one that opens, says so.
        server.waitWhileTimePasses {
            server.shownTexts(game.findViewById(R.id.game_pager)).containsAll(listOf("No live streams", "No streamer is live in this game right now"))
        }
        follow.performClick()
        server.waitWhileTimePasses { follow.text == "Following" }
        // The page shows the count that the follow's reply carries.
        assertEquals("761", followers.text.toString())
        // The button takes its word's width: a fixed 100dp cut "Following" short on a device (the
        // test's text measures are not a device's, so the width rule is read).
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, follow.layoutParams.width)
        follow.performClick()
        val root = game.window.decorView
        server.waitWhileTimePasses { server.viewWithText(root, "UNFOLLOW") != null }
        assertTrue("Unfollow Block Puzzle?" in server.shownTexts(root))
        // The page's red word reads on the button's fill (on the old blue fill it was about 1.5:1).
        val unfollow = server.viewWithText(root, "UNFOLLOW") as TextView
        assertTrue(ColorUtils.calculateContrast(unfollow.currentTextColor, (unfollow.background as ColorDrawable).color) >= 4.5)
        unfollow.performClick()
        server.waitWhileTimePasses { follow.text == "Follow" }
        assertEquals("760", followers.text.toString())
        // Its Streamer tab lists this game's streamers alone.
        (server.viewWithText(game.findViewById(R.id.game_tab_layout), "Streamer")!!.parent as View).performClick()
        val streamers = game.findViewById<RecyclerView>(R.id.streamerRV)
        server.waitWhileTimePasses { "bilal_speedruns" in server.shownTexts(streamers) }
        assertFalse("asha_plays" in server.shownTexts(streamers))
        // Turned, the page lists them once: its own fetch brings them, not again after the page shown before.
        gameScreen.recreate()
        val turned = gameScreen.get().findViewById<RecyclerView>(R.id.streamerRV)
        server.waitWhileTimePasses { "bilal_speedruns" in server.shownTexts(turned) }
        val settled = System.currentTimeMillis() + 2_000
        server.waitWhileTimePasses { System.currentTimeMillis() > settled }
        assertEquals(1, server.shownTexts(turned).count { it == "bilal_speedruns" })

        // A game with no videos: its Videos tab says so.
        (server.viewWithText(grid, "Tactics Grid")!!.parent as View).performClick()
        val tacticsPage = Robolectric.buildActivity(GameDetailActivity::class.java, shadowOf(categories).nextStartedActivity).setup()
        val tactics = tacticsPage.get()
        server.waitWhileTimePasses { "Tactics Grid" in server.shownTexts(tactics.findViewById(R.id.game_name)) }
        (server.viewWithText(tactics.findViewById(R.id.game_tab_layout), "Videos")!!.parent as View).performClick()
        server.waitWhileTimePasses { "This game has no videos yet" in server.shownTexts(tactics.findViewById(R.id.game_pager)) }
        // The page, left for another screen, logs no visit of its tab when it stops.
        val lastVisit = getTabInfo()
        tacticsPage.pause().stop()
        assertSame(lastVisit, getTabInfo())
    }
}
