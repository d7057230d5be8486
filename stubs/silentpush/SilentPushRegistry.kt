/* Stand-in for the push SDK's registry of silent-push listeners (the SDK is not served). */
package silentpush

import com.moengage.pushbase.push.PushMessageListener

class SilentPushRegistry private constructor() {
    private val listeners = mutableListOf<PushMessageListener>()

    fun addListener(listener: PushMessageListener) {
        synchronized(listeners) { listeners += listener }
    }

    companion object {
        @JvmStatic
        val instance = SilentPushRegistry()
    }
}
