package com.belsanix.ivory.core.model.data.wallet

import com.google.gson.annotations.SerializedName as JsonKey
import analytics.TransactionType
import currency.CurrencyType

data class SelfWallet(
    @JsonKey("created_at") val createdAt: String,
    @JsonKey("diamond") var diamond: Long,
    @JsonKey("total_diamond") val totalDiamond: Long,
    @JsonKey("total_gold") val totalGold: Long,
    @JsonKey("updated_at") val updatedAt: String,
    @JsonKey("user_uid") val userUid: String,
    @JsonKey("wallet_type") val walletType: Int,
    @JsonKey("gold") var gold: Long
) {
    /**
     * Only CREDIT adds; every other transaction type subtracts. Other currencies leave the wallet
     * unchanged, and the totals are never touched.
     */
    fun transact(transaction: Transaction) {
        when (transaction.currencyType) {
            // For example, a non-CREDIT gold transaction of 50 takes gold from 200 to 150.
            CurrencyType.GOLD -> gold += transaction.amount * if (transaction.transactionType == TransactionType.CREDIT) 1 else -1
            CurrencyType.DIAMOND -> diamond += transaction.amount * if (transaction.transactionType == TransactionType.CREDIT) 1 else -1
            else -> {}
        }
    }

    /**
     * Overwrites the balance outright.
     */
    fun updateGold(goldValue: Long) {
        gold = goldValue
    }
}
