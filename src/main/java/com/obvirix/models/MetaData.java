/*
 * Holds a player's answer counts and friend ranks from a JSON response. Gson maps them from
 * snake_case keys, and each value has a plain getter and setter.
 */
package com.obvirix.models;

import com.google.gson.annotations.SerializedName;

public class MetaData {

    /**
     * Gson can use this no-argument constructor, so any absent key leaves its field at zero.
     */
    public MetaData() {
    }

    /**
     * This is the only long field; the others are int counts and ranks.
     */
    @SerializedName("last_updated_at")
    private long lastUpdatedAt;

    @SerializedName("all_time_answered")
    private int allTimeAnsweredCount;

    @SerializedName("last_week_answered")
    private int lastWeekAnsweredCount;


    /**
     * Friend-relative ranks, kept apart from the answer counts above.
     */
    @SerializedName("last_week_friends_rank")
    private int lastWeekFriendsRank;

    @SerializedName("all_time_friends_rank")
    private int allTimeFriendsRank;

    public long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public int getAllTimeAnsweredCount() {
        return allTimeAnsweredCount;
    }

    public int getLastWeekAnsweredCount() {
        return lastWeekAnsweredCount;
    }

    public int getLastWeekFriendsRank() {
        return lastWeekFriendsRank;
    }

    public int getAllTimeFriendsRank() {
        return allTimeFriendsRank;
    }

    /**
     * The setters write straight through with no range checks, so zero or negative values are
     * stored as given.
     */
    public void setLastUpdatedAt(long lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public void setAllTimeAnsweredCount(int allTimeAnsweredCount) {
        this.allTimeAnsweredCount = allTimeAnsweredCount;
    }

    public void setLastWeekAnsweredCount(int lastWeekAnsweredCount) {
        this.lastWeekAnsweredCount = lastWeekAnsweredCount;
    }

    public void setLastWeekFriendsRank(int lastWeekFriendsRank) {
        this.lastWeekFriendsRank = lastWeekFriendsRank;
    }

    public void setAllTimeFriendsRank(int allTimeFriendsRank) {
        this.allTimeFriendsRank = allTimeFriendsRank;
    }
}
