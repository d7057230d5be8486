package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName

/** One answer option of a trivia question (Kotlin form of com.obvirix.models.QuestionOption). */
class QuestionOption {
    @SerializedName("uid") var uid: String? = ""
    @SerializedName("text") var answerText: String? = ""
    @SerializedName("is_active") var isActive: Boolean = false
    @SerializedName("is_correct") var isCorrect: Boolean = false
    @SerializedName("current_time") var currentTime: Long = 0
    @SerializedName("server_time") var serverTime: Long = 0
    /** Question sorts its options by this value, ascending, right after parsing. */
    @SerializedName("rank") var rank: Int = 0
}
