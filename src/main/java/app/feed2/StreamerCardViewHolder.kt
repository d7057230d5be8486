/*
 * Binds a streamer card from a component whose parsed model is a StreamersModel. Taps go to the
 * HomeSectionListener, and deep-link taps also carry the component's "ingredient_name" analytics
 * value. The name and badge are set first, even when the model is missing. With no model the
 * follow button is hidden and the method returns early, so the image, counts and click targets are
 * left as they were.
 */
package app.feed2

import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.ProfileSearchItemBinding
import app.util.AppServices
import app.util.dpToPx
import app.util.formatLong
import app.util.getStringRes
import app.util.loadImageFromUrl
import app.util.loadImageAsDrawable
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.StreamersModel
import com.showtimeapp.R

class StreamerCardViewHolder(binding: ProfileSearchItemBinding) : BindingViewHolder<ProfileSearchItemBinding>(binding) {
    fun bind(component: ComponentModel?, sectionClickListener: HomeFeedAdapter.HomeSectionListener?) {
        val streamerWrapper = component?.getParsedModel() as? StreamersModel
        val searchTerm = component?.analytics?.get("ingredient_name")?.asString

// Streamer Name
        binding.userNameText.apply {
            text = streamerWrapper?.streamerName?.data
        }

// Streamer Badge
        val badgeUrl = streamerWrapper?.streamerBadge?.data
        // The tag records which badge this view currently wants. The async callback compares
        // against it, so an icon that arrives for an earlier binding of a recycled view is dropped
        // instead of drawn here.
        binding.userNameText.tag = badgeUrl
        if (badgeUrl != null) {
            binding.userNameText.context.loadImageAsDrawable(badgeUrl, 16.dpToPx(), 16.dpToPx()) { drawable ->
                if (binding.userNameText.tag == badgeUrl) binding.userNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }
        } else {
            // The icon is cleared explicitly because the view may be reused from a streamer that
            // had a badge. A null tag also makes any pending callback's URL fail the check.
            binding.userNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

// CTA Follow Logic
        if (streamerWrapper == null) {
            binding.followButton.setVisibleOrGone(false)
            return
        }
        // The button is hidden only when the streamer's uid equals the signed-in user's uid.
        binding.followButton.setVisibleOrGone(AppServices.user?.uid != streamerWrapper.uid?.data)
        val text = if (streamerWrapper.isFollowing == true) R.string.following_menu else R.string.follow
        binding.followButton.text = itemView.context.getStringRes(text)

        binding.followButton.setOnClickListener {
            // Only an explicit false starts a follow, so a followed or unknown state ignores the
            // tap. This call passes the raw 0-based layoutPosition, unlike the deep-link calls,
            // which add 1.
            if (streamerWrapper.isFollowing == false) {
                sectionClickListener?.onStreamerClick(streamerWrapper, layoutPosition)
            }
        }

// Profile Image
        binding.profilePicture.loadImageFromUrl(streamerWrapper.streamerImage?.data)
        streamerWrapper.streamerImage?.clickAction?.getDeepLinkUri()?.let { deepLink ->
            binding.profilePicture.setOnClickListener {
                sectionClickListener?.onDeepLinkClick(deepLink, layoutPosition + 1, searchTerm)
            }
        } ?: run {
            // Clearing both the listener and clickability stops a recycled view from keeping the
            // previous streamer's link.
            binding.profilePicture.setOnClickListener(null)
            binding.profilePicture.isClickable = false
        }

// Views Count
        binding.viewsCountText.text = String.format(itemView.context.getStringRes(R.string.count_views), streamerWrapper.viewCount?.data?.toLong()?.formatLong() ?: "-")
// Followers Count
        binding.followersCountText.text = streamerWrapper.followersCount?.data?.toLong()?.formatLong() ?: "-"

// Full Item Click
        streamerWrapper.clickAction?.getDeepLinkUri()?.let { deepLink ->
            binding.root.setOnClickListener {
                sectionClickListener?.onDeepLinkClick(deepLink, layoutPosition + 1, searchTerm)
            }
        } ?: binding.root.setOnClickListener(null)
    }
}
