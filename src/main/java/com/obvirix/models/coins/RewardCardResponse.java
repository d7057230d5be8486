/*
 * Wraps the list of card strings that Gson reads from the cards key. The list stays null when the
 * key is absent.
 */
package com.obvirix.models.coins;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardCardResponse {

    @SerializedName(value = "cards")
    private List<String> rewardCards;

    public List<String> getRewardCards() {
        return rewardCards;
    }
}
