/*
 * Inflates one suggested-stream row for each Video in the list. Each SuggestedStreamViewHolder
 * gets the listener passed to the adapter, which reports clicks by position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemOnBoardingSuggestedStreamBinding
import com.belsanix.ivory.core.model.data.stream.Video
import gallefen.SuggestedStreamViewHolder

class GalleFenAdapter(
    private val list: ArrayList<Video>,
    private val galleFenItemListener: OnSuggestedStreamListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestedStreamViewHolder {
        val binding = ItemOnBoardingSuggestedStreamBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SuggestedStreamViewHolder(binding,galleFenItemListener)
    }

    /**
     * The video is read at the holder's layout position, and the safe cast skips holders of any
     * other type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SuggestedStreamViewHolder)?.bind(list[holder.layoutPosition])
    }

    interface OnSuggestedStreamListener{
        fun onStreamClicked(position:Int)
    }
}
