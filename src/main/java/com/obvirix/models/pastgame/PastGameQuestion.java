/*
 * Gson target for one question with its text, coin value, rank, uid and list of
 * PastGameAnswerOption entries; it has getters but no setters, so the fields are filled only by
 * parsing.
 */
package com.obvirix.models.pastgame;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PastGameQuestion {

    /**
     * Stays null, not empty, when the JSON has no options key.
     */
    @SerializedName("options")
    private List<PastGameAnswerOption> options;
    @SerializedName("text")
    private String text;
    @SerializedName("coins")
    private Integer coins;
    @SerializedName("question_rank")
    private Integer questionRank;
    @SerializedName("question_uid")
    private String questionUid;

    public List<PastGameAnswerOption> getOptions() {
        return options;
    }

    public String getText() {
        return text;
    }

    public Integer getCoins() {
        return coins;
    }

    public Integer getQuestionRank() {
        return questionRank;
    }

    public String getQuestionUid() {
        return questionUid;
    }
}
