package app.dm.ui

import androidx.recyclerview.widget.DiffUtil
import com.belsanix.ivory.core.model.data.dm.GiftTransaction

/** A gift is one row by its requestId; its status may change. */
object GiftTransactionDiffCallback : DiffUtil.ItemCallback<GiftTransaction>() {
    override fun areItemsTheSame(oldItem: GiftTransaction, newItem: GiftTransaction) = oldItem.requestId == newItem.requestId
    override fun areContentsTheSame(oldItem: GiftTransaction, newItem: GiftTransaction) = oldItem == newItem
}
