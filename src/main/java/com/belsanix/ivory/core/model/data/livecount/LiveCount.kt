/*
 * Holds two live counts parsed by Gson from the live_views and live_moderators keys.
 */
package com.belsanix.ivory.core.model.data.livecount

import com.google.gson.annotations.SerializedName

data class LiveCount(
    @SerializedName("live_views") val count: Int,
    @SerializedName("live_moderators") val liveModCount: Int,
)
