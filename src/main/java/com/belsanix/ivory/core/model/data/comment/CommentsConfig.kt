/*
 * Gson-mapped comments settings: the JSON object under no_data becomes a NoDataConfig holding a
 * heading, a description and three numbered message texts.
 */
package com.belsanix.ivory.core.model.data.comment

import com.google.gson.annotations.SerializedName

data class CommentsConfig(
    @SerializedName("no_data")
    val noDataConfig: NoDataConfig
) {
    data class NoDataConfig(
        @SerializedName("heading")
        val heading: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("message1")
        val message1: String,
        @SerializedName("message2")
        val message2: String,
        @SerializedName("message3")
        val message3: String
    )
}
