/*
 * Binds a diamond sticker message. It shows the avatar, the username with badges, the sticker
 * amount, and the sticker itself on a background built from the sticker's colors, plus an
 * elapsed-time label for replay chat. Taps on the row pass the sticker to the listener. Taps on
 * the avatar or the username link pass the whole message to onMessageDeleted. Badges arrive later
 * through a callback that rebuilds the username text.
 */
package chat.holder

import android.text.method.LinkMovementMethod
import android.view.View
import app.base.BindingViewHolder
import app.binding.DiamondStickerItemBinding
import app.callback.ChatEventListener
import app.clip.ChatMessageFormatter
import app.util.TimeUtils
import app.util.buildStickerBackground
import app.util.gone
import app.util.loadImage
import app.util.visible
import com.belsanix.ivory.core.model.data.chat.ColorStyle
import com.belsanix.ivory.core.model.data.chat.Gradient
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.StickerBackground
import com.belsanix.ivory.core.model.data.sticker.Sticker

class DiamondStickerViewHolder(
    binding: DiamondStickerItemBinding,
    private val messageInteractionListener: ChatEventListener?,
    private val streamStartedAtTime: Long?,
    private val isReplayChat: Boolean
) : BindingViewHolder<DiamondStickerItemBinding>(binding) {

    private val formatter by lazy { ChatMessageFormatter() }

    fun bindMessage(baseMessage: Message) {
        val avatar = baseMessage.profile?.avatar ?: ""
        // A missing avatar becomes an empty string, which still goes through loadImage. The image
        // is then cleared, so no earlier avatar stays in the view.
        binding.avatar.loadImage(context, avatar)
        if (avatar.isEmpty()) binding.avatar.setImageDrawable(null)
        val usernameSpannable =
            formatter.buildUsernameText(
                baseMessage,
                context
            ) { messageInteractionListener?.onMessageDeleted(baseMessage) }
        val rootContext = binding.root.context
        // Fallback background when the sticker does not define one
        val stickerBackground = baseMessage.sticker?.stickerBackground ?: StickerBackground(
            ColorStyle(
                "gradient",
                null,
                Gradient(
                    "#337117ea",
                    "#33e174eb"
                )
            ),
            ColorStyle(
                "gradient",
                null,
                Gradient(
                    "#337117ea",
                    "#33e174eb"
                )
            ),
            ColorStyle(
                "solid",
                "#000000",
                null
            )
        )
        // buildStickerBackground turns the three color styles, gradient or solid, into the row's
        // background drawable.
        binding.root.background = rootContext.buildStickerBackground(stickerBackground)

        binding.userName.text = usernameSpannable
        binding.userName.movementMethod = LinkMovementMethod.getInstance()
        binding.value.text = baseMessage.sticker?.amount.toString()
        baseMessage.rewardMetadata?.badgeList?.let {
            // The callback first resets the text to the plain username and then appends each
            // badge, so a repeated callback does not stack badges twice.
            formatter.loadBadges(it, context) { badges ->
                binding.userName.setText(usernameSpannable)
                for (badge in badges) {
                    binding.userName.append(badge)
                }
            }
        }
        // Sticker loading errors are printed and skipped, so the time label and click handlers
        // below are still bound.
        try {
            binding.stickerView.loadSticker(baseMessage.sticker)
        } catch (e: Exception) {
            e.printStackTrace()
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
        // Clearing first means that a holder bound again for a message without a sticker keeps no
        // click handler from the previous message.
        binding.root.setOnClickListener(null)
        baseMessage.sticker?.let { sticker ->
            binding.root.setOnClickListener { onStickerClicked(sticker, it) }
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
