/*
 * Represents a past redemption returned by Gson. It turns the raw status number into a
 * TransactionStatus and the seconds timestamp into English display text through one shared
 * formatter.
 */
package com.belsanix.ivory.core.model.data.redemption

import com.google.gson.annotations.SerializedName
import transaction.TransactionStatus
import com.belsanix.ivory.core.model.data.core.PageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class RedeemableTransaction(
    @SerializedName("id") val id: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("title") val title: String,
    @SerializedName("code") val code: String,
    @SerializedName("status") private val statusValue: Int,
    @SerializedName("message") val desc: String,
    @SerializedName("transaction_uid") val transactionUID: String,
    @SerializedName("timestamp") private val timestamp: Long,
) : PageItem {

    /**
     * Converted again on every access rather than cached.
     */
    val status: TransactionStatus get() = TransactionStatus.fromValue(statusValue)

    // timestamp is given in seconds
    val timeString get() = timeFormat.format(Date(timestamp * 1000))

    companion object {
        // Uses a 12-hour clock with an AM/PM marker. Times are shown in the JVM's default time
        // zone. The seconds are multiplied by 1000 for Date, so 90 becomes 90000 ms.
        private val timeFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
    }
}
