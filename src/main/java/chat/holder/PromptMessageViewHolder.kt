/*
 * Binds a prompt message with an avatar, a title, text and a call-to-action button. A tap on the
 * button is routed by the prompt key.
 */
package chat.holder

import app.base.BindingViewHolder
import app.binding.ChatPromptBinding
import app.callback.ChatEventListener
import app.util.loadImageFromUrl
import com.belsanix.ivory.core.model.data.chat.ChatPrompt
import com.belsanix.ivory.core.model.data.chat.Message
import com.showtimeapp.R
import android.view.View

class PromptMessageViewHolder(
    binding: ChatPromptBinding,
    private val messageInteractionListener: ChatEventListener?
) : BindingViewHolder<ChatPromptBinding>(binding) {

    fun bindPrompt(message: Message) {
        val profile = message.profile
        val avatar = profile?.avatar
        // Without an avatar URL a bundled icon is shown, and a missing username falls back to a
        // fixed title.
        if (avatar != null) {
            binding.avatar.loadImageFromUrl(avatar)
        } else {
            binding.avatar.setImageResource(R.drawable.ic_loco)
        }
        binding.title.text = profile?.username ?: "Hippoji"
        binding.message.text = message.message
        binding.cta.text = message.cta ?: ""
        binding.cta.setOnClickListener {
            onPromptClicked(message, it)
        }
    }

    private fun onPromptClicked(message: Message, view: View) {
        // Only FOLLOW prompts go to onMessageSent, and every other key goes to onMessageReported.
        if (message.promptKey == ChatPrompt.FOLLOW.key) {
            messageInteractionListener?.onMessageSent(message)
        } else {
            messageInteractionListener?.onMessageReported(message)
        }
    }
}
