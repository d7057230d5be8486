/*
 * Models the server's reply to a purchase check: a status and message, an optional wallet
 * Transaction, a VIP-pack flag and optional popup content. purchase and billingResponseCodeName
 * are set after parsing and stay out of the JSON.
 */
package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName
import com.android.billingclient.api.Purchase
import com.belsanix.ivory.core.model.data.wallet.Transaction

data class IAPTransactionInfo(
    @SerializedName("status")
    val status: Int,
    @SerializedName("message")
    val message: String,
    @SerializedName("transaction")
    val transaction: Transaction? = null,
    @SerializedName("is_vip_pack")
    val isVipPack: Boolean = false,
    @SerializedName("success_popup_data")
    val successPopupData: SuccessPopupData? = null
) {
    @Transient
    var purchase: Purchase? = null
    @Transient
    var billingResponseCodeName: String? = null

    /**
     * Nested popup content; Gson fills it only when success_popup_data is present in the reply.
     */
    data class SuccessPopupData(
        @SerializedName("cta_text")
        val ctaText: String,
        @SerializedName("deeplink")
        val deeplink: String,
        @SerializedName("image_url")
        val imageUrl: String,
        @SerializedName("text2")
        val text2: String,
        @SerializedName("text3")
        val text3: String,
        @SerializedName("text4")
        val text4: String,
        @SerializedName("valid_until")
        val validUntil: Long,
        @SerializedName("time_format")
        val timeFormat: String
    )
}
