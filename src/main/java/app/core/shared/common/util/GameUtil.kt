package app.core.shared.common.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.util.setObjectProperty
import com.app.ivory.core.util.logEvent
import com.belsanix.ivory.core.utils.AppPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The stored state of the live game, in the trivia preferences. */
fun appPrefs(): AppPreferences = AppPreferences.getInstance()

fun onMainThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

fun Context.setUserProperty(name: String, value: Any?) = setObjectProperty(name, value)

fun Context.trackEvent(name: String) = logEvent(name)

/** True when the server's own record of the user's answer decides it, not the option tapped here. */
fun usesServerAnswers(): Boolean = FirebaseRemoteConfig.getInstance().getBoolean("trivia_server_answers")
