package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName as c_2

/**
 * transactionStatus stays a raw String here and is not mapped to MoneyTransactionType.
 */
data class RedemptionResponse(
    @c_2("transaction_status") val transactionStatus: String,
    @c_2("transaction_uid") val transactionUid: String,
    @c_2("retry_in_ms") val retryInMs: Long,
    @c_2("card_details") val cardDetails: RedemptionCardDetails
)
