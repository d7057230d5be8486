package com.belsanix.ivory.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.greenrobot.eventbus.EventBus
import app.util.AlitaLogger
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.belsanix.ivory.core.model.data.core.OtpEvent
import java.util.regex.Pattern

/**
 * Receives SMS Retriever broadcasts and posts the extracted code as an OtpEvent. Only the SUCCESS
 * status is handled; other statuses are dropped silently.
 */
class OtpReceiver : BroadcastReceiver() {

    fun extractOtp(message: String?): String? {
        if (message == null) {
            return null
        }
        return try {
            AlitaLogger.log("OTPReceiver", "SMS message received")
            val p = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)")
            // The last 12 characters of the message are left out of the search
            val m = p.matcher(message.substring(0, message.length - 12))
            // The first run of exactly four digits in the trimmed text, on any line. Null or
            // under 12 characters gives null; no such run gives "".
            if (m.find()) m.group(1) else ""
        } catch (e: java.lang.Exception) {
            null
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
            when (status.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val extracted = extractOtp(extras?.getString(SmsRetriever.EXTRA_SMS_MESSAGE))
                    // Only null is filtered, so an empty string is still posted.
                    if (extracted != null)
                        EventBus.getDefault().post(OtpEvent(extracted))
                }
            }
        }
    }

    companion object
}
