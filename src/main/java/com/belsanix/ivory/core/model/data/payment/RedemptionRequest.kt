package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName as c_2

/**
 * Pairs an incoming and an outgoing TransactionRedeemItem for one target.
 */
data class RedemptionRequest(
    @c_2("target_uid") val targetUid: String,
    @c_2("transaction_in") val transactionIn: TransactionRedeemItem,
    @c_2("transaction_out") val transactionOut: TransactionRedeemItem
)
