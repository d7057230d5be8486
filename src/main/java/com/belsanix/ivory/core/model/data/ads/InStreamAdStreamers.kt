/*
 * Holds included and excluded streamer lists that Gson reads from JSON; either list is null when
 * absent.
 */
package com.belsanix.ivory.core.model.data.ads

import com.google.gson.annotations.SerializedName

data class InStreamAdStreamers(@SerializedName("included_streamers") val includedStreamers: ArrayList<String>? = null,
                               @SerializedName("excluded_streamers") val excludedStreamers: ArrayList<String>? = null)
