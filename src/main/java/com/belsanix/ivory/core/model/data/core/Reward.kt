/*
 * Referral reward amounts read from JSON, where the life value is required and the gold value may
 * be null.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class Reward(
    @SerializedName(value = "referral_life_value")
    val referralLifeValue: Long,
    @SerializedName(value = "referral_gold_value")
    val referralGoldValue: Long?
) {
    companion object {
        internal fun defaultConfig(): Reward {
            // Default used within the module: 1 for the life value and 5 for the gold value.
            return Reward(1, 5)
        }
    }
}
