package com.belsanix.ivory.core.model.data.trivia

import com.google.gson.annotations.SerializedName

/** Answer tally for one question; answerDist holds one count per option. */
class QuestionStats {
    @SerializedName("question_uid") var questionUid: String? = null
    @SerializedName("total_answer") var totalAnswers: Int = 0
    @SerializedName("correct_option_uid") var correctOptionUID: String? = null
    @SerializedName("answer_dist") var answerDist: ArrayList<AnswerStats>? = null
}
