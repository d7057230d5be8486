/*
 * Implements MessageRepository by forwarding each of its three calls unchanged to the wrapped
 * localRepository. It adds no caching, filtering or error handling of its own, so results and
 * exceptions come straight from that repository.
 */
package inapp.repository

import entity.Message
import source.MessageRepository

class DelegatingMessageRepository(
    private val localRepository: MessageRepository,
) : MessageRepository {

    override fun getAllMessages(): List<Message> {
        return localRepository.getAllMessages()
    }

    override fun getMessagesByTag(msgTag: String): List<Message> {
        return localRepository.getMessagesByTag(msgTag)
    }

    override fun countMessage(message: Message): Int {
        return localRepository.countMessage(message)
    }
}
