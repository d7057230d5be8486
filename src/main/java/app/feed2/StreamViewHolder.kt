/*
 * Fills a reusable feed row for one stream from a parsed component. It sets the streamer name and
 * badge, the title, the pictures, the tags, a view count or live label, and the age and duration
 * text. Each clickable part gets a deep-link listener when its model has a link. Otherwise the old
 * listener is removed, because the row may still carry a listener from the item it showed before.
 * The views threshold is read from remote config, or from a default, once for each holder.
 */
package app.feed2

import android.net.Uri
import android.view.View
import app.adapters.HomeFeedAdapter
import app.base.BindingViewHolder
import app.binding.VideosSearchItemBinding
import app.share.sheet.ModelTagListener
import app.util.RemoteConfig
import app.util.TimeUtils
import app.util.dpToPx
import app.util.formatInt
import app.util.formatSecondsHuman
import app.util.loadImageFromUrl
import app.util.loadImageAsDrawable
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.DataModel
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.vod.VodConfig
import com.showtimeapp.R

class StreamViewHolder(binding: VideosSearchItemBinding) :
    BindingViewHolder<VideosSearchItemBinding>(binding) {

    /**
     * Falls back to VodConfig.defaultConfig() when remote config holds no VOD settings.
     */
    private val vodConfig: VodConfig = RemoteConfig.vodConfig ?: VodConfig.defaultConfig()

    companion object {
        private fun onStreamerClick(
            listener: HomeFeedAdapter.HomeSectionListener?,
            uri: Uri,
            holder: StreamViewHolder,
            sectionName: String?,
            v: View,
        ) {
            // Each of these click handlers forwards the deep link with the row position made
            // 1-based. They differ only in which view they are attached to.
            listener?.onDeepLinkClick(uri, holder.layoutPosition + 1, sectionName)
        }

        private fun onTitleClick(
            listener: HomeFeedAdapter.HomeSectionListener?,
            uri: Uri,
            holder: StreamViewHolder,
            sectionName: String?,
            v: View,
        ) {
            listener?.onDeepLinkClick(uri, holder.layoutPosition + 1, sectionName)
        }

        private fun onThumbnailClick(
            listener: HomeFeedAdapter.HomeSectionListener?,
            uri: Uri,
            holder: StreamViewHolder,
            sectionName: String?,
            v: View,
        ) {
            listener?.onDeepLinkClick(uri, holder.layoutPosition + 1, sectionName)
        }

        private fun onRootClick(
            listener: HomeFeedAdapter.HomeSectionListener?,
            uri: Uri,
            holder: StreamViewHolder,
            sectionName: String?,
            v: View,
        ) {
            listener?.onDeepLinkClick(uri, holder.layoutPosition + 1, sectionName)
        }
    }

    fun bind(
        component: ComponentModel?, sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
    ) {
        val streamModel = component?.getParsedModel() as? FeedStreamModel
        val sectionName = component?.analytics?.get("ingredient_name")?.asString
        binding.apply {

            userName.text = streamModel?.streamerName?.data
            streamModel?.streamerName?.clickAction?.getDeepLinkUri()?.let { uri ->
                userName.setOnClickListener { v ->
                    onStreamerClick(sectionClickListener, uri, this@StreamViewHolder, sectionName, v)
                }
            } ?: run {
                // A null listener alone would leave the view clickable, so clickability is also
                // turned off.
                userName.setOnClickListener(null)
                userName.isClickable = false
            }
            // Using .let rather than ?.let means this block also runs for a null badge, which
            // clears any icon left from the item shown before.
            streamModel?.streamerBadge?.data.let { badge ->
                userName.tag = badge
                // The badge is stored as the view's tag before the load starts. The callback only
                // applies the icon while the tag still matches, so a slow load cannot put another
                // row's badge on this view.
                if (badge != null && userName.context != null) {
                    userName.context.loadImageAsDrawable(
                        badge,
                        16.dpToPx(),
                        16.dpToPx()
                    ) { drawable ->
                        if (userName.tag == badge) userName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            drawable,
                            null
                        )
                    }
                } else {
                    userName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
            }
            videoDescription.text = streamModel?.streamTitle?.data
            streamModel?.streamTitle?.clickAction?.getDeepLinkUri()?.let { uri ->
                videoDescription.setOnClickListener { v ->
                    onTitleClick(sectionClickListener, uri, this@StreamViewHolder, sectionName, v)
                }
            } ?: run {
                videoDescription.setOnClickListener(null)
                videoDescription.isClickable = false
            }

            profilePicture.loadImageFromUrl(streamModel?.streamerImage?.data)

            videoThumbnail.loadImageFromUrl(streamModel?.thumbnail?.data)
            streamModel?.thumbnail?.clickAction?.getDeepLinkUri()?.let { uri ->
                videoThumbnail.setOnClickListener { v ->
                    onThumbnailClick(
                        sectionClickListener,
                        uri,
                        this@StreamViewHolder,
                        sectionName,
                        v
                    )
                }
            } ?: run {
                videoThumbnail.setOnClickListener(null)
                videoThumbnail.isClickable = false
            }
            category.setFeedTagClickListener(object : ModelTagListener {
                override fun onTagSelected(tag: DataModel) {
                    // Tag clicks pass "stream_tag" as the section name instead of the component's
                    // name.
                    sectionClickListener?.onDeepLinkClick(
                        tag.clickAction?.getDeepLinkUri(),
                        layoutPosition + 1, "stream_tag"
                    )
                }
            })
            val modelTags = streamModel?.streamTags
            category.setVisibleOrGone(!modelTags.isNullOrEmpty())
            category.renderTags(
                feedTags = modelTags,
            )

            // Watching vs Views text/icon logic
            val viewsInt = streamModel?.totalViewCount?.data?.toIntOrNull() ?: 0
            val isLive = streamModel?.isLive == true
            // Any count above the threshold is shown as a number, live or not. A live stream at or
            // below the threshold shows "LIVE", and anything else shows nothing. For example, with
            // a threshold of 100, a live stream with 50 views shows "LIVE", and a finished stream
            // with 500 views shows 500 formatted.
            val viewsText = when {
                isLive && viewsInt > vodConfig.vodViewsThreshold->
                    viewsInt.formatInt()

                viewsInt > vodConfig.vodViewsThreshold -> viewsInt.formatInt()

                isLive -> "LIVE"
                else -> ""
            }
            watchingOrViews.text = viewsText
            // A live stream gets the red dot and any other stream gets the view-count icon.
            watchingOrViews.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (isLive) R.drawable.red_dot else R.drawable.ic_video_view_count, 0, 0, 0
            )
            // Empty text hides the label, for example for a stream that is not live and has 50
            // views with a threshold of 100.
            watchingOrViews.setVisibleOrGone(viewsText.isNotEmpty())

            // Duration and uploaded time logic; the text is only set once a duration is parsed
            val dayPosted = StringBuilder()
            streamModel?.uploadedTime?.data?.let { uploadedTs ->
                try {
                    // A timestamp that cannot be parsed as a Long is only logged, and the age part
                    // is skipped.
                    val ago = TimeUtils.timeAgo(itemView.context, uploadedTs.toLong())
                    if (ago.isNotBlank()) dayPosted.append(ago)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            streamModel?.duration?.data?.let { dur ->
                try {
                    val pretty = dur.toLong().formatSecondsHuman()
                    // The duration text follows the age text, separated by " | ".
                    if (pretty.isNotBlank()) dayPosted.append(" | ").append(pretty)
                    durationDayPosted.text = dayPosted.toString()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
            // Shown only when isLive is explicitly false. A missing model or live flag hides the
            // text.
            durationDayPosted.setVisibleOrGone(streamModel?.isLive == false)

            // Root click
            streamModel?.clickAction?.getDeepLinkUri()?.let { uri ->
                root.setOnClickListener { v ->
                    onRootClick(sectionClickListener, uri, this@StreamViewHolder, sectionName, v)
                }
            } ?: root.setOnClickListener(null)
        }
    }

}
