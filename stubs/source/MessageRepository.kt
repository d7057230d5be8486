// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package source

import entity.Message

interface MessageRepository {
    fun getAllMessages(): List<Message>

    fun getMessagesByTag(msgTag: String): List<Message>

    fun countMessage(message: Message): Int
}
