/*
 * Shows blocked users through ListAdapter, which diffs submitted lists with BlockedUserDiff. Each
 * row's holder gets the shared click listener for unblock actions, and binding near the tail asks
 * the end-of-list callback for more.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import app.binding.ItemDmBlockedUserBinding
import app.dm.ui.BlockedUserViewHolder
import app.listeners.EndOfListCallback
import com.belsanix.ivory.core.model.data.dm.BlockedUserModel

class BlockedUsersAdapter(
    private val clickListener: BlockedUserClickListener,
    private val endListCallback: EndOfListCallback
) : ListAdapter<BlockedUserModel, BlockedUserViewHolder>(BlockedUserDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedUserViewHolder {
        val binding = ItemDmBlockedUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BlockedUserViewHolder(binding, clickListener)
    }

    override fun onBindViewHolder(holder: BlockedUserViewHolder, position: Int) {
        val pos = holder.layoutPosition
        val item = getItem(pos)
        holder.bindBlockedUser(item)

        // Uses layoutPosition and fires for the last two rows on every bind: with 10 items,
        // binding position 8 or 9 calls onEndOfList.
        if (holder.layoutPosition > itemCount-3) {
            endListCallback.onEndOfList()
        }
    }

    interface BlockedUserClickListener {
        fun onUnblockClick(blockedUserModel: BlockedUserModel)
    }
}
