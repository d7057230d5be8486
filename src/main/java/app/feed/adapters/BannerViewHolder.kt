/*
 * Fills one banner card from a Banner and forwards taps as deep-link events. Each field decides
 * whether its view is shown, images load asynchronously, and the preview area shows either a
 * static image or a GIF or image in bannerGif. The choice depends on whether a playback URL exists
 * and on the user's live-preview setting. The click handler passes the banner's deep link and its
 * wrapped index to StreamListener, and config sets the minimum viewer count that is shown.
 */
package app.feed.adapters

import android.view.View
import app.base.BindingViewHolder
import app.listeners.StreamListener
import app.util.AlitaLogger
import app.util.RemoteConfig
import app.util.dpToPx
import app.util.formatLong
import app.util.getStringRes
import app.util.loadImageFromUrl
import app.util.loadCircularImage
import app.util.loadImageAsDrawable
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.userStore
import com.bumptech.glide.Glide
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.user.Banner
import com.belsanix.ivory.core.model.data.vod.VodConfig
import ui.binding.BannerItemBinding

class BannerViewHolder(
    binding: BannerItemBinding,
    private val listener: StreamListener?,
) : BindingViewHolder<BannerItemBinding>(binding) {

    /**
     * Read once when the holder is built, so later changes to RemoteConfig.vodConfig do not reach
     * holders that already exist.
     */
    private val config = RemoteConfig.vodConfig ?: VodConfig.defaultConfig()

    /**
     * bannerEventPos is the wrapped index from BannerAdapter, in the range 0 until the banner
     * count.
     */
    fun bindBanner(banner: Banner, bannerEventPos: Int) {
        with(binding) {
            featureAvatar.setVisibleOrGone(banner.avatar != null)
            featureLiveIndicator.setVisibleOrGone(banner.isLive)
            featureTitle.setVisibleOrGone(banner.title != null)
            // Later overridden by the threshold check further down, which decides the final
            // visibility.
            featureViewersCount.setVisibleOrGone(banner.viewers > 0)
            featureSource.setVisibleOrGone(banner.avatarLabel != null)

            // The tag records which badge this bind asked for. When a recycled holder is rebound
            // before the async load finishes, the callback below sees a different tag and drops
            // the stale drawable.
            featureSource.tag = banner.streamerBadge
            banner.streamerBadge?.let {
                // When context is null, the inner let yields null, so the elvis branch below
                // clears the drawables even though a badge exists.
                context?.let {context ->
                    context.loadImageAsDrawable(
                        it,
                        16.dpToPx(),
                        16.dpToPx()
                    ) { image ->
                        if (binding.featureSource.tag == it) {
                            // Places the 16dp badge at the end side of the source label, leaving
                            // the other sides empty.
                            binding.featureSource.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null,
                                null,
                                image,
                                null
                            )
                        }
                    }
                }
            } ?: binding.featureSource.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)

            bannerImage.setVisibleOrGone(!banner.imageURL.isNullOrEmpty())
            banner.imageURL?.let { bannerImage.loadImageFromUrl(it, true) }
            banner.avatar?.let { featureAvatar.loadCircularImage(it) }
            banner.title?.let {
                featureTitle.setText(it)
            }
            // Read on every bind, so a changed setting applies to the next banner bound.
            val shouldAutoPlay = userStore.livePreviewEnabled().get(true)

            AlitaLogger.logDebug("Banner Adapter", "should auto play: $shouldAutoPlay")
            AlitaLogger.logDebug("Banner Adapter", "gifUrl: ${banner.gifURL}")
            AlitaLogger.logDebug("Banner Adapter", "imageUrl: ${banner.imageURL}")

            // With playback available and preview enabled, only the static image is used and the
            // GIF view is hidden. Otherwise a GIF URL takes priority, then the image URL, and with
            // neither the view is hidden.
            if (banner.playbackUrl?.playback != null && shouldAutoPlay) {
                bannerImage.loadImageFromUrl(banner.imageURL)
                bannerGif.setGone()
            } else {
                if (banner.gifURL != null) {
                    bannerGif.setVisible()
                    Glide.with(binding.bannerGif).asGif()
                        .load(banner.gifURL)
                        .into(binding.bannerGif)
                } else if (banner.imageURL != null) {
                    bannerGif.setVisible()
                    // Without asGif, this loads the image URL into the same view as a still
                    // picture.
                    Glide.with(binding.bannerGif)
                        .load(banner.imageURL)
                        .into(binding.bannerGif)
                } else bannerGif.setGone()
            }


            featureTitle.setText(banner.title)

            // Live banners use the watching-now text and others use the total-views text, both
            // filled with the formatted count.
            featureViewersCount.text = if (banner.isLive) {
                String.format(root.context.getStringRes(R.string.users_watching), banner.viewers.formatLong())
            } else {
                String.format(root.context.getStringRes(R.string.total_views_count), banner.viewers.formatLong())
            }
            // Final visibility rule: with viewers 50 and a threshold of 100, the count is hidden
            // even though the earlier check showed it.
            featureViewersCount.setVisibleOrGone(banner.viewers > config.vodViewsThreshold)

            banner.avatarLabel?.let { featureSource.setText(it) }
            // Replaced on every bind, so a recycled card reports the banner and index it currently
            // shows.
            root.setOnClickListener {
                onBannerClicked(bannerEventPos, this@BannerViewHolder, banner, it)
            }
        }
    }

    fun release() {
    }

    companion object {
        /**
         * Takes the holder explicitly to reach its private listener. With a null listener the tap
         * only logs.
         */
        fun onBannerClicked(bannerEventPos: Int, holder: BannerViewHolder, banner: Banner, view: View) {
            AlitaLogger.logDebug("hPos", bannerEventPos.toString())
            holder.listener?.onDeepLinkClicked(banner.deepLinkUri, bannerEventPos)
        }
    }
}
