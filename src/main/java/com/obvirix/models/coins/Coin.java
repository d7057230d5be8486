/*
 * Holds a user's coin figures as Gson reads them from the JSON keys current_coin_balance, user_uid
 * and total_earned_coins. It exposes plain getters and setters, with no checks between the fields.
 */
package com.obvirix.models.coins;

import com.google.gson.annotations.SerializedName;

public class Coin {
    /**
     * balance that user has at any point in game
     */
    @SerializedName(value = "current_coin_balance")
    private long currentBalance;
    /**
     * user id
     */
    @SerializedName(value = "user_uid")
    private String userUID;

    /**
     * Coins earned by user till now
     */
    @SerializedName(value = "total_earned_coins")
    private long totalEarning;

    /**
     * Leaves userUID null until setUserUID is called or Gson fills it. Nothing here ties the
     * current balance to the total earned.
     */
    public Coin(long currentBalance, long totalEarning) {
        this.currentBalance = currentBalance;
        this.totalEarning = totalEarning;
    }

    public long getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(long currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getUserUID() {
        return userUID;
    }

    public void setUserUID(String userUID) {
        this.userUID = userUID;
    }

    public long getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(long totalEarning) {
        this.totalEarning = totalEarning;
    }
}
