package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/** The state of a running contest (Kotlin form of com.obvirix.network.ContestStatus). */
class ContestStatus {
    @SerializedName("uid") var uid: String? = null
    @SerializedName("status") var status: Int = 0
    @SerializedName("full_status_after") var fullStatusAfter: Long = 0
    /** Milliseconds after which the next question comes. */
    @SerializedName("next_question_after") var nextQuestionAfter: Int = 0
    @SerializedName("current_time") var currentTime: Long = 0
    @SerializedName("current_question_uid") var currentQuestionUid: String? = ""
    @SerializedName("question_stats") var questionStats: QuestionStats? = null
    @SerializedName("user_contest_status") var userContestStatus: UserContestStatus? = null
    @SerializedName("server_time") var serverTime: Long = 0
    @SerializedName("card_details") var specialCard: SpecialCard? = null
    @SerializedName("revival_status") var revivalStatus: RevivalStatus? = null

    val gameStatus: GameStatus
        get() = GameStatus.fromValue(status)

    /** True once 10 s have passed beyond the expected next question. */
    fun canCheckForNextQuestion(): Boolean =
        currentTime + nextQuestionAfter + 10000 - System.currentTimeMillis() <= 0

    /** Same check as above, without the 10 s margin. */
    fun reconnectCheckGetQuestion(): Boolean =
        currentTime + nextQuestionAfter - System.currentTimeMillis() <= 0

    class ContestStatusDeserializer : JsonDeserializer<ContestStatus> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ContestStatus {
            val status = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create().fromJson(json, ContestStatus::class.java)
            // The device clock at parse time replaces the server value.
            status.currentTime = System.currentTimeMillis()
            return status
        }
    }
}
