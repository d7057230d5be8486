/*
 * Gson fills these fields from the JSON keys results, count, next and is_following. When the
 * results key is missing, results stays an empty list.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class UserProfilerClips(
    @SerializedName("results") var result: ArrayList<Clip> = ArrayList(),
    @SerializedName("count") var count: Int? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("is_following") var isFollowing: Boolean? = null,
)
