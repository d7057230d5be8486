package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName as c_2

/**
 * clipNumber is mutable and nullable, so it may be set after construction.
 */
data class ClipModerationDeleteRequest(
    @c_2("clip_id")
    var clipNumber: String? = null,
)
