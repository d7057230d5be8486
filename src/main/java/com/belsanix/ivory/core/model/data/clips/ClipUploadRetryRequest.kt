/*
 * Request body that names the clip to retry under the clip_id key.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class ClipUploadRetryRequest(
    @SerializedName("clip_id")
    val clipId: String? = null
)
