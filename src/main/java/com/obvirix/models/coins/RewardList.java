/*
 * Holds the typed reward values parsed from type_details and looks up a value by its key.
 */
package com.obvirix.models.coins;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RewardList {

    @SerializedName(value = "type_details")
    private List<Reward> rewardList;

    public List<Reward> getRewardList() {
        return rewardList != null ? rewardList : new ArrayList<>();
    }

    public void setRewardList(List<Reward> rewardList) {
        this.rewardList = rewardList;
    }

    /**
     * Matches keys ignoring case and returns the first hit. An unknown key or a missing list
     * yields 0, and a null typeKey throws.
     */
    public long getRewardValueForKey(String typeKey) {
        for (Reward reward : getRewardList()) {
            if (typeKey.equalsIgnoreCase(reward.getKey())) {
                return reward.getValue();
            }
        }
        return 0;
    }
}
