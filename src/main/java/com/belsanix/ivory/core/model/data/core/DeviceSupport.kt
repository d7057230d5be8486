package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Defaults report the device as supported with no update pending.
 */
data class DeviceSupport(
    @JsonKey("supported") val isSupported: Boolean = true,
    @JsonKey("update_available") var updateAvailable: Boolean = false
)
