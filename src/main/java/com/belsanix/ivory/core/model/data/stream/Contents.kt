package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so callers must handle any value being absent.
 */
data class Contents(
    @c_2("start_time")
    val startTime: Long? = null,

    @c_2("end_time")
    val endTime: Long? = null,

    @c_2("sprite_sheet_url")
    val spriteSheetUrl: String? = null,

    @c_2("x")
    val x: Int? = null,

    @c_2("y")
    val y: Int? = null,

    val w: Int? = null,

    val h: Int? = null,
)
