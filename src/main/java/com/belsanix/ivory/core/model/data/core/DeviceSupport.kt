/*
 * Support-check reply telling whether this device is supported and whether an update is offered.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class DeviceSupport(
    @SerializedName("supported") val isSupported: Boolean = true,
    @SerializedName("update_available") var updateAvailable: Boolean = false
)
