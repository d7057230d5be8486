/*
 * Binds a streamer card showing the avatar, name, view and follower counts, an optional badge and
 * a follow button. Tapping the card records a 1-based card position and opens the streamer's
 * profile. Tapping the button passes the streamer and its position to the selection listener.
 */
package app.clip.feed

import app.base.BindingViewHolder
import app.binding.LayoutItemStreamerBinding
import app.listeners.StreamerSelectionListener
import app.util.EventHelper
import app.util.dpToPx
import app.util.formatLong
import app.util.getStringRes
import app.util.loadCircularImage
import app.util.loadImageAsDrawable
import app.util.setGone
import app.util.setVisible
import app.util.AppServices.user
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.view.activities.ProfileActivity
import com.showtimeapp.R

class StreamerCardViewHolder(
    binding: LayoutItemStreamerBinding,
    private val followClickListener: StreamerSelectionListener
) : BindingViewHolder<LayoutItemStreamerBinding>(binding) {
    fun bind(streamer: Streamer, position: Int) {
        binding.streamerImage.loadCircularImage(streamer.avatar)
        binding.streamerName.text = streamer.name
        binding.streamerTotalViewerCard.text =
            context.getStringRes(R.string.count_views).format(streamer.totalViews.formatLong())
        // Only counts above one use the plural text, so 0 and 1 both get the singular form.
        binding.streamerFollowersCount.text = if (streamer.followersCount > 1L) {
            context.getStringRes(R.string.count_followers).format(streamer.followersCount.formatLong())
        } else {
            context.getStringRes(R.string.count_follower).format(streamer.followersCount.formatLong())
        }
        // The follow button is hidden on the signed-in user's own card.
        if (user?.uid != streamer.uid) {
            binding.streamerFollowButton.setVisible()
            binding.streamerFollowButton.text = context.getStringRes(
                if (streamer.isFollowing) R.string.following else R.string.follow)
        } else {
            binding.streamerFollowButton.setGone()
        }
        // Set even when the button is hidden; the button is dimmed for streamers already followed.
        binding.streamerFollowButton.alpha = if(streamer.isFollowing) 0.5f else 1f
        // The tag records which badge this view expects, because the drawable arrives later and
        // the holder may have been rebound by then.
        binding.streamerName.tag = streamer.streamerBadge
        streamer.streamerBadge?.let {
            // The loaded badge is applied only if the tag still matches, so a slow load for an
            // earlier streamer cannot land on a recycled row.
            context?.loadImageAsDrawable(it, 16.dpToPx(), 16.dpToPx()) { badge ->
                if (binding.streamerName.tag == it) binding.streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, badge, null
                )
            }
        } ?: binding.streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            null,
            null
        )

        binding.root.setOnClickListener {
            // Stored 1-based, so the first card, at position 0, records 1.
            EventHelper.tabInfo?.cardVPosition = position + 1
            context.startActivity(ProfileActivity.createIntent(context, userUID = streamer.uid))
        }

        binding.streamerFollowButton.setOnClickListener {
            followClickListener.onStreamerSelected(streamer, position)
        }
    }
}
