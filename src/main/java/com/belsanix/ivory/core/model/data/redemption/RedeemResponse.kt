package com.belsanix.ivory.core.model.data.redemption

import com.google.gson.annotations.SerializedName as JsonKey
import transaction.TransactionStatus
import com.belsanix.ivory.core.model.data.wallet.Transaction

data class RedeemResponse(
    @JsonKey("transaction") val transaction: Transaction?,
    @JsonKey("transaction_status") val status: Int,
    @JsonKey("code") val code: String?,
) {

    /**
     * Success depends on status alone; transaction and code are not checked here.
     */
    val success: Boolean get() = TransactionStatus.fromValue(status) == TransactionStatus.SUCCESS
}
