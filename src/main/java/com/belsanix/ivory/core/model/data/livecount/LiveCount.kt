package com.belsanix.ivory.core.model.data.livecount

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * count comes from live_views, kept apart from the live_moderators count.
 */
data class LiveCount(
    @JsonKey("live_views") val count: Int,
    @JsonKey("live_moderators") val liveModCount: Int,
)
