/*
 * Holds configurable text parsed from JSON and exposes the wallet diamond message through a
 * read-only property.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName
import app.util.LocalizedStrings

data class Copy(@SerializedName("diamond_info_wallet")private val diamondInfoWallet : String?) {

    val walletDiamondInfo: String?
        get() = diamondInfoWallet

    companion object {

        /**
         * Builds a Copy whose wallet text is the translated built-in sentence, for use without
         * parsed data.
         */
        fun defaultConfig() : Copy {
            return Copy(LocalizedStrings.translate(
            "Show your support for your favourite streamers by gifting them Diamond stickers!")
            )
        }

    }

}
