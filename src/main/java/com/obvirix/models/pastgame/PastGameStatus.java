/*
 * Gson target for a game's progress: its uid, an integer status code and how many of the total
 * questions have been served.
 */
package com.obvirix.models.pastgame;

import com.google.gson.annotations.SerializedName;

public class PastGameStatus {

    @SerializedName("uid")
    private String uid;
    @SerializedName("status")
    private Integer status;
    /**
     * Integer, so a missing key reads as null rather than 0.
     */
    @SerializedName("totalQuestionsServed")
    private Integer totalQuestionsServed;
    @SerializedName("totalQuestions")
    private Integer totalQuestions;

    public String getUid() {
        return uid;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTotalQuestionsServed() {
        return totalQuestionsServed;
    }

    public Integer getTotalQuestions() {
        return totalQuestions;
    }
}
