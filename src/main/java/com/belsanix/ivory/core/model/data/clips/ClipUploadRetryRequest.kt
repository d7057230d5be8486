package com.belsanix.ivory.core.model.data.clips

import serialization.JsonKey

/**
 * Holds only the clip_id of the upload being retried, null by default.
 */
data class ClipUploadRetryRequest(
    @JsonKey("clip_id")
    val clipId: String? = null
)
