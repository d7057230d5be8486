/*
 * Wraps a single non-null integer read from the JSON key duration.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class Duration (
    @SerializedName("duration")
    val duration: Int
)
