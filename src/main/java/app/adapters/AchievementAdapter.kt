/*
 * Shows a growing list of achievements in a RecyclerView, binding each item to a holder wired to
 * the shared click listener. As binding nears the list's tail, it asks an optional end-of-list
 * callback for more items.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AchievementsItemBinding
import app.clip.feed.AchievementViewHolder
import app.clip.feed.OnItemClickListener
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.user.Achievement

class AchievementAdapter(private val itemClickListener: OnItemClickListener) : RecyclerView.Adapter<AchievementViewHolder>() {
    private var loadMoreListener: EndOfListCallback? = null
    /**
     * Callers may replace or change this list; the adapter reads it on every count and every bind.
     */
    var achievements: MutableList<Achievement> = mutableListOf()

    override fun getItemCount(): Int {
        return achievements.size
    }

    override fun onBindViewHolder(holder: AchievementViewHolder, position: Int) {
        holder.bind(achievements[holder.layoutPosition])
        // Ask for more items when nearing the end of the list
        if (holder.layoutPosition > itemCount - 4) {
            // With 10 items this fires for positions 7, 8 and 9, and with fewer than 4 items for
            // every position; it fires on each such bind, so the callback can be called
            // repeatedly.
            loadMoreListener?.onEndOfList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AchievementViewHolder {
        val binding = AchievementsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AchievementViewHolder(binding).apply { setClickListener(itemClickListener) }
    }

    fun setEndCallback(endCallback: EndOfListCallback?) {
        loadMoreListener = endCallback
    }
}
