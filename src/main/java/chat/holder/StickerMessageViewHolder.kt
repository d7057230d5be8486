/*
 * Binds a sticker chat message. It shows the avatar, the username with badges loaded later, the
 * sticker image, and an elapsed-time label for replay chat. When the message carries a sticker
 * object, the view loads it and becomes tappable to select that sticker. Otherwise the message
 * text is loaded as an image and the view stays unclickable. Avatar taps pass the message to
 * onMessageDeleted.
 */
package chat.holder

import android.text.method.LinkMovementMethod
import android.view.View
import app.base.BindingViewHolder
import app.binding.StickerChatBinding
import app.callback.ChatEventListener
import app.clip.ChatMessageFormatter
import app.util.TimeUtils
import app.util.gone
import app.util.loadImage
import app.util.visible
import analytics.StickerType
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.sticker.Sticker

class StickerMessageViewHolder(
    binding: StickerChatBinding,
    private val messageInteractionListener: ChatEventListener?,
    private val streamStartedAtTime: Long?,
    private val isReplayChat: Boolean
) : BindingViewHolder<StickerChatBinding>(binding) {

    private val formatter by lazy { ChatMessageFormatter() }

    fun bindMessage(baseMessage: Message) {
        val avatar = baseMessage.profile?.avatar ?: ""
        binding.avatar.loadImage(context, avatar)
        // An empty avatar still goes through loadImage, and the image is then cleared.
        if (avatar.isEmpty()) binding.avatar.setImageDrawable(null)
        val usernameSpannable = formatter
            .buildUsernameText(baseMessage, context) {
                messageInteractionListener?.onMessageDeleted(baseMessage)
            }
        binding.userName.text = usernameSpannable
        binding.userName.movementMethod = LinkMovementMethod.getInstance()
        baseMessage.rewardMetadata?.badgeList?.let {
            // Each badge callback rebuilds the name from usernameSpannable before appending, so
            // badges do not pile up across calls.
            formatter.loadBadges(it, context) { badges ->
                binding.userName.setText(usernameSpannable)
                for (badge in badges) {
                    binding.userName.append(badge)
                }
            }
        }

        // Any failure while loading the sticker is swallowed, which leaves the view as it was and
        // lets the rest of the binding run.
        try {
            val sticker: Sticker? = baseMessage.sticker
            if (sticker != null) {
                binding.sticker.loadSticker(sticker)
            } else {
                binding.sticker.loadByType(StickerType.IMAGE, baseMessage.message)
            }
        } catch (ignore: Exception) {
        }

        if (isReplayChat && baseMessage.msgTime != null) {
            binding.time.visible()
            streamStartedAtTime?.let { startedAt ->
                binding.time.text =
                    TimeUtils.formatElapsed(baseMessage.msgTime!!, startedAt)
            }
        } else {
            binding.time.gone()
        }

        // Both are reset because the holder may be bound again: the listener is removed and
        // clickable is turned off. setOnClickListener turns clickable back on only when a sticker
        // is present.
        binding.sticker.setOnClickListener(null)
        binding.sticker.isClickable = false
        baseMessage.sticker?.let { sticker ->
            binding.sticker.setOnClickListener { onStickerClicked(sticker, it) }
        }

        binding.avatar.setOnClickListener {
            onMessageClicked(baseMessage, it)
        }
    }

    private fun onStickerClicked(sticker: Sticker, view: View) {
        messageInteractionListener?.onStickerSelected(sticker)
    }

    private fun onMessageClicked(baseMessage: Message, view: View) {
        messageInteractionListener?.onMessageDeleted(baseMessage)
    }
}
