package app.home2

import com.belsanix.ivory.core.model.data.dm.DMModel

/**
 * Prepends the incoming messages that the fragment's list doesn't contain yet.
 */
class FilterNewMessagesAction(
    private val messages: List<DMModel>,
    private val fragment: DMFragment,
) {
    operator fun invoke(): Boolean {
        // Compared with ==, not messageId; each check scans the whole current list.
        val uniqueIncoming = messages.distinct().filter { dm -> fragment.messagesOf().none { it == dm } }
        return fragment.messagesOf().addAll(0, uniqueIncoming)
    }
}
