package com.belsanix.arena.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.arena.R
import com.belsanix.ivory.core.model.data.arena.HTMLGameDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The arena, started as the app starts it (createIntent), lists the backend stand-in's games by
 * category, its featured game in the banner; a game opens its web game screen, which loads the
 * game's address.
 */
@RunWith(RobolectricTestRunner::class)
class ArenaLaunchingActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    private fun waitForRows(list: RecyclerView, count: Int): RecyclerView {
        val deadline = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(count, list.adapter!!.itemCount)
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return list
    }

    private fun rowText(list: RecyclerView, position: Int, id: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

    /** The game screen that the last started intent opens, and the address its web view loads. */
    private fun startedGame(from: Activity): Pair<HTMLGameDetails, String?> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(ArenaHTMLGameActivity::class.java.name, intent.component!!.className)
        val details = intent.getBundleExtra("bundle_game_data")!!.getParcelable<HTMLGameDetails>("required_game_data_for_html")!!
        val game = start(ArenaHTMLGameActivity::class.java, intent)
        val webView = game.findViewById<WebView>(R.id.arena_game_webview)
        // a file page opened in the game's view reads no other file and no other origin
        assertFalse(webView.settings.allowFileAccessFromFileURLs)
        assertFalse(webView.settings.allowUniversalAccessFromFileURLs)
        return details to shadowOf(webView).lastLoadedUrl
    }

    @Test
    fun listsTheGamesAndOpensOne() {
        val intent = ArenaLaunchingActivity.createIntent(
            RuntimeEnvironment.getApplication(), null, null, null, null, null, null)
        val arena = start(ArenaLaunchingActivity::class.java, intent)
        val list = waitForRows(arena.findViewById(R.id.arenaGamesList), 5)
        assertEquals("Action", rowText(list, 0, R.id.arenaCategoryTitle))
        assertEquals("Neon Racer", rowText(list, 1, R.id.arenaGameName))
        assertEquals("Tile Match", rowText(list, 4, R.id.arenaGameName))
        val banner = arena.findViewById<android.view.View>(R.id.arenaBanner)
        banner.measure(1080, 480)
        banner.layout(0, 0, 1080, 480)
        assertEquals("Neon Racer", banner.findViewWithTag<android.view.View>("0").findViewById<TextView>(R.id.arenaBannerName).text.toString())

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val (details, url) = startedGame(arena)
        assertEquals("ag-racer", details.game_uid)
        assertEquals("Action", details.arena_category_name)
        assertEquals("https://games.example/arena/neon-racer/", url)
    }

    @Test
    fun aDeepLinkOpensItsGameInTheGivenRoom() {
        val intent = ArenaLaunchingActivity.createIntent(
            RuntimeEnvironment.getApplication(), "ag-tiles", "3", "room-7", null, "push", null)
        val arena = start(ArenaLaunchingActivity::class.java, intent)
        waitForRows(arena.findViewById(R.id.arenaGamesList), 5)
        val (details, url) = startedGame(arena)
        assertEquals("ag-tiles", details.game_uid)
        assertEquals("https://games.example/arena/tile-match/?game_uid=ag-tiles&game_version=3&room_code=room-7", url)
    }

    /** Back on the first page, also after the screen is recreated (a rotation), closes the screen. */
    @Test
    fun backOnTheFirstPageClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        val arena = Robolectric.buildActivity(ArenaLaunchingActivity::class.java,
            ArenaLaunchingActivity.createIntent(app, null, null, null, null, null, null)).setup().recreate().get()
        arena.findViewById<android.view.View>(R.id.arenaBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(arena.isFinishing)
        val viewAll = Robolectric.buildActivity(ViewAllActivity::class.java,
            ViewAllActivity.createIntent(app, "Puzzle", 2L, "", 1, -1)).setup().recreate().get()
        viewAll.findViewById<android.view.View>(R.id.arenaBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewAll.isFinishing)
    }

    @Test
    fun viewAllListsOneCategorysGames() {
        val intent = ViewAllActivity.createIntent(
            RuntimeEnvironment.getApplication(), "Puzzle", 2L, "", 1, -1)
        val screen = start(ViewAllActivity::class.java, intent)
        assertEquals("Puzzle", screen.findViewById<AppCompatTextView>(R.id.toolbarHeading).text.toString())
        val list = waitForRows(screen.findViewById(R.id.arenaGamesList), 1)
        assertEquals("Tile Match", rowText(list, 0, R.id.arenaGameName))
        // a game is a row across the list: its icon and whole name side by side
        assertEquals(1080, list.findViewHolderForAdapterPosition(0)!!.itemView.width)
    }
}
