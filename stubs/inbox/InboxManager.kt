// Stand-in: the app-inbox manager of the outside in-app messaging SDK (not served by any registry).
// Its inbox holds what that SDK's server would deliver to this device, read from the data file
// stubs/backend/data/inbox.json (no campaign server runs here); a registered listener gets the
// messages. The SDK's own message screen is not rebuilt: show() shows nothing (the notification list
// opens the message's link itself before it calls show()). Only the members the project calls.
package inbox

import android.content.Context
import callbacks.InboxListener
import messages.InboxData
import org.json.JSONObject

class InboxManager private constructor() {
    private val messages by lazy { load() }

    fun register(context: Context, listener: InboxListener) {
        listener.onInboxLoaded(InboxData(messages.toList()))
    }

    fun show(context: Context, message: InboxMessage) {
    }

    private fun load(): List<InboxMessage> {
        val text = backend.ServedConfig.dataFile("inbox.json") ?: return emptyList()
        val list = JSONObject(text).getJSONArray("messages")
        return (0 until list.length()).map { i ->
            val m = list.getJSONObject(i)
            InboxMessage(
                m.getLong("id"),
                InboxMessage.Content(m.getString("title"), m.getString("message")),
                m.optBoolean("read"),
                m.optString("icon").takeIf { it.isNotEmpty() }?.let { InboxMessage.Icon(it) },
                m.getString("date"),
                m.optJSONObject("data") ?: JSONObject()
            )
        }
    }

    companion object {
        private val instance = InboxManager()

        @JvmStatic
        fun getInstance(): InboxManager = instance
    }
}
