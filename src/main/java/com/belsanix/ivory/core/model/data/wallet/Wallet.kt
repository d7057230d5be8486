/*
 * Applies a balance change to the held SelfWallet, saves the whole Wallet into the user store and
 * logs the resulting gold and diamond counts. Both methods return the same instance.
 */
package com.belsanix.ivory.core.model.data.wallet

import com.google.gson.annotations.SerializedName
import app.util.AppServices
import app.util.EventHelper

data class Wallet(
    @SerializedName("self_wallet") var selfWallet: SelfWallet?,
    @SerializedName("bundle") var reward: Reward?
) {
    fun performTransaction(transaction: Transaction?): Wallet {
        // A null transaction returns without storing or logging anything.
        if (transaction == null) return this
        selfWallet?.transact(transaction)

        AppServices.userStore.selfWallet.set(this)
        // When selfWallet is null, both balances are logged as 0.
        EventHelper.logLongAttribute("wallet_gold", selfWallet?.gold ?: 0L)
        EventHelper.logLongAttribute("wallet_diamond", selfWallet?.diamond ?: 0L)

        return this
    }

    fun updateGoldBalance(goldValue: Long): Wallet {
        selfWallet?.updateGold(goldValue)
        AppServices.userStore.selfWallet.set(this)
        EventHelper.logLongAttribute("wallet_gold", selfWallet?.gold ?: 0L)
        EventHelper.logLongAttribute("wallet_diamond", selfWallet?.diamond ?: 0L)

        return this
    }
}
