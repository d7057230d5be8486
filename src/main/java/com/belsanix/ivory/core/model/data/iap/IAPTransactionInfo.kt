package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName as JsonKey
import com.android.billingclient.api.Purchase
import com.belsanix.ivory.core.model.data.wallet.Transaction

data class IAPTransactionInfo(
    @JsonKey("status")
    val status: Int,
    @JsonKey("message")
    val message: String,
    @JsonKey("transaction")
    val transaction: Transaction? = null,
    @JsonKey("is_vip_pack")
    val isVipPack: Boolean = false,
    @JsonKey("success_popup_data")
    val successPopupData: SuccessPopupData? = null
) {
    /**
     * Transient backing field: set in code after parsing, not mapped from JSON.
     */
    @Transient
    var purchase: Purchase? = null
    /**
     * Also transient, so set in code rather than parsed.
     */
    @Transient
    var billingResponseCodeName: String? = null

    /**
     * No defaults: every key must be present.
     */
    data class SuccessPopupData(
        @JsonKey("cta_text")
        val ctaText: String,
        @JsonKey("deeplink")
        val deeplink: String,
        @JsonKey("image_url")
        val imageUrl: String,
        @JsonKey("text2")
        val text2: String,
        @JsonKey("text3")
        val text3: String,
        @JsonKey("text4")
        val text4: String,
        @JsonKey("valid_until")
        val validUntil: Long,
        @JsonKey("time_format")
        val timeFormat: String
    )
}
