package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName as JsonKey
import types.VipType
import com.android.billingclient.api.ProductDetails as StoreProduct

data class Product(
    @JsonKey("product_id")
    val productId: String,
    @JsonKey("tag_image")
    val tagImage: String?,
    @JsonKey("start_color")
    val startColor: String?,
    @JsonKey("end_color")
    val endColor: String?,
    @JsonKey("title")
    val title: String?,
    @JsonKey("description")
    val desc: String?,
    @JsonKey("icon")
    val icon: String,
    @JsonKey("reward")
    val quantity: Int,
    @JsonKey("price")
    val price: Double,
    @JsonKey("vip_enabled")
    val vipEnabledTypeValue: Int = 20,
    @JsonKey("vip_config")
    val vipConfig: VIPConfig? = null
) {
    /**
     * These three are declared in the body, so equals, hashCode, copy and toString ignore them.
     * Products with equal JSON fields compare equal whatever these hold.
     */
    var autoSelect: Boolean = false
    var formattedPrice: String? = null
    var skuDetails: StoreProduct? = null

    /**
     * Recomputed from vipEnabledTypeValue on every read, never stored.
     */
    val vipEnabledType: VipType
        get() = VipType.fromValue(vipEnabledTypeValue)

    data class VIPConfig(
        @JsonKey("vip_days_in_sec")
        val vipDaysInSec: Long,
        @JsonKey("vip_description")
        val vipDescription: String,
        @JsonKey("vip_benefits")
        val vipBenefits: List<String>
    )

}
