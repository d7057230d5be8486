/*
 * Labels a date header in the notification list as Today, Yesterday, or a full English
 * day-month-year date.
 */
package com.belsanix.ivory.core.model.data.notifications

import app.util.LocalizedStrings
import app.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class NotificationHeader(private val timeStamp: Long) : NotificationItem() {

    fun getLabel(): String {
        // Month names are always English, whatever the device locale. The formatted text is used
        // only when neither Today nor Yesterday matches.
        val formatter = SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH)
        val diff = formatter.format(Date(timeStamp))

        return when {
            TimeUtils.isToday(timeStamp) -> LocalizedStrings.translate("Today")
            TimeUtils.isYesterday(timeStamp) -> LocalizedStrings.translate("Yesterday")
            else -> String.format("%s", diff)
        }
    }
}
