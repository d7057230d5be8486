package app.adapters

import androidx.recyclerview.widget.DiffUtil
import com.belsanix.ivory.core.model.data.dm.DMModel

/** A message is one row by its messageId (DMModel.equals); its text, status or timer may change. */
object DmDiffCallback : DiffUtil.ItemCallback<DMModel>() {
    override fun areItemsTheSame(oldItem: DMModel, newItem: DMModel) = oldItem == newItem
    override fun areContentsTheSame(oldItem: DMModel, newItem: DMModel) =
        oldItem.message == newItem.message && oldItem.transactionDetails == newItem.transactionDetails &&
            oldItem.remainingTimeText == newItem.remainingTimeText && oldItem.isFetchingNextItems == newItem.isFetchingNextItems
}
