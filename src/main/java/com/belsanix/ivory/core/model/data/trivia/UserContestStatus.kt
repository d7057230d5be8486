/*
 * Gson model of a player's standing in a contest: last answer and correctness, lives,
 * correct-answer count and winnings. A numeric status is turned by the derived properties into a
 * UserGameStatus, a text label or a playing flag.
 */
package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName

class UserContestStatus {
    @field:SerializedName("is_correct")
    var isCorrect: Boolean = false

    @field:SerializedName("user_answer")
    var userAnswer: String? = null

    @field:SerializedName("current_lives")
    var currentLives: Int = 0

    /**
     * Without SerializedName, Gson reads this from the JSON key "status".
     */
    var status: Int = 0

    @field:SerializedName("is_extra_life_used")
    var isExtraLifeUsed: Boolean = false

    @field:SerializedName("total_correct_answers")
    var totalCorrectAnswers: Long = 0

    @field:SerializedName("won")
    var won: Double = 0.0

    /**
     * Any status other than VIEWER or LOST, including unknown numbers, reads as "live".
     */
    val statusString: String
        get() {
            if (status == UserGameStatus.VIEWER.value) {
                return "viewer"
            } else if (status == UserGameStatus.LOST.value) {
                return "eliminated"
            }
            return "live"
        }

    val userStatus: UserGameStatus
        get() = UserGameStatus.fromValue(status)

    val isPlaying: Boolean
        get() = status == UserGameStatus.IN_PROGRESS.value || status == UserGameStatus.WINNER.value
}
