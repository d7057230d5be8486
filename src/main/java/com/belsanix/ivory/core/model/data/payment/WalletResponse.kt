/*
 * A Gson model of a wallet summary: overall and weekly ranks, current and redeem balances, overall
 * and weekly earnings, and flags for coin and money redemption.
 */
package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these fields by reflection, so a key missing from the JSON leaves 0 or false rather
 * than failing.
 */
data class WalletResponse(
    @SerializedName("overall_rank")
    val overallRank: Long,
    @SerializedName("weekly_rank")
    val weeklyRank: Long,
    @SerializedName("current_balance")
    val currentBalance: Double,
    @SerializedName("redeem_balance")
    val redeemBalance: Double,
    @SerializedName("overall_earning")
    val overallEarning: Double,
    @SerializedName("weekly_earning")
    val weeklyEarning: Double,
    @SerializedName("is_coin_redeem_enabled")
    val isCoinRedeemEnabled: Boolean,
    @SerializedName("is_money_redeem_enabled")
    val isMoneyRedeemEnabled: Boolean,
)
