package platform.game.core.base.util

import android.content.Context
import android.view.View
import com.app.ivory.core.util.logEvent
import com.belsanix.ivory.core.utils.AppPreferences
import org.json.JSONObject

fun View.invisible() { visibility = View.INVISIBLE }

fun sendEvent(context: Context, name: String, properties: JSONObject) = context.logEvent(name, properties)

fun Context.trackCount(name: String) = logEvent(name)

class PreferenceStore private constructor() {
    fun getLives() = AppPreferences.getInstance().lifeCount()

    companion object {
        private val instance = PreferenceStore()

        fun getInstance() = instance
    }
}
