// Stand-in: the app-inbox manager of the outside in-app messaging SDK (not served by any registry).
// It keeps the inbox in memory (empty: no campaign server sends to it here); a registered listener
// gets the current messages. The SDK's own message screen is not rebuilt, so show() opens nothing.
// Only the members the project calls.
package inbox

import android.content.Context
import callbacks.InboxListener
import messages.InboxData

class InboxManager private constructor() {
    private val messages = mutableListOf<InboxMessage>()

    fun register(context: Context, listener: InboxListener) {
        listener.onInboxLoaded(InboxData(messages.toList()))
    }

    fun show(context: Context, message: InboxMessage) {
    }

    companion object {
        private val instance = InboxManager()

        @JvmStatic
        fun getInstance(): InboxManager = instance
    }
}
