package com.belsanix.arena.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import app.util.DeeplinkManagerClickActivityRoute
import app.util.createActivityIntent
import com.belsanix.arena.R
import com.belsanix.arena.viewmodel.GameTournamentsViewModel
import com.belsanix.ivory.core.model.data.arena.HTMLGameDetails
import com.belsanix.ivory.view.activities.DeeplinkManagerClickActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The arena's tournaments as a player reaches them: an arena link (through the app's link relay) opens the arena and
 * its game; the featured game's banner opens the game's tournaments; a past one starts nothing, a live one is joined
 * for its buy-in (the wallet shows it) and then starts the web game with the tournament.
 */
@RunWith(RobolectricTestRunner::class)
class GameTournamentsActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        var next: Intent? = null
        backend.waitFor { shadowOf(from).nextStartedActivity?.also { next = it } != null }
        assertEquals(cls.name, next!!.component!!.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun shown(view: View) = view.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }

    private fun rows(screen: Activity, list: Int, count: Int): RecyclerView {
        backend.waitFor { (screen.findViewById<RecyclerView>(list).adapter?.itemCount ?: 0) == count }
        return shown(screen.findViewById<RecyclerView>(list)) as RecyclerView
    }

    private fun gameDetails(game: Activity) =
        game.intent.getBundleExtra("bundle_game_data")!!.getParcelable<HTMLGameDetails>("required_game_data_for_html")!!

    @Test
    fun aLiveTournamentIsJoinedForItsBuyInBeforeItsGame() {
        runBlocking { backend.signIn(backend.client(), "9000000004") }
        val link = createActivityIntent(DeeplinkManagerClickActivityRoute)
            .putExtra("deeplink_uri", "https://app.example/client?type=31&game_uid=ag-tiles")
        val relay = Robolectric.buildActivity(DeeplinkManagerClickActivity::class.java, link).setup().get()
        val arena = follow(relay, ArenaLaunchingActivity::class.java)
        assertEquals("ag-tiles", gameDetails(follow(arena, ArenaHTMLGameActivity::class.java)).game_uid)

        shown(arena.findViewById(R.id.arenaBanner)).findViewWithTag<View>("0").performClick()
        val screen = follow(arena, GameTournamentsActivity::class.java)
        val past = rows(screen, R.id.rvGameHistoryTournaments, 1)
        past.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        backend.waitFor { true }
        assertNull(shadowOf(screen).nextStartedActivity)

        val row = rows(screen, R.id.rvGameTournaments, 2).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Neon Sprint Cup", row.findViewById<TextView>(R.id.tournamentName).text.toString())
        assertEquals("Entry: 10 gold", row.findViewById<TextView>(R.id.tournamentBuyIn).text.toString())
        row.performClick()
        val game = follow(screen, ArenaHTMLGameActivity::class.java)
        val details = gameDetails(game)
        assertEquals("at-sprint", details.tournament_uid)
        assertEquals("tournament", details.game_player_type)
        backend.waitFor { screen.findViewById<TextView>(R.id.homeWalletGoldValue).text.toString() == "490" }

        // Back from the game: the live list is fetched again and the game doesn't start anew.
        val livePages = ViewModelProvider(screen)[GameTournamentsViewModel::class.java].liveTournamentPage
        val shownPage = livePages.value
        shadowOf(screen).receiveResult(game.intent, Activity.RESULT_OK, null)
        backend.waitFor { livePages.value !== shownPage }
        assertNull(shadowOf(screen).nextStartedActivity)
        rows(screen, R.id.rvGameTournaments, 2)
    }
}
