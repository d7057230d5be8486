package com.belsanix.ivory.view.activities

import analytics.PageState
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeFeedViewModel
import app.home2.CategoryFragment
import app.home2.HomeFeedFragment
import app.repository.BackendStandIn
import app.util.getUserStore
import category.CategoryViewModel
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.user.User
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home feed as a signed-in viewer browses it: its rows from the backend stand-in, their links, filter and follow. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @get:Rule
    val server = BackendStandIn()

    private lateinit var home: HomeActivity
    private val feed get() = home.findViewById<RecyclerView>(R.id.homeRV)
    private fun shows(text: String) = text in server.shownTexts(feed)

    private fun openHome() {
        runBlocking { server.signIn(server.client(), "9000000004") }
        getUserStore().user.set(User(uid = "u-dev", username = "dev_watcher"))
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        server.waitWhileTimePasses { shows("Squad wipes till midnight") }
    }

    private fun showRow(text: String) {
        val last = feed.adapter!!.itemCount - 1
        feed.scrollToPosition(last)
        server.waitWhileTimePasses { shows(text) }
    }

    @Test
    fun aLiveStreamCardOpensItsStreamInThePlayer() {
        openHome()
        assertTrue(home.findViewById<View>(R.id.refreshFeed).isEnabled)
        // The banner's title and streamer end in an ellipsis where they don't fit (the title was cut after a word,
        // the rest dropped; the test's text measures are not a device's, so the rule is read).
        val banner = server.viewWithText(feed, "Squad wipes till midnight")!!.parent as View
        listOf(R.id.featureTitle, R.id.featureSource).forEach {
            assertEquals(TextUtils.TruncateAt.END, banner.findViewById<TextView>(it).ellipsize)
        }
        val card = feed.findViewById<View>(R.id.thumbnailLayout).parent.parent as View
        card.performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, next.component?.className)
        @Suppress("DEPRECATION")
        val stream = next.getParcelableExtra<StreamExtraInfo>("stream_info")?.streamUID
        assertTrue(stream, stream in setOf("s-asha-live", "s-chen-live"))
    }

    @Test
    fun theFeedLeftForAnotherTabShowsEachRowOnceWhenBack() {
        openHome()
        val rows = feed.adapter!!.itemCount
        val trending = home.supportFragmentManager.fragments.filterIsInstance<HomeFeedFragment>().single()
        val tabs = home.getBinding().navigationView
        tabs.selectedItemId = home.getTabMenuIds()["discover"]!!
        server.waitWhileTimePasses { !shows("Squad wipes till midnight") }
        tabs.selectedItemId = home.getTabMenuIds()["trending"]!!
        // The feed is fetched again on the way back: its rows are counted once that page has come.
        val page = ViewModelProvider(trending)[HomeFeedViewModel::class.java].pageUiLiveData
        server.waitWhileTimePasses { page.value?.pageState == PageState.FIRST_PAGE_LOADED && shows("Squad wipes till midnight") }
        assertEquals(rows, feed.adapter!!.itemCount)
    }

    @Test
    fun theGameFilterNarrowsTheFeedToThatGame() {
        openHome()
        home.findViewById<View>(R.id.filterSelectionLayout).performClick()
        val filter = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val rows = filter.findViewById<RecyclerView>(R.id.filterRV)
        server.waitWhileTimePasses { server.viewWithText(rows, "Tactics Grid") != null }
        (server.viewWithText(rows, "Tactics Grid")!!.parent as View).performClick()
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        server.waitWhileTimePasses { "Tactics Grid" in server.shownTexts(home.findViewById(R.id.filterText)) && !shows("Squad wipes till midnight") }
        assertTrue(shows("Grand finals prep"))
    }

    @Test
    fun aGameCardOnTheFeedOpensTheCategoryTab() {
        openHome()
        showRow("Arena Royale")
        val card = server.viewWithText(feed, "Arena Royale")!!.parent as View
        (card.parent as View).performClick()
        server.waitWhileTimePasses { home.getBinding().navigationView.selectedItemId == home.getTabMenuIds()["category"] }
        assertNull(shadowOf(home).nextStartedActivity)

        // Left for Trending and back, the tab's grid shows each game once, counted once the tab's new page has come.
        val grid = { home.findViewById<RecyclerView>(R.id.categoryRV)?.adapter }
        server.waitWhileTimePasses { (grid()?.itemCount ?: 0) > 0 }
        val games = grid()!!.itemCount
        val category = home.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single()
        val page = ViewModelProvider(category)[CategoryViewModel::class.java].categories
        val shown = page.value
        home.getBinding().navigationView.selectedItemId = home.getTabMenuIds()["trending"]!!
        server.waitWhileTimePasses { !category.isAdded }
        home.getBinding().navigationView.selectedItemId = home.getTabMenuIds()["category"]!!
        server.waitWhileTimePasses { page.value !== shown && (grid()?.itemCount ?: 0) > 0 }
        assertEquals(games, grid()!!.itemCount)
    }
}
