/*
 * Carries the bundle id to redeem, serialized by Gson under the "bundle_id" key.
 */
package com.belsanix.ivory.core.model.data.redemption

import com.google.gson.annotations.SerializedName

data class RedeemRequest(
    @SerializedName("bundle_id") val id: String,
)
