/*
 * Fills a conversation row with avatar, username, last message and time. A positive unread count
 * turns the message bold and drives the unread marker, and a row tap goes to the adapter's
 * listener.
 */
package app.dm.ui

import app.adapters.ConversationAdapter
import androidx.core.content.res.ResourcesCompat
import app.base.BindingViewHolder
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.showtimeapp.R
import app.binding.DirectMessageItemBinding
import app.util.TimeUtils
import app.util.loadImageFromUrl
import app.util.setInvisibleOrShown
import app.util.setVisibleOrGone

class ConversationViewHolder(
    binding: DirectMessageItemBinding,
    private val clickListener: ConversationAdapter.ConversationClickListener,
) : BindingViewHolder<DirectMessageItemBinding>(binding) {

    fun bindConversation(conversation: Conversation) {
        // A null unread count counts as zero, so only counts of 1 or more mark the row unread.
        val hasUnreadMessages = (conversation.unreadMsgCount ?: 0) > 0
        binding.userAvatar.loadImageFromUrl(conversation.profile?.avatar)
        binding.username.text = conversation.profile?.username
        binding.message.text = conversation.lastMessage
        binding.message.typeface = ResourcesCompat.getFont(
            binding.message.context,
            if (hasUnreadMessages) R.font.os_bold else R.font.os_regular,
        )
        // Null or non-positive timestamps hide the time; its text is only set when the timestamp
        // is non-null.
        binding.time.setVisibleOrGone((conversation.lastMessageTime ?: 0L) > 0L)
        conversation.lastMessageTime?.let {
            binding.time.text = TimeUtils.formatTimeOrDate(epochs = it)
        }
        binding.unreadIndicator.setInvisibleOrShown(!hasUnreadMessages)

        binding.root.setOnClickListener {
            clickListener.onConversationClick(conversation)
        }
    }

}
