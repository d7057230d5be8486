package app.listeners

import android.net.Uri

/** Events of a banner: a deep link or stream tapped, a swipe, a stream going live or off. */
interface StreamListener {
    fun onDeepLinkClicked(deepLinkUri: Uri, bannerEventPos: Int)

    fun onStreamSelected(streamUID: String?)

    fun onBannerSwiped(swipedLeft: Boolean)

    fun onStreamLiveChanged(streamId: String?, isLive: Boolean)
}
