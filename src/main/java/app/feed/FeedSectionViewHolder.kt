/*
 * Turns a full-width feed row into one of several section views, chosen by component id, and
 * forwards pause and resume to it. bindFeedSection sets the row's top margin, empties the
 * container, then builds the holder for the first content item's component and keeps it in section
 * as a ViewLifecycleListener. An unknown or missing id leaves section null and the container
 * empty. showItem and releaseItem do nothing in this holder.
 */
package app.feed

import androidx.recyclerview.widget.RecyclerView
import app.adapters.FeedAdapter
import app.analytics.ComponentType
import app.binding.FeedFullWidthContainerBinding
import app.feed2.CategoryHolder
import app.feed2.FeedStreamViewHolder
import app.feed2.FeedVideoViewHolder
import app.feed2.ImageSectionViewHolder
import app.feed2.ImageSlideshowHolder
import app.feed2.StreamerViewHolder2
import app.feed2.ViewLifecycleListener
import app.feed2.factory.ThumbnailSubtitleFactory
import app.feed2.factory.TrendingSectionFactory
import app.util.dpToPx
import com.belsanix.ivory.core.model.data.home.FeedResponse

class FeedSectionViewHolder(binding: FeedFullWidthContainerBinding) :
    ClipsViewHolderBase<FeedFullWidthContainerBinding>(binding) {
    /**
     * Holder built by the latest bind. Each bind replaces it, and only pauseItem and resumeItem
     * reach it.
     */
    private var section: ViewLifecycleListener? = null
    override fun releaseItem() {
    }

    override fun showItem() {
    }

    override fun pauseItem(fromViewLifeCycle: Boolean) {
        section?.onStopView(fromViewLifeCycle)
    }

    override fun resumeItem(fromViewLifeCycle: Boolean) {
        section?.onStartView(fromViewLifeCycle)
    }

    fun bindFeedSection(feed: FeedResponse, feedUIListener: FeedAdapter.FeedUIListener?) {
        val container = binding.container
        val params = container.layoutParams as? RecyclerView.LayoutParams
        // The margin uses the position at bind time: row 0 gets 0, and row 3, for example, gets
        // 18.dpToPx().
        params?.topMargin = if (layoutPosition == 0) {
            0
        } else {
            18.dpToPx()
        }
        container.layoutParams = params
        // Views from the previous section are cleared first, so they do not stay next to the new
        // section in a recycled row.
        container.removeAllViews()
        // Only the first content entry is read; an empty content list makes get(0) throw.
        val component = feed.content?.get(0)?.component
        section = when (component?.id) {
            ComponentType.FULL_WIDTH_VOD_OR_LIVE.value -> FeedVideoViewHolder(
                container,
                component,
                feedUIListener,
                layoutPosition
            )

            ComponentType.SWIPE_ABLE_IMAGES.value -> ImageSlideshowHolder(
                container,
                component,
                feedUIListener,
                layoutPosition
            )

            ComponentType.FULL_WIDTH_LABEL.value -> {
                // Two ids are built through factories keyed by feed.feedType, and their bind calls
                // run right here. The other holders take the listener and position in their
                // constructors.
                TrendingSectionFactory.create(feed.feedType, component, container).apply {
                    bindTrendingSection(null, feedUIListener, layoutPosition)
                }
            }

            ComponentType.FULL_WIDTH_PROFILE.value -> StreamerViewHolder2(
                container,
                component,
                feedUIListener,
                layoutPosition
            )

            // Both announcement sizes share ImageSectionViewHolder.
            ComponentType.ANNOUNCEMENT_BIG.value,
            ComponentType.ANNOUNCEMENT_SMALL.value -> ImageSectionViewHolder(
                container,
                component,
                feedUIListener,
                layoutPosition
            )

            ComponentType.FULL_WIDTH_CATEGORY.value -> CategoryHolder(
                container,
                component,
                feedUIListener,
                layoutPosition
            )

            ComponentType.THUMBNAIL_TITLE_SUBTITLE_END_IMAGE.value -> {
                ThumbnailSubtitleFactory.create(feed.feedType, component, container).apply {
                    bind(feedUIListener, layoutPosition)
                }
            }

            ComponentType.FULL_WIDTH_VIDEO.value -> FeedStreamViewHolder(
                container,
                component,
                feedUIListener,
                layoutPosition
            )

            else -> null
        }
    }
}
