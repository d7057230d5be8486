package com.belsanix.ivory.core.model.data.user

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName names equal the property names, and all counts default to zero.
 */
data class Stats(
    @SerializedName("totalViewCount")
    var totalViewCount: Long = 0L,
    @SerializedName("streamCount")
    var streamCount: Long = 0L,
    @SerializedName("followersCount")
    var followersCount: Long = 0L,
)
