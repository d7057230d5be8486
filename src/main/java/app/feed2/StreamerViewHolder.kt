/*
 * Binds a compact streamer item from a component's StreamersModel. Unlike the card holder, it
 * handles a null model at every step and binds an empty state instead of returning early. The
 * name, the profile image and the whole item each send their own deep link to the
 * HomeSectionListener with a 1-based position. The follow label calls onStreamerClick instead. A
 * per-holder counter keeps the asynchronous badge load from landing on a recycled binding.
 */
package app.feed2

import android.util.TypedValue
import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.StreamerItemBinding
import androidx.core.content.ContextCompat
import app.util.AppServices
import app.util.dpToPx
import app.util.getStringRes
import app.util.loadImageFromUrl
import app.util.loadImageAsDrawable
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.showtimeapp.R

class StreamerViewHolder(binding: StreamerItemBinding) : BindingViewHolder<StreamerItemBinding>(binding) {
    /**
     * Incremented on every bind. Only the badge callback whose captured number matches the latest
     * value may set the icon.
     */
    private var badgeRequest = 0

    fun bind(component: ComponentModel?, sectionClickListener: HomeFeedAdapter.HomeSectionListener?) {
        val streamerWrapper = component?.getParsedModel() as? StreamersModel
        val searchTerm = component?.analytics?.get("ingredient_name")?.asString

// Streamer Name
        binding.streamerName.apply {
            text = streamerWrapper?.streamerName?.data
            streamerWrapper?.streamerName?.clickAction?.getDeepLinkUri()?.let { deepLink ->
                setOnClickListener {
                    sectionClickListener?.onDeepLinkClick(deepLink, layoutPosition + 1, searchTerm)
                }
            } ?: run {
                setOnClickListener(null)
                isClickable = false
            }
        }

// Streamer Badge
        val badgeUrl = streamerWrapper?.streamerBadge?.data
        // Example: binding A takes request 1 and a rebind to B takes 2, so A's late callback sees
        // 1 != 2 and is ignored. A bind without a badge also bumps the counter, which discards any
        // pending load.
        val request = ++badgeRequest
        if (badgeUrl != null) {
            binding.streamerName.context.loadImageAsDrawable(badgeUrl, 16.dpToPx(), 16.dpToPx()) { drawable ->
                if (request == badgeRequest) {
                    binding.streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                }
            }
        } else {
            binding.streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

// Profile Image
        binding.streamerImage.loadImageFromUrl(streamerWrapper?.streamerImage?.data)
        streamerWrapper?.streamerImage?.clickAction?.getDeepLinkUri()?.let { deepLink ->
            binding.streamerImage.setOnClickListener {
                sectionClickListener?.onDeepLinkClick(deepLink, layoutPosition + 1, searchTerm)
            }
        } ?: run {
            binding.streamerImage.setOnClickListener(null)
            binding.streamerImage.isClickable = false
        }

// CTA Follow Logic
        binding.ctaText.setVisibleOrGone(streamerWrapper?.showCtaFollow == true && AppServices.user?.uid != streamerWrapper.uid?.data)
        val text = if (streamerWrapper?.isFollowing == true) R.string.following_menu else R.string.follow
        binding.ctaText.text = binding.ctaText.context.getStringRes(text)

        // The followed state uses 10 sp text, and every other state, including null, uses 12 sp.
        if (streamerWrapper?.isFollowing == true) {
            binding.ctaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        } else {
            binding.ctaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
        }

        // The button background appears only for an explicit false. A null follow state shows the
        // follow text with no background.
        binding.ctaText.background =
            if (streamerWrapper?.isFollowing == false) ContextCompat.getDrawable(binding.ctaText.context, R.drawable.bg_feed_button)
            else null

        binding.ctaText.setOnClickListener {
            // Same rule as the background: only a known not-followed streamer triggers the
            // callback, which gets the 0-based layoutPosition.
            if (streamerWrapper?.isFollowing == false) {
                sectionClickListener?.onStreamerClick(streamerWrapper, layoutPosition)
            }
        }

// Live Badge
        binding.liveImage.setVisibleOrGone(streamerWrapper?.isLive == true)
        // The icon and the label both follow isLive and are hidden when it is false or null.
        binding.liveLabel.setVisibleOrGone(streamerWrapper?.isLive == true)

// Full Item Click
        streamerWrapper?.clickAction?.getDeepLinkUri()?.let { deepLink ->
            binding.root.setOnClickListener {
                sectionClickListener?.onDeepLinkClick(deepLink, layoutPosition + 1, searchTerm)
            }
        } ?: binding.root.setOnClickListener(null)
    }
}
