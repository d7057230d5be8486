/*
 * Gson model of a scratch card: id, optional before-scratch, after-scratch and reward texts, a
 * Long amount, and an integer currency code. The raw code stays private and is exposed only
 * through the converted currencyType.
 */
package com.belsanix.ivory.core.model.data.streak

import com.google.gson.annotations.SerializedName
import currency.CurrencyType

data class ScratchCard(
    @SerializedName("id") val id: String,
    @SerializedName("before_scratch_title") val beforeScratchTitle: String?,
    @SerializedName("before_scratch_desc") val beforeScratchDesc: String?,
    @SerializedName("after_scratch_title") val afterScratchTitle: String?,
    @SerializedName("after_scratch_desc") val afterScratchDesc: String?,
    @SerializedName("reward_title") val rewardTitle: String?,
    @SerializedName("reward_desc") val rewardDesc: String?,
    @SerializedName("reward_icon") val rewardIcon: String?,
    @SerializedName("amount") val amount: Long,
    @SerializedName("currency_type") private val currencyTypeValue: Int
){
        /**
         * Has no backing field, so Gson neither reads nor writes it; CurrencyType.fromValue runs
         * on every access, so any failure for an unrecognised code shows up here, not during
         * parsing.
         */
        val currencyType: CurrencyType
            get() = CurrencyType.fromValue(currencyTypeValue)
}
