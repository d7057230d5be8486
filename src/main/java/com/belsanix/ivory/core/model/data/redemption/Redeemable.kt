/*
 * Describes one redeemable bundle as parsed by Gson, with its price, reward and availability, for
 * display as a page item. The reward accepts either "total_reward" or "total_uc" from JSON.
 */
package com.belsanix.ivory.core.model.data.redemption

import com.google.gson.annotations.SerializedName
import rewards.BundleStatus
import com.belsanix.ivory.core.model.data.core.PageItem

data class Redeemable(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("desc") val desc: String?,
    @SerializedName("bundle_count") val bundleCount: Int,
    @SerializedName("can_redeem") val canRedeem: Boolean,
    @SerializedName("price") val cost: Long,
    @SerializedName("price_currency_type") val priceCurrencyType: Long,
    @SerializedName(
        value = "total_reward",
        alternate = ["total_uc"],
    ) val reward: Long,
    @SerializedName("reward_key") val rewardKey: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("bundle_status") val bundleStatus: Int,
) : PageItem {
    /**
     * True only when the raw bundle status equals the AVAILABLE value; can_redeem is a separate
     * flag.
     */
    val active: Boolean get() = BundleStatus.AVAILABLE.value == bundleStatus

    /**
     * Declared outside the constructor, so these mutable fields are left out of data-class equals,
     * hashCode, copy and toString.
     */
    var isSelected = false
    var vIndex = -1
    var hIndex = -1
}
