package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is non-null with no default, so each must be supplied at construction.
 */
data class RewardedAd(@JsonKey("currency_amount") val currencyAmount: Int,
                      @JsonKey("is_reward_credited") val isRewardCredited: Boolean,
                      @JsonKey("is_ad_watched") val isAdWatched: Boolean,
                      @JsonKey("order") val order: Int,
                      @JsonKey("ad_id") val adId: String,
                      @JsonKey("currency_type") val currencyType: Int)
