/*
 * Watch-time thresholds in seconds, read from JSON keys, with constructor defaults of 60, 10 and
 * 30 that defaultConfig repeats.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class Analytics(
    @SerializedName("live_reward_watch_time_seconds")
    val rewardTimeForLiveInSeconds: Int = 60,
    @SerializedName("live_watch_time_seconds")
    val watchTimeForLiveInSeconds: Int = 10,
    @SerializedName("vod_watch_time_seconds")
    val watchTimeForVODInSeconds: Int = 30
) {
    companion object {
        fun defaultConfig() = Analytics(
            rewardTimeForLiveInSeconds = 60,
            watchTimeForLiveInSeconds = 10,
            watchTimeForVODInSeconds = 30
        )
    }

    /**
     * False only when all three thresholds are -1; for example 60, -1, -1 still counts as enabled.
     */
    val enabled: Boolean
        get() = rewardTimeForLiveInSeconds != -1
                || watchTimeForLiveInSeconds != -1
                || watchTimeForVODInSeconds != -1
}
