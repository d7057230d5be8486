package g.o.b.a.p

import android.content.Context
import app.util.logJsonEvent
import app.util.logTrackedJsonEvent
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import g.o.b.a.h.EventParams
import org.json.JSONObject

// The games' analytics calls, handed on to the app's event helpers.
object Analytics {
    @JvmStatic
    fun logEvent(context: Context, eventName: String, properties: JSONObject?, unicornProperties: JSONObject?) {
        context.logJsonEvent(eventName, properties)
    }

    @JvmStatic
    fun logTrackEvent(context: Context, eventName: String, properties: JSONObject?) {
        context.logTrackedJsonEvent(eventName, properties)
    }

    // A launch is tracked with the game's params and whether a deep link or a notification opened it.
    @JvmStatic
    fun logLaunch(context: Context, params: EventParams, launchInfo: LaunchInfo?) {
        val properties = params.toJson()
            .put("is_deeplink", launchInfo?.isFromDeepLink == true)
            .put("is_notif", launchInfo?.isFromNotification == true)
        context.logTrackedJsonEvent(params.type.eventName, properties)
    }
}
