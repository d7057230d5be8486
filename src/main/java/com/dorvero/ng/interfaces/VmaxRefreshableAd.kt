package com.dorvero.ng.interfaces

/**
 * An ad format that its ad space may refresh; asked before each refresh request.
 */
interface VmaxRefreshableAd {
    fun shouldProcessRequest(): Boolean
}
