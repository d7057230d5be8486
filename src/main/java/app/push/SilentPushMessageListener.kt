package app.push

import android.app.Notification
import android.content.Context
import android.os.Bundle
import app.util.FtueStore
import app.util.RatingDialog
import com.moengage.pushbase.push.PushMessageListener

class SilentPushMessageListener: PushMessageListener() {
    override fun customizeNotification(notification: Notification, context: Context, payload: Bundle) {
        super.customizeNotification(notification, context, payload)
    }

    /**
     * Silent pushes carry "content-available" set to "1". When the base implementation reports
     * such a message as needing handling, it is passed on by its "silent_notification_type"
     * value, and false is returned so that no notification is shown for it.
     */
    override fun isNotificationRequired(context: Context, payload: Bundle): Boolean {
        var result = super.isNotificationRequired(context, payload)
        // Only payloads the base call accepted and that carry content-available "1" are diverted
        // here.
        if (result && "1" == payload.getString("content-available")) {
            when (payload.getString("silent_notification_type")) {
                "ftue" -> FtueStore.saveFtueInfo(payload)
                "rating" -> RatingDialog.recordPageRating(payload)
            }
            // This is set even when silent_notification_type is absent or matches neither handler,
            // so such silent pushes are still consumed without a notification.
            result = false
        }
        return result
    }

    override fun h(context: Context, payload: Bundle) {
        super.h(context, payload)
    }

    override fun j(context: Context, payload: Bundle) {
        super.j(context, payload)
    }
}
