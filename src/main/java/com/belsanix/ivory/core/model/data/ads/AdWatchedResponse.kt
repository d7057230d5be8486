package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName as JsonKey

data class AdWatchedResponse(
    @JsonKey("ad_id")
    val adId: String,
    @JsonKey("currency_amount")
    val currencyAmount: Int,
    @JsonKey("is_ad_watched")
    val isAdWatched: Boolean,
    @JsonKey("is_reward_credited")
    val isRewardCredited: Boolean
)
