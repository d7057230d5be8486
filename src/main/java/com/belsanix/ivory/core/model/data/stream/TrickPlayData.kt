/*
 * Holds trick-play data parsed by Gson; each property reads the JSON key named in its
 * @SerializedName, so renaming a property keeps its key.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave their property null, or leave
 * contents as an empty list.
 */
data class TrickPlayData (


    @field:SerializedName("uf")
    val uf: Int? = null,
    @field:SerializedName("v")
    val v: Int? = null,
    @field:SerializedName("total_duration")
    val totalDuration: Long? = null,
    @field:SerializedName("w")
    val w: Int? = null,
    @field:SerializedName("h")
    val h: Int? = null,
    @field:SerializedName("lps")
    val lps: String? = null,
    @field:SerializedName("lis")
    val lis: Long? = null,
    @field:SerializedName("lua")
    val lua: Long? = null,
    @field:SerializedName("contents")
    val contents: ArrayList<Contents> = arrayListOf()


)
