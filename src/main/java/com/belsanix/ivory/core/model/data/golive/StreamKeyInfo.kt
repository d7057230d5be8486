package com.belsanix.ivory.core.model.data.golive

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * All three fields may be null; check them before using the URL or key.
 */
data class StreamKeyInfo (
		@JsonKey("ingest_url")
		val streamURL : String?,
		@JsonKey("stream_key")
		val streamKey : String?,
		@JsonKey("save_vod")
		val saveVOD : Boolean?
)
