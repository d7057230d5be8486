/*
 * Carries a gold-claim response whose fields Gson fills by the annotated JSON names, with -1
 * marking Long amounts that were not set.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import rewards.WatchClipsRewardButtonState

data class ClaimGold(
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("reward_button_status")
    val watchClipsRewardButtonStateValue: Int,
    @field:SerializedName("wallet_gold_balance")
    val walletGoldBalance: Long = -1,
    @field:SerializedName("watch_target")
    val watchTarget: Long = -1,
    @field:SerializedName("gold_claimed")
    val goldClaimed: Long = -1,
) {
    /**
     * A call with no arguments gives an empty message, a button value of 0 and -1 for all three
     * amounts.
     */
    private constructor() : this("", 0)

    /**
     * Converted from the stored integer on every read rather than kept as a field.
     */
    val watchClipsRewardButtonState: WatchClipsRewardButtonState
        get() = WatchClipsRewardButtonState.fromValue(watchClipsRewardButtonStateValue)
}
