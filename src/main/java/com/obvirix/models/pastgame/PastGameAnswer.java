/*
 * Gson target for one answered question: a correctness flag, a list of count and rank pairs, the
 * correct rank and the question.
 */
package com.obvirix.models.pastgame;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PastGameAnswer {

    @SerializedName("isCorrect")
    private Boolean isCorrect;
    @SerializedName("answer_counts")
    private List<PastGameAnswerCount> answerCounts;
    @SerializedName("correct_rank")
    private Integer correctRank;
    @SerializedName("question")
    private PastGameQuestion question;

}
