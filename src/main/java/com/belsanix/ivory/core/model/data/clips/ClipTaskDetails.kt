/*
 * Holds the watch-clips task data that Gson fills from the JSON keys in each SerializedName. The
 * fields cover progress, the time window, the reward totals and the display texts, and the button
 * state is read through a typed view.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

import rewards.WatchClipsRewardButtonState

data class ClipTaskDetails(
    @SerializedName("task_done_percentage") val taskDonePercentage: Int,
    @SerializedName("end_window") val endWindow: Long,
    @SerializedName("minutes_remaining") val minutesRemaining: Long,
    @SerializedName("max_reward") val maxReward: Long,
    @SerializedName("reward_button_status") var watchClipsRewardButtonStateValue: Int,
    @SerializedName("task_desc") val taskDesc: String,
    @SerializedName("task_claimed_title") val taskClaimedTitle: String,
    @SerializedName("task_completed_title") val taskCompletedTitle: String,
    @SerializedName("task_gold_reward_earned_title") val taskGoldRewardEarnedTitle: String,
    @SerializedName("task_gold_reward_earned_desc") val taskGoldRewardEarnedDesc: String,
    @SerializedName("indicator_task_incomplete") val indicatorTaskIncomplete: String,
    @SerializedName("indicator_task_complete") val indicatorTaskComplete: String,
) {
    /**
     * Mapped from the raw int on every read, so a change to watchClipsRewardButtonStateValue, the
     * one var here, also changes this state.
     */
    val watchClipsRewardButtonState: WatchClipsRewardButtonState
        get() = WatchClipsRewardButtonState.fromValue(watchClipsRewardButtonStateValue)
}
