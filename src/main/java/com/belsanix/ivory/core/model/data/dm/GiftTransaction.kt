/*
 * Gift transaction parsed by Gson from snake_case JSON and listed as a PageItem; its identity
 * rests on requestId alone.
 */
package com.belsanix.ivory.core.model.data.dm

import com.google.gson.annotations.SerializedName

import com.belsanix.ivory.core.model.data.core.PageItem

data class GiftTransaction(
    @field:SerializedName("amount")
    val amount: Int? = null,
    @field:SerializedName("request_id")
    val requestId: String? = null,
    @field:SerializedName("expiry_time")
    val expiryTime: Long? = null,
    @field:SerializedName("type")
    val type: Int? = null,
    /**Gift request status**/
    @field:SerializedName("status")
    var status: Int? = null,
    @field:SerializedName("timestamp")
    val timestamp: Long? = null,
    @field:SerializedName("user_profile")
    val profile: TransactionProfile? = null,
    var remainingTimeText: String = System.currentTimeMillis().toString(),
) : PageItem {
    data class TransactionProfile(
        @field:SerializedName("avatar")
        val avatar: String? = null,
        @field:SerializedName("user_uid")
        val userId: String? = null,
        @field:SerializedName("username")
        val username: String? = null
    )

    /**
     * Milliseconds left until expiryTime, or null if it is unset; an expiry of 60_000 at now
     * 45_000 gives 15_000, and a past expiry gives a negative value.
     */
    fun remainingTime(): Long? = expiryTime?.minus(System.currentTimeMillis())

    /**
     * Compares only requestId, so equal ids, or two null ids, make transactions equal whatever
     * else differs.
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
        // Returns only requestId's hash, which keeps it consistent with equals.
        return requestId.hashCode()
    }
}
