package com.dorvero.ng.vasthelper.model

/**
 * A <Tracking> element: the event name (start, firstQuartile, creativeView...) and its URL.
 */
data class TrackingEvent(
    val event: String,
    val trackingUrl: String
)
