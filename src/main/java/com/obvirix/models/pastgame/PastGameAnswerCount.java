/*
 * Gson target pairing a count with a rank; both are Integer, so absent JSON keys stay null.
 */
package com.obvirix.models.pastgame;

import com.google.gson.annotations.SerializedName;

public class PastGameAnswerCount {

    @SerializedName("count")
    private Integer count;
    @SerializedName("rank")
    private Integer rank;

    public Integer getCount() {
        return count;
    }

    public Integer getRank() {
        return rank;
    }
}
