package com.belsanix.ivory.core.model.data.redemption

import com.google.gson.annotations.SerializedName as JsonKey
import transaction.TransactionStatus
import com.belsanix.ivory.core.model.data.core.PageItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class RedeemableTransaction(
    @JsonKey("id") val id: String,
    @JsonKey("icon") val icon: String,
    @JsonKey("title") val title: String,
    @JsonKey("code") val code: String,
    @JsonKey("status") private val statusValue: Int,
    @JsonKey("message") val desc: String,
    @JsonKey("transaction_uid") val transactionUID: String,
    @JsonKey("timestamp") private val timestamp: Long,
) : PageItem {

    val status: TransactionStatus get() = TransactionStatus.fromValue(statusValue)

    // timestamp is given in seconds
    val timeString get() = timeFormat.format(Date(timestamp * 1000))

    companion object {
        // One formatter is shared by all instances. SimpleDateFormat is not thread-safe, and it
        // formats in the device's default time zone.
        private val timeFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)
    }
}
