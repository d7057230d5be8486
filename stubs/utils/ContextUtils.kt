// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package utils

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import sdk.SdkInstance

object ContextUtils {
    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean =
        context.getSystemService(NotificationManager::class.java)?.areNotificationsEnabled() == true

    /** The activity's class name, or null for a context that is no activity. */
    fun getCurrentActivityName(context: Context): String? = (context as? Activity)?.javaClass?.name

    fun getAppInfo(sdkInstance: SdkInstance): AppInfo = AppInfo(sdkInstance.instanceId)

    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    @JvmStatic
    fun isGif(url: String?): Boolean = url != null && url.substringBefore('?').endsWith(".gif", ignoreCase = true)

    fun currentTime(): Long = System.currentTimeMillis()

    fun getAppState(): String {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) "foreground" else "background"
    }
}

data class AppInfo(val instanceId: String)
