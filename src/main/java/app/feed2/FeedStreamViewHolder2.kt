/*
 * Binds one feed stream component into a small video row: streamer name with an optional badge
 * icon, title, view count, upload time, duration and thumbnail. Each tappable part gets a deep
 * link handler when its click action yields a URI; otherwise its handler is cleared, so a recycled
 * row fires no stale link. Deep link taps report the adapter position plus one and the analytics
 * ingredient name.
 */
package app.feed2

import app.adapters.HomeFeedAdapter.HomeSectionListener
import app.base.BindingViewHolder
import app.binding.FeedSmallVodItemBinding
import app.util.RemoteConfig
import app.util.TimeUtils
import app.util.dpToPx
import app.util.formatDuration
import app.util.formatInt
import app.util.loadImageFromUrl
import app.util.loadImageAsDrawable
import app.util.setGone
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.vod.VodConfig
import com.showtimeapp.R

class FeedStreamViewHolder2(
    binding: FeedSmallVodItemBinding
) : BindingViewHolder<FeedSmallVodItemBinding>(binding) {
    /**
     * Read once when the holder is built; falls back to the default config when remote config has
     * none.
     */
    val vodConfig = RemoteConfig.vodConfig ?: VodConfig.defaultConfig()

    fun bindFeedStream(component: ComponentModel?, listener: HomeSectionListener?) {
        val model = component?.getParsedModel() as? FeedStreamModel
        val ingredientName = component?.analytics?.get("ingredient_name")?.asString

        binding.streamerName.text = model?.streamerName?.data?.trim()
        model?.streamerName?.clickAction?.getDeepLinkUri()?.let { deepLinkUri ->
            binding.streamerName.setOnClickListener {
                listener?.onDeepLinkClick(deepLinkUri, layoutPosition + 1, ingredientName)
            }
        } ?: run {
            binding.streamerName.setOnClickListener(null)
            binding.streamerName.isClickable = false
        }



        // The tag records the badge URL being loaded, so the asynchronous callback can tell
        // whether the view was rebound in the meantime.
        binding.streamerName.tag = model?.streamerBadge?.data
        model?.streamerBadge?.data?.let { url ->
            binding.streamerName.context?.let { context ->
                context.loadImageAsDrawable(
                    url,
                    16.dpToPx(),
                    16.dpToPx()) {
                    // Applies the icon only if the tag still matches this URL; otherwise a later
                    // bind owns the view and the late drawable is dropped.
                    if (binding.streamerName.tag == url) binding.streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, it, null)
                }
                // Gives the chain a non-null result, so the elvis branch that clears the icon runs
                // only when there is no badge URL or no context.
                Unit
            }
        } ?: run {
            binding.streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }

        binding.streamTitle.text = model?.streamTitle?.data
        model?.streamTitle?.clickAction?.getDeepLinkUri()?.let { deepLinkUri ->
            binding.streamTitle.setOnClickListener {
                listener?.onDeepLinkClick(deepLinkUri, layoutPosition + 1, ingredientName)
            }
        } ?: run {
            binding.streamTitle.setOnClickListener(null)
            binding.streamTitle.isClickable = false
        }

        val viewsThreshold = vodConfig.vodViewsThreshold

        // A missing or non-numeric total counts as zero.
        val viewCount = model?.totalViewCount?.data?.toIntOrNull() ?: 0
        // A count above the threshold is shown formatted whether live or not; a live stream at or
        // below it shows LIVE, and anything else gets an empty string, which hides the view.
        // Example with a threshold of 100: live with 50 gives LIVE, and not live with 50 gives
        // empty.
        val numberCount = when {
            model?.isLive == true && viewCount > viewsThreshold -> viewCount.formatInt()
            viewCount > viewsThreshold -> viewCount.formatInt()
            model?.isLive == true -> "LIVE"
            else -> ""
        }
        binding.viewCount.text = numberCount
        val viewCountIcon: Int = when {
            model?.isLive == true -> R.drawable.red_dot
            else -> R.drawable.ic_video_view_count
        }
        binding.viewCount.setCompoundDrawablesRelativeWithIntrinsicBounds(viewCountIcon, 0, 0, 0)
        binding.viewCount.setVisibleOrGone(numberCount.isNotEmpty())

        // A missing time hides the field; an unparseable one is logged and leaves the field's
        // earlier text and visibility as they were.
        model?.uploadedTime?.data?.let { uploadedTime ->
            try {
                binding.uploadedTime.text = TimeUtils.timeAgo(binding.uploadedTime.context, uploadedTime.toLong())
                binding.uploadedTime.setVisibleOrGone(true)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        } ?: binding.uploadedTime.setGone()

        model?.duration?.data?.let { duration ->
            try {
                binding.duration.text = duration.toLong().formatDuration()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }
        // Shown only when isLive is false; a null model or a null isLive hides it.
        binding.duration.setVisibleOrGone(model?.isLive == false )

        binding.thumbnail.loadImageFromUrl(model?.thumbnail?.data)
        model?.thumbnail?.clickAction?.getDeepLinkUri()?.let { deepLinkUri ->
            binding.thumbnail.setOnClickListener {
                listener?.onDeepLinkClick(deepLinkUri, layoutPosition + 1, ingredientName)
            }
        } ?: run {
            binding.thumbnail.setOnClickListener(null)
            binding.thumbnail.isClickable = false
        }
        binding.videoTagView.setVisibleOrGone(!model?.streamTags.isNullOrEmpty() == true)
        binding.videoTagView.setGone()

        model?.clickAction?.getDeepLinkUri()?.let { deepLinkUri ->
            binding.root.setOnClickListener {
                listener?.onDeepLinkClick(deepLinkUri, layoutPosition + 1, ingredientName)
            }
        } ?: binding.root.setOnClickListener(null)

        // Passes the parsed model to the listener, even when it is null.
        binding.reportFeed.setOnClickListener {
            listener?.onFeedStreamClick(model)
        }
    }
}
