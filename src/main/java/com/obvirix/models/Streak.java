/*
 * Streak state read from JSON: texts, current and target counts, completion and reward flags, and
 * a server version next to a locally kept one. Every field except the next start time and user ID
 * has a setter, so the object can be patched after parsing. Progress reads as 0 once it passes the
 * reward target, and canUpdateStreakForContest compares a contest start with the next streak start
 * time.
 */
package com.obvirix.models;

import com.google.gson.annotations.SerializedName;

public class Streak {

    @SerializedName(value = "message")
    private String streakDesc;
    @SerializedName(value = "status")
    private String streakStatus;
    @SerializedName(value = "title")
    private String streakTitle;
    @SerializedName(value = "streak_completed_title")
    private String streakCompletedTitle;
    @SerializedName(value = "streak_completed_desc")
    private String streakCompletedDesc;
    @SerializedName(value = "current_streak_count")
    private int streakProgress;
    @SerializedName(value = "version")
    private long streakServerVersion;

    /**
     * Has no SerializedName, so Gson uses the field name; holds -1 until setStreakLocalVersion
     * stores a value.
     */
    private long streakLocalVersion = -1;

    @SerializedName(value = "reward_streak_count")
    private int maxStreakCount = 4; // default = 4

    @SerializedName(value = "is_rewarded")
    private boolean isRewarded;

    @SerializedName(value = "streak_completed")
    private boolean isStreakCompleted;

    /**
     * Left at 0 when absent, which lets canUpdateStreakForContest accept any positive contest
     * start time.
     */
    @SerializedName(value = "next_streak_start_time")
    private long newStreakStartTime;

    @SerializedName(value = "user_id")
    private int userId;

    @SerializedName(value = "total_past_streaks_count")
    private int totalCompletedStreakCount;

    public int getStreakProgress() {

        // Handling this special case of streakProgress > maxStreakCount
        if (streakProgress > maxStreakCount) {
            return 0;
        }

        return streakProgress;
    }

    public long getStreakServerVersion() {
        return streakServerVersion;
    }

    public void setStreakLocalVersion(long streakLocalVersion) {
        this.streakLocalVersion = streakLocalVersion;
    }

    public String getStreakCompletedTitle() {
        return streakCompletedTitle;
    }

    public void setStreakCompletedTitle(String streakCompletedTitle) {
        this.streakCompletedTitle = streakCompletedTitle;
    }

    public String getStreakCompletedDesc() {
        return streakCompletedDesc;
    }

    public void setStreakCompletedDesc(String streakCompletedDesc) {
        this.streakCompletedDesc = streakCompletedDesc;
    }

    public void setStreakProgress(int streakProgress) {
        this.streakProgress = streakProgress;
    }

    public void setStreakStatus(String status) {
        this.streakStatus = status;
    }

    public void setStreakTitle(String streakTitle) {
        this.streakTitle = streakTitle;
    }

    public void setStreakDesc(String streakDesc) {
        this.streakDesc = streakDesc;
    }

    public void setStreakServerVersion(long streakServerVersion) {
        this.streakServerVersion = streakServerVersion;
    }

    public void setMaxStreakCount(int maxStreakCount) {
        this.maxStreakCount = maxStreakCount;
    }

    public void setTotalCompletedStreakCount(int totalCompletedStreakCount) {
        this.totalCompletedStreakCount = totalCompletedStreakCount;
    }

    public int getTotalCompletedStreakCount() {
        return totalCompletedStreakCount;
    }

    public void setRewarded(boolean rewarded) {
        isRewarded = rewarded;
    }

    public void setStreakCompleted(boolean streakCompleted) {
        isStreakCompleted = streakCompleted;
    }

    public long getStreakLocalVersion() {
        return streakLocalVersion;
    }

    public int getMaxStreakCount() {
        return maxStreakCount;
    }

    public String getStreakStatus() {
        return streakStatus;
    }

    public String getStreakTitle() {
        return streakTitle;
    }

    public String getStreakDesc() {
        return streakDesc;
    }

    public boolean isRewarded() {
        return isRewarded;
    }

    public boolean isStreakCompleted() {
        return isStreakCompleted;
    }

    /**
     * Strictly later only: a contest starting exactly at newStreakStartTime returns false.
     */
    public boolean canUpdateStreakForContest(long contestStartTime) {
        return contestStartTime > newStreakStartTime;
    }
}
