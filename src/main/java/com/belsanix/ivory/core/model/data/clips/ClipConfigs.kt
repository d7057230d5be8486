/*
 * Holds clip playback settings and gold-reward thresholds that Gson fills from the annotated JSON
 * names, each falling back to a declared default.
 */
package com.belsanix.ivory.core.model.data.clips

import com.google.gson.annotations.SerializedName

data class ClipConfigs(
    @field:SerializedName("aspect_ratio") val aspectRatio: String = "9:16",
    @field:SerializedName("should_crop") val shouldCrop: Boolean = false,
    @field:SerializedName("min_clip_duration_for_seek_in_sec") val minClipDurationForSeek: Int = 30,
    // Minimum clip duration in seconds for gold to be awarded
    @field:SerializedName("min_clip_duration_for_gold_in_sec") val minClipDurationForGoldInSec: Int = 5,
    @field:SerializedName("likes_threshold") val likesThreshold: Int = 5,
    @field:SerializedName("views_threshold") val viewsThreshold: Int = 5
) {
    companion object {
        /**
         * Its explicit arguments equal the declared defaults, so it yields 9:16, no crop, then 30,
         * 5, 5 and 5.
         */
        fun defaultConfig() = ClipConfigs(aspectRatio = "9:16", shouldCrop = false)
    }
}
