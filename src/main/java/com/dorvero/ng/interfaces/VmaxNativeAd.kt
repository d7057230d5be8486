package com.dorvero.ng.interfaces

/**
 * A native ad format; its video element may use an app layout.
 */
interface VmaxNativeAd {
    fun setVideoAdElementCustomLayout(customVideoLayout: Int)
}
