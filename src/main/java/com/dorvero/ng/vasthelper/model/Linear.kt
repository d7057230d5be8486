package com.dorvero.ng.vasthelper.model

/**
 * A <Linear> creative. duration and skipOffset are the raw texts (HH:mm:ss, or n% for skipOffset).
 */
class Linear {
    var duration: String? = null
    var skipOffset: String? = null
    var mediaFiles: MutableList<MediaFiles>? = null
    var trackingEvents: MutableList<TrackingEvent>? = null
    var videoClick: VideoClicks? = null
}
