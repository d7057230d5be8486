/*
 * Stand-in for an outside SDK's key/value log that the app class writes at start (the screen
 * density); the SDK is not identified or served. It keeps the last value of each key.
 */
package events

class EventLogger private constructor() {
    private val values = HashMap<String, String>()

    fun logEvent(key: String, value: String) {
        synchronized(values) { values[key] = value }
    }

    companion object {
        private val instance = EventLogger()

        @JvmStatic
        fun getInstance(): EventLogger = instance
    }
}
