/*
 * Summarises quest rewards as counts of earned and upcoming rewards plus thumbnail URL lists;
 * counts default to 0, lists to null, and every field may be null.
 */
package com.belsanix.ivory.core.model.data.wallet

import com.google.gson.annotations.SerializedName

data class MyQuestRewardsData(
    @SerializedName("total_my_rewards_count") val myRewardsCount: Int? = 0,
    @SerializedName("total_upcoming_rewards_count") val upcomingRewardsCount: Int? = 0,
    @SerializedName("my_rewards_thumbnails") val myRewardsThumbnails: List<String>? = null,
    @SerializedName("upcoming_rewards_thumbnails") val upcomingRewardsThumbnails: List<String>? = null
)
