/*
 * Pairs a status code with a stream and its ingest settings, each of which may be null.
 */
package com.belsanix.ivory.core.model.data.golive

import com.google.gson.annotations.SerializedName

data class StreamInfo(
        @SerializedName("status")
        val status : Int,
        @SerializedName("stream")
        val streamData : StreamData?,
        @SerializedName("settings")
        val streamKeyInfo : StreamKeyInfo?
)
