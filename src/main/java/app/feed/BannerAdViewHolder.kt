/*
 * Hosts one banner ad inside a feed row and reports its lifecycle to InStreamAdAnalytics.
 * bindFeedResponse takes the first content item's component, asks BannerAdHelper to show the ad in
 * adContainer, stores the returned handle in adHandle and sizes the container. BannerAdHelper then
 * calls back through the BannerAdListener methods, and each builds a BannerAdEventProperty from
 * the stored component and the current layoutPosition. The pause, resume, show and release hooks
 * act on that same handle, or toggle the player's video surface when the call comes from the view
 * lifecycle.
 */
package app.feed

import ads.instream.InStreamAdAnalytics
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.BannerAdHelper
import ads.AdSource
import app.analytics.ComponentType
import app.binding.FeedAdItemBinding
import app.util.dpToPx
import app.util.setGone
import app.util.setVisible
import com.belsanix.ivory.core.model.data.ads.BannerAdEventProperty
import com.belsanix.ivory.core.model.data.ads.BannerAdRequest
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.FeedAdModel
import com.belsanix.ivory.core.model.data.home.FeedResponse

class BannerAdViewHolder(binding: FeedAdItemBinding) : ClipsViewHolderBase<FeedAdItemBinding>(binding),
    BannerAdHelper.BannerAdListener {
    /**
     * Handle from BannerAdHelper.showBannerAd. It stays null until a component with a tag ID is
     * bound, and until then every hook that uses it does nothing.
     */
    private var adHandle: String? = null
    private var component: ComponentModel? = null

    override fun onBannerRequested(tagID: String) {
        // The source is read from the component's analytics. It is null when nothing is bound yet
        // or when the key is missing.
        val eventProperty: BannerAdEventProperty = BannerAdEventProperty(
            "banner_ad",
            component?.analytics?.get("source")?.asString,
            layoutPosition,
            componentId = component?.id,
            adId = tagID,
            feedAnalytics = component?.analytics
        )
        InStreamAdAnalytics.sendLoadAd(eventProperty)
    }

    override fun onBannerRendered(tagID: String) {
        val eventProperty: BannerAdEventProperty = BannerAdEventProperty(
            "banner_ad",
            component?.analytics?.get("source")?.asString,
            layoutPosition,
            componentId = component?.id,
            adId = tagID,
            feedAnalytics = component?.analytics
        )
        InStreamAdAnalytics.sendImpressionAd(eventProperty)
        // Once rendered, the first row gets no top margin and every other row gets 16 dp. The
        // margin changes only when the container's params are RecyclerView.LayoutParams.
        binding.container.apply {
            val params = this.layoutParams as? RecyclerView.LayoutParams
            params?.topMargin = if (layoutPosition == 0) {
                0
            } else {
                16.dpToPx()
            }
            layoutParams = params
        }
    }

    override fun onBannerError(
        tagID: String,
        errorCode: Int?,
        errorDescription: String?,
        errorTitle: String?
    ) {
        val eventProperty: BannerAdEventProperty = BannerAdEventProperty(
            "banner_ad",
            component?.analytics?.get("source")?.asString,
            layoutPosition,
            errorDescription,
            errorTitle,
            errorCode,
            componentId = component?.id,
            adId = tagID,
            feedAnalytics = component?.analytics
        )
        with(InStreamAdAnalytics) { context.sendErrorAd(eventProperty) }
    }

    override fun pauseItem(fromViewLifeCycle: Boolean) {
        // A pause from the view lifecycle only hides the video surface and leaves the ad tag
        // running. Any other pause pauses the tag through its handle.
        if (fromViewLifeCycle) {
            findPlayerView()?.videoSurfaceView?.setGone()
        } else
            adHandle?.let { handle ->
                BannerAdHelper.pauseTag(handle)
            }
    }

    /**
     * Release makes the same pauseTag call as a non-lifecycle pause.
     */
    override fun releaseItem() {
        adHandle?.let { handle ->
            BannerAdHelper.pauseTag(handle)
        }
    }

    override fun showItem() {
        adHandle?.let { handle ->
            BannerAdHelper.resumeTag(handle)
        }
    }

    /**
     * A non-lifecycle resume also makes adContainer visible again after bindFeedResponse hid it.
     */
    override fun resumeItem(fromViewLifeCycle: Boolean) {
        if (fromViewLifeCycle) {
            findPlayerView()?.videoSurfaceView?.setVisible()
        } else
            adHandle?.let { handle ->
                BannerAdHelper.resumeTag(handle)
                binding.adContainer.setVisible()
            }
    }

    fun bindFeedResponse(feedResponse: FeedResponse) {
        // Only the first content entry is used. Null content leaves component null, and an empty
        // list makes get(0) throw.
        component = feedResponse.content?.get(0)?.component
        val source = component?.analytics?.get("source")?.asString ?: "feed"
        (component?.getParsedModel() as? FeedAdModel)?.tagID?.data?.let {
            // When the holder is bound again, the previous handle goes to preloadTag before
            // adHandle is overwritten by the new showBannerAd result.
            adHandle?.let { handle ->
                BannerAdHelper.preloadTag(handle)
            }
            adHandle = BannerAdHelper.showBannerAd(
                it,
                this@BannerAdViewHolder,
                binding.adContainer,
                BannerAdRequest(screen = AdSource.HOME.sourceName, page = source)
            )
        }
        // The container starts hidden on every bind. Only a non-lifecycle resumeItem with a handle
        // shows it again.
        binding.adContainer.setGone()
        val id = component?.id
        // This default is used only when adHeight is present but does not parse. For example, "90"
        // gives 90.dpToPx(), while "abc" gives 250 dp for the large full-width ad and 50 dp for
        // any other id.
        val defaultHeight: Int = if (id == ComponentType.FULL_WIDTH_LARGE_AD.value) {
            250.toInt()
        } else {
            50.toInt()
        }
        val params = binding.adContainer.layoutParams as? ConstraintLayout.LayoutParams
        // The height is only overridden when the ad model specifies one
        (component?.getParsedModel() as? FeedAdModel)?.adHeight?.data?.let { height ->
            params?.height = (height.toIntOrNull() ?: defaultHeight).dpToPx()
        }
        binding.adContainer.layoutParams = params
    }

    // Walks the nested ad layout down to the player view, if there is one
    fun findPlayerView(): PlayerView? {
        // Each step uses a safe cast, so any other layout shape returns null and the surface
        // toggles in pauseItem and resumeItem do nothing.
        return (((((((binding.adContainer.getChildAt(0) as? ConstraintLayout)?.getChildAt(0) as? RelativeLayout)?.getChildAt(
            0
        ) as? RelativeLayout)?.getChildAt(0) as? RelativeLayout)?.getChildAt(
            0
        )) as? PlayerView))
    }

    override fun onBannerAdClicked(tagID: String) {
        val eventProperty: BannerAdEventProperty = BannerAdEventProperty(
            "banner_ad",
            component?.analytics?.get("source")?.asString,
            layoutPosition,
            adId = tagID,
            feedAnalytics = component?.analytics
        )
        // Unlike the other events, the click property carries no componentId.
        with(InStreamAdAnalytics) { context.sendBannerClickAd(eventProperty) }
    }
}
