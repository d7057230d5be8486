/*
 * Keeps a queue of chat messages that carry stickers, shown in a RecyclerView that is hidden while
 * the queue is empty. addMessage appends messages, but a message whose clientMsgTime matches a
 * pending entry only copies its id onto that entry. onDismiss, called back from the view holders,
 * removes the head of the queue and does nothing while the adapter is inactive. Sticker picks are
 * passed on to the optional ChatEventListener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DiamondQueueItemBinding
import app.callback.ChatEventListener
import app.clip.feed.StickerListener
import app.clip.feed.StickerQueueViewHolder
import app.util.AlitaLogger
import app.util.executeAfterAllAnimationsAreFinished
import app.util.setGone
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.sticker.Sticker

class MessageQueueAdapter(
    private val queueRV: RecyclerView,
    private val messageInteractionListener: ChatEventListener?) : RecyclerView.Adapter<StickerQueueViewHolder>(), StickerListener {
    /**
     * Queue order: index 0 is the head, the entry that onDismiss removes.
     */
    private val messages = arrayListOf<MessageResponse>()
    private var active = true
    /**
     * Keyed by the stringified clientMsgTime. Holds appended messages that wait for a later
     * message with the same time to supply their id.
     */
    private var pendingMessages = hashMapOf<String, MessageResponse>()
    init {
        // The list starts hidden and is first shown when a message is added.
        queueRV.setGone()
    }

    override fun onDismiss() {
        if(!active) return
        if (messages.isNotEmpty()) {
            messages.removeAt(0)
            notifyItemRemoved(0)
            if (messages.isNotEmpty())
                // The head's row is bound again after the removal animation, because bind receives
                // the layoutPosition and the next item has moved from index 1 to 0.
                queueRV.executeAfterAllAnimationsAreFinished { notifyItemChanged(0) }
        }
        // Runs after the animations so the last item's removal plays out before the list is
        // hidden.
        queueRV.executeAfterAllAnimationsAreFinished { updateEmptyState() }
    }

    override fun onStickerSelected(sticker: Sticker) {
         messageInteractionListener?.onStickerSelected(sticker)
    }

    override fun getItemCount(): Int = messages.size

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun addMessage(messageResponse: MessageResponse) {
        // The position is logged before the add, so on an empty queue it is -1, and the new
        // message lands at the logged value plus one.
        AlitaLogger.logEventWithProperties("received_diamond_sticker", messageResponse.message?.sticker?.toMap(
            mapOf("current_queue_position" to messages.lastIndex)
        ))
        // The stringified clientMsgTime pairs a message with a later one carrying the same time.
        // Messages without a time are never paired.
        val url= messageResponse.message?.clientMsgTime.toString()
        val result = if (messageResponse.message?.clientMsgTime != null) pendingMessages[url] else null
        if(result!=null){
            // The matched entry is already in messages, so only its id changes and no notify is
            // sent.
            result.id=messageResponse.id
            pendingMessages.remove(url)
        }else{
            messages.add(messageResponse)
            // only messages with a time and whose id lacks "-0" are kept as pending
            if(messageResponse.id?.contains("-0")!=true && messageResponse.message?.clientMsgTime != null){
                pendingMessages[url]=messageResponse
            }
            // New messages always go to the end, so the inserted index is the new lastIndex.
            notifyItemInserted(messages.lastIndex)
            updateEmptyState()

        }
    }

    fun clearMessages(){
        messages.clear()
        // Clears the list without notifying per item, so every row is redrawn. pendingMessages is
        // not cleared here.
        notifyDataSetChanged()
        updateEmptyState()
    }

    override fun onBindViewHolder(holder: StickerQueueViewHolder, position: Int) {
        val message = messages[holder.layoutPosition].message ?: return
        holder.bind(message, holder.layoutPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerQueueViewHolder {
        val binding = DiamondQueueItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The adapter passes itself as the StickerListener, so holders report dismissals and
        // sticker picks back here.
        return StickerQueueViewHolder(binding, this)
    }

    private fun updateEmptyState() {
        queueRV.setVisibleOrGone(messages.isNotEmpty())
    }
}
