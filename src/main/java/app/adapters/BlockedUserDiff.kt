package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.belsanix.ivory.core.model.data.dm.BlockedUserModel

/** One row a user: same userId, same row; equal data, nothing to redraw. */
object BlockedUserDiff : DiffUtil.ItemCallback<BlockedUserModel>() {
    override fun areItemsTheSame(oldItem: BlockedUserModel, newItem: BlockedUserModel) = oldItem.userId == newItem.userId
    override fun areContentsTheSame(oldItem: BlockedUserModel, newItem: BlockedUserModel) = oldItem == newItem
}
