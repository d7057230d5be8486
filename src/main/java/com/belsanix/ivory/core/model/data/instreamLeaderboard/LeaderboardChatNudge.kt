/*
 * Gson-mapped chat nudge for a streamer uid; the raw action_type integer is stored and mapped
 * through ChatNudgeActionType.fromValue each time actionType is read.
 */
package com.belsanix.ivory.core.model.data.instreamLeaderboard

import com.google.gson.annotations.SerializedName

import nudge.ChatNudgeActionType

data class LeaderboardChatNudge(
    @field:SerializedName("streamer_uid")
    val streamerUID: String,
    @field:SerializedName("action_type")
    val actionTypeValue: Int
) {
    val actionType: ChatNudgeActionType
        get() = ChatNudgeActionType.Companion.fromValue(
            value = actionTypeValue
        )
}
