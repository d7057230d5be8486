/*
 * Carries report fields between JSON and Kotlin objects through Gson.
 */
package com.belsanix.ivory.core.model.data.report

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, and some SerializedName keys, such as user_uid,
 * differ from the property names.
 */
data class Report(

    @SerializedName("streamId")
    val streamId: String? = null,

    @SerializedName("user_uid")
    val userUID: String? = null,

    @SerializedName("flag_uid")
    val flagUID: String? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("streamTime")
    val streamTime: Int? = null
)
