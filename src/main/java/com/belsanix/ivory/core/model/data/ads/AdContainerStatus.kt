package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName as JsonKey

data class AdContainerStatus(
    @JsonKey("level_text")
    val levelText: String,
    @JsonKey("expiry_timestamp")
    val expiryTimestamp: Long,
    @JsonKey("number_of_ads_watched")
    val numberOfAdsWatched: Int,
    @JsonKey("total_number_of_ads")
    val totalNumberOfAds: Int,
    @JsonKey("total_reward_amount")
    val totalRewardAmount: Int,
    @JsonKey("ad_details")
    val adDetails: List<RewardedAd>
)
