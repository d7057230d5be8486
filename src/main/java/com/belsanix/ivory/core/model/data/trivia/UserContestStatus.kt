package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.trivia.UserGameStatus as UserStatus

class UserContestStatus {
    @field:SerializedName("is_correct")
    var isCorrect: Boolean = false

    @field:SerializedName("user_answer")
    var userAnswer: String? = null

    @field:SerializedName("current_lives")
    var currentLives: Int = 0

    var status: Int = 0

    @field:SerializedName("is_extra_life_used")
    var isExtraLifeUsed: Boolean = false

    @field:SerializedName("total_correct_answers")
    var totalCorrectAnswers: Long = 0

    @field:SerializedName("won")
    var won: Double = 0.0

    /**
     * Only VIEWER and LOST get their own labels. Every other code, including unknown ones, reads
     * "live".
     */
    val statusString: String
        get() {
            if (status == UserStatus.VIEWER.value) {
                return "viewer"
            } else if (status == UserStatus.LOST.value) {
                return "eliminated"
            }
            return "live"
        }

    val userStatus: UserStatus
        get() = UserStatus.fromValue(status)

    /**
     * A WINNER status also counts as playing.
     */
    val isPlaying: Boolean
        get() = status == UserStatus.IN_PROGRESS.value || status == UserStatus.WINNER.value
}
