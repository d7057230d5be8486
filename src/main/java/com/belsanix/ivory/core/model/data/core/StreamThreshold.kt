/*
 * Holds a minimum view count read from JSON, with a module-internal default of 10.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

data class StreamThreshold(
    @SerializedName("min_view_threshold")
    val minViewCount: Int
) {
    companion object {
        internal fun defaultConfig(): StreamThreshold = StreamThreshold(10)
    }
}
