/*
 * Renders the answer options of one QuestionData as rows. Before an answer, each row is a neutral
 * choice; once answered, each row shows its vote percentage with a coloured border and progress
 * bar. Each OptionViewHolder reads its option from data.options by layoutPosition, styles it, and
 * sets whether it can be tapped. A tap marks the row as selected and passes cardPos, the question
 * uid, the option uid and the whole QuestionData to the listener. The adapter never changes data
 * itself, so the answered state appears only after the caller rebinds with updated data.
 */
package app.adapters

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.AnswerItemBinding
import app.util.getDrawableOrThrow
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import com.belsanix.ivory.core.model.data.zenleNo.QuestionType
import com.showtimeapp.R

/**
 * isResults forces the answered styling and disables every row. cardPos is only passed back as the
 * position argument of onAnswerSelected.
 */
class QuestionOptionsAdapter(
    private val data: QuestionData,
    private val isResults: Boolean,
    private val cardPos: Int,
    private val listener: OptionSelectListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = data.options.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AnswerItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OptionViewHolder(
            binding
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? OptionViewHolder)?.bind()
    }

    fun interface OptionSelectListener {
        fun onAnswerSelected(
            position: Int, questionUid: String, answerUId: String, data: QuestionData
        )
    }

    private inner class OptionViewHolder(binding: AnswerItemBinding) :
        BindingViewHolder<AnswerItemBinding>(binding) {
        fun bind() = binding.run {
            answerText.text = data.options[layoutPosition].text
            val optionUid = data.options[layoutPosition].optionUid
            updateStyle()
            updateEnabled()
            root.setOnClickListener {
                // The border changes at once on tap, before any rebind, while the percentages stay
                // as they were.
                setBorder(R.drawable.answer_border_selected)
                listener?.onAnswerSelected(
                    cardPos, data.uid, optionUid, data
                )
            }
        }

        // Options can only be picked while no answer is given and results are not shown
        private fun updateEnabled() {
            // Example: a fresh question with isResults false and no userSelectedOption is enabled.
            // Once an option uid is stored, every row is disabled.
            binding.root.isEnabled = if (!isResults) {
                data.userSelectedOption.isNullOrEmpty()
            } else {
                false
            }
        }

        private fun getPercent(): Int {
            val optionUid = data.options[layoutPosition].optionUid
            val element = data.statsPercentage.get(optionUid)
            // A JSON null percentage is shown as 0.
            return if (!element.isJsonNull) element.asInt else 0
        }

        private fun updateStyle() {
            val optionUid = data.options[layoutPosition].optionUid
            val percent = getPercent()
            // The styling branches apply in order: the correct quiz answer, then the user's wrong
            // quiz answer, then the user's poll choice, then the default. Every row in the
            // answered state gets its own percentage.
            if (!data.userSelectedOption.isNullOrEmpty() || isResults) {
                if (optionUid == data.correctAnswer &&
                    data.questionType == QuestionType.QUIZ.value
                ) {
                    setBorder(R.drawable.answer_border_correct)
                    setProgress(percent, R.drawable.answer_progress_correct)
                    setPercentText(percent)
                } else if (optionUid == data.userSelectedOption
                    && !data.isCorrect
                    && data.questionType == QuestionType.QUIZ.value
                ) {
                    setBorder(R.drawable.answer_border_wrong)
                    setProgress(percent, R.drawable.answer_progress_wrong)
                    setPercentText(percent)
                } else if (optionUid == data.userSelectedOption
                    && data.questionType == QuestionType.POLL.value
                ) {
                    setBorder(R.drawable.answer_border_selected)
                    setProgress(percent, R.drawable.answer_progress_selected)
                    setPercentText(percent)
                } else {
                    setBorder(R.drawable.answer_border_default)
                    setProgress(percent, R.drawable.answer_progress_default)
                    setPercentText(percent)
                }
            } else {
                // Unanswered rows show an empty bar, and setPercentText hides the label because
                // the value is 0.
                setBorder(R.drawable.answer_border_default)
                setProgress(0, R.drawable.answer_progress_default)
                setPercentText(0)
            }
        }

        private fun setBorder(bgDrawable: Int) = binding.run {
            answerBorder.background = context.getDrawableOrThrow(bgDrawable)
        }

        private fun setProgress(progress: Int, bgDrawable: Int) = binding.run {
            binding.progressBar.progressDrawable =
                context.getDrawableOrThrow(bgDrawable)
            // With zero duration the animator sets the progress at once, starting from 0.
            ObjectAnimator.ofInt(binding.progressBar, "progress", 0, progress).run {
                duration = 0
                start()
            }
        }

        private fun setPercentText(percent: Int) = binding.run {
            // A zero or negative percent hides the label instead of showing 0%.
            if (percent > 0) {
                percentText.text = "$percent%"
                percentText.setVisible()
            } else
                percentText.setGone()
        }

    }
}
