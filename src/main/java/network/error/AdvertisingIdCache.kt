/*
 * Caches the identifier from DeviceIdentifier after the first non-null lookup. While the lookup
 * yields null, every call tries again and returns "unkown".
 */
package network.error

import android.content.Context
import app.push.DeviceIdentifier

object AdvertisingIdCache {
    private var cachedId: String? = null

    fun getId(appContext: Context): String {
        if (cachedId == null) {
            cachedId = fetchId(appContext)
        }
        return cachedId ?: "unkown"
    }

    private fun fetchId(appContext: Context): String? {
        if (cachedId == null) {
            val identifier = DeviceIdentifier.getInstance(appContext)
            cachedId = identifier?.getDeviceId()
        }
        return cachedId
    }
}
