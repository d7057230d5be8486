package com.dorvero.ng.vasthelper.model

/**
 * A <Companion> of a creative. width and height are the raw attribute texts.
 */
class Companion {
    var adSlotID: String? = null
    var width: String? = null
    var height: String? = null
    var staticResourceURL: String? = null
    var hTMLResource: String? = null
    var companionClickTracking: MutableList<ClickTracking>? = null
    var trackingEvents: MutableList<TrackingEvent>? = null
}
