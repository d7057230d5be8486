/*
 * Binds a bot chat row: avatar, container background, call-to-action text and HTML message body.
 * The background and the CTA text colour each follow a style whose fillType selects a two-colour
 * left-to-right gradient or a solid colour, with hard-coded hex defaults for missing values. A CTA
 * click passes the message's modBotCta to the listener.
 */
package chat.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.base.BindingViewHolder
import app.binding.VipBotChatBinding
import app.callback.ChatEventListener
import app.util.shadeWord
import app.util.loadImageFromUrl
import app.util.setGone
import app.util.setHtmlText
import app.util.setVisible
import com.belsanix.ivory.core.model.data.chat.Message

class ModBotViewHolder(
    binding: VipBotChatBinding,
    private val listener: ChatEventListener?
) : BindingViewHolder<VipBotChatBinding>(binding) {


    fun bind(message: Message) {
        message.profile?.avatar?.let { avatarUrl ->
            binding.chatAvatar.loadImageFromUrl(avatarUrl)
        } ?: binding.chatAvatar.setImageDrawable(null)

        val messageBgColorStyle = message.messageBgColorStyle
        // Only the exact string "gradient" picks a gradient; a null style or any other fillType
        // uses the solid branch, which is black when no colour is given. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (messageBgColorStyle?.fillType == "gradient") {
            val startColor = messageBgColorStyle.gradient?.startColor ?: "#E7C946"
            val endColor = messageBgColorStyle.gradient?.endColor ?: "#CF8330"

            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(
                    Color.parseColor(startColor),
                    Color.parseColor(endColor)
                )
            )

            binding.container.background = gradientDrawable
        } else {
            binding.container.setBackgroundColor(
                Color.parseColor(messageBgColorStyle?.color ?: "#000000")
            )
        }

        val cta = binding.ctaText
        // A missing CTA or empty data hides the CTA view.
        val data = message.modBotCta?.data ?: ""

        if (data.isEmpty()) {
            cta.setGone()
        } else {
            cta.setVisible()
            cta.text = data
        }

        val style = message.modBotCta?.textColorStyle
        val fillType = style?.fillType ?: "solid"

        cta.setOnClickListener {
            // The listener may receive null here, since modBotCta is passed as is.
            listener?.onCtaClicked(message.modBotCta)
        }

        // Because fillType defaults to "solid", a null style takes the solid branch with white
        // text.
        if (fillType == "gradient") {
            val start = style?.gradient?.startColor ?: "#E7C946"
            val end = style?.gradient?.endColor ?: "#CF8330"
            // The plain text set above is replaced by the result of shadeWord using the start and
            // end colours.
            cta.text = cta.shadeWord(data, data, start, end)
        } else {
            val color = style?.color ?: "#ffffff"
            cta.setTextColor(Color.parseColor(color))
        }

        binding.chatContent.setHtmlText(message.message)
    }
}
