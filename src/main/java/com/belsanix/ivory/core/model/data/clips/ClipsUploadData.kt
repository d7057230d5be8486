package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Both fields are nullable. signedUrl is bound to the JSON key spelled "singed_url".
 */
data class ClipsUploadData(
    @JsonKey("singed_url")
    val signedUrl: String? = null,
    @JsonKey("clip_id")
    val clipId: String? = null
)
