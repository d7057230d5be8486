package com.belsanix.trivia.view.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.BackendStandIn
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.trivia.R
import com.belsanix.trivia.view.custom.QuestionView
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import lib.app.feature.screens.winnings.WinningsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A live quiz as a player runs it: the quiz lobby (its declared screen) joins the contest that the backend stand-in
 * lists live, the game screen plays it over the game socket stand-in, and the lobby's winnings show the win.
 */
@RunWith(RobolectricTestRunner::class)
class LiveQuizTest {
    @get:Rule
    val backend = BackendStandIn()

    @Before
    fun noGameOnScreen() {
        // a new process has no game screen open (the flags are static, and other tests open games)
        LiveGameActivity.isActive = false
        LiveGameActivity.correctAnswerCount = 0
    }

    private fun question(game: LiveGameActivity) =
        (game.findViewById<ViewGroup>(R.id.mQuestionLayoutContainer).getChildAt(0) as? QuestionView)

    /** Lets the app's clock run on while waiting, so its delayed work runs as on a device. */
    private fun waitFor(condition: () -> Boolean) = backend.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    @Test
    fun aQuizAnsweredRightEndsWithThePlayerAmongTheWinners() {
        runBlocking { backend.signIn(backend.client(), "9000000004") }
        val lobby = Robolectric.buildActivity(TriviaLandingActivity::class.java).setup().get()
        waitFor { shadowOf(lobby).peekNextStartedActivity() != null }
        val controller = Robolectric.buildActivity(LiveGameActivity::class.java, shadowOf(lobby).nextStartedActivity).setup()
        val game = controller.get()

        for ((rank, option) in listOf("lq-planet-mars", "lq-ocean-pacific", "lq-legs-8").withIndex()) {
            waitFor { question(game)?.mQuestion?.questionRank == rank + 1 }
            question(game)!!.answersView!!.first { it.mQuestionOption?.uid == option }.performClick()
            waitFor { question(game)!!.statusVisible }
            if (rank == 1) {
                // the lobby's listing tells how many questions the quiz has: the one to come is the last
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_800))
                assertEquals("Loading last question…", question(game)!!.findViewById<TextView>(R.id.mLoadingText).text.toString())
            }
        }
        assertEquals(3, LiveGameActivity.correctAnswerCount)
        assertEquals("1000.0", game.findViewById<TextView>(R.id.mWinAmount).text.toString())
        waitFor { game.findViewById<View>(R.id.mWinnerListLayout).visibility == View.VISIBLE }
        val winners = game.findViewById<RecyclerView>(R.id.mWinnerRecyclerView).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        assertEquals("dev_watcher", winners.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.name).text.toString())

        game.findViewById<View>(R.id.winnerListClose).performClick()
        assertTrue(game.isFinishing)
        controller.destroy()
        lobby.findViewById<View>(R.id.ll_winnings).performClick()
        val winnings = Robolectric.buildActivity(WinningsActivity::class.java, shadowOf(lobby).nextStartedActivity).setup().get()
        assertTrue(winnings.findViewById<TextView>(R.id.winnings_last_win).text.startsWith("Last win: "))
        // Two pages over it: back takes off the top one alone.
        repeat(2) { winnings.showFragment(WinningsFragment()) }
        shadowOf(Looper.getMainLooper()).idle()
        winnings.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, winnings.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun aGameServerOutOfReachIsTold() {
        val contest = Gson().fromJson(
            """{"uid":"c-gone","status":3,"user_status":2,"start_time":${System.currentTimeMillis()},"ws_url":"http://127.0.0.1:1/"}""",
            Contest::class.java
        )
        val controller = Robolectric.buildActivity(LiveGameActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), LiveGameActivity::class.java).putExtra("contest", contest)).setup()
        val messages = controller.get().liveGameViewModel.getMessage()
        waitFor { messages.value != null }
        assertEquals("Can't reach the game, trying again", messages.value)
        controller.destroy()
    }
}
