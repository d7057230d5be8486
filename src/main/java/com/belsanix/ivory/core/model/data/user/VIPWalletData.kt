/*
 * Carries a VIP wallet's id, balances and redeem switch, read by Gson from snake_case keys.
 */
package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

data class VIPWalletData(
    @SerializedName("wallet_id")
    val walletID: String? = null,
    @SerializedName("current_balance")
    val currentBalance: Int? = null,
    @SerializedName("redeem_balance")
    val redeemBalance: Int? = null,
    @SerializedName("total_earning")
    val totalEarning: Int? = null,
    @SerializedName("is_money_redeem_enabled")
    val isMoneyRedeemEnabled: Boolean? = null
) {
    companion object {
        fun defaultVipWalletData(): VIPWalletData {
            // The arguments go in order to walletID, currentBalance, redeemBalance, totalEarning
            // and isMoneyRedeemEnabled. So the default has no wallet id, zero for every balance
            // and redeeming turned off.
            return VIPWalletData(null, 0, 0, 0, false)
        }
    }
}
