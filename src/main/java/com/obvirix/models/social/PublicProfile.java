/*
 * Gson target for another user's public profile: identity fields plus game, question, earning,
 * coin, streak and friend totals, each mapped from the snake_case key named on it. Every field has
 * a plain getter and setter with no checks, so instances can be filled by parsing or by hand.
 */
package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;

public class PublicProfile {

    /**
     * Maps user_uid, the same key the friend models use for a user's id.
     */
    @SerializedName("user_uid")
    private String uid;

    @SerializedName("username")
    private String userName;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("avatar_url")
    private String userImage;

    /**
     * Primitive counters default to 0 when their JSON key is missing, so 0 cannot be told apart
     * from an absent value.
     */
    @SerializedName("total_win")
    private int gamesWon;

    @SerializedName("total_contest_played")
    private int gamesPlayed;

    @SerializedName("total_question_answered")
    private int questionsAnswered;

    @SerializedName("total_correct_question_answered")
    private int totalCorrectAnswered;

    /**
     * Integer status code copied as is; its meaning is not interpreted in this class.
     */
    @SerializedName("status")
    private int status;

    /**
     * Parsed as a float, so amounts are held with float precision, about seven significant digits.
     */
    @SerializedName("total_earning")
    private float totalAmountWon;

    /**
     * A long, unlike the int counters, so coin totals above Integer.MAX_VALUE still fit.
     */
    @SerializedName("total_coin_earned")
    private long totalCoinsEarned;

    @SerializedName("total_past_streaks_count")
    private int totalStreakCount;

    @SerializedName("total_friends")
    private int totalFriends;

    public float getTotalAmountWon() {
        return totalAmountWon;
    }

    public void setTotalAmountWon(float totalAmountWon) {
        this.totalAmountWon = totalAmountWon;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the raw full name with no fallback to userName, unlike Friend.getFullName.
     */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getGamesWon() {
        return gamesWon;
    }

    public void setGamesWon(int gamesWon) {
        this.gamesWon = gamesWon;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public int getQuestionsAnswered() {
        return questionsAnswered;
    }

    public void setQuestionsAnswered(int questionsAnswered) {
        this.questionsAnswered = questionsAnswered;
    }

    public int getTotalCorrectAnswered() {
        return totalCorrectAnswered;
    }

    public void setTotalCorrectAnswered(int totalCorrectAnswered) {
        this.totalCorrectAnswered = totalCorrectAnswered;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalCoinsEarned() {
        return totalCoinsEarned;
    }

    public void setTotalCoinsEarned(long totalCoinsEarned) {
        this.totalCoinsEarned = totalCoinsEarned;
    }

    public int getTotalStreakCount() {
        return totalStreakCount;
    }

    public void setTotalStreakCount(int totalStreakCount) {
        this.totalStreakCount = totalStreakCount;
    }

    public int getTotalFriends() {
        return totalFriends;
    }

    public void setTotalFriends(int totalFriends) {
        this.totalFriends = totalFriends;
    }
}
