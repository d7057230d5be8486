/*
 * Holds the like and view thresholds for VOD content, read from JSON by their Gson names, with
 * both defaulting to 10.
 */
package com.belsanix.ivory.core.model.data.vod

import com.google.gson.annotations.SerializedName

data class VodConfig(
    @SerializedName("vod_likes_threshold") val vodLikesThreshold: Int = DEFAULT_VOD_LIKE_THRESHOLD,
    @SerializedName("vod_views_threshold") val vodViewsThreshold: Int = DEFAULT_VOD_VIEWS_THRESHOLD,
) {
    companion object {
        private const val DEFAULT_VOD_VIEWS_THRESHOLD: Int = 10
        private const val DEFAULT_VOD_LIKE_THRESHOLD: Int = 10

        /**
         * Passes likes first, then views, to match constructor order.
         */
        fun defaultConfig(): VodConfig = VodConfig(
            DEFAULT_VOD_LIKE_THRESHOLD, DEFAULT_VOD_VIEWS_THRESHOLD
        )
    }
}
