package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey

import rewards.WatchClipsRewardButtonState

data class ClipTaskDetails(
    @JsonKey("task_done_percentage") val taskDonePercentage: Int,
    @JsonKey("end_window") val endWindow: Long,
    @JsonKey("minutes_remaining") val minutesRemaining: Long,
    @JsonKey("max_reward") val maxReward: Long,
    @JsonKey("reward_button_status") var watchClipsRewardButtonStateValue: Int,
    @JsonKey("task_desc") val taskDesc: String,
    @JsonKey("task_claimed_title") val taskClaimedTitle: String,
    @JsonKey("task_completed_title") val taskCompletedTitle: String,
    @JsonKey("task_gold_reward_earned_title") val taskGoldRewardEarnedTitle: String,
    @JsonKey("task_gold_reward_earned_desc") val taskGoldRewardEarnedDesc: String,
    @JsonKey("indicator_task_incomplete") val indicatorTaskIncomplete: String,
    @JsonKey("indicator_task_complete") val indicatorTaskComplete: String,
) {
    /**
     * This is worked out from the raw int on every read. Assigning
     * watchClipsRewardButtonStateValue, the only var here, changes it at once, with no second
     * field to keep in sync.
     */
    val watchClipsRewardButtonState: WatchClipsRewardButtonState
        get() = WatchClipsRewardButtonState.fromValue(watchClipsRewardButtonStateValue)
}
