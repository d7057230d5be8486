package com.belsanix.ivory.core.model.data.report

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Keys mix camelCase (streamId, streamTime) and snake_case (user_uid, flag_uid); every field
 * defaults to null.
 */
data class Report(

    @JsonKey("streamId")
    val streamId: String? = null,

    @JsonKey("user_uid")
    val userUID: String? = null,

    @JsonKey("flag_uid")
    val flagUID: String? = null,

    @JsonKey("message")
    val message: String? = null,

    @JsonKey("streamTime")
    val streamTime: Int? = null
)
