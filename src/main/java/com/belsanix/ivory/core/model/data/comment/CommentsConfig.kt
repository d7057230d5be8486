package com.belsanix.ivory.core.model.data.comment

import com.google.gson.annotations.SerializedName as JsonKey

data class CommentsConfig(
    @JsonKey("no_data")
    val noDataConfig: NoDataConfig
) {
    data class NoDataConfig(
        @JsonKey("heading")
        val heading: String,
        @JsonKey("description")
        val description: String,
        @JsonKey("message1")
        val message1: String,
        @JsonKey("message2")
        val message2: String,
        @JsonKey("message3")
        val message3: String
    )
}
