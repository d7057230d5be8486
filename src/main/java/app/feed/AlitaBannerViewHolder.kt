/*
 * Shows a feed banner carousel and passes its user events on to the feed UI listener. bindBanners
 * shows or hides the view based on bannerData, gives the view only the banners that pass isValid,
 * installs a BannerActionListener that holds both the listener and this holder, and reports the
 * view's inner recycler to the listener with a true flag. stopAutoScroll releases the banner
 * player and startAutoScroll refreshes the current banner.
 */
package app.feed

import android.net.Uri
import app.adapters.FeedAdapter
import app.base.BindingViewHolder
import app.binding.FeedBannerBinding
import app.listeners.StreamListener
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.FeedResponse

class AlitaBannerViewHolder(binding: FeedBannerBinding) : BindingViewHolder<FeedBannerBinding>(binding) {
    // Forwards banner events to the feed listener
    class BannerActionListener(val feedUIListener: FeedAdapter.FeedUIListener?, val viewHolder: AlitaBannerViewHolder) :
        StreamListener {
        override fun onDeepLinkClicked(deepLinkUri: Uri, bannerEventPos: Int) {
            // A deep-link click is reported as a banner impression, with the holder's
            // layoutPosition at click time added so the listener knows which feed row sent it.
            feedUIListener?.onBannerImpression(deepLinkUri, bannerEventPos, viewHolder.layoutPosition)
        }

        override fun onStreamSelected(streamUID: String?) {
            feedUIListener?.onStreamClicked(streamUID)
        }

        override fun onBannerSwiped(swipedLeft: Boolean) {
            feedUIListener?.onSwiped(swipedLeft)
        }

        override fun onStreamLiveChanged(streamId: String?, isLive: Boolean) {
            feedUIListener?.onStreamLiveChanged(streamId, isLive)
        }
    }

    fun stopAutoScroll() {
        binding.bannerView.releasePlayer()
    }

    fun startAutoScroll() {
        binding.bannerView.refreshCurrentBanner()
    }

    fun bindBanners(feedResponse: FeedResponse, feedUIListener: FeedAdapter.FeedUIListener?) {
        val bannerView = binding.bannerView
        bannerView.setVisibleOrGone(!feedResponse.bannerData.isNullOrEmpty())
        // If bannerData is null none of this runs, so the view keeps the list and listener from an
        // earlier bind.
        feedResponse.bannerData?.filter { banner -> banner.isValid() }?.let { banners ->
            bannerView.setBannerList(banners)
            bannerView.bannerActionListener = BannerActionListener(feedUIListener, this)
            bannerView.recyclerView?.let { rv ->
                feedUIListener?.onRecyclerDisableChanged(rv, true)
            }
        }
    }
}
