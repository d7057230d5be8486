package com.belsanix.ivory.view.activities

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.getUserStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Categories from the home drawer: the grid of games, a game's page, follow and unfollow on the backend stand-in. */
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
        server.waitWhileTimePasses { server.viewWithText(grid, "Tactics Grid") != null }
        (server.viewWithText(grid, "Tactics Grid")!!.parent as View).performClick()

        val next = shadowOf(categories).nextStartedActivity
        assertEquals(GameDetailActivity::class.java.name, next.component?.className)
        val game = Robolectric.buildActivity(GameDetailActivity::class.java, next).setup().get()
        val follow = game.findViewById<android.widget.TextView>(R.id.game_follow_button)
        server.waitWhileTimePasses { "Tactics Grid" in server.shownTexts(game.findViewById(R.id.game_name)) && follow.text == "Follow" }
        follow.performClick()
        server.waitWhileTimePasses { follow.text == "Following" }
        // The button takes its word's width: a fixed 100dp cut "Following" short on a device (the
        // test's text measures are not a device's, so the width rule is read).
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, follow.layoutParams.width)
        follow.performClick()
        val root = game.window.decorView
        server.waitWhileTimePasses { server.viewWithText(root, "UNFOLLOW") != null }
        server.viewWithText(root, "UNFOLLOW")!!.performClick()
        server.waitWhileTimePasses { follow.text == "Follow" }
    }
}
