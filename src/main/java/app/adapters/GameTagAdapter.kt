/*
 * Shows Tag items in a RecyclerView, with one GameTagViewHolder per row built from an
 * ItemGameTagBinding and the shared listener. The listener's callback receives a position rather
 * than the Tag.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemGameTagBinding
import com.belsanix.ivory.core.model.data.user.Tag
import gallefen.GameTagViewHolder

class GameTagAdapter(val list: List<Tag>, val gameTagItemListener: GameTagListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface GameTagListener {
        fun onTagClicked(position: Int)
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameTagViewHolder {
        val binding = ItemGameTagBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return GameTagViewHolder(binding, gameTagItemListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? GameTagViewHolder)?.let {
            // Both the tag and its index come from layoutPosition, so they always refer to the
            // same row.
            it.bindTag(list[it.layoutPosition], it.layoutPosition)
        }
    }
}
