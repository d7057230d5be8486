package app.home2

import com.belsanix.ivory.core.model.data.dm.DMModel

/**
 * Replaces each matching message in [copy] and in the fragment's list with
 * its incoming update, keeping its position.
 */
class UpdateMessagesAction(
    private val updates: List<DMModel>,
    private val copy: MutableList<DMModel>,
    private val fragment: DMFragment,
) {
    operator fun invoke() {
        updates.forEach { incoming ->
            val index = copy.indexOfFirst { it.messageId == incoming.messageId }
            // Each update's id must exist in copy; a missing one gives index -1 and this throws.
            copy[index] = incoming
            fragment.messagesOf()[index] = incoming
        }
    }
}
