/*
 * Binds a chat message that was deleted. It shows the sender's name, colored by role, followed by
 * the message body styled as deleted, plus an elapsed-time label in replay chat. The row is built
 * from two spannables in one text view, name first and then body. A response without a message
 * leaves the row unchanged.
 */
package chat.holder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import app.base.BindingViewHolder
import app.binding.DeletedChatMessageBinding
import app.util.AlitaLogger
import app.util.TimeUtils
import app.util.getColorRes
import app.util.getUser
import app.util.gone
import app.util.isModerator
import app.util.loadImageFromUrl
import app.util.visible
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.user.User
import com.showtimeapp.R

class DeletedMessageViewHolder(
    binding: DeletedChatMessageBinding,
    private val streamerUid: String?,
    private val streamStartedAtTime: Long?,
    private val isReplayChat: Boolean
) : BindingViewHolder<DeletedChatMessageBinding>(binding) {

    fun bindDeletedMessage(
        messageResponse: MessageResponse,
        self: User?,
    ) {
        val message = messageResponse.message
        AlitaLogger.logDebug("deleted msg called", messageResponse.toString())
        // The log call comes before the null check, so responses with no message still appear in
        // the debug log.
        if (message == null) return
        val profile = message.profile
        profile?.avatar?.run {
            binding.chatAvatar.loadImageFromUrl(this)
        } ?: binding.chatAvatar.setImageDrawable(null)
        val uid = profile?.uid
        val username = profile?.username
        // The streamer and own-user checks only affect the name color. The own user comes from
        // getUser(), while the "you" label below compares against the self parameter.
        val isStreamer = uid == streamerUid
        val isOwnUser = uid == getUser()?.uid
        // Any sender other than self shows the username, and self sees the localized "you" string
        // instead.
        val text = if (uid != self?.uid) {
            username.toString()
        } else {
            context.getString(R.string.you)
        }
        val ss = SpannableString(text)
        // Moderator color takes priority over streamer color: a moderator who is also the streamer
        // or the viewer still gets moderator_color.
        val color = context.getColorRes(
            if (message.modearatorTypeValue.isModerator()) {
                R.color.moderator_color
            } else if (isStreamer || isOwnUser) {
                R.color.streamer_chat_color
            } else {
                R.color.text_secondary
            }
        )
        ss.setSpan(
            ForegroundColorSpan(color),
            0,
            ss.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        ss.setSpan(StyleSpan(Typeface.BOLD), 0, ss.length, 0)
        binding.chatContent.text = ss
        // A leading space separates the deleted body from the bold name appended before it.
        val deleteMessageText = " ${message.message}"
        val spanText = SpannableString(deleteMessageText)
        spanText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_deleted_by_mod)),
            0,
            spanText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, deleteMessageText.length, 0)
        binding.chatContent.append(spanText)

        if (isReplayChat && message.msgTime != null) {
            binding.tvTimeMsgChat.visible()
            val startedAt = streamStartedAtTime ?: return
            binding.tvTimeMsgChat.text = TimeUtils.formatElapsed(message.msgTime!!, startedAt)
        } else {
            binding.tvTimeMsgChat.gone()
        }

    }
}
