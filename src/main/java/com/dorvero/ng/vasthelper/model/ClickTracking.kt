/*
 * Immutable holder for one click-tracking URL, which may be null.
 */
package com.dorvero.ng.vasthelper.model

data class ClickTracking(
    val trackingUrl: String?
)
