/*
 * Shows one trivia question with its answer options, takes the player's pick, and switches between
 * timer, loading, correct/wrong feedback and per-option answer statistics. setQuestion stores the
 * question and calls populateAnswers, which inflates one AnswerView per option and tags it with
 * its QuestionOption. selectOption, setAnswer, setStats and updateStatus use that tag to match
 * views to option uids, ignoring case. The flags answered, canAnswer, statusVisible and
 * shouldAnimateStatus carry state between calls: showWrong does nothing before an answer, and once
 * setStats has run, showVerifyingAnswer and the status-text pulse are skipped.
 */
package com.belsanix.trivia.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.QuestionOption
import com.belsanix.ivory.core.model.data.trivia.SpecialQuestionData
import com.belsanix.trivia.R

import androidx.core.view.ViewCompat

import com.belsanix.ivory.core.model.data.trivia.UserGameStatus
import com.belsanix.ivory.core.util.Logger
import com.belsanix.ivory.core.util.UserUtils
import com.belsanix.ivory.core.util.isNotGone
import app.util.setGone

import kotlinx.android.synthetic.main.question_view.view.*

import java.util.ArrayList

class QuestionView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    fun interface AnswerClickListener {
        fun onAnswerClick(option: QuestionOption?)
    }

    var mAnswerClickListener: AnswerClickListener? = null
    var mQuestion: Question? = null
    var mSelectedAnswerView: AnswerView? = null
    /**
     * Set by selectOption or setAnswer and never cleared here; showWrong returns early while it is
     * false.
     */
    var answered = false
    /**
     * Read on every selectOption call, so changing it blocks later taps even on views bound while
     * it was true.
     */
    var canAnswer = true
    /**
     * Holds the chosen option's uid, or an empty string when the option or its uid is null.
     */
    var answerUid = ""
    /**
     * Set by setStats; afterwards showVerifyingAnswer and the status pulse on answer clicks no
     * longer run.
     */
    var statusVisible = false
    @Volatile
    var mIsTimeOutShown = false
    /**
     * applyStripData resets this to true and clears it when it shows its own status text.
     */
    var shouldAnimateStatus = true
    private var mContext: Context = context

    @SuppressLint("MissingSuperCall")
    override fun onFinishInflate() {
        mWatch.visibility = View.GONE
        qLoading.speed = 1.1f
        // Live region 2 is the assertive mode, so accessibility services announce question-text
        // changes as soon as they happen.
        ViewCompat.setAccessibilityLiveRegion(mQuestionText, 2)
    }

    /**
     * Keeps the inflated answer views in display order; the shown code never sets it to null,
     * which the !! accesses depend on.
     */
    var answersView: ArrayList<AnswerView>? = ArrayList()

    @SuppressLint("DefaultLocale")
    fun setQuestion(question: Question) {
        mQuestion = question
        // For example, rank 3 gives "Q3. " followed by the question text.
        mQuestionText.text = String.format("Q%d. %s", question.questionRank, question.questionText)
        // The id comes from the text's hash, so two questions with identical text get the same id.
        mQuestionText.id = question.questionText.hashCode()
        populateAnswers(question.options)
    }

    fun populateAnswers(answers: ArrayList<QuestionOption>) {
        // The previous answer views are removed from mContainer, then the tracking list is
        // emptied.
        for (old in answersView!!) mContainer.removeView(old)
        answersView!!.clear()

        for (option in answers) {
            // attachToRoot is false so the view can be tagged and wired before addView puts it in
            // the container.
            val view = LayoutInflater.from(context).inflate(R.layout.trivia_answer_layout, mContainer, false) as AnswerView
            // The tag is the only link from a view back to its option; every later uid lookup
            // reads it.
            view.tag = option
            view.setAnswerData(option)
            setOnAnswerViewClick(view)
            answersView!!.add(view)
            mContainer.addView(view)
        }
    }

    /**
     * Requires correctOptionUID whenever answerDist is present, because both loops dereference it
     * with !!.
     */
    fun setStats(contestStatus: ContestStatus) {
        statusVisible = true
        if (answersView != null) {
            if (contestStatus.questionStats?.answerDist != null) {

                val mappedIds = ArrayList<String>()

                for (view in answersView!!) {
                    val option = view.tag as QuestionOption
                    for (stats in contestStatus.questionStats!!.answerDist!!) {
                        if (option.uid.equals(stats.uid, ignoreCase = true)) {
                            // Records which options received stats so the second loop can give the
                            // rest zero results; a null uid is stored as an empty string.
                            mappedIds.add(option.uid ?: "")

                            // Integer percentage rounded down, e.g. 37 of 120 answers gives 3700 /
                            // 120 = 30; zero total answers gives 0 rather than dividing by zero.
                            val percent = if (contestStatus.questionStats!!.totalAnswers != 0)
                                (stats.count * 100 / contestStatus.questionStats!!.totalAnswers)
                            else
                                0


                            view.showResult(option.uid.equals(contestStatus.questionStats!!.correctOptionUID!!, ignoreCase = true),stats.count,percent)
                        }
                    }
                }

                // Options nobody picked still show their result, with zero answers
                for (view in answersView!!) {
                    val option = view.tag as QuestionOption
                    if(!mappedIds.contains(option.uid))
                        view.showResult(option.uid.equals(contestStatus.questionStats!!.correctOptionUID!!, ignoreCase = true),0,0)
                }
            }
        }
    }

    fun hideStatusText() {
        mStatusTextView.visibility = View.GONE
    }

    fun selectOption(option: QuestionOption?) {
        // With answering disabled the tap is ignored entirely: no state changes and the listener
        // is not called.
        if (!canAnswer) return
        answered = true
        answerUid = option?.uid ?: ""
        mAnswerClickListener?.onAnswerClick(option)
        for (view in answersView!!) {
            val opt = view.tag as QuestionOption
            // Every view except the chosen one is disabled; with a null option, only views whose
            // uid is also null stay enabled.
            if (!opt.uid.equals(option?.uid, ignoreCase = true))
                view.setDisable(true)
        }
    }

    /**
     * Restores an earlier answer: unlike selectOption it ignores canAnswer, does not notify the
     * listener and marks the match as selected.
     */
    fun setAnswer(answerUid: String?) {
        answered = true
        for (view in answersView!!) {
            val opt = view.tag as QuestionOption
            if (opt.uid.equals(answerUid, ignoreCase = true))
                view.onSelected()
            else
                view.setDisable(true)
        }
    }

    fun setOnAnswerViewClick(answerView: AnswerView) {

        // The canAnswer value passed here is read at binding time, which is why configureAnswers
        // binds the views again after changing it.
        answerView.setClickListeners(OnClickListener { v ->
            val av = v as AnswerView
            mSelectedAnswerView = av
            selectOption(av.mQuestionOption)
        }, canAnswer, OnClickListener {
            // The pulse scales the status text to 1.2 and back to 1 over 80 ms each, only when it
            // is visible, stats are not showing and no special status text was set.
            if (mStatusTextView.isNotGone() && !statusVisible&& shouldAnimateStatus) {
                mStatusTextView.clearAnimation()
                mStatusTextView.animate()
                    .withEndAction { mStatusTextView.animate().scaleX(1f).scaleY(1f).setDuration(80) }
                    .scaleX(1.2f).scaleY(1.2f).duration = 80
            }
        })
    }

    /**
     * Binds the listener and flag to views that already exist; views inflated later pick up
     * canAnswer through populateAnswers.
     */
    fun configureAnswers(canAnswer: Boolean, listener: AnswerClickListener?) {
        this.mAnswerClickListener = listener
        this.canAnswer = canAnswer
        answersView?.let { for (view in it) setOnAnswerViewClick(view) }
    }

    fun setTime(readableTime: String?) {
        mTimeTextView.text = readableTime
    }

    fun showCorrect() {
        mWatch.visibility = View.GONE
        mCountDownView.visibility = View.GONE
        mTimeTextView.visibility = View.GONE
        mCorrectLayout.visibility = View.VISIBLE
        mCorrectLayout.speed = 1.1f
        // Starts the animation enlarged to 1.4 before playing it.
        mCorrectLayout.run { scaleX = 1.4f; scaleY = 1.4f }
        mCorrectLayout.playAnimation()
        mWrongLayout.visibility = View.GONE
        mExtraLifeLayout.visibility = View.GONE
        mStatusTextView.visibility = if (UserUtils.isNormalUser()) View.VISIBLE else View.GONE
        mStatusTextView.text = mContext.getString(R.string.correct)
    }
    fun setCoins(coinsEarned: Long){
        // Zero or negative coins leave the status text unchanged.
        if(coinsEarned<=0) return
        mStatusTextView.visibility = if (UserUtils.isNormalUser()) View.VISIBLE else View.GONE
    }

    fun applyStripData(data: SpecialQuestionData?){
        this.shouldAnimateStatus = true
        when (data) {
            null -> {
                strip.visibility = View.GONE
                return
            }
            else -> {
                val stripColor = data.stripColor
                val statusText = data.statusText
                if(!statusText.isNullOrEmpty()) {
                    mStatusTextView.visibility = if (UserUtils.isNormalUser()) View.VISIBLE else View.GONE
                    mStatusTextView.text = statusText
                    // Keeps the click pulse from animating the special status text.
                    shouldAnimateStatus = false
                }
                if (stripColor == null) {
                    strip.visibility = View.GONE
                } else {
                    (strip.background as GradientDrawable).run {
                        // Values of four or more characters are parsed, e.g. "#FF0000" becomes
                        // red; shorter values such as "red" fall back to the default strip colour.
                        if (stripColor!!.length > 3) {
                            try {
                                setColor(Color.parseColor(stripColor))
                            } catch (e: IllegalArgumentException) {
                                // Unparsable colour: the strip keeps its current colour
                            }
                        } else {
                            setColor(ContextCompat.getColor(mContext, R.color.strip_default_color))
                        }
                    }
                    strip.visibility = View.VISIBLE
                }
                // A null URL gives -1 and whitespace-only gives 0, so both hide the brand image.
                if((data.brandImageUrl?.trim()?.length?:-1)>0){
                    brandSymbol.visibility = View.VISIBLE
                    Glide.with(mContext).load(data.brandImageUrl).into(brandSymbol)
                }else{
                    brandSymbol.visibility = View.GONE
                }
            }
        }
    }

    fun showWrong() {
        // Without a recorded answer the wrong-answer feedback is not shown.
        if (!answered) return
        mWatch.visibility = View.GONE
        mCountDownView.visibility = View.GONE
        mTimeTextView.visibility = View.GONE
        mCorrectLayout.visibility = View.GONE
        errorAnim.speed = 1.7f
        errorAnim.playAnimation()
        mWrongLayout.visibility = View.VISIBLE
        mExtraLifeLayout.visibility = View.GONE
        mStatusTextView.visibility = if (UserUtils.isNormalUser()) View.VISIBLE else View.GONE
        mStatusTextView.text = mContext.getString(R.string.wrong)
    }

    fun updateStatus(contestUserStatus: Int, isCanAnswerInNextQuestion: Boolean, showStatusText: Boolean) {
        Log.d( "QuestionView","Staus: " + contestUserStatus)
        // Non-normal users get the status hidden and the method returns before the answer views
        // are disabled.
        if (!UserUtils.isNormalUser()) {
            mStatusTextView.setGone()
            mStatusTextView.text = "Viewer"
            return
        } else {
            // Only the LOST and VIEWER statuses change the text; any other value leaves the
            // previous status text in place.
            if (contestUserStatus == UserGameStatus.LOST.value) {
                Log.d( "QuestionView","Staus: USER_CONTEST_STATUS_LOST")
                mStatusTextView.visibility = if (UserUtils.isNormalUser()) View.VISIBLE else View.GONE
                mStatusTextView.text = "Eliminated"
            } else if (contestUserStatus == UserGameStatus.VIEWER.value) {
                Log.d( "QuestionView","Staus: USER_CONTEST_STATUS_VIEWER")
                mStatusTextView.visibility = if (UserUtils.isNormalUser()) View.VISIBLE else View.GONE
                mStatusTextView.text = "Viewer"
            }
        }
        // Disables every answer view when the player may not answer the next question.
        if (!isCanAnswerInNextQuestion) {
            answersView?.let {
                for (view in it) {
                    view.setDisable(true)
                }
            }
        }
    }

    fun isFeedbackHidden(): Boolean {
        // True only when neither correct nor wrong feedback is on screen.
        return mWrongLayout.visibility != View.VISIBLE && mCorrectLayout.visibility != View.VISIBLE
    }

    fun showVerifyingAnswer() {
        // Skips repeated calls while loading is already shown, so the animation does not restart,
        // and skips after stats are shown.
        if (mLoading.visibility != View.VISIBLE && !statusVisible) {
            mLoading.visibility = View.VISIBLE
            mCorrectLayout.visibility = View.GONE
            mWrongLayout.visibility = View.GONE
            qLoading.visibility = View.VISIBLE
            qLoading.playAnimation()
            mLoadingText.text = resources.getString(R.string.verifying_answer)
        }
    }

    fun showNextQuestionLoading(current: Int, next: Int) {
        Logger.log("LiveGame","try to load question")
        // Like showVerifyingAnswer, a second call while loading is visible changes nothing,
        // including the text.
        if (mLoading.visibility != View.VISIBLE) {
            mLoading.visibility = View.VISIBLE
            mCorrectLayout.visibility = View.GONE
            mWrongLayout.visibility = View.GONE
            qLoading.visibility = View.VISIBLE
            qLoading.playAnimation()
            Logger.log("LiveGame","loading $current $next question")
            // Equal indexes mean there is no further question, e.g. current 10 and next 10 show
            // "Loading last question…", current 3 of 10 "Loading 3rd question…".
            val count = if (next - current == 0) resources.getString(R.string.last) else "$current${ordinalSuffix(current)}"
            // The string resource carries a %COUNT placeholder, replaced with the ordinal or the
            // "last" text.
            mLoadingText.text = resources.getString(R.string.loading_next_question).replace("%COUNT", count)
        }
    }

    /**
     * Values 11 to 13 take "th"; others use the last digit, e.g. 21 gives "st", 22 gives "nd", 12
     * gives "th".
     */
    private fun ordinalSuffix(value: Int) = if (value in 11..13) "th" else when (value % 10) {
        1 -> "st"
        2 -> "nd"
        3 -> "rd"
        else -> "th"
    }

    /**
     * Hides both the loading container and its animation; the loading text is left as it was.
     */
    fun hideLoading() {
        qLoading.visibility = View.GONE
        mLoading.visibility = View.GONE
    }
}
