/*
 * Writes messages to Logcat and sends them as remote AlitaLogEvent objects, each path gated by its
 * own LogSettings check. log feeds the same message to both paths, while logEventWithProperties
 * sends a remote event with extra properties and no message.
 */
package app.util

import android.util.Log
import app.unicorn.EventLogger2
import com.belsanix.ivory.core.model.data.network.AlitaLogEvent

object AlitaLogger {

    fun logDebug(tag:String,msg: String?, tr: Throwable? = null)
    {
        // A null message is dropped, even if a throwable was passed.
        if (msg != null)
        {
            if (LogSettings.isDebugLogEnabled())
            {
                if (tr != null)
                    Log.d(tag,msg,tr)
                else
                    Log.d(tag,msg)
            }
        }
    }

    private fun sendEvent(event: AlitaLogEvent) {
        EventLogger2.instance.logEvent(event)
    }

    fun logEvent(tag:String, msg: String? = null, tr: Throwable? = null, extraProps:HashMap<String,Any>? = null) {
        if (LogSettings.isRemoteLogEnabled())
        {
            // Any Exception raised while building or sending the event is swallowed, so logging
            // does not throw into the caller.
            try {
                // Without a throwable the trace field is an empty string, not null.
                val event = AlitaLogEvent(tag, msg, if (tr != null) Log.getStackTraceString(tr) else "")
                extraProps?.let {
                    // The properties are copied into a new map typed with nullable values before
                    // being added.
                    event.addProperties(HashMap<String, Any?>(it))
                }
                sendEvent(event)
            }catch (ex:Exception)
            {
                // Failures while logging are ignored
            }
        }
    }

    fun log(tag:String,msg: String?) {
        // Log to console
        logDebug(tag,msg)
        // Send as a log event
        logEvent(tag, msg)
    }

    fun logEventWithProperties(tag:String, properties:HashMap<String, Any>?)
    {
        // No message or throwable is passed, so the event carries only the tag, an empty trace and
        // the given properties.
        logEvent(tag, extraProps = properties)
    }

}
