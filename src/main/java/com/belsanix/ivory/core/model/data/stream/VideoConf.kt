package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * hls may be null, so callers must handle its absence.
 */
data class VideoConf(
  @JsonKey("hls") val hls: String?
)
