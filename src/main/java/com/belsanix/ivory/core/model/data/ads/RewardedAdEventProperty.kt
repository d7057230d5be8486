/*
 * Holds nullable properties for a rewarded ad event, built from an optional ad and source through
 * the companion factory.
 */
package com.belsanix.ivory.core.model.data.ads

import currency.CurrencyType

data class RewardedAdEventProperty(
    val adId: String?,
    val rewardType: String?,
    val rewardQuantity: Int?,
    val source: String? = null
) {
    companion object {
        fun createRewardedAdEventProperty(
            currentAd: RewardedAd? = null,
            source: String? = null
        ): RewardedAdEventProperty {
            return RewardedAdEventProperty(
                adId = currentAd?.adId,
                rewardType = if (currentAd != null && currentAd.currencyType == CurrencyType.GOLD.value) "gold" else null,
                rewardQuantity = currentAd?.currencyAmount,
                source = source
            )
        }
    }
}
