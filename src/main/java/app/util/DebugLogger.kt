package app.util

/**
 * Debug logging: d writes to the console, remote sends the message as a log event.
 */
object DebugLogger {
    fun d(tag: String, msg: String?) = AlitaLogger.logDebug(tag, msg)

    fun remote(tag: String, msg: String?) = AlitaLogger.logEvent(tag, msg)
}
