package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName
import chat.DMType
import app.util.AppServices
import com.belsanix.ivory.core.model.data.core.PageItem

data class DMModel(
    @SerializedName("message") val message: String? = null,
    @SerializedName("message_id") val messageId: String? = null,
    @SerializedName("sender_id") val senderId: String? = null,
    @SerializedName("timestamp") val timestamp: Long? = null,
    @SerializedName("type") val type: Int? = null,
    @SerializedName("transaction_details") val transactionDetails: TransactionDetails? = null,
    var remainingTimeText: String = System.currentTimeMillis().toString(),
    var isFetchingNextItems: Boolean = false
): PageItem{
    // A message sent by the signed-in user is MY, anything else OPPONENT
    val dmType: DMType
        get() = if (senderId == AppServices.user?.uid) DMType.MY else DMType.OPPONENT

    // Messages are considered the same when their ids match
    override fun equals(other: Any?): Boolean {
        // The is-check also rejects null, so a DMModel is never equal to any other type.
        if(other==null || other !is DMModel){
            return false
        }
        // Only messageId is compared, so two models that both lack an id count as equal.
        return messageId == other.messageId
    }

    // Hashed on the id alone, as equals compares: distinct() and sets then keep one row per message.
    override fun hashCode(): Int = messageId?.hashCode() ?: 0

    data class TransactionDetails(
        @SerializedName("amount") val amount: Int,
        @SerializedName("request_id") val requestID: String? = null,
        @SerializedName("expiry_time") val expiryTime: Long? = null,
        @SerializedName("status") var status: Int? = null,
        @SerializedName("type") val type: Int? = null,
    )

    /**
     * Milliseconds left before expiryTime, e.g. expiry 60000 ms ahead gives 60000. Negative once
     * expired, null when there are no transaction details or no expiry.
     */
    fun remainingTime(): Long?{
        return transactionDetails?.expiryTime?.minus(System.currentTimeMillis())
    }
}
