package com.belsanix.arena.view.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.arena.R
import com.belsanix.ivory.core.model.data.arena.HTMLGameDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A game's tournaments: the live ones and the past ones come from the backend stand-in; a live
 * one starts the web game screen with the tournament's address and id and the player's token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameTournamentsActivityTest {
    @get:Rule
    val backend = BackendStandIn()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun listsTheGamesTournamentsAndStartsOne() {
        val game = HTMLGameDetails(
            deep_link_game_uid = null, deep_link_game_room_id = null, deep_link_game_tournament_id = null,
            deep_link_game_version = null, game_uid = "ag-racer", game_url = null, game_icon = null,
            game_player_type = null, game_player_type_in_int = 0, arena_source_name = "arena_home",
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), GameTournamentsActivity::class.java)
            .putExtra("intent_game_details", Bundle().apply {
                putString("game_uid", "ag-racer")
                putParcelable("required_game_data_for_html", game)
            })
        val screen = Robolectric.buildActivity(GameTournamentsActivity::class.java, intent).setup().get()
        val live = screen.findViewById<RecyclerView>(R.id.rvGameTournaments)
        val past = screen.findViewById<RecyclerView>(R.id.rvGameHistoryTournaments)
        idleUntil { live.adapter!!.itemCount == 2 && past.adapter!!.itemCount == 1 }
        assertEquals(2, live.adapter!!.itemCount)
        assertEquals(1, past.adapter!!.itemCount)

        live.measure(1080, 1920)
        live.layout(0, 0, 1080, 1920)
        val row = live.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Neon Sprint Cup", row.findViewById<TextView>(R.id.tournamentName).text.toString())
        assertEquals("37 / 50", row.findViewById<TextView>(R.id.tournamentPlayers).text.toString())
        row.performClick()

        var started: Intent? = null
        idleUntil { shadowOf(screen).nextStartedActivity?.also { started = it } != null }
        assertEquals(ArenaHTMLGameActivity::class.java.name, started!!.component!!.className)
        val details = started!!.getBundleExtra("bundle_game_data")!!.getParcelable<HTMLGameDetails>("required_game_data_for_html")!!
        assertEquals("at-sprint", details.tournament_uid)
        assertEquals("https://games.example/arena/neon-racer/?tournament=at-sprint", details.game_url)
        assertEquals("tournament", details.game_player_type)
        assertTrue(details.scope_token!!.token!!.startsWith("arena-ag-racer-guest-"))
    }
}
