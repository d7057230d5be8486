package com.belsanix.trivia.view.custom

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.belsanix.ivory.core.model.data.trivia.AnswerStats
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.QuestionOption
import com.belsanix.ivory.core.model.data.trivia.QuestionStats
import com.belsanix.trivia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The quiz rules of a live question: an answer in time counts, a late or wrong one does not. */
@RunWith(RobolectricTestRunner::class)
class QuestionViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val picked = ArrayList<QuestionOption?>()
    private val listener = object : QuestionView.AnswerClickListener {
        override fun onAnswerClick(option: QuestionOption?) { picked.add(option) }
    }

    private fun option(uid: String) = QuestionOption().apply { this.uid = uid; answerText = "answer $uid" }

    /** A question on screen, its option rows added the way populateAnswers adds them. */
    private fun showQuestion(canAnswer: Boolean): QuestionView {
        val view = LayoutInflater.from(context).inflate(R.layout.question_view, null) as QuestionView
        view.configureAnswers(canAnswer, listener)
        view.setQuestion(Question().apply { questionRank = 1; questionText = "Q"; options = arrayListOf() })
        for (opt in listOf(option("a"), option("b"))) {
            val row = AnswerView(context, null).apply {
                addView(TextView(context).apply { id = R.id.mAnswer })
                addView(TextView(context).apply { id = R.id.mCountView })
                addView(ProgressBar(context).apply { id = R.id.mProgressBar })
                tag = opt
                setAnswerData(opt)
            }
            view.setOnAnswerViewClick(row)
            view.answersView!!.add(row)
        }
        return view
    }

    private fun row(view: QuestionView, i: Int) = view.answersView!![i]

    private fun stats(correct: String) = ContestStatus().apply {
        questionStats = QuestionStats().apply {
            correctOptionUID = correct
            totalAnswers = 4
            answerDist = arrayListOf(AnswerStats("a", 3), AnswerStats("b", 1))
        }
    }

    @Test
    fun answerInTimeCountsAndLocksTheOtherOptions() {
        val view = showQuestion(canAnswer = true)
        row(view, 1).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("b"), picked.map { it?.uid })
        assertTrue(view.answered)
        assertEquals("b", view.answerUid)
        assertSame(view.answersView!![1], view.mSelectedAnswerView)
        assertTrue(row(view, 1).answered)
        assertFalse(row(view, 0).answered)
    }

    @Test
    fun lateAnswerIsNotRecorded() {
        val view = showQuestion(canAnswer = true)
        // Time is up: answering closes before the user taps.
        view.configureAnswers(false, listener)
        row(view, 0).performClick()
        view.selectOption(option("a"))

        assertTrue(picked.isEmpty())
        assertFalse(view.answered)
        assertEquals("", view.answerUid)
        assertNull(view.mSelectedAnswerView)
        // Without an answer there is nothing to mark wrong.
        view.showWrong()
        assertEquals(View.GONE, view.findViewById<View>(R.id.mWrongLayout).visibility)
    }

    @Test
    fun wrongAnswerIsShownWrongAndCorrectOneWithItsShare() {
        val view = showQuestion(canAnswer = true)
        row(view, 1).performClick()
        view.setStats(stats(correct = "a"))
        view.showWrong()

        assertEquals(75, row(view, 0).progress)
        assertEquals(25, row(view, 1).progress)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.mWrongLayout).visibility)
        assertEquals(context.getString(R.string.wrong), view.findViewById<TextView>(R.id.mStatusTextView).text)
        assertFalse(view.isFeedbackHidden())
    }

    @Test
    fun loadingNamesTheQuestionToCome() {
        val view = LayoutInflater.from(context).inflate(R.layout.question_view, null) as QuestionView
        val text = view.findViewById<TextView>(R.id.mLoadingText)
        view.showNextQuestionLoading(3, 10)
        assertEquals("Loading 3rd question…", text.text.toString())
        view.hideLoading()
        view.showNextQuestionLoading(10, 10)
        assertEquals("Loading last question…", text.text.toString())
    }
}
