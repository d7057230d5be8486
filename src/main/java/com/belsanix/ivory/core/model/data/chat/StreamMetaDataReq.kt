/*
 * Carries category and streamer identifiers for Gson under snake_case keys; only the streamer name
 * may be null.
 */
package com.belsanix.ivory.core.model.data.chat

import com.google.gson.annotations.SerializedName

data class StreamMetaDataReq(
    @SerializedName("category_name") val categoryName: String,
    @SerializedName("category_uid") val categoryUid: String,
    @SerializedName("streamer_name") val streamerName: String?,
    @SerializedName("streamer_uid") val streamerUid: String
)
