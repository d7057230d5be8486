/*
 * Holds an ingest URL, a stream key and a VOD flag; all are nullable, so callers must handle each
 * being absent.
 */
package com.belsanix.ivory.core.model.data.golive

import com.google.gson.annotations.SerializedName

data class StreamKeyInfo (
		@SerializedName("ingest_url")
		val streamURL : String?,
		@SerializedName("stream_key")
		val streamKey : String?,
		@SerializedName("save_vod")
		val saveVOD : Boolean?
)
