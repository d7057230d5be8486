/*
 * Shows a fixed list of quests in QuestViewHolder rows that all share one QuestClickListener. The
 * end-of-list callback is called whenever any of the last three rows is bound.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemPlayerQuestBinding
import app.listeners.EndOfListCallback
import app.viewholders.QuestViewHolder
import com.belsanix.ivory.core.model.data.taskcenter.Quest

class QuestAdapter(
    private val questList: List<Quest>,
    private val clickListener: QuestClickListener
) : RecyclerView.Adapter<QuestViewHolder>() {

    /**
     * Implemented by the owner and handed unchanged to every holder; the adapter never calls it
     * itself.
     */
    interface QuestClickListener {
        fun onQuestClick(quest: Quest)
    }

    /**
     * Stays null until setEndCallback is called, and until then binds near the end do nothing.
     */
    private var endCallback: EndOfListCallback? = null

    fun setEndCallback(endCallback: EndOfListCallback) {
        this.endCallback = endCallback
    }

    override fun getItemCount(): Int {
        return questList.size
    }

    override fun onBindViewHolder(holder: QuestViewHolder, position: Int) {
        holder.bind(questList[holder.layoutPosition])
        // With 10 quests, binding positions 7, 8 or 9 calls onEndOfList. Each such bind calls it
        // again.
        if (holder.layoutPosition > itemCount-4){
            this.endCallback?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): QuestViewHolder {
        val itemBinding = ItemPlayerQuestBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return QuestViewHolder(
            itemBinding, clickListener
        )
    }

}
