package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * No defaults, so the caller must supply both values. platform is an Int here.
 */
data class DeviceSupportRequest(
    @JsonKey("platform") val platform: Int,
    @JsonKey("version") val versionCode: Int
)
