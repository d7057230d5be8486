/*
 * Binds one chat message response into a row. It shows the avatar, the username and message text
 * built as spans by a lazily created ChatMessageFormatter, any reward badges, and a timestamp for
 * replay chats. The content text is first set to the username and message. When loadBadges hands
 * back badge spans, the text is rebuilt from the username, then the badges, then the message.
 * Clicks are routed to messageListener.
 */
package chat.holder

import android.text.method.LinkMovementMethod
import app.base.BindingViewHolder
import app.binding.ChatMessageItemBinding
import app.callback.ChatEventListener
import app.clip.ChatMessageFormatter
import app.util.TimeUtils
import app.util.loadImage
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.MessageResponse

class ChatMessageViewHolder2(
    binding: ChatMessageItemBinding,
    private val messageListener: ChatEventListener?,
    private val streamStartedAtTime: Long?,
    private val isReplayChat: Boolean
) : BindingViewHolder<ChatMessageItemBinding>(binding) {

    private val spanFactory by lazy { ChatMessageFormatter() }

    fun bind(messageResponse: MessageResponse) {
        // A null message returns before anything is reset, so the views keep whatever a previous
        // bind set.
        val message = messageResponse.message ?: return
        val avatarUrl = message.profile?.avatar
        if (avatarUrl != null) {
            binding.chatAvatar.loadImage(context, avatarUrl)
        } else {
            // Clearing the drawable stops a recycled row from showing the previous message's
            // avatar.
            binding.chatAvatar.setImageDrawable(null)
        }

        // Build and apply each span
        val usernameText = spanFactory.buildUsernameText(message, context) {
            // The username lambda forwards only the message, while the message-text lambda
            // forwards the whole response.
            messageListener?.onMessageDeleted(message)
        }
        val messageText = spanFactory.buildMessageText(message, context) {
            messageListener?.onMessageResponseReceived(messageResponse)
        }

        binding.chatContent.apply {
            text = usernameText
            // The movement method is set before the message text is appended. If
            // createMovementMethod returns null, LinkMovementMethod is used so the spans stay
            // clickable.
            movementMethod = spanFactory.createMovementMethod(message, messageText, context)
                ?: LinkMovementMethod.getInstance()
            append(messageText)
        }

        // The callback rebuilds the text rather than inserting into it, so the order is username,
        // each badge span in list order, then the message text.
        if (message.rewardMetadata != null && message.rewardMetadata?.badgeList != null) {
            spanFactory.loadBadges(
                badges = message.rewardMetadata?.badgeList ?: ArrayList(),
                context = context,
                block = { badgeSpans ->
                    binding.chatContent.apply {
                        // Resetting the text first keeps repeated callbacks from duplicating the
                        // username.
                        text = usernameText
                        badgeSpans.forEach { badgeSpan ->
                            append(badgeSpan)
                        }
                        append(messageText)
                    }
                })
        }

        binding.chatAvatar.setOnClickListener {
            handleMessageClick(message)
        }

        // When streamStartedAtTime is null, the view is made visible but its text is left as set
        // by any earlier bind.
        if (isReplayChat && (message.msgTime != null)) {
            binding.timeMessage.setVisible()
            streamStartedAtTime?.let {
                binding.timeMessage.text = TimeUtils.formatElapsed(
                    message.msgTime!!, streamStartedAtTime
                )
            }
        } else {
            binding.timeMessage.setGone()
        }

        // Returning true consumes every long press on the content, so it triggers no further
        // long-click handling.
        binding.chatContent.setOnLongClickListener {
            true
        }
    }


    /**
     * Tapping the avatar reaches the same onMessageDeleted callback as the username lambda.
     */
    private fun handleMessageClick(message: Message) {
        messageListener?.onMessageDeleted(message)
    }
}
