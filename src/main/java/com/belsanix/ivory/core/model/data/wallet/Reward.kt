/*
 * Holds one reward's display data (title, status text, icon, call-to-action label from the cta
 * key, description) and an active flag.
 */
package com.belsanix.ivory.core.model.data.wallet

import com.google.gson.annotations.SerializedName

data class Reward(
    @SerializedName("title") val title: String,
    @SerializedName("status") val status: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("cta") val ctaText: String,
    @SerializedName("desc") val desc: String,
    @SerializedName("active") val active: Boolean,
)
