package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The JsonKey names equal the property names, and all counts default to zero.
 */
data class Stats(
    @JsonKey("totalViewCount")
    var totalViewCount: Long = 0L,
    @JsonKey("streamCount")
    var streamCount: Long = 0L,
    @JsonKey("followersCount")
    var followersCount: Long = 0L,
)
