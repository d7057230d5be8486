package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName as JsonKey

import com.belsanix.ivory.core.model.data.core.PageItem

/**
 * Every field is nullable with a null default, so a response missing any key still maps to a
 * GiftTransaction.
 */
data class GiftTransaction(
    @field:JsonKey("amount")
    val amount: Int? = null,
    @field:JsonKey("request_id")
    val requestId: String? = null,
    @field:JsonKey("expiry_time")
    val expiryTime: Long? = null,
    @field:JsonKey("type")
    val type: Int? = null,
    /**Gift request status**/
    @field:JsonKey("status")
    var status: Int? = null,
    @field:JsonKey("timestamp")
    val timestamp: Long? = null,
    @field:JsonKey("user_profile")
    val profile: TransactionProfile? = null,
    var remainingTimeText: String = System.currentTimeMillis().toString(),
) : PageItem {
    data class TransactionProfile(
        @field:JsonKey("avatar")
        val avatar: String? = null,
        @field:JsonKey("user_uid")
        val userId: String? = null,
        @field:JsonKey("username")
        val username: String? = null
    )

    /**
     * Milliseconds left until expiryTime, negative once it has passed and null without an expiry;
     * for example, expiry 5000 ms ahead gives 5000.
     */
    fun remainingTime(): Long? = expiryTime?.minus(System.currentTimeMillis())

    /**
     * Identity is requestId alone, so two entries with the same requestId, or both null, are equal
     * whatever their status or amount.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is GiftTransaction)
            requestId == other.requestId else false
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (status ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + profile.hashCode()
        val timeRemain = expiryTime?.minus(System.currentTimeMillis())
        result = 31 * result + timeRemain.hashCode()
        result = 31 * result + remainingTimeText.hashCode()
        return requestId.hashCode()
    }
}
