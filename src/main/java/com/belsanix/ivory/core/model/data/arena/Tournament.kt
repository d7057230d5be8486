/*
 * Describes one tournament as Gson reads it, where alternate keys let either uid or
 * tournament_uid, and game_icon_url or icon_url, fill the same field, and it can appear as a
 * PageItem. Its helpers turn stored fields into display values: time left against the device
 * clock, a fill percentage, a participant label and an h/m/s countdown.
 */
package com.belsanix.ivory.core.model.data.arena

import com.belsanix.ivory.core.model.data.core.PageItem

import com.google.gson.annotations.SerializedName

import java.util.Locale

data class Tournament(
        val banner_url: String,
        val buy_in_amount: Long,
        val capacity: Int,
        val ends_at: Long,
        val game_url: String,
        val is_infinite_capacity: Boolean,
        @field:SerializedName("name")
        val gameName: String,
        val starts_at: Long,
        val tournament_type: Int,
        val total_participants: Int,
        @field:SerializedName(value = "uid", alternate = ["tournament_uid"])
        val tournamentUid: String,
        val is_joined_tournament: Boolean,
        var tournament_status: Int,
        @field:SerializedName(value = "game_icon_url", alternate = ["icon_url"])
        val icon_url: String,
        val game_uid: String,
        val gold_reward: Int,
        val rewards: Rewards,
        @field:SerializedName("rank_details")
        var currentStats: TournamentMe?,
        var loading: Boolean = false,
        var currentStatsApiCallDone: Boolean = false,
        var tournamentType: String?,
        var orientation: Int = 10,
        @field:SerializedName("highlighted")
        val isHighlighted: Boolean,
        @field:SerializedName("gradient_properties")
        var gradientProperties: GradientProperties?,
        val ads_config: AdsConfig? = null
) : PageItem {
    /**
     * Negative once ends_at has passed; ends_at must use the same epoch-millisecond scale as
     * System.currentTimeMillis.
     */
    fun getEndTime(): Long {
        return ends_at - System.currentTimeMillis()
    }

    fun getStartTime(): Long {
        return starts_at - System.currentTimeMillis()
    }

    /**
     * With infinite capacity the raw participant count serves as the percentage, capped at 90, so
     * 45 gives 45 and 300 gives 90.
     */
    fun participantCapacityProgressBar(): Int {
        if (this.is_infinite_capacity) {
            //Infinite Capacity so below 90%
            return if (this.total_participants < 90) {
                this.total_participants
            } else {
                90
            }
        }

        // Rounds down, so 37 of 50 gives 74.
        return kotlin.math.floor((this.total_participants.toDouble() / this.capacity) * 100.0)
                .toInt()
    }

    fun participantCapacityText(): String {
        // US grouping turns 12345 into 12,345, while the capacity after the slash stays ungrouped.
        var capacityText = String.format(Locale.US, "%,d", this.total_participants)
        if (!this.is_infinite_capacity) {
            capacityText = "$capacityText / ${this.capacity}"
        }
        return capacityText
    }

    fun timeToString(ms: Long): String {
        val millisPerSecond = 1000L
        var timeString = ""
        // For 3,725,000 ms: hours 1, minutes 2, seconds 5, giving "1 h 2 m 5 s".
        val hours = ms / (1000 * 3600)
        val minutes = ms / (1000 * 60) % 60
        val seconds = (ms % (1000 * 60)) / millisPerSecond

        if (hours > 0) {
            timeString += "$hours h"
        }
        // Any non-negative ms passes, so minutes always appear, and without hours the result
        // starts with a space.
        if (timeString.isNotEmpty() || minutes >= 0) {
            timeString += " $minutes m"
        }

        timeString += " $seconds s"
        return timeString
    }

    companion object {
        //20 for landscape and 10 for portrait
        private const val GAME_ORIENTATION_POTRAIT = 10
        /**
         * These codes match the orientation field, whose default of 10 is portrait.
         */
        private const val GAME_ORIENTATION_LANDSCAPE = 20

        //money:20|gold:50|special:30
        private const val REWARD_TYPE_MONEY = 20
        private const val REWARD_TYPE_GOLD = 50
        private const val REWARD_TYPE_SPECIAL = 30
    }
}
