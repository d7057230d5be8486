/*
 * Stand-in for the support-chat SDK's notification helper (the SDK is not served): shows a
 * support-chat push, whose "zenvivel" entry is a JSON object with a title and a message; a tap
 * opens the SDK's chat screen (its stand-in, io.zenvivel.sdk.ui.ZenvivelActivity).
 */
package zenvivel

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.Context
import androidx.core.app.NotificationCompat
import org.json.JSONObject

object NotificationHelper {
    private const val CHANNEL_ID = "support_chat"
    private const val NOTIFICATION_ID = 4242

    fun show(context: Context, smallIcon: Int, data: Map<String, String>) {
        val payload = data["zenvivel"]?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                android.app.NotificationChannel(CHANNEL_ID, "Support", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(smallIcon)
            .setContentTitle(payload.optString("title"))
            .setContentText(payload.optString("message"))
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, NOTIFICATION_ID,
                    Intent(context, io.zenvivel.sdk.ui.ZenvivelActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
