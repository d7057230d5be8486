/*
 * Stand-in for the push SDK's registry of the app's deep-link handler (the SDK is not served): a
 * push or in-app message that carries a link hands it to the listeners.
 */
package linking

import android.content.Context
import android.net.Uri

class DeepLinkRegistry private constructor() {

    /** The app's handler of a link that a message opens. */
    interface Listener {
        fun onDeepLink(context: Context, uri: Uri)
    }

    private val listeners = mutableListOf<Listener>()

    fun addListener(listener: Listener) {
        synchronized(listeners) { listeners += listener }
    }

    companion object {
        @JvmStatic
        val instance = DeepLinkRegistry()
    }
}
