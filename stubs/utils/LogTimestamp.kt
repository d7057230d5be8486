// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package utils

import java.time.Instant

/** Timestamps as ISO-8601 strings in UTC. */
object LogTimestamp {
    @JvmStatic
    fun now(): String = Instant.now().toString()

    @JvmStatic
    fun toEpochSeconds(timestamp: String): Long = Instant.parse(timestamp).epochSecond
}
