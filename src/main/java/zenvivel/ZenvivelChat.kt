/*
 * Starts the chat screen for a request and keeps a process-wide registry of event handlers that
 * the screen can look up. launch settles the user id, saves it, registers a handler under the
 * request's hashCode string and puts both the request and that key in the intent. The handler
 * parses the JSON it is given, then forwards button, URL and log events to the request's
 * callbacks.
 */
package zenvivel

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import io.zenvivel.sdk.model.LogEvent
import io.zenvivel.sdk.ui.ZenvivelActivity
import java.util.HashMap
import java.util.UUID
import org.json.JSONObject

class ZenvivelChat {
    private val context: Context
    private var preferences: SharedPreferences
    private val prefName = "ZenvivelPreference"
    private val objectKey = "ZenvivelOBJECT"
    private val userIdKey = "user_id"

    private var config: ShareRequest

    constructor(con: Context, config: ShareRequest) {
        context = con
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
        this.config = config
    }

    companion object {
        var isActive = false
        private val instances: HashMap<String, ZenvivelEventHandler> = HashMap()
        fun getInstances(): HashMap<String, ZenvivelEventHandler> {
            return instances
        }
    }

    fun launch() {
        // Uses the request's own id first, then the saved one, then a fresh random UUID; writing
        // it back makes later launches reuse the same id.
        config.userId = config.userId ?: run {
            preferences.getString(userIdKey, UUID.randomUUID().toString())
        }

        // Persist the user id for later sessions
        preferences.edit().putString(userIdKey, config.userId).apply()
        // The same key goes into the intent extra, and a request with an equal hash replaces the
        // earlier handler.
        instances[config.hashCode().toString()] =
            ZenvivelEventHandler(config)

        val intent = Intent(context, ZenvivelActivity::class.java)
        intent.putExtra("config", config)
        intent.putExtra("configKey", config.hashCode().toString())
        context.startActivity(intent)
    }


    class ZenvivelEventHandler(private val config: ShareRequest) {
        companion object

        fun onButtonClick(src: String) {
            Log.d(
                "ZenvivelInterface",
                " onButtonClick " + src
            )
            // getString throws JSONException when a key is missing, so buttonClicked is not
            // reached for incomplete input.
            val json = JSONObject(src)
            val type = json.getString("type")
            val title = json.getString("title")
            val payload = json.getString("payload")
            config.buttonClicked()
        }

        fun onLogEvent(logEvent: LogEvent) {
            config.logEvent()
        }

        fun onUrlClick(src: String) {
            Log.d(
                "ZenvivelInterface",
                " onURLClick " + src
            )
            val json = JSONObject(src)
            val url = json.getString("url")
            config.urlClicked()
        }

    }
}
