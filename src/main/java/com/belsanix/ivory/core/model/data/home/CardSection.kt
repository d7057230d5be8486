/*
 * Home card with a title and a video list read from the JSON key streams.
 */
package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName
import com.belsanix.ivory.core.model.data.stream.Video

data class CardSection(
    @SerializedName("title") val title: String?,
    @SerializedName("streams") val videos: MutableList<Video>?
) : Home() {
    @SerializedName("url")
    var urlSuffix: String? = null

    /**
     * A null list and an empty list both count as invalid.
     */
    fun isValid(): Boolean = videos?.isNotEmpty() ?: false
}
