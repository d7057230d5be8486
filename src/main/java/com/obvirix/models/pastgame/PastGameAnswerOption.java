/*
 * Gson target for one answer option, its rank and text; absent JSON keys leave the fields null.
 */
package com.obvirix.models.pastgame;

import com.google.gson.annotations.SerializedName;

public class PastGameAnswerOption {

    @SerializedName("rank")
    private Integer rank;
    @SerializedName("text")
    private String text;

    public Integer getRank() {
        return rank;
    }

    public String getText() {
        return text;
    }
}
