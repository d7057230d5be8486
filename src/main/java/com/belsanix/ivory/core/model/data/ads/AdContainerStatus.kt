/*
 * Gson model of an ad container's state: a level label, an expiry time, progress as ads watched
 * out of a total, the summed reward and the individual rewarded ads.
 */
package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName

data class AdContainerStatus(
    @SerializedName("level_text")
    val levelText: String,
    @SerializedName("expiry_timestamp")
    val expiryTimestamp: Long,
    @SerializedName("number_of_ads_watched")
    val numberOfAdsWatched: Int,
    @SerializedName("total_number_of_ads")
    val totalNumberOfAds: Int,
    @SerializedName("total_reward_amount")
    val totalRewardAmount: Int,
    @SerializedName("ad_details")
    val adDetails: List<RewardedAd>
)
