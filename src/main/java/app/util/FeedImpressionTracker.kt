package app.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ComponentType
import app.analytics.ImpressionSource
import app.analytics.RowType
import app.unicorn.UnicornTracker
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.ImagesModel
import com.belsanix.ivory.core.model.data.home.ImpressionModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import org.json.JSONObject

/**
 * Tracks which feed rows and horizontal section items become visible, sends "feed_impressions" and
 * "card_click" events through UnicornTracker, and keeps a per-key impression count. The feed and
 * each section keep their last visible range, so a repeat pass reports only items that have newly
 * scrolled into view. All positions passed between methods are 1-based, and feedItems is indexed
 * with position minus one.
 */
class FeedImpressionTracker(
    private val feedItems: ArrayList<FeedResponse>,
    private val impressionSource: ImpressionSource,
) {
    /**
     * Keys are the componentUid of a content item, "banner" for every BANNER_V2 row, or a swipe
     * image's thumbnail data, and values are how often each was recorded. Every write and read
     * goes through countLock.
     */
    private val impressionCounts = LinkedHashMap<String, Int>()
    /**
     * The 1-based feed range seen on the last pass, or null before the first pass, in which case
     * the next pass records every visible row.
     */
    private var visibleRange: IntRange? = null
    /**
     * The last 1-based visible range for each section uid. Unlike impressionCounts, it is read and
     * written without countLock.
     */
    private val sectionRanges = HashMap<String, IntRange>()

    /**
     * Set by attachRecyclerView and used by findVisibleIndex and trackCardClick. While it is null,
     * both fall back to a visible index of 1.
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Passed to AndroidUtils.debounce by both visibility passes.
     */
    private val delayMillis = 1000L // Delay in milliseconds
    /**
     * Sent as recipe_uid on every event, so it must be set before tracking starts.
     */
    private var screenName: String? = null

    /**
     * Sent as recipe_name on every event.
     */
    private var feedName: String? = null

    /**
     * Guards impressionCounts only, and no other field.
     */
    private val countLock = ReentrantReadWriteLock()


    /**
     * Sends one impression event for the item and then increments its count. vItemPosition and
     * hItemPosition are 1-based item positions, while the two visible positions are 1-based places
     * within the visible window. Any exception is printed and swallowed. If trackCardImpression
     * throws, the count is not incremented.
     */
    private fun recordImpression(
        vItemPosition: Int,
        vVisiblePosition: Int,
        hItemPosition: Int,
        hVisiblePosition: Int,
        isSection: Boolean = false
    ) {
        try {
            // For example, vItemPosition 3 reads feedItems[2]. A position past the end throws, and
            // the catch below swallows it.
            val feedItem = feedItems[vItemPosition - 1]

            // The feed pass skips SECTION rows. Their children arrive through
            // trackSectionImpressions, which passes isSection = true.
            if (!isSection && feedItem.rowType == RowType.SECTION.value) return

            // All BANNER_V2 rows share one key. Other rows use the componentUid of
            // content[hItemPosition - 1]. A missing component falls back to a single shared key,
            // so all such items are counted together.
            val uniqueName = when {
                feedItem.rowType == RowType.BANNER_V2.value -> "banner"
                else -> feedItem.content?.get(hItemPosition - 1)?.component?.componentUid ?: ""
            }

            // The event is sent before counting, so a failure while building or sending it also
            // skips the count.
            trackCardImpression(
                feedItem,
                vItemPosition,
                vVisiblePosition,
                hItemPosition,
                hVisiblePosition
            )

            // The first sighting stores 1, and each later sighting adds 1 under the write lock.
            countLock.write {
                val existingCount = impressionCounts[uniqueName]
                if (existingCount != null) {
                    impressionCounts[uniqueName] = existingCount + 1
                } else {
                    impressionCounts[uniqueName] = 1
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * actualPosition cancels out, so the result is always visibleIndex. For example, (7, 2) gives
     * 2. Every "relative" position sent is therefore the item's place within the visible window.
     */
    private fun getRelativePosition(actualPosition: Int, visibleIndex: Int): Int {
        val initialPosition = actualPosition
        return initialPosition - initialPosition + visibleIndex
    }

    /**
     * Handles a horizontal section whose row sits at 0-based vPosition in the feed. The block
     * reads the section's own layout manager and records each item that was not in the range
     * stored for sectionUid. It then stores the new range. The block is handed to
     * AndroidUtils.debounce with delayMillis on Dispatchers.Default, and the returned function is
     * invoked once with Unit.
     */
    fun trackSectionImpressions(
        sectionRV: RecyclerView?,
        sectionUid: String,
        vPosition: Int
    ) {
        try {
            // Use the shared debounced visibility tracking logic.
            AndroidUtils.debounce<Unit>(delayMillis, Dispatchers.Default) {
                // Retrieve the layout manager from the section RecyclerView (assuming it's a LinearLayoutManager)
                val layoutManager = sectionRV?.layoutManager as? LinearLayoutManager
                // A missing or non-linear layout manager records nothing and leaves the stored
                // range as it was.
                if (layoutManager != null) {
                    // Compute the visible range from the section’s layout manager.
                    val currentSectionVisible = computeVisibleRange(layoutManager)

                    // Find the visible index corresponding using current vertical position.
                    val visibleIndex = findVisibleIndex(vPosition)

                    val prevRange = sectionRanges[sectionUid]
                    // With no stored range, every visible item is recorded. vPosition + 1 gives
                    // the 1-based row that recordImpression expects. For example, a visible range
                    // of 3..5 records items 3, 4 and 5 with horizontal visible positions 1, 2 and
                    // 3.
                    if (prevRange == null) {
                        // No previous range exists – track all items.
                        currentSectionVisible?.toList()?.forEachIndexed { index, item ->
                            recordImpression(
                                vPosition + 1,
                                visibleIndex,
                                item,
                                index + 1,
                                true
                            )
                        }
                    } else {
                        // For each item in the current section visibility range...
                        currentSectionVisible?.toList()?.forEachIndexed { index, item ->
                            if (sectionRanges[sectionUid]?.contains(item) == false) {
                                // Only items outside the stored range are recorded. For example,
                                // with a stored range of 1..3 and a current range of 2..4, only
                                // item 4 is recorded, with horizontal visible position 3.
                                recordImpression(
                                    vPosition + 1,
                                    visibleIndex,
                                    item,
                                    index + 1,
                                    true
                                )
                            }
                        }
                    }
                    // Update our internal range tracking structure.
                    currentSectionVisible?.let {
                        // The range is stored only when it could be computed, so a failed
                        // computation keeps the old one.
                        sectionRanges[sectionUid] = it
                    }
                }
            }.invoke(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attaches the feed's RecyclerView and, after a debounce, records impressions for newly visible items.
     */
    fun attachRecyclerView(recyclerView: RecyclerView?) {
        // Stored before the debounced block runs, so findVisibleIndex and trackCardClick can use
        // it later.
        this.recyclerView = recyclerView
        try {
            // Same debounce-and-invoke pattern as trackSectionImpressions, applied to the vertical
            // feed.
            AndroidUtils.debounce<Unit>(delayMillis, Dispatchers.Default) {
                // Retrieve the layout manager from the attached RecyclerView.
                val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                if (layoutManager != null) {
                    // Compute the visible range from the layout manager.
                    val currentVisible = computeVisibleRange(layoutManager)
                    // A null visibleRange means this is the first pass, or the first pass since
                    // reset.
                    if (visibleRange == null) {
                        // First call; record every visible item.
                        currentVisible?.toList()?.forEachIndexed { index, item ->
                            recordImpression(item, index + 1, 1, 1, false)
                        }
                    } else {
                        // On subsequent calls, process items that are newly visible.
                        currentVisible?.toList()?.forEachIndexed { index, item ->
                            if (visibleRange?.contains(item) == false) {
                                // For example, with a previous range of 1..4 and a current range
                                // of 3..6, items 5 and 6 are recorded with vertical visible
                                // positions 3 and 4. The horizontal position is fixed at 1, so
                                // content[0] supplies the component.
                                recordImpression(item, index + 1, 1, 1, false)
                            }
                        }
                    }
                    // Update internal visibility tracking for next iteration.
                    visibleRange = currentVisible
                }
            }.invoke(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets the tracking state.
     */
    fun reset() {
        // After a reset, the next feed and section passes record everything visible again.
        visibleRange = null
        sectionRanges.clear()
        // Counts are cleared under the write lock, like every other count change.
        countLock.write { impressionCounts.clear() }
    }

    fun getImpressionCount(uniqueName: String): Int {
        // An unseen key reads as 0. trackSwipeCardClick reads counts by thumbnail key through this
        // method.
        countLock.read {
            return impressionCounts[uniqueName] ?: 0
        }
    }
    /**
     * Computes the visible range of items from a LinearLayoutManager.
     */
    private fun computeVisibleRange(layoutManager: LinearLayoutManager): IntRange? {
        // This stays null only if the layout manager throws, because the catch below is empty.
        var visibleRange: IntRange? = null
        try {
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // The +1 converts adapter positions to the 1-based positions used everywhere else. For
            // example, first 2 and last 5 give 3..6. When nothing is visible, both calls return
            // NO_POSITION (-1), so the range becomes 0..0.
            val firstIndex = (firstVisiblePosition + 1)
            val lastIndex = (lastVisiblePosition + 1)
            visibleRange = IntRange(firstIndex, lastIndex)
        } catch (e: Exception) {
        }
        return visibleRange
    }

    /**
     * Finds the visible index for a given actual position within the section RecyclerView.
     */
    private fun findSectionIndex(hPosition: Int, sectionRV: RecyclerView?): Int {
        // hPosition is compared as-is with the 1-based range, and the result is its 1-based place
        // in the window. For example, with range 4..7, hPosition 6 gives 3. No layout manager, no
        // match, or any exception gives 1.
        try {
            val layoutManager = sectionRV?.layoutManager as? LinearLayoutManager ?: return 1
            val visibleRange = computeVisibleRange(layoutManager) ?: return 1
            // Return the 1-based index of the matching horizontal position, or 1 if not found.
            visibleRange.toList().forEachIndexed { index, item ->
                if (item == hPosition) {
                    return (index + 1)
                }
            }
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
            return 1
        }

    }

    /**
     * Finds the visible index for a given actual position within the feed RecyclerView.
     */
    private fun findVisibleIndex(vPosition: Int): Int {
        try {
            // Uses the feed RecyclerView stored by attachRecyclerView.
            val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return 1
            val visibleRange = computeVisibleRange(layoutManager) ?: return 1
            // Return the 1-based index of the matching vertical position, or 1 if not found.
            visibleRange.toList().forEachIndexed { index, item ->
                if (item == vPosition + 1) {
                    return (index + 1)
                }
            }
            return 1
        } catch (e: Exception) {
            e.printStackTrace()
            return 1
        }
    }

    //Swipe Able card tracking
    class SwipeCardClickType : TypeToken<ImpressionModel>()

    // Card click tracking
    class CardClickType : TypeToken<ImpressionModel>()

    // Card impression tracking
    class CardImpressionType : TypeToken<ImpressionModel>()

    // Swipe-able Image Impression tracking
    class SwipeImageImpressionType : TypeToken<ImpressionModel>()


    /**
     * Sends "card_click" for one image of a swipe row. Images come from the parsed ImagesModel of
     * the row's first content item, at the 1-based hItemPosition. Only IndexOutOfBoundsException
     * is caught, so other exceptions reach the caller.
     */
    fun trackSwipeCardClick(feedItem: FeedResponse, vItemPosition: Int, hItemPosition: Int) {
        try {
            try {
                //Card - Swipe-able layout
                val componentId: Int = ComponentType.SWIPE_ABLE_IMAGES.value
                val swipe =
                    (feedItem.content?.get(0)?.component?.getParsedModel() as? ImagesModel)?.imagesModel?.get(
                        hItemPosition - 1
                    )


                val thumbnailData = swipe?.thumbnail?.data
                // The count is looked up by thumbnail data, which is the key
                // trackSwipeImageImpression increments. An image without a thumbnail reports 1.
                val impressionCount = when {
                    thumbnailData != null -> {
                        getImpressionCount(thumbnailData)
                    }

                    else -> 1
                }

                // vItemPosition is 1-based, so it is shifted to the 0-based form that
                // findVisibleIndex expects.
                val visibleIndex = findVisibleIndex(vItemPosition - 1)
                val vRelativePosition = getRelativePosition(vItemPosition, visibleIndex)
                // The horizontal relative position of a swipe image is always reported as 1.
                val hRelativePosition = 1
                val impressionEvent = ImpressionModel(
                    v_position = vItemPosition,
                    h_position = hItemPosition,
                    relative_v_Position = vRelativePosition,
                    relative_h_Position = hRelativePosition,
                    component_id = componentId,
                    recipe_uid = screenName,
                    recipe_name = feedName,
                    event_source = impressionSource.source,
                    card_impressions = impressionCount,
                    bottomTabConfigId = impressionSource.bottomTabConfigId
                )
                val analytics = swipe?.analytics
                // The model is serialized with the TypeToken and reparsed into a JSONObject, so
                // the image's analytics can be merged into it.
                val json = Gson().toJson(impressionEvent, SwipeCardClickType().type)

                val classJsonObject = json?.let { JSONObject(it) }
                // Merge with `analytics` only if it's not null
                val filterJsonObject = classJsonObject?.mergeWith(
                    analytics?.let { JSONObject(Gson().toJson(it)) }
                )

                // Sent under the same event name as trackCardClick. Only the component id
                // distinguishes the two.
                UnicornTracker.logEvent("card_click", filterJsonObject)
                "FeedImpressionEventHelper".logMessage("Swipe-able card click at Vertical Index -> ${vItemPosition - 1} , Horizontal Index -> ${hItemPosition - 1}")
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        } finally {

        }
    }

    /**
     * cardImpressions comes from the caller and is sent unchanged. The horizontal relative
     * position comes from the section RecyclerView found inside the clicked feed row.
     */
    fun trackCardClick(
        feedItem: FeedResponse,
        vItemPosition: Int,
        hItemPosition: Int,
        cardImpressions: Int?
    ) {
        try {
            try {
                // BANNER_V2 rows report the FEATURED_CARD id. Other rows use the id of
                // content[hItemPosition - 1].
                val componentId: Int? = when {
                    feedItem.rowType == RowType.BANNER_V2.value -> ComponentType.FEATURED_CARD.value
                    else -> feedItem.content?.get(hItemPosition - 1)?.component?.id
                }

                // This local shadows the field. It is null when the row is not laid out or has no
                // child tagged "SectionRecyclerView", and findSectionIndex then returns 1.
                val recyclerView =
                    (recyclerView?.layoutManager as? LinearLayoutManager)?.findViewByPosition((vItemPosition - 1))
                        ?.findViewWithTag<RecyclerView>("SectionRecyclerView")
                val visibleIndex = findVisibleIndex(vItemPosition - 1)
                // hItemPosition is already 1-based, so it is passed to findSectionIndex without
                // shifting.
                val hVisibleIndex = findSectionIndex(hItemPosition, recyclerView)
                val vRelativePosition = getRelativePosition(vItemPosition, visibleIndex)
                val hRelativePosition = getRelativePosition(hItemPosition, hVisibleIndex)
                val impressionEvent = ImpressionModel(
                    v_position = vItemPosition,
                    h_position = hItemPosition,
                    relative_v_Position = vRelativePosition,
                    relative_h_Position = hRelativePosition,
                    component_id = componentId,
                    recipe_uid = screenName,
                    recipe_name = feedName,
                    event_source = impressionSource.source,
                    card_impressions = cardImpressions,
                    bottomTabConfigId = impressionSource.bottomTabConfigId
                )
                val analytics = feedItem.content?.get(hItemPosition - 1)?.component?.analytics
                val json = Gson().toJson(impressionEvent, CardClickType().type)
                val filterJsonObject =
                    when {
                        // Events whose id equals FEATURED_CARD are sent without analytics. This
                        // covers every banner row and any content item carrying that id.
                        componentId == ComponentType.FEATURED_CARD.value -> json?.let { JSONObject(it) }
                        else -> json?.let {
                            JSONObject(it).mergeWith(analytics?.let { JSONObject(Gson().toJson(it)) })
                        }
                    }

                "FeedImpressionEventHelper".logMessage("Card Click at Vertical Index -> ${vItemPosition - 1} , Vertical Relative Position -> $vRelativePosition, Horizontal Index -> ${hItemPosition - 1}, Horizontal Relative Position -> $hRelativePosition")
                // An IndexOutOfBoundsException from any step above skips this event.
                UnicornTracker.logEvent("card_click", filterJsonObject)
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        } finally {
        }
    }

    // Helper function for card impressions
    private fun trackCardImpression(
        feedItem: FeedResponse,
        vItemPosition: Int,
        vVisiblePosition: Int,
        hItemPosition: Int,
        hVisiblePosition: Int,
    ) {
        // Uses the same component id rule as trackCardClick. There is no catch here, so failures
        // surface in recordImpression's catch.
        val componentId: Int? = when {
            feedItem.rowType == RowType.BANNER_V2.value -> ComponentType.FEATURED_CARD.value
            else -> feedItem.content?.get(hItemPosition - 1)?.component?.id
        }

        when {
            // Swipe rows delegate to trackSwipeImageImpression, which counts under the thumbnail
            // key. recordImpression then also counts the row under its componentUid key.
            componentId == ComponentType.SWIPE_ABLE_IMAGES.value -> trackSwipeImageImpression(
                feedItem,
                vItemPosition,
                hItemPosition
            )
            else -> {
                // These equal the visible positions supplied by the caller.
                val vRelativePosition = getRelativePosition(vItemPosition, vVisiblePosition)
                val hRelativePosition = getRelativePosition(hItemPosition, hVisiblePosition)
                // card_impressions is not set for impression events.
                val impressionEvent = ImpressionModel(
                    v_position = vItemPosition,
                    h_position = hItemPosition,
                    relative_v_Position = vRelativePosition,
                    relative_h_Position = hRelativePosition,
                    component_id = componentId,
                    recipe_uid = screenName,
                    recipe_name = feedName,
                    event_source = impressionSource.source,
                    bottomTabConfigId = impressionSource.bottomTabConfigId
                )

                val analytics =
                    feedItem.content?.get(hItemPosition - 1)?.component?.analytics
                val json = Gson().toJson(
                    impressionEvent,
                    CardImpressionType().type
                )


                val filteredJsonObject = when {
                    // As in trackCardClick, FEATURED_CARD events skip the analytics merge.
                    componentId == ComponentType.FEATURED_CARD.value -> json?.let { JSONObject(it) }
                    else -> json?.let {
                        JSONObject(it).mergeWith(analytics?.let { JSONObject(Gson().toJson(it)) })
                    }
                }

                "FeedImpressionEventHelper".logMessage("Add Impression at Vertical Index -> ${vItemPosition - 1} , Vertical Relative Position -> $vRelativePosition, Horizontal Index -> ${hItemPosition - 1}, Horizontal Relative Position -> $hRelativePosition")
                // Impressions go out under "feed_impressions", and clicks go out under
                // "card_click".
                UnicornTracker.logEvent("feed_impressions", filteredJsonObject)
            }
        }
    }

    // Helper function for swipe image impressions
    fun trackSwipeImageImpression(feedItem: FeedResponse, vItemPosition: Int, hItemPosition: Int) {
        // Builds a swipe-row impression with horizontal relative position fixed at 1 and then
        // counts it by thumbnail data. Only IndexOutOfBoundsException is caught here.
        try {
            try {
                val componentId = ComponentType.SWIPE_ABLE_IMAGES.value
                val visibleIndex = findVisibleIndex(vItemPosition - 1)
                val vRelativePosition = getRelativePosition(vItemPosition, visibleIndex)

                val impressionEvent = ImpressionModel(
                    v_position = vItemPosition,
                    h_position = hItemPosition,
                    relative_v_Position = vRelativePosition,
                    relative_h_Position = 1,
                    component_id = componentId,
                    recipe_uid = screenName,
                    recipe_name = feedName,
                    event_source = impressionSource.source,
                    bottomTabConfigId = impressionSource.bottomTabConfigId
                )
                // The image is read from the first content item's parsed model at index
                // hItemPosition - 1.
                val swipeImages = (feedItem.content?.get(0)?.component?.getParsedModel() as? ImagesModel)?.imagesModel?.get(hItemPosition - 1)

                val analytics = swipeImages?.analytics
                val json = Gson().toJson(
                    impressionEvent,
                    SwipeImageImpressionType().type
                )

                val filteredJsonObject = json?.let { originalJson ->
                    JSONObject(originalJson).mergeWith(
                        analytics?.let { JSONObject(Gson().toJson(it)) }
                    )
                }
                // Images without thumbnail data all share one fallback key.
                val count = swipeImages?.thumbnail?.data ?: ""

                // The count is updated under the write lock before the event is sent, so it rises
                // even if logEvent fails.
                countLock.write {
                    val currentCount = impressionCounts[count]
                    if (currentCount != null) {
                        impressionCounts[count] = currentCount + 1
                    } else {
                        impressionCounts[count] = 1
                    }
                }

                UnicornTracker.logEvent("feed_impressions", filteredJsonObject)
                "FeedImpressionEventHelper".logMessage("Swipe-able Image Impression at Vertical Index -> ${vItemPosition - 1} , Horizontal Index -> ${hItemPosition - 1}")
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        } finally {
        }
    }


    /**
     * Stored for use by events built later, not by events already sent.
     */
    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    /**
     * Read as recipe_name each time an event is built.
     */
    fun setFeedName(feedName: String?) {
        this.feedName = feedName
    }

    companion object

}
