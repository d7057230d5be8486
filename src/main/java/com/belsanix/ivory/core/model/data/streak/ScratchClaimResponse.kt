/*
 * Gson model of the reply to a scratch-card claim: the updated streak, the resulting wallet
 * transaction, an optional message and post-scratch details, with the status kept as a raw
 * integer.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.wallet.Transaction
import transaction.TransactionStatus

data class ScratchClaimResponse(
    @SerializedName("streak") val streak: Streak?,
    @SerializedName("transaction") val transaction: Transaction,
    @SerializedName("message") val message: String?,
    @SerializedName("transaction_status") private val transactionStatusValue: Int,
    @SerializedName("after_scratch_detail") val afterScratchDetail: AfterScratchDetail
) {
    /**
     * This passes the raw integer through TransactionStatus.fromValue on every read and does not
     * cache the result.
     */
    val transactionStatus: TransactionStatus
        get() = TransactionStatus.fromValue(transactionStatusValue)
}
