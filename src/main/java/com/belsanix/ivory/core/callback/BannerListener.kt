package com.belsanix.ivory.core.callback

import com.belsanix.ivory.core.model.data.core.NativeAdRenderInfo

/** Hears a banner carousel's native ad page rendered, at its position. */
interface BannerListener {
    fun onNativeAdRendered(nativeAdRenderInfo: NativeAdRenderInfo, position: Int)
}
