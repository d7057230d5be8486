/*
 * Shows quest rewards, building each RewardViewHolder with the click listener and the pageType
 * given at construction. As the tail rows are bound, it asks an optional load-more callback for
 * more items.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.QuestRewardItemBinding
import app.listeners.EndOfListCallback
import app.viewholders.RewardViewHolder
import com.belsanix.ivory.core.model.data.taskcenter.QuestRewardData

class RewardAdapter(private val pageType: Int, private val rewards : List<QuestRewardData>, private val clickListener : RewardClickListener) : RecyclerView.Adapter<RewardViewHolder>() {

    private var loadMoreCallback: EndOfListCallback? = null

    interface RewardClickListener {
        fun onRewardClick(questRewardData : QuestRewardData)
        fun onRewardClaim(questRewardData : QuestRewardData)
    }

    /**
     * Passing null turns load-more off, and no call is made until a callback is set.
     */
    fun setLoadMoreCallback(callback: EndOfListCallback?) {
        this.loadMoreCallback = callback
    }

    override fun getItemCount(): Int {
        return rewards.size
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        holder.bind(rewards[holder.layoutPosition])
        // Covers the last three rows: with 10 rewards, positions 7, 8 and 9 each call onEndOfList
        // when bound.
        if (holder.layoutPosition > itemCount - 4) {
            loadMoreCallback?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        val binding = QuestRewardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RewardViewHolder(binding, clickListener, pageType)
    }
}
