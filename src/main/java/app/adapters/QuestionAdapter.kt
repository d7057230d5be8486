/*
 * Shows a list of Q&A question cards, where each row shows the question text, a header, its answer
 * options, quiz feedback and either a live countdown or a vote summary. Every row builds its own
 * QuestionOptionsAdapter and passes this adapter in as the option listener, so an option tap comes
 * back to onAnswerSelected, which works out timing data and forwards it to the AnswerListener.
 * Live countdowns run as coroutines kept in timerJobs by question uid, so rebinding a row cancels
 * the old ticker before starting a new one. Binding one of the last two rows also fires
 * cardCallback.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.ItemQuestionViewBinding
import app.callback.ActionListener
import app.callback.AnswerListener
import app.callback.OptionMetaData
import app.util.DebugConfig
import app.util.TimeUtils
import app.util.getColorRes
import app.util.getDrawableOrThrow
import app.util.getStringRes
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.zenleNo.InstreamFragType
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import com.belsanix.ivory.core.model.data.zenleNo.QuestionType
import com.showtimeapp.R
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Question rows for the in-stream Q&A list. Each row gets its own QuestionOptionsAdapter, whose option taps
 * come back here through OptionSelectListener.
 */
internal class QuestionAdapter(
    private var fragType: Int,
    var results: ArrayList<QuestionData>,
    private val cardCallback: ActionListener?,
    private val listener: AnswerListener,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    QuestionOptionsAdapter.OptionSelectListener {

    /**
     * Worked out once on first use from fragType. It picks the grey results background, turns off
     * the fade animation and passes the results flag to every options adapter.
     */
    private val isResultsType by lazy { fragType == InstreamFragType.RESULTS_TYPE.value }

    /**
     * Store question ticker CoroutineJob in a map so that a running
     * timer can be cancelled before a new one starts for the same question.
     * @see QuestionViewHolder.startTimer
     */
    val timerJobs: HashMap<String, CompletableJob> = HashMap()

    /**
     * Called by a row's options adapter when an option is tapped. selectedIndex is turned into a
     * 1-based card position, and results.size is sent along as the count of live questions.
     */
    override fun onAnswerSelected(
        selectedIndex: Int,
        questionUid: String,
        answerUId: String,
        data: QuestionData
    ) {
        // A null endsAt marks an open-ended question, and only a question with endsAt gets minute
        // and timing values.
        val questionState = if (data.endsAt !== null) "finite" else "infinite"
        val isFiniteQuestion = questionState == "finite"
        // convert milliseconds to minutes
        val endsAtInMinutes = if (isFiniteQuestion) (data.duration / 1000) / 60 else null
        var remainingTimeSeconds: Long
        var percentageRemaining: Int
        // For a timed question, the seconds value is duration minus time remaining, so it counts
        // time already gone. Example: duration 120000 ms with 30000 ms left gives 90 s, 90 / 120.0
        // * 100 = 75 percent, and 120000 / 1000 / 60 = 2 minutes.
        if (endsAtInMinutes == null) {
            //its an infinite question so remaining time is 0
            remainingTimeSeconds = 0
            percentageRemaining = 0
        } else {
            //its a limited time question, calculate
            remainingTimeSeconds = (data.duration - data.getEndTimeRemaining()) / 1000
            percentageRemaining =
                ((remainingTimeSeconds / (data.duration / 1000.0)) * 100).toInt()
        }
        val optionMetaDataList = OptionMetaData(
            question_type = data.getQuestionHeaderLabel(),
            question_title = data.question,
            question_card_position = selectedIndex + 1,
            vote_duration_type = questionState,
            vote_duration_mins = endsAtInMinutes,
            voted_after_seconds = remainingTimeSeconds,
            voted_after_percent = percentageRemaining,
            num_of_live_questions = results.size
        )
        // The adapter builds no UI state from the answer itself; the AnswerListener gets the ids
        // and metadata.
        listener.onQuestionAnswered(questionUid, answerUId, optionMetaDataList)
    }


    override fun getItemCount(): Int {
        return results.size
    }

    /**
     * Reads its question from results at layoutPosition, so the list must already hold that index
     * when bind runs.
     */
    inner class QuestionViewHolder(
        binding: ItemQuestionViewBinding,
        private val answerListener: QuestionOptionsAdapter.OptionSelectListener
    ) : BindingViewHolder<ItemQuestionViewBinding>(binding) {

        /**
         * Loaded only on first use, and used only for the fade when a countdown ends.
         */
        private val fadeOutAnimation: Animation by lazy {
            AnimationUtils.loadAnimation(context, R.anim.fade_out)
        }

        /**
         * Every bind resets background, text, options and feedback, so a recycled row keeps
         * nothing from the question it showed before.
         */
        fun bind() {
            val data = results[layoutPosition]
            applyBackground()
            bindQuestion(data)
            bindHeader(data)
            bindOptions(data)
            bindQuizResult(data)
            // Outside results mode the header shows the live countdown or nothing; in results mode
            // showEndsIn shows votes instead.
            if (fragType != InstreamFragType.RESULTS_TYPE.value) {
                updateEndsInVisibility(data)
            }
            if (fragType == InstreamFragType.RESULTS_TYPE.value) {
                showEndsIn(data)
            }
            // Fires for the last two positions. Example: with 10 items, positions 8 and 9 call
            // onActionTriggered, and it fires again on each rebind there.
            if (layoutPosition > itemCount - 3) cardCallback?.onActionTriggered()
        }

        /**
         * A new QuestionOptionsAdapter is built on every bind, so recycled rows never keep another
         * question's options.
         */
        private fun bindOptions(itemData: QuestionData) {
            val adapter = QuestionOptionsAdapter(
                itemData,
                isResultsType,
                layoutPosition,
                answerListener
            )
            binding.rvAnswers.adapter = adapter
        }

        /**
         * Does nothing in results mode.
         */
        private fun playClickAnimation(view: View) {
            if (!isResultsType) {
                view.startAnimation(fadeOutAnimation)
            }
        }

        private fun applyBackground() {
            val bgResource =
                if (isResultsType) R.drawable.bg_gradient_grey
                else R.drawable.bg_gradient_quiz_active

            binding.headerView.header.background =
                context.getDrawableOrThrow(bgResource)
        }

        private fun bindQuestion(itemData: QuestionData) {
            binding.tvQuestion.text = itemData.question
        }

        private fun bindHeader(itemData: QuestionData) {
            binding.headerView.label.text = itemData.getQuestionHeaderLabel()
        }


        private fun showEndsIn(itemData: QuestionData) {
            if (isResultsType) {
                binding.headerView.endsInGroup.setGone()
                binding.headerView.votesAndAgo.setVisible()
                bindVotes(itemData)
            }
        }

        /**
         * Feedback shows only for a quiz question the user has answered, meaning
         * userSelectedOption is neither null nor empty. Then isCorrect picks the correct or wrong
         * snack, and in every other case both stay hidden.
         */
        private fun bindQuizResult(itemData: QuestionData) {
            if (itemData.questionType != QuestionType.QUIZ.value) {
                // not a quiz question, hide both
                binding.viewCorrectSnack.root.setGone()
                binding.viewWrongSnack.root.setGone()
                return
            }
            val isQuestionAnswered = !itemData.userSelectedOption.isNullOrEmpty()
            if (!isQuestionAnswered) {
                // question is not answered, hide both feedback
                binding.viewCorrectSnack.root.setGone()
                binding.viewWrongSnack.root.setGone()
                return
            }
            if (itemData.isCorrect) {
                binding.viewCorrectSnack.root.setVisible()
                binding.viewWrongSnack.root.setGone()
            } else {
                binding.viewCorrectSnack.root.setGone()
                binding.viewWrongSnack.root.setVisible()
            }
        }


        /**
         * A question with an endsAt gets the countdown group and a started ticker, and the votes
         * line stays hidden either way.
         */
        private fun updateEndsInVisibility(itemData: QuestionData) {
            if (itemData.endsAt === null) {
                binding.headerView.endsInGroup.setGone()
                binding.headerView.votesAndAgo.setGone()
            } else {
                binding.headerView.endsInGroup.setVisible()
                startTimer(itemData)
                binding.headerView.votesAndAgo.setGone()
            }
        }

        /**
         * Remaining time is in milliseconds: from 1 s to 61 s the timer turns red, and any other
         * value is white. Example: 45000 gives red and 120000 gives white.
         */
        private fun pickTimerColor(epochs: Long) =
            if (epochs in 1000..61000) R.color.red
            else R.color.white


        private fun setTimerTextColor(colorInt: Int) {
            binding.headerView.timer.setTextColor(
                context.getColorRes(colorInt)
            )

        }

        @SuppressLint("SetTextI18n")
        private fun startTimer(itemData: QuestionData) {
            // First frame, drawn at once before the ticker's first one-second delay. An hour part
            // of "00" or lower drops the first three characters, so "00:04:59" shows as "04:59".
            var remainingStr = TimeUtils.formatUtcOrPlaceholder(itemData.getEndTimeRemaining(), "HH:mm:ss")
            val hrs = TimeUtils.formatUtcOrPlaceholder(itemData.getEndTimeRemaining(), "HH")

            if (hrs.compareTo("00") <= 0) {
                remainingStr = remainingStr.substring(3)
            }

            setTimerTextColor(pickTimerColor(itemData.getEndTimeRemaining()))
            binding.headerView.timer.text = remainingStr
            // One key per question uid, shared by all holders, so binding the same question again
            // replaces its ticker.
            val jobKey = "instream_active_ques_timer_${itemData.uid}_end"
            val parentJob = Job()
            // Cancels any ticker still running for this question before the new job is stored
            // under the key.
            timerJobs[jobKey]?.cancel()
            timerJobs[jobKey] = parentJob
            // The loop re-reads itemData.getEndTimeRemaining() each second. It stops once that value is
            // 1000 ms or less, and nothing in this loop changes the value.
            CoroutineScope(parentJob + Dispatchers.Main).launch(parentJob) {
                try {
                    while (itemData.getEndTimeRemaining() > 1000) {
                        withContext(Dispatchers.Default) { delay(1000) }
                        // The holder may have been recycled or detached while waiting. The text is
                        // updated only while it still sits at a valid position showing this same
                        // question, otherwise it would overwrite another row's timer.
                        if (layoutPosition != -1 && itemData.uid == results[layoutPosition].uid) {
                            setTimerTextColor(pickTimerColor(itemData.getEndTimeRemaining()))
                            var text = TimeUtils.formatUtcOrPlaceholder(itemData.getEndTimeRemaining(), "HH:mm:ss")
                            // check hr length
                            var str = TimeUtils.formatUtcOrPlaceholder(itemData.getEndTimeRemaining(), "HH")
                            // Nonzero hours keep the HH:mm:ss form, and zero hours show only
                            // mm:ss, the same as the first frame.
                            if (str.compareTo("00") > 0) {
                                if (text.subSequence(0, 3) == "00:")
                                    text = text.substring(3)
                            } else {
                                text = text.substring(3)
                            }

                            binding.headerView.timer.text = text
                        }
                    }
                    // After the countdown ends, the fade plays only if the row still shows this
                    // question, and it is posted to the view's queue.
                    if (layoutPosition != -1 && itemData.uid == results[layoutPosition].uid)
                        binding.root.post { playClickAnimation(binding.root) }
                    // Ends the ticker's job and removes its map entry, so a later bind for the
                    // question starts fresh.
                    parentJob.cancel()
                    timerJobs.remove(jobKey)
                } catch (ex: Exception) {
                    // Errors in the ticker are printed only in debug builds and otherwise dropped,
                    // which ends that ticker.
                    if (DebugConfig.isDebug()) {
                        ex.printStackTrace()
                    }
                }
            }
        }

        @SuppressLint("SetTextI18n")
        private fun bindVotes(itemData: QuestionData) {
            // Totals below 2, meaning 0 or 1, use the singular string and anything else uses the
            // plural one. Each format call fills in the count.
            val votesStr = if (itemData.totalVotes < 2) {
                context.getStringRes(R.string.count_vote).format(itemData.totalVotes)
            } else context.getStringRes(R.string.count_votes).format(itemData.totalVotes)
            // When the question has an endsAt, a relative time from TimeUtils.timeAgo is added
            // after a comma, as in votes, then time.
            binding.headerView.votesAndAgo.text = if (itemData.endsAt !== null) {
                val timeAgo = TimeUtils.timeAgo(context, itemData.endsAt)
                ("$votesStr, $timeAgo")
            } else votesStr
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuestionViewHolder) {
            holder.bind()
        }
    }

    /**
     * Passes this adapter as the option listener, which links every row's option taps to
     * onAnswerSelected.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return QuestionViewHolder(
            ItemQuestionViewBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), this
        )
    }

}
