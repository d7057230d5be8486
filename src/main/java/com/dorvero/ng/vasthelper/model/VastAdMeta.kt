/*
 * Mutable metadata for one ad: title, ids, media files, timing, click and deep-link URLs, tracking
 * lists and companions.
 */
package com.dorvero.ng.vasthelper.model

class VastAdMeta {
    var adTitle: String? = null
    var adId: String? = null
    var adDescription: String? = null
    var adSystem: String? = null
    var mediaFiles: List<MediaFiles>? = null
    var skipOffset: Long = 0
    /**
     * Defaults to -1, unlike skipOffset's 0, so an unset duration differs from a zero one.
     */
    var adDuration: Long = -1
    var mClickThroughUrl: String? = null
    var vastDeepLinkUrl: String? = null
    /**
     * These lists start empty.
     */
    var mTrackingEvents: MutableList<TrackingEvent> = mutableListOf()
    var mImpressionUrls: MutableList<String> = mutableListOf()
    var mClickTrackingUrls: MutableList<String> = mutableListOf()
    var mErrorUrls: MutableList<String> = mutableListOf()
    var omTrackerParams: OmTrackerParams? = null
    var companionAds: MutableList<Companion> = mutableListOf()
}
