/*
 * Response holding the signed upload URL, read from the "singed_url" key, and the clip's id.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class ClipsUploadData(
    @SerializedName("singed_url")
    val signedUrl: String? = null,
    @SerializedName("clip_id")
    val clipId: String? = null
)
