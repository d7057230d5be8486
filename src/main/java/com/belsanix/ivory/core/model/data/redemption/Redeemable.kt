package com.belsanix.ivory.core.model.data.redemption

import com.google.gson.annotations.SerializedName as JsonKey
import rewards.BundleStatus as DebugConfig
import com.belsanix.ivory.core.model.data.core.PageItem

data class Redeemable(
    @JsonKey("id") val id: String,
    @JsonKey("title") val title: String,
    @JsonKey("desc") val desc: String?,
    @JsonKey("bundle_count") val bundleCount: Int,
    @JsonKey("can_redeem") val canRedeem: Boolean,
    @JsonKey("price") val cost: Long,
    @JsonKey("price_currency_type") val priceCurrencyType: Long,
    @JsonKey(
        value = "total_reward",
        alternate = ["total_uc"],
    ) val reward: Long,
    @JsonKey("reward_key") val rewardKey: String,
    @JsonKey("icon") val icon: String,
    @JsonKey("bundle_status") val bundleStatus: Int,
) : PageItem {
    /**
     * Active only when bundleStatus equals the AVAILABLE code, independent of canRedeem.
     */
    val active: Boolean get() = DebugConfig.AVAILABLE.value == bundleStatus

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; -1 marks no
     * position.
     */
    var isSelected = false
    var vIndex = -1
    var hIndex = -1
}
