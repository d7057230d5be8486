/*
 * Holds the server's reply to a redemption request: an optional transaction, an optional code, and
 * a numeric status.
 */
package com.belsanix.ivory.core.model.data.redemption

import com.google.gson.annotations.SerializedName
import transaction.TransactionStatus
import com.belsanix.ivory.core.model.data.wallet.Transaction

data class RedeemResponse(
    @SerializedName("transaction") val transaction: Transaction?,
    @SerializedName("transaction_status") val status: Int,
    @SerializedName("code") val code: String?,
) {

    /**
     * Recomputed on each read; any status that TransactionStatus does not map to SUCCESS counts as
     * failure.
     */
    val success: Boolean get() = TransactionStatus.fromValue(status) == TransactionStatus.SUCCESS
}
