package com.belsanix.trivia.view.activities

import android.content.Intent
import android.view.View
import app.util.windowBox
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.trivia.R
import com.belsanix.trivia.view.custom.QuestionView
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import android.os.Looper
import java.time.Duration

/**
 * The live quiz, started as the landing screen starts it (the contest in the intent), with the
 * game server's events handed to its view model as its socket hands them: a late or a wrong answer
 * doesn't count (LiveQuizTest plays a whole game over the game socket stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class LiveGameActivityTest {
    private lateinit var controller: ActivityController<LiveGameActivity>
    private val activity get() = controller.get()

    @Before
    fun startGame() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        LiveGameActivity.correctAnswerCount = 0
        LiveGameActivity.eliminationShown = false
        val contest = Gson().fromJson(
            """{"uid":"c1","title":"Quiz","total_questions":10,"status":3,"user_status":2,
               "start_time":${System.currentTimeMillis() - 60_000}}""",
            Contest::class.java
        )
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.showtimeapp", LiveGameActivity::class.java.name)
            .putExtra("contest", contest)
        controller = Robolectric.buildActivity(LiveGameActivity::class.java, intent).setup()
    }

    private fun server(event: String, json: String) {
        activity.liveGameViewModel.onSocketEvent(event, JSONObject(json))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun question(revealedAfterMillis: Long, uid: String = "q1", rank: Int = 1) = server(
        "question",
        """{"uid":"$uid","text":"2 + 2?","question_rank":$rank,"is_allowed_to_answer":true,"user_status":2,
           "contest_status":3,"answer_revealed_after":$revealedAfterMillis,"answer_status_after":$revealedAfterMillis,
           "options":[{"uid":"o1","text":"3","rank":1},{"uid":"o2","text":"4","rank":2},{"uid":"o3","text":"5","rank":3}]}"""
    )

    private fun tap(optionUid: String) {
        val view = activity.findViewById<View>(R.id.mQuestionLayoutContainer)
            .let { (it as android.view.ViewGroup).getChildAt(0) as QuestionView }
        view.answersView!!.first { it.mQuestionOption?.uid == optionUid }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun status(userStatus: Int) = server(
        "status",
        """{"status":3,"question_stats":{"question_uid":"q1","correct_option_uid":"o2","total_answer":1},
           "user_contest_status":{"status":$userStatus,"is_correct":false,"current_lives":0}}"""
    )

    @Test
    fun lateAnswerDoesNotCount() {
        question(revealedAfterMillis = 0)
        tap("o2")
        status(userStatus = 2)
        assertEquals(0, LiveGameActivity.correctAnswerCount)
    }

    @Test
    fun wrongAnswerDoesNotCountAndEliminates() {
        question(revealedAfterMillis = 10_000)
        tap("o1")
        status(userStatus = 3)
        assertEquals(0, LiveGameActivity.correctAnswerCount)
        assertEquals(View.VISIBLE, activity.questionView!!.findViewById<View>(R.id.mWrongLayout).visibility)
        // the card that tells it stands above the question, its words in its middle, with no empty answer row
        val card = activity.findViewById<View>(R.id.mEliminatedLayout)
        assertEquals(View.VISIBLE, card.visibility)
        assertTrue(card.windowBox().bottom <= activity.questionView!!.windowBox().top)
        assertEquals(centre(card).first, centre(activity.findViewById(R.id.wrongText)).first, 1.0)
        assertFalse(activity.findViewById<View>(R.id.wrong_ans).isShown)
    }

    private fun centre(v: View) = v.windowBox().let { Pair(it.exactCenterX().toDouble(), it.exactCenterY().toDouble()) }

    /** The first question answered wrong, and the server's status that offers the revive (its card then shows). */
    private fun answerWrongAndBeOfferedTheRevive() {
        question(revealedAfterMillis = 10_000)
        tap("o1")
        server(
            "status",
            """{"status":3,"question_stats":{"question_uid":"q1","correct_option_uid":"o2","total_answer":1},
               "user_contest_status":{"status":3,"is_correct":false,"current_lives":1},
               "revival_status":{"can_revive":true,"timeout":5,"lives_required":1}}"""
        )
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500))
    }

    @Test
    fun aRevivedPlayerPlaysTheNextQuestion() {
        answerWrongAndBeOfferedTheRevive()
        activity.findViewById<View>(R.id.reviveButton).performClick()
        question(revealedAfterMillis = 10_000, uid = "q2", rank = 2)
        assertEquals("q2", activity.questionView!!.mQuestion!!.uid)
        assertEquals(View.GONE, activity.questionView!!.findViewById<View>(R.id.mStatusTextView).visibility)
    }

    @Test
    fun aReviveNotTakenCountsDownInItsCardAndLeaves() {
        answerWrongAndBeOfferedTheRevive()
        val card = activity.findViewById<View>(R.id.reviveCard)
        assertEquals(View.VISIBLE, card.visibility)
        // the count stands in its ring, the card's text in the card's middle
        fun centre(id: Int) = centre(activity.findViewById<View>(id))
        val (ring, count) = centre(R.id.reviveCountDownView) to centre(R.id.reviveCountDownTV)
        assertEquals(ring.first, count.first, 1.0)
        assertEquals(ring.second, count.second, 1.0)
        assertEquals(centre(R.id.reviveCard).first, centre(R.id.referralDesc).first, 1.0)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNotEquals(View.VISIBLE, card.visibility)
    }

    @Test
    fun closingTheListWithNoWinnersEndsTheGame() {
        server("winners_v2", """{"winners":[],"total_winners":0}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.winner_empty_view).visibility)
        activity.findViewById<View>(R.id.winnerListClose).performClick()
        assertTrue(activity.isFinishing)
    }
}
