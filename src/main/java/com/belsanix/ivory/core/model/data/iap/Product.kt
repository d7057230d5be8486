/*
 * Describes one purchasable product as read from JSON by Gson, with keys mapped through
 * SerializedName, so "reward" fills quantity and "description" fills desc. The VIP setting arrives
 * as a raw int and is turned into a VipType on every read. The store details and display state are
 * filled in separately after parsing.
 */
package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName
import types.VipType
import com.android.billingclient.api.ProductDetails

data class Product(
    @SerializedName("product_id")
    val productId: String,
    @SerializedName("tag_image")
    val tagImage: String?,
    @SerializedName("start_color")
    val startColor: String?,
    @SerializedName("end_color")
    val endColor: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val desc: String?,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("reward")
    val quantity: Int,
    @SerializedName("price")
    val price: Double,
    @SerializedName("vip_enabled")
    val vipEnabledTypeValue: Int = 20,
    @SerializedName("vip_config")
    val vipConfig: VIPConfig? = null
) {
    /**
     * These are declared in the body rather than the constructor, so equals, hashCode, copy and
     * toString ignore them and copy() leaves them at their defaults.
     */
    var autoSelect: Boolean = false
    var formattedPrice: String? = null
    var skuDetails: ProductDetails? = null

    /**
     * Nothing is cached; each read calls VipType.fromValue on the stored int.
     */
    val vipEnabledType: VipType
        get() = VipType.fromValue(vipEnabledTypeValue)

    /**
     * Optional VIP block; vipDaysInSec holds the "vip_days_in_sec" value as a Long.
     */
    data class VIPConfig(
        @SerializedName("vip_days_in_sec")
        val vipDaysInSec: Long,
        @SerializedName("vip_description")
        val vipDescription: String,
        @SerializedName("vip_benefits")
        val vipBenefits: List<String>
    )

}
