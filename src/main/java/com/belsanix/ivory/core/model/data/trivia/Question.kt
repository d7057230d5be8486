package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/** A live trivia question (Kotlin form of com.obvirix.models.Question); all *After offsets count from currentTime. */
class Question {
    @SerializedName("uid") var uid: String? = null
    @SerializedName("options") var options: ArrayList<QuestionOption> = arrayListOf(QuestionOption(), QuestionOption(), QuestionOption())
    @SerializedName("text") var questionText: String? = ""
    @SerializedName("current_time") var currentTime: Long = 0
    @SerializedName("server_time") var serverTime: Long = 0
    @SerializedName("answer_revealed_after") var answerRevealedAfter: Long = 0
    @SerializedName("answer_status_after") var answerStatusAfter: Long = 0
    @SerializedName("user_status") var userStatusValue: Int = 0
    @SerializedName("contest_status") var contestStatus: Int = 0
    @SerializedName("user_answer") var userAnswer: String? = ""
    @SerializedName("question_rank") var questionRank: Int = 0
    @SerializedName("reward_coins") var rewardCoins: Long = 0
    @SerializedName("is_allowed_to_answer") var isCanAnswer: Boolean = false
    @SerializedName("question_type") var questionType: String? = "normal-question"
        get() = field ?: "normal-question"
    @SerializedName("question_card_data") var specialQuestionData: SpecialQuestionData? = null
    var showingStatus = false

    val userStatus: UserGameStatus
        get() = UserGameStatus.fromValue(userStatusValue)

    val gameStatus: GameStatus
        get() = GameStatus.fromValue(contestStatus)

    /** True once answerRevealedAfter ms have passed since arrival. */
    val isTimeOut: Boolean
        get() = currentTime + answerRevealedAfter - System.currentTimeMillis() <= 0

    /** Stats open 10000 ms after the status offset. */
    fun canGetStats(): Boolean = currentTime + answerStatusAfter + 10000 - System.currentTimeMillis() <= 0

    /** Whole seconds left, clamped at 0. */
    val timeRemaining: Long
        get() = ((currentTime + answerRevealedAfter - System.currentTimeMillis()) / 1000).coerceAtLeast(0)

    val timeRemainingMills: Long
        get() = (currentTime + answerRevealedAfter - System.currentTimeMillis()).coerceAtLeast(0)

    class QuestionDeserializer : JsonDeserializer<Question> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Question {
            val question = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(json, Question::class.java)
            // Stamps the device arrival time that all *After offsets count from.
            question.currentTime = System.currentTimeMillis()
            question.options.sortBy { it.rank }
            return question
        }
    }
}
