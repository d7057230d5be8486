/*
 * Support-check body; unlike DeviceRequest, platform and version are sent as integers.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class DeviceSupportRequest(
    @SerializedName("platform") val platform: Int,
    @SerializedName("version") val versionCode: Int
)
