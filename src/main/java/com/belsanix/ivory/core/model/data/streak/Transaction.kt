/*
 * Holds one streak transaction as Gson maps it from JSON, each property bound to a snake_case key;
 * the currency type arrives as a raw integer and is read through a typed property.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName
import currency.CurrencyType

data class Transaction(
    @SerializedName("transaction_uid") val transactionUid: String,
    @SerializedName("user_uid") val userUid: String,
    @SerializedName("currency_type") private val currencyTypeValue: Int,
    @SerializedName("wallet_type") private val walletTypeValue: Int,
    @SerializedName("amount") val amount: Int,
    @SerializedName("metadata") val metadata: MetaData,
    @SerializedName("transaction_status") val transactionStatus: Int,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("updated_at") val updatedAt: String,
) {
    /**
     * Converted from the stored integer on every read, never cached.
     */
    val currencyType: CurrencyType
        get() = CurrencyType.fromValue(currencyTypeValue)

}
