package com.belsanix.ivory.core.model.data.instreamLeaderboard

import com.google.gson.annotations.SerializedName as JsonKey

import nudge.ChatNudgeActionType

data class LeaderboardChatNudge(
    @field:JsonKey("streamer_uid")
    val streamerUID: String,
    @field:JsonKey("action_type")
    val actionTypeValue: Int
) {
    /**
     * Computed on each access from actionTypeValue, so it never goes stale.
     */
    val actionType: ChatNudgeActionType
        get() = ChatNudgeActionType.Companion.fromValue(
            value = actionTypeValue
        )
}
