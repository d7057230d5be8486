/*
 * Maps one rewarded-ad record from snake_case JSON keys through Gson, covering currency amount and
 * type, watched and credited flags, order and ad id, all declared non-null.
 */
package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName

data class RewardedAd(@SerializedName("currency_amount") val currencyAmount: Int,
                      @SerializedName("is_reward_credited") val isRewardCredited: Boolean,
                      @SerializedName("is_ad_watched") val isAdWatched: Boolean,
                      @SerializedName("order") val order: Int,
                      @SerializedName("ad_id") val adId: String,
                      @SerializedName("currency_type") val currencyType: Int)
