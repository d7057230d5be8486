/*
 * Properties of a banner-ad event; only adId is required and every other field defaults to null,
 * so callers set just what applies, such as error details.
 */
package com.belsanix.ivory.core.model.data.ads

import com.google.gson.JsonObject

data class BannerAdEventProperty(
    val adType: String? = null,
    val eventSource: String? = null,
    val position: Int? = null,
    val errorDescription: String? = null,
    val errorTitle: String? = null,
    val errorCode: Int? = null,
    val componentId: Int? = null,
    val adId: String,
    val feedAnalytics: JsonObject? = null,
)
