/*
 * Holds Gson-read ad settings: an enabled flag, skip delay options, and a mutable pre-roll section
 * kept outside the constructor.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class InStreamAdConfig(
    @SerializedName("enabled")
    val enabled: Boolean,

    @SerializedName("force_skip_delay")
    val forceSkipDelay: Boolean = true,

    @SerializedName("skip_delay")
    val skipDelay: Int = 10000,
) {
    @SerializedName("pre_roll")
    var preRollConfig: PreRollConfig? = null
}
