/*
 * Holds one clip's playback, engagement, streamer and feed-placement details as a data class whose
 * every field has a default, so callers can build an event from whatever subset they know. Its
 * single method turns the numeric streamer type into a text category.
 */
package com.belsanix.ivory.core.model.data.clips

import analytics.StreamerType
import com.google.gson.JsonObject

/**
 * Only playerCurrentPosition is mutable; it, clipPlayerDurationInSec and goldScored are non-null
 * and default to -1, while the nullable counts and publishedTime default to 0.
 */
data class ClipEvent (

    val clipUid: String? = null,
    val gameUid: String? = null,
    val likeCount: Long? = 0,
    val watchCount: Long? = 0,
    val publishedTime: Long? = 0,
    val gameName: String? = null,
    val streamerName: String? = null,
    val streamerUid: String? = null,
    val streamerType: Int? = null,
    val isLiked: Boolean? = null,
    val isFollowing: Boolean? = null,
    val clipLength: Int? = null,
    val videoWatchDuration: Long? = null,
    var playerCurrentPosition: Long = -1,
    val clipPlayerDurationInSec: Int = -1,
    val clipScrolled: Int? = null,
    val lastScrollDirection:String?=null,
    val clipTitle: String? = null,
    val clipReplayCount: Int? = null,
    val clipLoadTime: Long? = null,
    val isNewbieClip: Boolean? = null,
    val expectedSlotPosition: Int? = null,
    val source: String? = null,
    val aspectRatio: String? = null,
    val goldScored: Long = -1,

    val unicornAnalytics: JsonObject? = null,
    val sourceName:String?=null,
    val primarySource:String?=null,
    val sectionName:String?=null,
    val subfeedName:String?=null,
    val sourceCardVPosition:Int?=null,
    val sourceCardHPosition:Int?=null,
    val clipTags: List<String>? = null,
    val videoTags: List<String>? = null
) {

    /**
     * Returns null when streamerType is null; otherwise it compares against the StreamerType
     * values, and any unmatched number yields "other_streamer".
     */
    fun getStreamerCategory(): String? {
        return streamerType?.let {
            when (streamerType) {
                StreamerType.PARTNER_STREAMER.value -> "partner"
                StreamerType.ORGANIC_STREAMER.value -> "organic"
                StreamerType.PREMIUM_STREAMER.value -> "premium"
                else -> "other_streamer"
            }
        }
    }
}
