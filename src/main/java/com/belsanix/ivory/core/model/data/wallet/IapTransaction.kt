/*
 * Describes one in-app wallet transaction as a PageItem. Gson fills the plain fields and three
 * private integer codes for currency, status and type. Public getters turn those codes into enums,
 * so callers never see the raw numbers.
 */
package com.belsanix.ivory.core.model.data.wallet

import com.google.gson.annotations.SerializedName
import analytics.TransactionType
import com.belsanix.ivory.core.model.data.core.PageItem
import transaction.TransactionStatus
import currency.CurrencyType

data class IapTransaction(
    @SerializedName("amount") val amount: Int,
    @SerializedName("currency_type") private val currencyTypeValue: Int,
    @SerializedName("icon") val icon: String,
    @SerializedName("message") val message: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("transaction_status") private val transactionStatusValue: Int,
    @SerializedName("transaction_type") private val transactionTypeValue: Int,
    @SerializedName("transaction_uid") val transactionUid: String,
    @SerializedName("user_uid") val userUid: String,
) : PageItem {
    /**
     * Converted on every read, not stored, so the integer stays the only serialized form; unknown
     * codes are handled however fromValue handles them.
     */
    val currencyType: CurrencyType
        get() = CurrencyType.fromValue(currencyTypeValue)

    val transactionStatus: TransactionStatus
        get() = TransactionStatus.fromValue(transactionStatusValue)

    val transactionType: TransactionType
        get() = TransactionType.fromValue(transactionTypeValue)
}
