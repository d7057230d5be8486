package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey

data class VIPWalletData(
    @JsonKey("wallet_id")
    val walletID: String? = null,
    @JsonKey("current_balance")
    val currentBalance: Int? = null,
    @JsonKey("redeem_balance")
    val redeemBalance: Int? = null,
    @JsonKey("total_earning")
    val totalEarning: Int? = null,
    @JsonKey("is_money_redeem_enabled")
    val isMoneyRedeemEnabled: Boolean? = null
) {
    companion object {
        fun defaultVipWalletData(): VIPWalletData {
            // Positional order: no walletID, zero current balance, redeem balance and total
            // earning, and money redemption off.
            return VIPWalletData(null, 0, 0, 0, false)
        }
    }
}
