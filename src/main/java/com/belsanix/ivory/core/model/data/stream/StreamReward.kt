package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as JsonKey
import app.util.now

/**
 * Without an explicit watchTime, it is taken from now() when the object is built.
 */
data class StreamReward(
    @field:JsonKey("stream_id")
    val streamId: String,

    @field:JsonKey("streamer_uid")
    val streamerUId: String,

    @field:JsonKey("is_audio_only")
    val audioOnly: Boolean = false,

    @field:JsonKey("from_notification")
    val fromNotification: Boolean = false,

    @field:JsonKey("watch_epoch")
    val watchTime: Long = now()
)
