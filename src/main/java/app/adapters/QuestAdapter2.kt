/*
 * Shows quest cards from the list given at construction, binding each one through
 * QuestCardViewHolder with the shared click listener. Once the final row is bound, it asks an
 * optional load-more callback for more.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemQuestBinding
import app.listeners.EndOfListCallback
import app.viewholders.QuestCardViewHolder
import com.belsanix.ivory.core.model.data.taskcenter.Quest

class QuestAdapter2(private val quests : List<Quest>, private val clickListener : QuestClickListener) : RecyclerView.Adapter<QuestCardViewHolder>() {

    private var loadMoreCallback: EndOfListCallback? = null

    interface QuestClickListener {
        fun onQuestClick(quest: Quest)
        fun onQuestDetailClick(quest: Quest)
    }

    /**
     * Can be set or cleared at any time. While it is null, reaching the end triggers nothing.
     */
    fun setLoadMoreCallback(callback: EndOfListCallback?) {
        this.loadMoreCallback = callback
    }

    override fun getItemCount(): Int {
        return quests.size
    }

    override fun onBindViewHolder(holder: QuestCardViewHolder, position: Int) {
        holder.bind(quests[holder.layoutPosition])
        // Only the last row qualifies: with 10 quests, only position 9 calls onEndOfList, on each
        // bind of it.
        if (holder.layoutPosition > itemCount - 2) {
            loadMoreCallback?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestCardViewHolder {
        val binding = ItemQuestBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return QuestCardViewHolder(binding, clickListener)
    }
}
