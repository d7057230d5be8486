/*
 * Wraps the self_result leaderboard entry from a response's meta block, with a setter to replace
 * it.
 */
package com.obvirix.models.leaderboard;

import com.google.gson.annotations.SerializedName;

public class Meta {
    @SerializedName(value = "self_result")
    private LeaderboardItem selfData;

    public LeaderboardItem getSelfData() {
        return selfData;
    }

    public void setSelfData(LeaderboardItem selfData) {
        this.selfData = selfData;
    }
}
