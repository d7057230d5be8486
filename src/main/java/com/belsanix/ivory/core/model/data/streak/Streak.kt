/*
 * Streak state made of counter info, a scratch card and display detail, each nullable, with
 * getters that fall back to defaults when a part is absent.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName

data class Streak(
    @SerializedName("streak") val streakInfo: StreakInfo?,
    @SerializedName("scratch_card") val scratchCard: ScratchCard?,
    @SerializedName("streak_card_detail") val streakDetail: StreakDetail?
) {
    val currentStreakCount: Int
        get() = streakInfo?.currentStreakCount ?: 0

    /**
     * The fallback of 7 applies only when streakDetail is null; a present detail supplies its own
     * value.
     */
    val maxStreakCountDisplay: Int
        get() = streakDetail?.maxStreakCountDisplay ?: 7 // Default to 7 if no streak detail
}
