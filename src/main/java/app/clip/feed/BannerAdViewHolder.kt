/*
 * Shows a banner ad inside a feed row and reports its request, render, click and error callbacks
 * to in-stream analytics. bind stores the model, starts the ad through BannerAdHelper and keeps
 * the returned request id. The visibility callbacks then pause or resume the ad under that id.
 */
package app.clip.feed

import ads.instream.InStreamAdAnalytics
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.banner.BannerAdHelper
import app.binding.NativeAdItemBinding
import app.feed.ClipsViewHolderBase
import app.util.dpToPx
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.ads.BannerAdEventProperty
import com.belsanix.ivory.core.model.data.ads.BannerAdModel
import com.belsanix.ivory.core.model.data.ads.BannerAdRequest

class BannerAdViewHolder(binding: NativeAdItemBinding):
    ClipsViewHolderBase<NativeAdItemBinding>(binding), BannerAdHelper.BannerAdListener {

    private var adModel: BannerAdModel? = null
    /**
     * Holds the id returned by BannerAdHelper.showBannerAd; when it is null, the pause and resume
     * calls below do nothing.
     */
    private var adRequestId: String? = null

    fun bind(bannerAdModel: BannerAdModel?) {
        adModel = bannerAdModel
        adRequestId = bannerAdModel?.tagID?.let {
            // At this point the field still holds the id from the previous bind, so a recycled
            // holder passes its old id to preloadTag before the new ad replaces it.
            adRequestId?.apply {
                BannerAdHelper.preloadTag(this)
            }
            // Its result becomes adRequestId; a null model or null tagID leaves adRequestId null.
            BannerAdHelper.showBannerAd(it, this, binding.adContainer,
                BannerAdRequest(screen = bannerAdModel.adSource.sourceName,
                    page = bannerAdModel.adSource.sourceName))
        }

        binding.adContainer.layoutParams = (binding.adContainer.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Only a non-null height changes the params, and it is truncated to whole dp before
            // conversion, so 250.7 becomes 250 dp.
            bannerAdModel?.height?.apply { height =  this.toInt().dpToPx()}
        }

        // Hidden when there is no model and for masthead ads, even if an ad was requested.
        binding.adContainer.setVisibleOrGone(bannerAdModel != null && !bannerAdModel.isMastHead)
    }

    override fun onBannerAdClicked(tagID: String) {
        // Every event carries the same fixed ad type, the bound model's source name and the
        // holder's current layout position.
        with(InStreamAdAnalytics) { context.sendBannerClickAd(BannerAdEventProperty(
            adType = "banner_ad",
            eventSource = adModel?.adSource?.sourceName,
            position = layoutPosition,
            adId = tagID
        )) }
    }

    override fun onBannerError(tagID: String, errorCode: Int?, errorDescription: String?, errorTitle: String?) {
        with(InStreamAdAnalytics) { context.sendErrorAd(BannerAdEventProperty(
            adType = "banner_ad",
            eventSource = adModel?.adSource?.sourceName,
            position = layoutPosition,
            errorDescription = errorDescription,
            errorTitle = errorTitle,
            errorCode = errorCode,
            adId = tagID
        )) }
    }

    override fun onBannerRendered(tagID: String) {
        InStreamAdAnalytics.sendImpressionAd(BannerAdEventProperty(
            adType = "banner_ad",
            eventSource = adModel?.adSource?.sourceName,
            position = layoutPosition,
            adId = tagID
        ))
    }

    override fun onBannerRequested(tagID: String) {
        InStreamAdAnalytics.sendLoadAd(BannerAdEventProperty(
            adType = "banner_ad",
            eventSource = adModel?.adSource?.sourceName,
            position = layoutPosition,
            adId = tagID
        ))
    }

    /**
     * Both hide overloads pause the same request.
     */
    override fun onHidden(fromViewLifeCycle: Boolean) {
        adRequestId?.let { BannerAdHelper.pauseTag(it) }
    }

    override fun onHidden() {
        adRequestId?.let { BannerAdHelper.pauseTag(it) }
    }

    override fun onShown() {
        adRequestId?.let { BannerAdHelper.resumeTag(it) }
    }
    override fun onShown(fromViewLifeCycle: Boolean) {
        adRequestId?.let {
            BannerAdHelper.resumeTag(it)
            binding.adContainer.setVisibleOrGone()
        }
    }
}
