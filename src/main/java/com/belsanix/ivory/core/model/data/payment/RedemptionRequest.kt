/*
 * Gson-mapped request body that names a target by uid and pairs an incoming with an outgoing
 * TransactionRedeemItem.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

data class RedemptionRequest(
    @SerializedName("target_uid") val targetUid: String,
    @SerializedName("transaction_in") val transactionIn: TransactionRedeemItem,
    @SerializedName("transaction_out") val transactionOut: TransactionRedeemItem
)
