package app.home2

import com.belsanix.ivory.core.model.data.dm.DMModel

/**
 * Replaces the message with the same id in [messages] and in the fragment's
 * list with the first value of [pair], at the same index.
 */
class ReplaceMessageAction(
    private val messages: MutableList<DMModel>,
    private val pair: Pair<DMModel?, Boolean>,
    private val fragment: DMFragment,
) {
    operator fun invoke() {
        val newModel = pair.first
        val index = messages.indexOfFirst { it.messageId == newModel?.messageId!! }
        // pair.first must be non-null with its id present in messages, or this throws.
        messages[index] = newModel!!
        // Assumes the same order as messages.
        fragment.messagesOf()[index] = newModel!!
    }
}
