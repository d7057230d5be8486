package app.diff

import androidx.recyclerview.widget.DiffUtil
import com.belsanix.ivory.core.model.data.dm.Conversation

/** A conversation is one row by its conversationId; its last message and unread count may change. */
object ConversationDiffCallback : DiffUtil.ItemCallback<Conversation>() {
    override fun areItemsTheSame(oldItem: Conversation, newItem: Conversation) = oldItem.conversationId == newItem.conversationId
    override fun areContentsTheSame(oldItem: Conversation, newItem: Conversation) = oldItem == newItem
}
