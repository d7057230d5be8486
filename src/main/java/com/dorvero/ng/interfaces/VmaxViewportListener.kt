package com.dorvero.ng.interfaces

/**
 * Told by VmaxAdViewportHelper when the ad view enters or leaves the screen.
 */
interface VmaxViewportListener {
    fun entersFirstTimeInViewport()
    fun viewEntereredViewport()
    fun viewExitedViewport()
}
