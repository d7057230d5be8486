/*
 * Holds the context of an in-app purchase event; @Parcelize lets it pass through Bundles, and Gson
 * maps its snake_case keys. Only source is required.
 */
package com.belsanix.ivory.core.model.data.iap

import com.google.gson.annotations.SerializedName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * filter has no SerializedName, so Gson uses the field name itself.
 */
@Parcelize
data class IAPEventInfo(
    @SerializedName("source")
    val source: String,
    @SerializedName("streamer_id")
    val streamerID: String? = null,
    @SerializedName("video_id")
    val videoID: String? = null,
    @SerializedName("category_id")
    val categoryID: String? = null,
    @SerializedName("category_name")
    val categoryName: String? = null,
    @SerializedName("streamer_name")
    val streamerName: String? = null,
    @SerializedName("sticker_id")
    val stickerId: String? = null,
    val filter: String? = null
):Parcelable
