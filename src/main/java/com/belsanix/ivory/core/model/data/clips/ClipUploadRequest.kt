package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey
import retrofit2.http.Field

/**
 * Every field but source defaults to null. source is sent as "android" unless a caller overrides
 * it.
 */
data class ClipUploadRequest(
    @JsonKey("game_id")
    val gameId: String? = null,
    @JsonKey("title")
    val clipTitle: String? = null,
    @JsonKey("description")
    val clipDescription: String? = null,
    @JsonKey("duration")
    val clipDuration: Int? = null,
    @Field("tags")
    val tags: List<String>? = null,
    @JsonKey("upload_platform")
    val source: String = "android"
)
