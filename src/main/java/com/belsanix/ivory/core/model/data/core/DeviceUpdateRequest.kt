package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * referralCode is non-null here, unlike in DeviceRequest.
 */
data class DeviceUpdateRequest(@JsonKey("referral_code") var referralCode: String)
