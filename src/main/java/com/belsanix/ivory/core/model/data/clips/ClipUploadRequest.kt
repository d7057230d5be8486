/*
 * Gson request body for starting a clip upload, with snake_case JSON keys. Every field defaults to
 * null except upload_platform, which defaults to "android".
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName
import retrofit2.http.Field

data class ClipUploadRequest(
    @SerializedName("game_id")
    val gameId: String? = null,
    @SerializedName("title")
    val clipTitle: String? = null,
    @SerializedName("description")
    val clipDescription: String? = null,
    @SerializedName("duration")
    val clipDuration: Int? = null,
    @Field("tags")
    val tags: List<String>? = null,
    @SerializedName("upload_platform")
    val source: String = "android"
)
