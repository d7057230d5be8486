/*
 * Holds a user's wallet as received, with gold and diamond as the only mutable balances;
 * transactions and direct updates change them in place.
 */
package com.belsanix.ivory.core.model.data.wallet

import com.google.gson.annotations.SerializedName
import analytics.TransactionType
import currency.CurrencyType

data class SelfWallet(
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("diamond") var diamond: Long,
    @SerializedName("total_diamond") val totalDiamond: Long,
    @SerializedName("total_gold") val totalGold: Long,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("user_uid") val userUid: String,
    @SerializedName("wallet_type") val walletType: Int,
    @SerializedName("gold") var gold: Long
) {
    /**
     * A CREDIT adds the amount and any other type subtracts it, so a GOLD debit of 30 on 100
     * leaves 70; other currencies change nothing.
     */
    fun transact(transaction: Transaction) {
        when (transaction.currencyType) {
            CurrencyType.GOLD -> gold += transaction.amount * if (transaction.transactionType == TransactionType.CREDIT) 1 else -1
            CurrencyType.DIAMOND -> diamond += transaction.amount * if (transaction.transactionType == TransactionType.CREDIT) 1 else -1
            else -> {}
        }
    }

    /**
     * Overwrites gold directly without touching totalGold.
     */
    fun updateGold(goldValue: Long) {
        gold = goldValue
    }
}
