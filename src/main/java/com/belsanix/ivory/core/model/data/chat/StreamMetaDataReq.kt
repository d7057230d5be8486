package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only streamerName may be null; the other three fields are required.
 */
data class StreamMetaDataReq(
    @c_2("category_name") val categoryName: String,
    @c_2("category_uid") val categoryUid: String,
    @c_2("streamer_name") val streamerName: String?,
    @c_2("streamer_uid") val streamerUid: String
)
