/*
 * Stand-in for an outside SDK's start call that the app class makes first on its background thread
 * (the SDK is not identified or served): it records that the app started it.
 */
package startup

import android.content.Context

object AppInitializer {
    @Volatile
    var isInitialized = false
        private set

    @JvmStatic
    fun initialize(context: Context) {
        isInitialized = true
    }
}
