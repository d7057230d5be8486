/*
 * Holds a Gson-read record of start and end times, a sprite sheet URL and four integers, all
 * nullable and null by default; w and h map by field name.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class Contents(
    @SerializedName("start_time")
    val startTime: Long? = null,

    @SerializedName("end_time")
    val endTime: Long? = null,

    @SerializedName("sprite_sheet_url")
    val spriteSheetUrl: String? = null,

    @SerializedName("x")
    val x: Int? = null,

    @SerializedName("y")
    val y: Int? = null,

    val w: Int? = null,

    val h: Int? = null,
)
