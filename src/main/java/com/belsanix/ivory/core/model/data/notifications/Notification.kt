/*
 * Turns inbox messages into list notifications, copying their fields, keeping the raw message, and
 * storing the date as epoch milliseconds. notificationFromInbox parses the message's UTC timestamp
 * text. If parsing throws, it logs the error and still returns a notification, with timestamp 0.
 */
package com.belsanix.ivory.core.model.data.notifications

import android.annotation.SuppressLint
import android.net.Uri
import inbox.InboxMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

data class Notification(
    val messageId: String,
    val title: String,
    val message: String,
    val isRead: Boolean,
    private val deepLink: String?,
    private val date: Long,
    val icon: String?,
    val links: List<Link>,
    val inboxMessage: InboxMessage
) : NotificationItem() {

    /**
     * Returns null when no deep link was given; otherwise the stored string is parsed again on
     * every call.
     */
    fun getDeepLinkUri(): Uri? {
        deepLink ?: return null
        return Uri.parse(deepLink)
    }

    fun getTimeStamp(): Long {
        return date
    }

    companion object {
        @SuppressLint("SimpleDateFormat")
        fun notificationFromInbox(inboxMessage: InboxMessage, deepLink: Uri?): Notification {
            // The pattern matches 'Z' as literal text, so the offset is not read from the string;
            // the UTC zone set below supplies it instead.
            val dateFmt = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            )
            var date: Date? = null

            var links: MutableList<Link> = mutableListOf()

            try {
                dateFmt.setTimeZone(TimeZone.getTimeZone("UTC"))
                date = dateFmt.parse(inboxMessage.date)
            } catch (exc: Exception) {
                exc.printStackTrace()

                // A parse failure is logged and mapped to timestamp 0 instead of propagating to
                // the caller.
                return Notification(
                    inboxMessage.id.toString(),
                    inboxMessage.content.title,
                    inboxMessage.content.message,
                    inboxMessage.isRead,
                    deepLink?.toString(),
                    0,
                    inboxMessage.icon?.url,
                    links,
                    inboxMessage
                )
            }


            return Notification(
                inboxMessage.id.toString(),
                inboxMessage.content.title,
                inboxMessage.content.message,
                inboxMessage.isRead,
                deepLink?.toString(),
                date?.time ?: 0,
                inboxMessage.icon?.url,
                links,
                inboxMessage
            )
        }
    }

}
