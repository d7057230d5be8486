package com.belsanix.ivory.view.activities

import analytics.SearchTab
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import app.home2.HomeFeedFragment
import app.repository.BackendStandIn
import app.util.getUserStore
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Search from the home toolbar on the backend stand-in: trending searches, each result tab, no result, an empty query, clearing. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @get:Rule
    val server = BackendStandIn()

    private lateinit var search: SearchActivity
    private lateinit var controller: ActivityController<SearchActivity>

    private fun searchFor(query: String) {
        val bar = search.findViewById<EditText>(R.id.searchBar)
        bar.setText(query)
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The texts the result tab of [tab] shows. */
    private fun tab(tab: SearchTab): List<String> = search.supportFragmentManager.fragments
        .filterIsInstance<HomeFeedFragment>().firstOrNull { it.arguments?.getInt("id") == tab.code && it.view != null }
        ?.let { server.shownTexts(it.requireView()) } ?: emptyList()

    private fun openSearch() {
        runBlocking { server.signIn(server.client(), "9000000004") }
        getUserStore().user.set(User(uid = "u-dev", username = "dev_watcher"))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.searchCTA).performClick()
        controller = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        search = controller.get()
    }

    @Test
    fun aQueryFindsAStreamerAStreamAndAGameInTheirTabs() {
        openSearch()
        val trending = search.findViewById<CategoryTagView>(R.id.trendingTagView)
        server.waitWhileTimePasses { "asha_plays" in server.shownTexts(trending) }

        searchFor("a")
        server.waitWhileTimePasses { "Arena Royale" in tab(SearchTab.CATEGORIES) }
        server.waitWhileTimePasses { "asha_plays" in tab(SearchTab.STREAMERS) && "Squad wipes till midnight" in tab(SearchTab.VIDEOS) }
        assertFalse("Arena Royale" in tab(SearchTab.STREAMERS))
        assertFalse("asha_plays" in tab(SearchTab.CATEGORIES))
        // Four fixed tabs wrapped their labels mid-word on a 320dp device: they scroll where they don't
        // fit (the test's text measures are not a device's, so the tab mode is read).
        assertNotEquals(TabLayout.MODE_FIXED, search.findViewById<TabLayout>(R.id.searchTabLayout).tabMode)
    }

    @Test
    fun noResultEmptyQueryAndClearing() {
        openSearch()
        searchFor("zzqq")
        // each tab loads on its own: the Top tab's empty-result view is waited for, not another tab's
        server.waitWhileTimePasses { "No results found" in tab(SearchTab.TOP) }

        val toasts = ShadowToast.shownToastCount()
        searchFor(" ")
        assertEquals(toasts + 1, ShadowToast.shownToastCount())

        searchFor("asha")
        server.waitWhileTimePasses { "asha_plays" in tab(SearchTab.TOP) }
        search.findViewById<View>(R.id.clearSearch).performClick()
        server.waitWhileTimePasses { search.findViewById<View>(R.id.searchPager).visibility == View.GONE }
        assertEquals("", search.findViewById<EditText>(R.id.searchBar).text.toString())
    }

    @Test
    fun theScreenIsMadeAgainWithResultsShowing() {
        openSearch()
        searchFor("asha")
        server.waitWhileTimePasses { "asha_plays" in tab(SearchTab.TOP) }
        // The suggestions that typing asked for come first; then a rotation makes the screen again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        search = controller.recreate().get()
        assertFalse(search.isFinishing)
    }
}
