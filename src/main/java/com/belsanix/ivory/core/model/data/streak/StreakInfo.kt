/*
 * Per-user streak record tied to a scratch card, holding counters and window bounds; the window
 * and timestamp values stay as unparsed strings.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName

data class StreakInfo(
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("current_streak_count") val currentStreakCount: Int,
    @SerializedName("end_window") val endWindow: String,
    @SerializedName("max_streak_count") val maxStreakCount: Int,
    @SerializedName("reset_window") val resetWindow: String,
    @SerializedName("scratch_card_id") val scratchCardId: String,
    @SerializedName("start_window") val startWindow: String,
    @SerializedName("total_streak_count") val totalStreakCount: Int,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("user_uid") val userUid: String
)
