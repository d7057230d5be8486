/*
 * Callback for chat events: sticker picks, received responses, sent, deleted or reported messages,
 * cleared or refreshed chat, and CTA clicks.
 */
package app.callback

import com.belsanix.ivory.core.model.data.chat.Cta
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.sticker.Sticker

interface ChatEventListener {
    fun onStickerSelected(sticker: Sticker)
    fun onMessageResponseReceived(messageResponse: MessageResponse)
    fun onMessageSent(message: Message)
    fun onMessageDeleted(message: Message)
    fun onChatCleared()
    /**
     * The Cta is nullable, so implementers must handle a click without one.
     */
    fun onCtaClicked(cta: Cta?)
    fun onMessageReported(message: Message)
    fun onChatRefreshed()
}
