package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as c_2

/**
 * duration has no default, so every construction must supply it explicitly.
 */
data class Duration (
    @c_2("duration")
    val duration: Int
)
