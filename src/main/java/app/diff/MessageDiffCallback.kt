package app.diff

import androidx.recyclerview.widget.DiffUtil
import com.belsanix.ivory.core.model.data.chat.MessageResponse

/** A chat row is the same item when MessageResponse.equals says so (time in replay, id in live). */
object MessageDiffCallback : DiffUtil.ItemCallback<MessageResponse>() {
    override fun areItemsTheSame(oldItem: MessageResponse, newItem: MessageResponse) = oldItem == newItem
    override fun areContentsTheSame(oldItem: MessageResponse, newItem: MessageResponse) = oldItem.message == newItem.message
}
