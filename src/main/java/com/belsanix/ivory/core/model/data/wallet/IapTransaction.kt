package com.belsanix.ivory.core.model.data.wallet

import com.google.gson.annotations.SerializedName as JsonKey
import analytics.TransactionType
import com.belsanix.ivory.core.model.data.core.PageItem
import transaction.TransactionStatus
import currency.CurrencyType

/**
 * Currency, status and type arrive as raw ints and stay private; the getters below convert them
 * through fromValue on every read.
 */
data class IapTransaction(
    @JsonKey("amount") val amount: Int,
    @JsonKey("currency_type") private val currencyTypeValue: Int,
    @JsonKey("icon") val icon: String,
    @JsonKey("message") val message: String,
    @JsonKey("timestamp") val timestamp: Long,
    @JsonKey("transaction_status") private val transactionStatusValue: Int,
    @JsonKey("transaction_type") private val transactionTypeValue: Int,
    @JsonKey("transaction_uid") val transactionUid: String,
    @JsonKey("user_uid") val userUid: String,
) : PageItem {
    val currencyType: CurrencyType
        get() = CurrencyType.fromValue(currencyTypeValue)

    val transactionStatus: TransactionStatus
        get() = TransactionStatus.fromValue(transactionStatusValue)

    val transactionType: TransactionType
        get() = TransactionType.fromValue(transactionTypeValue)
}
