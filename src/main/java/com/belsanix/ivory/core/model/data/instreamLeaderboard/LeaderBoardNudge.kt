/*
 * Gson-mapped nudge that keeps the raw show_nudge integer and maps it through
 * ShowNudgeType.fromValue on each read of showNudge.
 */
package com.belsanix.ivory.core.model.data.instreamLeaderboard

import com.google.gson.annotations.SerializedName

import nudge.ShowNudgeType

data class LeaderBoardNudge(
    @field:SerializedName("show_nudge")
    val showNudgeValue: Int,
    val icon_url: String,
    val message: String
) {
    val showNudge: ShowNudgeType
        get() = ShowNudgeType.Companion.fromValue(
            value = showNudgeValue
        )
}
