package com.belsanix.ivory.core.model.data.payment

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The JSON keys differ from the property names. Coin and money redemption are enabled by separate
 * flags.
 */
data class WalletResponse(
    @JsonKey("overall_rank")
    val overallRank: Long,
    @JsonKey("weekly_rank")
    val weeklyRank: Long,
    @JsonKey("current_balance")
    val currentBalance: Double,
    @JsonKey("redeem_balance")
    val redeemBalance: Double,
    @JsonKey("overall_earning")
    val overallEarning: Double,
    @JsonKey("weekly_earning")
    val weeklyEarning: Double,
    @JsonKey("is_coin_redeem_enabled")
    val isCoinRedeemEnabled: Boolean,
    @JsonKey("is_money_redeem_enabled")
    val isMoneyRedeemEnabled: Boolean,
)
