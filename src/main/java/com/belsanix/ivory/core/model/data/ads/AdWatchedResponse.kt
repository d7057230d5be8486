/*
 * Gson model of the reply after an ad is watched: the ad id, a currency amount and separate flags
 * for the watch and the reward credit.
 */
package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName

data class AdWatchedResponse(
    @SerializedName("ad_id")
    val adId: String,
    @SerializedName("currency_amount")
    val currencyAmount: Int,
    @SerializedName("is_ad_watched")
    val isAdWatched: Boolean,
    @SerializedName("is_reward_credited")
    val isRewardCredited: Boolean
)
