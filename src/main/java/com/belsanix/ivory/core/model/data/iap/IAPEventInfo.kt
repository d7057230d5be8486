package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName as JsonKey
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only source is required; every other field defaults to null, so callers pass just what applies.
 */
@Parcelize
data class IAPEventInfo(
    @JsonKey("source")
    val source: String,
    @JsonKey("streamer_id")
    val streamerID: String? = null,
    @JsonKey("video_id")
    val videoID: String? = null,
    @JsonKey("category_id")
    val categoryID: String? = null,
    @JsonKey("category_name")
    val categoryName: String? = null,
    @JsonKey("streamer_name")
    val streamerName: String? = null,
    @JsonKey("sticker_id")
    val stickerId: String? = null,
    val filter: String? = null
):Parcelable
