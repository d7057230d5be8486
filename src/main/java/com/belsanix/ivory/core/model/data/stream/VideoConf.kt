/*
 * Gson-mapped holder for an optional HLS value read from JSON.
 */
package com.belsanix.ivory.core.model.data.stream

import com.google.gson.annotations.SerializedName

data class VideoConf(
  @SerializedName("hls") val hls: String?
)
