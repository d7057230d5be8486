package com.belsanix.ivory.core.model.data.stream

import json.JsonKey

/**
 * hls may be null, so callers must handle its absence.
 */
data class VideoConf(
  @JsonKey("hls") val hls: String?
)
