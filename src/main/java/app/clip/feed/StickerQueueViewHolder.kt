/*
 * Binds one queued diamond sticker message into a row, logs its first display, and makes the front
 * row dismiss itself after a delay. Each bind first tears down the previous bind's timer. That
 * timer is either a coroutine in the holder's own Main-dispatched supervisor scope or a runnable
 * posted to the root view. The remote liveChatConfig flag picks which one is used. A companion set
 * shared by every holder limits display logging to once per sticker id.
 */
package app.clip.feed

import android.view.View
import app.base.BindingViewHolder
import app.binding.DiamondQueueItemBinding
import app.util.AlitaLogger
import app.util.RemoteConfig
import app.util.loadImageFromUrl
import app.util.setGradientColor
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.chat.Message
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StickerQueueViewHolder(binding: DiamondQueueItemBinding, private val queueInteractionListener: StickerListener) :
    BindingViewHolder<DiamondQueueItemBinding>(binding) {

    // Get the LiveChatConfig from RemoteConfig instance
    private val liveChatConfig = RemoteConfig.liveChatConfig
    private var scope: CoroutineScope? = null
    private var job: CompletableJob? = null
    private var collapseRunnable: Runnable? = null

    fun bind(message: Message, position: Int) {
        // Cancelling the old job and removing the old runnable before rebinding stops a dismissal
        // scheduled for the previous message from firing for the message now bound to this
        // recycled holder.
        job?.cancel()
        collapseRunnable?.let { binding.root.removeCallbacks(it) }
        val bindJob = SupervisorJob()
        val bindScope = CoroutineScope(Dispatchers.Main + bindJob)
        job = bindJob
        scope = bindScope

        binding.queueStickerAvatar.loadImageFromUrl(message.profile?.avatar)
        binding.queueSenderName.text = message.profile?.username
        binding.root.setGradientColor(message.sticker?.bgColor)
        binding.queueStickerValue.text = (message.sticker?.amount ?: 0).toString()
        binding.queueStickerView.loadSticker(message.sticker)
        binding.queueSenderInfo.setVisibleOrGone(position == 0)
        binding.root.setOnClickListener { onStickerClick(message, this, it) }
        // Logs only for positions 0 to 4 and only for ids not yet in the shared set. For example,
        // an id first seen at position 3 is logged with first_displayed_position 3 and is not
        // logged again when it later reaches position 0, while a sticker at position 5 is not
        // logged.
        if (position in 0..< 5 && message.sticker?.stickerId.let { it !in stickerIds }) {
            AlitaLogger.logEventWithProperties(
                "displayed_diamond_sticker",
                message.sticker?.toMap(hashMapOf("first_displayed_position" to position))
            )
            stickerIds.add(message.sticker?.stickerId ?: "")
        }

        if (position == 0) {
            //disappear the first item and show the rest
            if (liveChatConfig.useStickerQueueCoroutine == true) {
                scope?.launch {
                    // Falls back to 1500 ms when the sticker gives no collapse delay, and the
                    // runnable path uses the same fallback.
                    delay(message.sticker?.collapseAfterInMS ?: 1500)
                    queueInteractionListener.onDismiss()
                    // Cancel the job of the scope so that the coroutine is destroyed
                    bindJob.cancel()
                    bindScope.cancel()
                }
            } else {
                // The runnable is kept in collapseRunnable so the next bind can remove it before
                // it runs.
                val runnable = Runnable { collapseSticker(this) }
                collapseRunnable = runnable
                binding.root.postDelayed(
                    runnable,
                    message.sticker?.collapseAfterInMS ?: 1500
                )
            }
        }
    }

    companion object {
        private fun collapseSticker(holder: StickerQueueViewHolder) {
            holder.queueInteractionListener.onDismiss()
        }

        // Sticker ids already reported as displayed
        private val stickerIds = HashSet<String>()
        private fun onStickerClick(
            message: Message,
            clickedHolder: StickerQueueViewHolder,
            view: View?
        ) {
            // Clicking a row whose message has no sticker does nothing.
            message.sticker?.let { clickedHolder.queueInteractionListener.onStickerSelected(it) }
        }
    }
}
