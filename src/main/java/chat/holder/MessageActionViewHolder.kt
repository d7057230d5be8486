/*
 * Shows an unsupported-chat row whose update button calls the listener's onChatCleared, and only
 * once bind has attached the click handler.
 */
package chat.holder

import app.base.BindingViewHolder
import app.binding.UnsupportedChatBinding
import app.callback.ChatEventListener

class MessageActionViewHolder(
    binding: UnsupportedChatBinding,
    private val listener: ChatEventListener?
) : BindingViewHolder<UnsupportedChatBinding>(binding) {

    fun bind() {
        binding.updateButton.setOnClickListener {
            handleClick()
        }
    }

    private fun handleClick() {
        listener?.onChatCleared()
    }
}
