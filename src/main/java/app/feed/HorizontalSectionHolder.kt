/*
 * Binds one home-feed section: a header (icon, title, view-more link), a gradient or transparent
 * background, and an inner RecyclerView whose HomeFeedAdapter shows the section's valid,
 * trackable, non-ad components. bind reads the autoplay settings into fields, sets margins and
 * header views, builds the adapter, and ends by calling setupRecyclerView, which attaches that
 * adapter, a layout manager, padding, impression tracking and one scroll listener. Playback
 * follows autoPlayMode: PLAY_ALL starts every visible child once scrolling goes idle, while
 * PLAY_ONE plays the centered child on each scroll step. SectionEventListener relays adapter
 * events to FeedUIListener with the section's bind-time position, and outside PLAY_ALL it advances
 * the list when a child reports a position change. The fields adapter, forceAutoPlay and
 * autoPlayMode are written in bind and read later by the listeners and the visibility callbacks.
 */
package app.feed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.adapters.FeedAdapter.FeedUIListener
import app.adapters.HomeFeedAdapter
import app.analytics.ComponentType
import app.binding.FeedSectionItemBinding
import app.clip.ClipSmoothScroller
import app.clip.playCenteredItem
import app.util.FeedImpressionTracker
import app.util.dpToPx
import app.util.getColorRes
import app.util.loadImage
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.home.AutoPlayMode
import com.belsanix.ivory.core.model.data.home.AutoplayMetaData
import com.belsanix.ivory.core.model.data.home.CategoryModel
import com.belsanix.ivory.core.model.data.home.ComponentDataModel
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.home.StreamersModel

/**
 * The given viewPool is set on the inner list on every setup; a null impressionHelper means no
 * section impressions are tracked.
 */
open class HorizontalSectionHolder(binding: FeedSectionItemBinding, private val impressionHelper: FeedImpressionTracker?, private val viewPool: RecyclerView.RecycledViewPool) : ClipsViewHolderBase<FeedSectionItemBinding>(binding) {

    /**
     * Replaced only when feed.content is non-null; setupRecyclerView installs whatever this holds
     * at that moment.
     */
    var adapter: HomeFeedAdapter? = null
        private set
    /**
     * Set in bind from the first component; while false, onBecomeVisible starts nothing. Also
     * decides whether page snapping is attached.
     */
    private var forceAutoPlay = false
    /**
     * Holds PLAY_ALL until the first bind; afterwards it is whatever AutoplayMetaData resolves for
     * the current section.
     */
    private var autoPlayMode: AutoPlayMode = AutoPlayMode.PLAY_ALL

    /**
     * Runs top to bottom once per bind and finishes with setupRecyclerView, so the autoplay fields
     * are already set when the new listeners fire.
     */
    open fun bind(feed: FeedResponse, feedUIListener: FeedUIListener?) {

        // forceAutoPlay is taken from the first component of the section
        val feedType = feed.content?.firstOrNull()?.component?.getParsedModel() as? FeedStreamModel
        // Only a FeedStreamModel first component can turn this on; a null, empty or other-typed
        // first component gives false, and the later ad filtering does not change it.
        forceAutoPlay = feedType?.forceAutoPlay == true

        val autoplayMetaData = AutoplayMetaData(feed.autoPlayMode, feed.sectionAspectRatio, feed.clipTitleVisibility)
        // The same metadata object is passed to the adapter below, so the section and its children
        // share one resolved mode.
        autoPlayMode = autoplayMetaData.getAutoplayMode()

        // Overridden again inside the content block, where an empty filtered list also drops the
        // margin to 0.
        binding.containerLayout.layoutParams =
            (binding.containerLayout.layoutParams as? RecyclerView.LayoutParams)?.apply {
                //all Recyclerview feeds will have 16dp top margin except first item (If it's first -> reset to 0)
                topMargin = if (layoutPosition == 0) 0 else dpToPx(16)
            }

        // Apply gradient background if available
        var gradientApplied = false
        // gradientApplied is set whenever bgGradient is non-null, even after a parse failure or
        // too few colors, because those branches already set a transparent background.
        if (feed.bgGradient != null) {
            try {
                // Captures all android color int format colors and stores in this array
                val colors = mutableListOf<Int>()
                // Color.parseColor throws on an unparsable entry, so one bad string sends the
                // whole section to the catch and a transparent background.
                feed.bgGradient?.forEach { color ->
                    colors.add(Color.parseColor(color))
                }
                // Covers an empty list and a list with a single entry.
                if (colors.size < 2) {
                    // Fewer than two colors: no gradient
                    binding.containerLayout.setBackgroundColor(binding.containerLayout.context.getColorRes(android.R.color.transparent))
                } else {
                    // With two entries the drawable blends from the first color on the left to the
                    // second on the right.
                    val gradientDrawable = GradientDrawable().apply {
                        // Converted to an integer array
                        this.colors = colors.toIntArray()
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT // left -> right gradient
                    }
                    binding.containerLayout.background = gradientDrawable
                }
            } catch (e: Exception) {
                binding.containerLayout.setBackgroundColor(binding.containerLayout.context.getColorRes(android.R.color.transparent))
            }
            gradientApplied = true
        }
        // Reached for a null bgGradient, so a recycled holder does not keep the previous section's
        // gradient.
        if (!gradientApplied) {
            binding.containerLayout.setBackgroundColor(binding.containerLayout.context.getColorRes(android.R.color.transparent))
        }

        binding.titleIcon.apply {
            val imageURL = feed.titleImage
            imageURL?.let { this.loadImage(context, imageURL) }
            // An empty URL is still handed to loadImage, but the icon is hidden for both null and
            // empty.
            setVisibleOrGone(imageURL.isNullOrEmpty().not())
        }
        binding.title.apply {
            // The text is assigned even when hidden, so a null title clears the previous section's
            // text.
            setVisibleOrGone(feed.title.isNullOrEmpty().not())
            text = feed.title
        }

        // shown only when more data is available
        binding.viewMoreImage.apply {
            // The image loads whenever one is given, but the view shows only when hasMoreData is
            // exactly true; null counts as false.
            feed.moreData?.image?.let { this.loadImage(context, it) }
            setVisibleOrGone(feed.moreData?.hasMoreData == true)
            feed.moreData?.clickAction?.getDeepLinkUri()?.let { uri ->
                this.setOnClickListener {
                    // Reports the section as layoutPosition + 1 with horizontal index 1 and label
                    // "view_more", matching the + 1 that onDeepLinkClick adds.
                    feedUIListener?.onFeedClicked(uri, layoutPosition + 1, 1, "view_more")
                }
            }
        }

        // Same visibility rule as the image, so the text and image appear or hide together.
        binding.viewMore.apply {
            setVisibleOrGone(feed.moreData?.hasMoreData == true)
            text = feed.moreData?.name
            feed.moreData?.clickAction?.getDeepLinkUri()?.let { uri ->
                this.setOnClickListener {
                    feedUIListener?.onFeedClicked(uri, layoutPosition + 1, 1, "view_more")
                }
            }
        }

        // When content is null, the adapter, title row and margins below keep their earlier
        // values.
        feed.content?.let { content ->

            // Keep valid, trackable components and drop the ads
            val filteredContent = content.filter { componentDataModel ->
                componentDataModel.component?.isValid() == true &&
                        ComponentType.isTrackable(componentDataModel.component?.id ?: 0) &&
                        (componentDataModel.component?.id != ComponentType.FULL_WIDTH_LARGE_AD.id) &&
                        (componentDataModel.component?.id != ComponentType.FULL_WIDTH_AD.id) &&
                        (componentDataModel.component?.id != ComponentType.MEDIUM_WIDTH_AD.id) &&
                        (componentDataModel.component?.id != ComponentType.SMALL_WIDTH_AD.id)
            }.toList()
            // A null feedType becomes -1. layoutPosition is captured now, so the listener keeps
            // reporting this bind-time position.
            adapter = createAdapter(feed.feedType ?: -1, filteredContent, feedUIListener, layoutPosition, feed.sectionUid, autoplayMetaData)

            // An empty filtered list, such as a section made only of ad components, hides the
            // title row and zeroes the top margin.
            val doesHaveParsableComponent = filteredContent.isNotEmpty()
            binding.titleLayout.setVisibleOrGone(doesHaveParsableComponent)
            binding.titleLayout.layoutParams =
                (binding.titleLayout.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    // 12dp when the gradient list is non-empty, else 0, so the title clears the
                    // gradient's top edge.
                    topMargin = if (!feed.bgGradient.isNullOrEmpty()) {
                        dpToPx(12)
                    } else {
                        dpToPx(0)
                    }
                }

            // Top margin from the root view's params, based on content
            binding.containerLayout.layoutParams =
                (binding.rootView.layoutParams as? RecyclerView.LayoutParams)?.apply {
                    // Example: a section at position 3 with two kept components gets 16dp, the
                    // same section with none gets 0, and position 0 always gets 0.
                    topMargin = if (doesHaveParsableComponent && layoutPosition != 0) {
                        dpToPx(16)
                    } else {
                        dpToPx(0)
                    }
                }
        }

        // Runs even when content is null; forceAutoPlay here acts as the snap flag.
        setupRecyclerView(feed, feedUIListener, forceAutoPlay)
    }

    /**
     * Wraps feedUIListener in a SectionEventListener tied to this holder, so child events gain the
     * section position and children can ask the section to advance.
     */
    fun createAdapter(
        feedType: Int, sections: List<ComponentDataModel>,
        feedUIListener: FeedUIListener?, position: Int,
        sectionUid: String?, autoplayMetaData: AutoplayMetaData?
    ): HomeFeedAdapter {
        return HomeFeedAdapter(feedType, sections, sectionUid, SectionEventListener(feedUIListener, position, this), autoplayMetaData)
    }

    /**
     * Safe to call on every bind: it resets listeners, manager and padding before reapplying them
     * for the given feed.
     */
    fun setupRecyclerView(feed: FeedResponse, feedUIListener: FeedUIListener?, isAutoPlayComponent: Boolean) {
        binding.horizontalRecyclerView.apply {
            // The scroll and fling listeners are cleared on every bind, and only autoplay sections then call
            // PagerSnapHelper().attachToRecyclerView on the view. This keeps a recycled holder from inheriting the earlier setup.
            clearOnScrollListeners()
            // A PagerSnapHelper sets itself as the fling listener, and attaching a new one while
            // any fling listener is set throws, so this reset must come first.
            onFlingListener = null
            if (isAutoPlayComponent) {
                PagerSnapHelper().attachToRecyclerView(this)
            }
            // Qualified because inside apply the bare name would mean the RecyclerView's own
            // adapter property.
            adapter = this@HorizontalSectionHolder.adapter
            setRecycledViewPool(viewPool)
            // Vertical only when isVerticalSection is exactly true; subclasses may replace this
            // manager after super.bind.
            layoutManager = LinearLayoutManager(
                this.context,
                if (feed.isVerticalSection == true) LinearLayoutManager.VERTICAL else LinearLayoutManager.HORIZONTAL,
                false
            )
            // Passes true only for an explicit false; a null flag passes false, although the
            // orientation above treats null as horizontal.
            feedUIListener?.onRecyclerDisableChanged(this, feed.isVerticalSection == false)

            // Padding depends on the first component, the title and the gradient
            this.layoutParams = (this.layoutParams as? LinearLayout.LayoutParams)?.apply {
                val leftPadding =
                    when {
                        // Reads the unfiltered content: a TOP_NAV_BAR first component gets 2dp,
                        // any other first component or a null or empty list gets 12dp.
                        feed.content?.firstOrNull() != null -> {
                            if (feed.content?.firstOrNull()?.component != null && feed.content?.firstOrNull()?.component?.id == ComponentType.TOP_NAV_BAR.id) {
                                dpToPx(2)
                            } else {
                                dpToPx(12)
                            }
                        }

                        else -> dpToPx(12)
                    }
                // 12dp above the items whenever a title is shown.
                val toppadding = when {
                    !feed.title.isNullOrEmpty() -> {
                        dpToPx(12)
                    }

                    else -> dpToPx(0)
                }

                // 12dp below the items when a gradient background is present.
                val bottomPadding = when {
                    !feed.bgGradient.isNullOrEmpty() -> {
                        dpToPx(12)
                    }

                    else -> dpToPx(0)
                }
                // LayoutParams has no setPadding, so this call resolves to the RecyclerView from
                // the outer apply; right padding is always 0.
                setPadding(leftPadding, toppadding, dpToPx(0), bottomPadding)

            }
            // Track the impressions once the section is set up

            feed.sectionUid?.let { sectionUid ->
                impressionHelper?.trackSectionImpressions(binding.horizontalRecyclerView, sectionUid, layoutPosition)
            }
            // Captures this bind's feed, so idle-time impressions report its sectionUid and
            // layoutPosition is read at the moment of the event.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Idle is the only state that triggers PLAY_ALL playback and the impression
                    // re-check, so neither runs mid-fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (autoPlayMode == AutoPlayMode.PLAY_ALL) {
                            postVisibilityUpdate()
                        }
                        feed.sectionUid?.let { sectionUid ->
                            impressionHelper?.trackSectionImpressions(recyclerView, sectionUid, layoutPosition)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Returns early for non-linear managers, such as the flexbox one.
                    val lmanagerChip = (recyclerView.layoutManager as? LinearLayoutManager) ?: return
                    // PLAY_ONE reacts on every scroll step; PLAY_ALL waits for the idle state
                    // instead.
                    if (autoPlayMode != AutoPlayMode.PLAY_ONE) return
                    // Play the item closest to the center
                    recyclerView.playCenteredItem()
                }
            })
        }
    }

    /**
     * Posting moves the pass out of the scroll callback onto a later main-thread turn.
     */
    private fun postVisibilityUpdate() {
        val recyclerView = binding.horizontalRecyclerView
        recyclerView.post {
            updateVisibleItems(recyclerView)
        }
    }

    // Starts the items inside the visible range and stops all others
    private fun updateVisibleItems(recyclerView: RecyclerView) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager
        val firstVisible = manager?.findFirstVisibleItemPosition() ?: 0
        val lastVisible = manager?.findLastVisibleItemPosition() ?: 0
        val lastIndex = (manager?.itemCount ?: 0) - 1
        // With no linear manager, lastIndex is -1 and the loop is empty. Example: with 6 items and
        // 1..3 visible, holders 1 to 3 start and 0, 4, 5 stop, but only positions with a bound
        // holder are reached.
        for (index in 0..lastIndex) {
            (recyclerView.findViewHolderForAdapterPosition(index) as? ClipsViewHolderBase<*>)?.let { holder ->
                if (index in firstVisible..lastVisible) {
                    holder.onBecomeVisible()
                } else {
                    holder.onFeedVisibilityChanged()
                }
            }
        }
    }

    /**
     * Each index from 0 through itemCount is told the feed visibility changed. A negative count skips the
     * loop.
     */
    override fun onFeedVisibilityChanged(fromViewLifeCycle: Boolean) {
        (binding.horizontalRecyclerView.layoutManager as? LinearLayoutManager)?.also {
            // An itemCount of 3 visits indices 0 through 3; an index with no bound holder gives
            // null and is skipped.
            it.itemCount.takeIf { it >= 0 }?.let { lastVisibleAdapterPosition ->
                repeat(lastVisibleAdapterPosition + 1) { index ->
                    (binding.horizontalRecyclerView.findViewHolderForAdapterPosition(index) as? ClipsViewHolderBase<*>)?.onFeedVisibilityChanged()
                }
            }
        }
    }

    /**
     * Starts nothing unless the first component forced autoplay; PLAY_ALL then starts every
     * visible child after a post, and any other mode plays only the centered child.
     */
    override fun onBecomeVisible(fromViewLifeCycle: Boolean) {
        if (forceAutoPlay == false) return
        when (autoPlayMode) {
            AutoPlayMode.PLAY_ALL -> postVisibilityUpdate()
            else -> binding.horizontalRecyclerView.playCenteredItem()
        }
    }
    /**
     * Does nothing at section level; child clips are stopped through onFeedVisibilityChanged.
     */
    override fun onDetached() { /* ignore */
    }

    override fun onReleased() { /* ignore */
    }

    companion object {

        /**
         * Holds the bind-time section position and the holder, which lets it read the current
         * autoPlayMode and scroll this section's list.
         */
        private class SectionEventListener(
            private val feedUIListener: FeedUIListener?,
            private val position: Int,
            private val holder: HorizontalSectionHolder
        ) : HomeFeedAdapter.HomeSectionListener {
            override fun onStreamerClick(model: StreamersModel?, layoutPosition: Int) {
                feedUIListener?.onStreamersClicked(model, position, layoutPosition)
            }

            override fun onDeepLinkClick(deepLink: Uri?, hIndex: Int, cardLabel: String?) {
                // Adds 1 to the section position, like the view-more clicks.
                feedUIListener?.onFeedClicked(deepLink, position + 1, hIndex, cardLabel)
            }

            override fun onSearchClick(sectionAdapterPosition: Int, searchQuery: String?, type: String?) {
                feedUIListener?.onSearchClicked(sectionAdapterPosition, position, searchQuery, type)
            }

            /**
             * The parameter shadows the section position, so the adapter's own position is
             * forwarded unchanged.
             */
            override fun onSectionClick(position: Int, sectionName: String?) {
                feedUIListener?.onSectionClicked(position, sectionName)
            }

            override fun onSearchSubmit(sectionAdapterPosition: Int, searchQuery: String?, type: String?) {
                feedUIListener?.onSearchResultClicked(sectionAdapterPosition, position, searchQuery, type)
            }

            override fun onCategoryClick(model: CategoryModel?, layoutPosition: Int) {
                feedUIListener?.onCategoryClicked(model, position, layoutPosition)
            }

            override fun onSectionPositionChanged(position: Int) {
                // Ignored in PLAY_ALL; in other modes the list moves to the item after the
                // reported position.
                if (holder.autoPlayMode == AutoPlayMode.PLAY_ALL) return
                holder.binding.horizontalRecyclerView.apply {
                    post {
                        smoothScrollToItem(this, position, holder)
                    }
                }
            }

            override fun onFeedStreamClick(feedStreamModel: FeedStreamModel?) {
                feedUIListener?.onFeedStreamClicked(feedStreamModel)
            }

            /**
             * Moves from position to the next item and wraps at the end. With 5 items: 4 jumps to
             * 0, 3 jumps to 4, 1 smooth-scrolls to 2, and 5 or more does nothing.
             */
            private fun smoothScrollToItem(recyclerView: RecyclerView, position: Int, holder: HorizontalSectionHolder) {
                val count = recyclerView.layoutManager?.itemCount ?: 0
                // A position at or past the item count, or a missing layout manager giving 0,
                // leaves the list untouched.
                if ((recyclerView.layoutManager?.itemCount ?: 0) > position) {
                    val smoothScroller = ClipSmoothScroller(holder.itemView.context)
                    val lastIndex = count - 1
                    // The wrap is an instant jump, so the finished item is stopped and item 0 is
                    // started here directly.
                    if (position == lastIndex) {
                        // From the last item jump back to the first one
                        recyclerView.layoutManager?.scrollToPosition(0)
                        (recyclerView.findViewHolderForAdapterPosition(position) as? ClipsViewHolderBase<*>)?.onFeedVisibilityChanged()
                        (recyclerView.findViewHolderForAdapterPosition(0) as? ClipsViewHolderBase<*>)?.onBecomeVisible()
                        return
                    }
                    // The second-to-last item also jumps straight to the last one and hands off
                    // playback the same way.
                    if (position == count - 2) {
                        recyclerView.layoutManager?.scrollToPosition(lastIndex)
                        (recyclerView.findViewHolderForAdapterPosition(position) as? ClipsViewHolderBase<*>)?.onFeedVisibilityChanged()
                        (recyclerView.findViewHolderForAdapterPosition(position + 1) as? ClipsViewHolderBase<*>)?.onBecomeVisible()
                    } else {
                        // A smooth scroll to the next item; in PLAY_ONE the scroll listener then
                        // plays whichever child ends up centered.
                        smoothScroller.setTargetPosition(position + 1)
                        recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
                    }
                }
            }
        }

    }
}
