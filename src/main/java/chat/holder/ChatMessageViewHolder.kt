/*
 * Binds one chat message into a row. The row shows the avatar, then the username followed by the
 * message text in italics. For replay chat it also shows the time elapsed since the stream
 * started. The formatter builds both text parts, and they share one text view.
 */
package chat.holder

import android.graphics.Typeface
import android.text.Spannable
import android.text.style.StyleSpan
import app.base.BindingViewHolder
import app.binding.LayoutMessageBotChatBinding
import app.clip.ChatMessageFormatter
import app.util.TimeUtils
import app.util.gone
import app.util.loadImage
import app.util.visible
import com.belsanix.ivory.core.model.data.chat.Message
import com.showtimeapp.R

class ChatMessageViewHolder(
    binding: LayoutMessageBotChatBinding,
    private val streamStartedAtTime: Long?,
    private val isReplayChat: Boolean
) : BindingViewHolder<LayoutMessageBotChatBinding>(binding) {

    private val formatter by lazy { ChatMessageFormatter() }

    fun bindMessage(message: Message) {
        val avatar = message.profile?.avatar
        if (avatar != null) {
            binding.chatAvatar.loadImage(context, avatar)
        } else {
            binding.chatAvatar.setImageResource(R.drawable.mod_icon_circle)
        }
        // The username is set first and the message is appended after it, so the order of these
        // calls fixes the order on the line.
        val usernameSpannable = formatter.buildUsernameText(message, context) {}
        binding.chatContent.setText(usernameSpannable)
        val messageSpannable = formatter.buildMessageText(message, context) {}
        // The italic span covers only the message spannable, so the username set earlier is not
        // made italic.
        val italicSpan = StyleSpan(Typeface.ITALIC)
        messageSpannable.setSpan(
            italicSpan,
            0,
            messageSpannable.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.chatContent.append(messageSpannable)

        // Elapsed time is measured from streamStartedAtTime. Without a start time, the label's
        // text is not set.
        if (isReplayChat && message.msgTime != null) {
            binding.tvTimeMsgChat.visible()
            val startedAt = streamStartedAtTime ?: return
            binding.tvTimeMsgChat.text = TimeUtils.formatElapsed(message.msgTime!!, startedAt)
        } else {
            binding.tvTimeMsgChat.gone()
        }
    }
}
