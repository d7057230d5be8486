package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as c_2

data class InStreamAdConfig(
    @c_2("enabled")
    val enabled: Boolean,

    @c_2("force_skip_delay")
    val forceSkipDelay: Boolean = true,

    @c_2("skip_delay")
    val skipDelay: Int = 10000,
) {
    /**
     * Declared outside the constructor, so the generated equals, hashCode, copy and toString all
     * ignore it.
     */
    @c_2("pre_roll")
    var preRollConfig: PreRollConfig? = null
}
