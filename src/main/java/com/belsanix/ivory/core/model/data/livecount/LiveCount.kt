package com.belsanix.ivory.core.model.data.livecount

/**
 * count comes from live_views, kept apart from the live_moderators count.
 */
data class LiveCount(
    @ac.JsonKey("live_views") val count: Int,
    @ac.JsonKey("live_moderators") val liveModCount: Int,
)
