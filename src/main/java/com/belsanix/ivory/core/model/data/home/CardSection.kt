package com.belsanix.ivory.core.model.data.home

import com.google.gson.annotations.SerializedName as JsonKey
import com.belsanix.ivory.core.model.data.stream.Video

data class CardSection(
    @JsonKey("title") val title: String?,
    @JsonKey("streams") val videos: MutableList<Video>?
) : Home() {
    @JsonKey("url")
    var urlSuffix: String? = null

    /**
     * False when videos is null or empty.
     */
    fun isValid(): Boolean = videos?.isNotEmpty() ?: false
}
