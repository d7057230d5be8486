package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * result starts as an empty list rather than null; count and next may be null.
 */
data class UserProfilerClips(
    @JsonKey("results") var result: ArrayList<Clip> = ArrayList(),
    @JsonKey("count") var count: Int? = null,
    @JsonKey("next") var next: String? = null,
    @JsonKey("is_following") var isFollowing: Boolean? = null,
)
