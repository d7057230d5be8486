package com.belsanix.trivia.view.activities

import android.app.Application
import android.widget.TextView
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.trivia.R
import com.belsanix.trivia.util.Prefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The winnings screen, opened as the landing screen opens it, shows what the live game stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WinningsActivityTest {
    @Test
    fun showsLivesAndLastWinThatTheGameStored() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        Prefs.putInt("wallet_quiz_lives", 2)
        Prefs.putString("last_game_win_date", "Dec 16, 2026")
        val activity = Robolectric.buildActivity(WinningsActivity::class.java).setup().get()
        assertEquals("Quiz lives: 2", activity.findViewById<TextView>(R.id.winnings_lives).text.toString())
        assertEquals("Last win: Dec 16, 2026", activity.findViewById<TextView>(R.id.winnings_last_win).text.toString())
    }
}
