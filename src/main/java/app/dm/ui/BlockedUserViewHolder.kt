/*
 * Fills a blocked-user row with the model's username and avatar and sends row taps to the
 * adapter's listener as unblock requests.
 */
package app.dm.ui

import app.adapters.BlockedUsersAdapter
import app.base.BindingViewHolder
import com.belsanix.ivory.core.model.data.dm.BlockedUserModel
import app.binding.ItemDmBlockedUserBinding
import app.util.loadImageFromUrl

class BlockedUserViewHolder(
    binding: ItemDmBlockedUserBinding,
    private val clickListener: BlockedUsersAdapter.BlockedUserClickListener,
) : BindingViewHolder<ItemDmBlockedUserBinding>(binding) {

    fun bindBlockedUser(blockedUserModel: BlockedUserModel) {
        binding.username.text = blockedUserModel.username
        binding.userAvatar.loadImageFromUrl(blockedUserModel.avatar)

        // The listener is replaced on each bind so a recycled row reports its current model.
        binding.root.setOnClickListener {
            clickListener.onUnblockClick(blockedUserModel)
        }
    }

}
