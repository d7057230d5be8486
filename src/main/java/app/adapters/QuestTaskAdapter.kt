/*
 * Shows a fixed list of quest tasks, each row with a title, a progress bar and a
 * "progress/completion" text. The list is given at construction and never changes here, and each
 * row is filled by QuestTaskViewHolder.bind.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.QuestTaskItemBinding
import com.belsanix.ivory.core.model.data.taskcenter.Quest

class QuestTaskAdapter(private val taskList: List<Quest.QuestTask>) : RecyclerView.Adapter<QuestTaskAdapter.QuestTaskViewHolder>() {

    class QuestTaskViewHolder(binding: QuestTaskItemBinding) : BindingViewHolder<QuestTaskItemBinding>(binding) {
        fun bind(questTask: Quest.QuestTask) {
            binding.taskTitle.text = questTask.description

            // The bar's max is set only when a completion value exists, so otherwise the bar keeps
            // whatever max it already had.
            questTask.completionValue?.apply {
                binding.taskProgress.max = this.toInt()
            }

            questTask.progress?.apply {
                binding.taskProgress.progress = this.toInt()
            }
            // For example, progress 3 with completion value 10 shows "3/10".
            binding.progressText.text = "${questTask.progress}/${questTask.completionValue}"

        }

    }

    override fun getItemCount(): Int {
        return taskList.count()

    }

    override fun onBindViewHolder(holder: QuestTaskViewHolder, position: Int) {
        // The task is looked up by the holder's layoutPosition rather than the position argument.
        holder.bind(taskList.get(holder.layoutPosition))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestTaskViewHolder {
        val binding = QuestTaskItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestTaskViewHolder(binding)
    }
}
