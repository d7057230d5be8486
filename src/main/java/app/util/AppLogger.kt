package app.util

import android.util.Log

/**
 * Console logging by level; debug output goes through AlitaLogger.
 */
object AppLogger {
    fun logDebug(tag: String, msg: String?) = AlitaLogger.logDebug(tag, msg)

    fun logInfo(tag: String, msg: String?, tr: Throwable?) {
        if (msg != null && LogSettings.isDebugLogEnabled()) Log.i(tag, msg, tr)
    }

    fun logError(tag: String, msg: String?) {
        if (msg != null) Log.e(tag, msg)
    }

    fun log(tag: String, msg: String?) = AlitaLogger.log(tag, msg)

    fun logWithDetails(tag: String, msg: String?) = AlitaLogger.log(tag, msg)
}
