// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package sdk

import android.util.Log

/** One SDK instance: its logger and its remote config (defaults until a config is fetched). */
class SdkInstance(val instanceId: String) {
    @JvmField val logger = Logger("InApp_$instanceId")
    private val remoteConfig = RemoteConfig()

    fun getRemoteConfig(): RemoteConfig = remoteConfig
}

/** Level 1 is an error, 2 a warning, 3 info, anything else debug; the message is built only when logged. */
class Logger(private val tag: String) {
    @JvmOverloads
    fun log(level: Int = 4, throwable: Throwable? = null, message: () -> String) {
        val priority = when (level) {
            1 -> Log.ERROR
            2 -> Log.WARN
            3 -> Log.INFO
            else -> Log.DEBUG
        }
        val text = message()
        Log.println(priority, tag, if (throwable == null) text else text + "\n" + Log.getStackTraceString(throwable))
    }
}

class RemoteConfig {
    val inApp = InAppRemoteConfig()
}

/** The in-app module's settings: on, no blocked screens, at least 15 minutes between two campaigns. */
class InAppRemoteConfig {
    private val blockedActivities = emptySet<String>()
    val isEnabled = true
    val globalDelaySeconds = 900L

    fun getBlockedActivities(): Set<String> = blockedActivities
}
