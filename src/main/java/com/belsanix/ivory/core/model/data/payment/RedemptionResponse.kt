/*
 * Gson-mapped redemption reply with a status string, a transaction uid, a retry delay in
 * milliseconds and nested RedemptionCardDetails.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

data class RedemptionResponse(
    @SerializedName("transaction_status") val transactionStatus: String,
    @SerializedName("transaction_uid") val transactionUid: String,
    @SerializedName("retry_in_ms") val retryInMs: Long,
    @SerializedName("card_details") val cardDetails: RedemptionCardDetails
)
