/*
 * Shows a list of AvatarInfo items in a RecyclerView. It inflates one AvatarItemBinding per row
 * and gives the binding and the shared click listener to each AvatarViewHolder. Each bind reads
 * the item at the holder's layout position.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AvatarItemBinding
import app.clip.feed.AvatarViewHolder
import com.belsanix.ivory.core.model.data.user.AvatarInfo

class AvatarAdapter(val list: ArrayList<AvatarInfo>, val clickListener: AvatarClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun interface AvatarClickListener {
        fun onAvatarClicked(avatarInfo: AvatarInfo)
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
        val binding = AvatarItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AvatarViewHolder(binding, clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? AvatarViewHolder)?.let {
            // Holders of any other type fail the safe cast and are left unbound.
            it.bind(list[it.layoutPosition])
        }
    }
}
