/*
 * Carries a stream's id, its streamer and how it was opened, under Gson key names; watchTime
 * defaults to now(), evaluated when each instance is built.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName
import app.util.now

data class StreamReward(
    @field:SerializedName("stream_id")
    val streamId: String,

    @field:SerializedName("streamer_uid")
    val streamerUId: String,

    @field:SerializedName("is_audio_only")
    val audioOnly: Boolean = false,

    @field:SerializedName("from_notification")
    val fromNotification: Boolean = false,

    @field:SerializedName("watch_epoch")
    val watchTime: Long = now()
)
