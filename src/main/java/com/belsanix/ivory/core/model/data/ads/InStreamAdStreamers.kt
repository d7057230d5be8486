package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each list may be null as well as empty; callers must handle both.
 */
data class InStreamAdStreamers(@JsonKey("included_streamers") val includedStreamers: ArrayList<String>? = null,
                               @JsonKey("excluded_streamers") val excludedStreamers: ArrayList<String>? = null)
