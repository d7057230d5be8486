/*
 * Gson request body that serializes clipNumber under the JSON key clip_id.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class ClipModerationDeleteRequest(
    @SerializedName("clip_id")
    var clipNumber: String? = null,
)
