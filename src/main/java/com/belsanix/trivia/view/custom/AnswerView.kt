/*
 * Shows one trivia answer option as a row holding an answer label, a count label and a progress
 * bar, all fetched through findCachedView. After inflation the count label is hidden.
 * setAnswerData binds an option and resets the bar, and setClickListeners decides what a tap does.
 * A permitted tap marks the row answered through onSelected. showResult later styles the row by
 * correctness, vote count and that answered flag, and animates the bar. setDisable and
 * setFromAnswerView restyle the row outside that flow.
 */
package com.belsanix.trivia.view.custom

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.belsanix.ivory.core.model.data.trivia.QuestionOption
import com.belsanix.trivia.R

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import app.util.AndroidUtils

class AnswerView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    var mQuestionOption: QuestionOption? = null
    var listener: OnClickListener? = null
    /**
     * Holds the last progress passed to showResult, or 100 in its correct-with-zero-count case;
     * setFromAnswerView copies this value from another row.
     */
    var progress: Int = 0
    /**
     * The listener installed by setAnswerData reads this at tap time, so it can still change after
     * binding.
     */
    var canClick: Boolean = false
    var onClickTryListener: OnClickListener? = null
    /**
     * Set true in onSelected; showResult uses it to tell a picked wrong answer from untouched
     * ones.
     */
    var answered: Boolean = false
    /**
     * Maps view ids to children so repeated lookups skip findViewById.
     */
    private val viewCache = HashMap<Int, View?>()

    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        // A stored null also reads as a miss, so an id with no matching child is searched again on
        // every call.
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    // Marks this answer as selected and notifies the listener
    fun onSelected() {
        background = resources.getDrawable(R.drawable.answer_selected)
        (findCachedView(R.id.mAnswer) as TextView).setTextColor(resources.getColor(R.color.white))
        (findCachedView(R.id.mCountView) as TextView).setTextColor(resources.getColor(R.color.white))
        answered = true
        if (listener != null) {
            listener!!.onClick(this)
        }
    }

    // Highlights the answer and shows the count and the progress bar
    private fun showLoading() {
        // Makes both labels and the bar visible; showResult and setFromAnswerView build on this
        // before restyling.
        background = resources.getDrawable(R.drawable.answer_selected)
        (findCachedView(R.id.mAnswer) as TextView).setTextColor(resources.getColor(R.color.white))
        (findCachedView(R.id.mCountView) as TextView).setTextColor(resources.getColor(R.color.white))
        (findCachedView(R.id.mCountView) as TextView).visibility = View.VISIBLE
        (findCachedView(R.id.mProgressBar) as ProgressBar).visibility = View.VISIBLE
    }

    /**
     * progress is measured against the max of 100 set in setAnswerData; for example, 40 animates
     * the bar from 0 to 40 over 600 ms.
     */
    fun showResult(isCorrect: Boolean, count: Int, progress: Int) {
        showLoading()
        (findCachedView(R.id.mCountView) as TextView).text = AndroidUtils.formatCompact(count.toLong())
        this.progress = progress
        var animator: ObjectAnimator
        (findCachedView(R.id.mAnswer) as TextView).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.white
            )
        )
        // A correct answer with votes gets the correct look and the normal bar on progress. A
        // correct answer with a zero count gets the correct look with a red bar on
        // secondaryProgress. In the remaining cases a picked answer gets the wrong look, and an
        // unpicked one the disabled look.
        if (isCorrect && count > 0) {
            background = ContextCompat.getDrawable(context, R.drawable.answer_correct)
            (findCachedView(R.id.mProgressBar) as ProgressBar).progressDrawable =
                ContextCompat.getDrawable(context, R.drawable.progress_bar_states)
            animator = ObjectAnimator.ofInt(
                findCachedView(R.id.mProgressBar) as ProgressBar,
                "progress",
                0, progress
            )
        } else if (isCorrect && count == 0) {
            // The field becomes 100, while the animator below still takes the parameter, which
            // shadows the field.
            this.progress = 100
            background = ContextCompat.getDrawable(context, R.drawable.answer_correct)
            (findCachedView(R.id.mProgressBar) as ProgressBar).progressDrawable =
                ContextCompat.getDrawable(
                    context,
                    R.drawable.progress_bar_states_red
                )
            animator = ObjectAnimator.ofInt(
                findCachedView(R.id.mProgressBar) as ProgressBar,
                "secondaryProgress",
                0,
                progress
            )

        } else if (answered) {
            background = resources.getDrawable(R.drawable.answer_wrong)
            (findCachedView(R.id.mProgressBar) as ProgressBar).progressDrawable =
                ContextCompat.getDrawable(
                    context, R.drawable.progress_bar_states_red
                )
            animator = ObjectAnimator.ofInt(
                findCachedView(R.id.mProgressBar) as ProgressBar,
                "progress",
                0,
                progress
            )
        } else {
            // Untouched answers also grey their text and fill secondaryProgress rather than
            // progress.
            background = ContextCompat.getDrawable(context, R.drawable.answer_disabled)
            (findCachedView(R.id.mAnswer) as TextView).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.answer_disabled_text
                )
            )
            animator = ObjectAnimator.ofInt(
                findCachedView(R.id.mProgressBar) as ProgressBar,
                "secondaryProgress",
                0,
                progress
            )
        }
        animator.duration = 600
        animator.start()
    }

    /**
     * Only stores the values; they take effect on the next tap, through the listener installed by
     * setAnswerData.
     */
    fun setClickListeners(
        listener: OnClickListener?, canClick: Boolean,
        onClickTryListener: OnClickListener?
    ) {
        this.canClick = canClick
        this.onClickTryListener = onClickTryListener
        this.listener = listener
    }

    @SuppressLint("MissingSuperCall")
    override fun onFinishInflate() {
        (findCachedView(R.id.mCountView) as TextView).visibility = View.GONE
        // 2 is the assertive live-region mode, so accessibility services announce changes to the
        // answer text.
        ViewCompat.setAccessibilityLiveRegion(findCachedView(R.id.mAnswer) as TextView, 2)
    }

    /**
     * Rebinding resets the bar to 0 of 100 and hides it, so a reused row shows no earlier result;
     * the count label's visibility is not reset here.
     */
    fun setAnswerData(option: QuestionOption) {
        mQuestionOption = option
        (findCachedView(R.id.mAnswer) as TextView).text = option.answerText
        (findCachedView(R.id.mProgressBar) as ProgressBar).progress = 0
        (findCachedView(R.id.mProgressBar) as ProgressBar).max = 100
        (findCachedView(R.id.mProgressBar) as ProgressBar).visibility = View.GONE
        (findCachedView(R.id.mProgressBar) as ProgressBar).secondaryProgress = 0
        this.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // canClick chooses between selecting this row and only reporting the tap to
                // onClickTryListener.
                if (canClick) {
                    onSelected()
                } else if (onClickTryListener != null) {
                    onClickTryListener!!.onClick(view)
                }
            }
        })
    }

    fun setDisable(disable: Boolean) {
        // post queues the restyle on the view's message queue, so it runs on the UI thread after
        // work already queued, and this call returns before the look changes.
        post(object : Runnable {
            override fun run() {
                if (disable) {
                    background = resources.getDrawable(R.drawable.answer_disabled)
                    (findCachedView(R.id.mAnswer) as TextView).setTextColor(
                        resources.getColor(R.color.answer_disabled_text)
                    )
                } else {
                    (findCachedView(R.id.mAnswer) as TextView).setTextColor(resources.getColor(R.color.white))
                    background = resources.getDrawable(R.drawable.answer_selected)
                }
            }
        })
    }

    /**
     * Copies another row's progress, count text and answer text. It shows them at once with the
     * wrong look and red bar, without animation.
     */
    fun setFromAnswerView(view: AnswerView) {
        showLoading()
        background = resources.getDrawable(R.drawable.answer_wrong)

        (findCachedView(R.id.mProgressBar) as ProgressBar).progressDrawable =
            resources.getDrawable(
                R.drawable.progress_bar_states_red
            )
        (findCachedView(R.id.mProgressBar) as ProgressBar).setProgress(view.progress)
        (findCachedView(R.id.mCountView) as TextView).text =
            (view.findCachedView(R.id.mCountView) as TextView).text
        (findCachedView(R.id.mAnswer) as TextView).text =
            (view.findCachedView(R.id.mAnswer) as TextView).text
    }

}
