/*
 * Display texts for a streak card, all nullable, plus a display cap and an amount, read by Gson.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName

data class StreakDetail(
    @SerializedName("current_streak_info") val currentStreakInfo: String?,
    @SerializedName("current_week_info") val currentWeekInfo: String?,
    @SerializedName("next_scratch_card_info") val nextScratchCardInfo: String?,
    @SerializedName("claim_text_bar") val claimTextBar: String?,
    @SerializedName("max_streak_count_display") val maxStreakCountDisplay: Int,
    @SerializedName("amount") val amount: Int = 0
)
