/*
 * Stand-in for the push SDK's registry of the app's own push handler (the SDK is not served): the
 * handler takes both the push token and the messages that are not the SDK's own.
 */
package messaging

import callbacks.TokenCallback
import listeners.MessageListener

class PushRegistry private constructor() {
    private val listeners = mutableListOf<Any>()

    fun <T> addListener(listener: T) where T : TokenCallback, T : MessageListener {
        synchronized(listeners) { listeners += listener as Any }
    }

    companion object {
        @JvmStatic
        val instance = PushRegistry()
    }
}
