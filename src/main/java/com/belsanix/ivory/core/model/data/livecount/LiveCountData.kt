/*
 * Holds a Gson-parsed live count with a raw viewer type number that NetworkUtils.fromValue
 * converts on read.
 */
package com.belsanix.ivory.core.model.data.livecount

import com.google.gson.annotations.SerializedName
import analytics.NetworkUtils

data class LiveCountData(
    @SerializedName("viewer_type") val viewerTypeValue: Int,
    @SerializedName("live_count") val liveCount: Int
) {
    /**
     * Computed again on every access and never stored.
     */
    val viewerType: NetworkUtils
        get() = NetworkUtils.fromValue(viewerTypeValue)
}
