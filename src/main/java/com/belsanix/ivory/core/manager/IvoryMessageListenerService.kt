/*
 * Receives Firebase Cloud Messaging pushes and routes their data payload, which is first copied
 * into a Bundle. CleverTap pushes are either stored for the rating or FTUE features when silent,
 * or rendered as notifications. Payloads with a "zenvivel" key go to NotificationHelper. Any
 * throwable is logged rather than rethrown. Refreshed tokens are passed to AppsFlyer for uninstall
 * tracking.
 */
package com.belsanix.ivory.core.manager

import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.belsanix.ivory.R
import app.push.CustomNotification
import app.util.AlitaLogger
import app.util.FtueTooltips
import app.util.RatingDialog
import zenvivel.NotificationHelper
import org.json.JSONObject

class IvoryMessageListenerService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        try {
            // Messages with an empty data map are ignored entirely.
            if (message.data.isNotEmpty()) {
                val xtras = Bundle()

                message.data.let {
                    for ((key, value) in it) {
                        xtras.putString(key, value)
                    }
                }
                // CleverTap reads the copied bundle to decide whether the push came from it.
                val info = CleverTapAPI.getNotificationInfo(xtras)

                if (info.fromCleverTap) {
                    // Silent pushes show nothing. The type value picks rating or FTUE storage, and
                    // any other type is dropped.
                    if (xtras.get("content-available") == "1") {
                        when (xtras.get("silent_notification_type")) {
                            "rating" -> RatingDialog.recordPageRating(xtras)
                            "ftue" -> FtueTooltips.saveFtueInfo(xtras)
                        }
                    } else {
                        // A missing or empty layout_type uses CleverTap's default rendering, and
                        // any non-empty value goes to CustomNotification.
                        if (xtras.getString("layout_type", "").isNullOrEmpty()) {
                            CleverTapAPI.createNotification(applicationContext, xtras)
                        } else {
                            CustomNotification(applicationContext, xtras)
                        }
                    }
                } else if (message.data.containsKey("zenvivel")) {
                    (message.data["zenvivel"])?.let {
                        // Invalid JSON or a missing or non-string title throws here and is
                        // swallowed, so the original payload is still shown.
                        try {
                            val jsonObject = JSONObject(it)
                            val value = jsonObject.get("title") as String

                            // A title such as "   " counts as blank and gets the default.
                            if (value.trim().isEmpty()){
                                jsonObject.put("title", "Loco Support")
                                // The filled-in JSON is written back into message.data so NotificationHelper.show
                                // receives it.
                                message.data["zenvivel"] = jsonObject.toString()
                            }

                        } catch (e : Exception) {}
                    }
                    NotificationHelper.show(this, R.drawable.ic_stat_trans, message.data)
                }
            }
        } catch (t: Throwable) {
            // Catching Throwable keeps a malformed push from crashing the messaging service.
            AlitaLogger.log("IvoryNotificationService", "Error rendering notification - ${t.message}")
        }
    }

    override fun onNewToken(p0: String) {
        super.onNewToken(p0)
        AppsFlyerLib.getInstance().updateServerUninstallToken(this.applicationContext, p0)
    }
}
