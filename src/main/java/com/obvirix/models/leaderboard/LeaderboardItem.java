package com.obvirix.models.leaderboard;

import com.google.gson.annotations.SerializedName;

/**
 * One ranked row of a leaderboard response: the user and the coins or money that the board ranks by.
 */
public class LeaderboardItem extends BaseLeaderboardItem {
    @SerializedName("user_uid")
    private String uid;
    private String username;
    private String avatar;
    private int rank;
    private long value;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getRank() {
        return rank;
    }

    public long getValue() {
        return value;
    }
}
