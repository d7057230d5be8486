/*
 * Update body carrying only the referral code, serialized as referral_code.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class DeviceUpdateRequest(@SerializedName("referral_code") var referralCode: String)
