// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp, inapp and nortavan.
package utils

import android.app.NotificationManager
import android.content.Context

object ContextUtils {
    @JvmStatic
    fun hasNotificationPermission(context: Context): Boolean =
        context.getSystemService(NotificationManager::class.java)?.areNotificationsEnabled() == true
}
