package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field defaults to null and contents to an empty list, so a key missing from the JSON
 * leaves that field unset.
 */
data class TrickPlayData (


    @field:JsonKey("uf")
    val uf: Int? = null,
    @field:JsonKey("v")
    val v: Int? = null,
    @field:JsonKey("total_duration")
    val totalDuration: Long? = null,
    @field:JsonKey("w")
    val w: Int? = null,
    @field:JsonKey("h")
    val h: Int? = null,
    @field:JsonKey("lps")
    val lps: String? = null,
    @field:JsonKey("lis")
    val lis: Long? = null,
    @field:JsonKey("lua")
    val lua: Long? = null,
    @field:JsonKey("contents")
    val contents: ArrayList<Contents> = arrayListOf()


)
