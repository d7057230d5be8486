package app.adapters

import android.net.Uri
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ComponentType
import app.analytics.ImpressionSource
import app.analytics.RowType
import app.feed.ClipsViewHolderBase
import app.feed.HorizontalSectionHolder
import app.feed2.ImageViewHolder
import app.feed2.StreamerViewHolder
import app.feed2.TrendingItemViewHolder
import app.util.FeedImpressionTracker
import app.util.RemoteConfig
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.home.ComponentDataModel
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.google.gson.JsonParser
import com.showtimeapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.time.Duration

/** A home feed section lists components of mixed kinds: each row gets the holder of its component id. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedAdapterTest {
    @Test
    fun mixedSectionBindsEachComponentToItsHolder() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val label = JsonParser.parseString("""{"title":{"data":"Top games"},"show_divider":true}""").asJsonObject
        val section = listOf(
            ComponentDataModel(ComponentModel(ComponentType.FULL_WIDTH_LABEL.id, componentData = label)),
            ComponentDataModel(ComponentModel(ComponentType.STREAMERS.id)),
            // a row without a component falls back to the circular image
            ComponentDataModel(null),
        )
        val list = layOut(context, HomeFeedAdapter(0, section, "top", null, null))

        val label0 = list.findViewHolderForAdapterPosition(0) as TrendingItemViewHolder
        assertEquals("Top games", label0.binding.title.text.toString())
        assertEquals(View.VISIBLE, label0.binding.divider.visibility)
        assertTrue(list.findViewHolderForAdapterPosition(1) is StreamerViewHolder)
        assertTrue(list.findViewHolderForAdapterPosition(2) is ImageViewHolder)
    }

    /**
     * A feed row of component 21 (a copy of the stand-in's streamer: thumbnail, name with its live mark,
     * game) in the feed's own adapter takes its own height, the thumbnail at the start and the name over the game.
     */
    @Test
    fun aThumbnailTitleSubtitleRowShowsItsPartsInTheirPlaces() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val data = JsonParser.parseString("""{"title":{"data":"asha_plays","is_live":true},"sub_title":{"data":"Arena Royale"},
            "thumbnail":{"data":"","is_circular":true}}""").asJsonObject
        val row = FeedResponse(RowType.FULL_WIDTH.value, arrayListOf(ComponentDataModel(
            ComponentModel(ComponentType.THUMBNAIL_TITLE_SUBTITLE_END_IMAGE.id, componentData = data))))
        val list = layOut(context, FeedAdapter(arrayListOf(row), null, null))

        val shown = list.getChildAt(0)
        fun View.box(): android.graphics.Rect = android.graphics.Rect(left, top, right, bottom).also { r ->
            generateSequence(parent as View) { it.parent as? View }.takeWhile { it !== shown }.forEach { r.offset(it.left, it.top) }
        }
        val thumbnail = shown.findViewById<View>(R.id.user_image).box()
        val title = shown.findViewById<TextView>(R.id.titleTextView)
        val live = shown.findViewById<View>(R.id.live_indicator)
        val subtitle = shown.findViewById<TextView>(R.id.subTitleTextView)
        assertEquals("asha_plays" to "Arena Royale", title.text.toString() to subtitle.text.toString())
        assertTrue(shown.height < 1000 && !thumbnail.isEmpty && live.visibility == View.VISIBLE)
        assertTrue(thumbnail.right <= title.box().left && title.box().right <= live.box().left && title.box().bottom <= subtitle.box().top)
    }

    /** A full-width video row starts its player only while its feed is seen: a stopped feed holds it, a resumed one starts it. */
    @Test
    fun aVideoRowStartsWhenItsFeedIsSeenAndHoldsWhenItStops() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val row = FeedResponse(RowType.FULL_WIDTH.value, arrayListOf(ComponentDataModel(ComponentModel(ComponentType.FULL_WIDTH_VOD_OR_LIVE.id))))
        val list = layOut(context, FeedAdapter(arrayListOf(row), null, null))
        val holder = list.findViewHolderForAdapterPosition(0) as ClipsViewHolderBase<*>
        val starting = holder.itemView.findViewById<View>(R.id.playerProgress)

        holder.onFeedVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, starting.visibility)
        holder.onBecomeVisible(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, starting.visibility)
    }

    /** A slideshow row turns its pages while its feed is seen: a stopped feed holds its page, a started one turns it again. */
    @Test
    fun aSlideshowRowTurnsOnlyWhileItsFeedIsSeen() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val images = JsonParser.parseString("""{"images":[{"thumbnail":{"data":"a.png"}},{"thumbnail":{"data":"b.png"}}]}""").asJsonObject
        val row = FeedResponse(RowType.FULL_WIDTH.value, arrayListOf(ComponentDataModel(ComponentModel(ComponentType.SWIPE_ABLE_IMAGES.id, componentData = images))))
        val adapter = FeedAdapter(arrayListOf(row), null, null)
        val holder = adapter.createViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }, RowType.FULL_WIDTH.value)
        adapter.bindViewHolder(holder, 0)
        val pager = holder.itemView.findViewById<ViewPager2>(R.id.viewPager)
        val turn = Duration.ofSeconds(RemoteConfig.getInstance().getLong("announcement_slideshow_timer"))

        shadowOf(Looper.getMainLooper()).idleFor(turn)
        assertEquals(1, pager.currentItem)
        (holder as ClipsViewHolderBase<*>).onFeedVisibilityChanged(true)
        shadowOf(Looper.getMainLooper()).idleFor(turn.multipliedBy(3))
        assertEquals(1, pager.currentItem)
        holder.onBecomeVisible(true)
        shadowOf(Looper.getMainLooper()).idleFor(turn)
        assertEquals(2, pager.currentItem)
    }

    /** A recycled streamer row takes the next streamer whole: one without a uid binds, and its name and row open no earlier link. */
    @Test
    fun aRecycledStreamerRowKeepsNothingOfTheEarlierStreamer() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val link = """{"deep_link":"https://app.example/client?type=2&sub_type=1&streamer_uid=u-asha"}"""
        val (asha, chen) = listOf(
            """{"streamer_name":{"data":"asha","click_action":$link},"user_uid":{"data":"u-asha"},"click_action":$link}""",
            """{"streamer_name":{"data":"chen"},"show_cta_follow":true}""",
        ).map { ComponentDataModel(ComponentModel(ComponentType.STREAMERS.id, componentData = JsonParser.parseString(it).asJsonObject)) }
        val section = mutableListOf(asha)
        val opened = mutableListOf<Uri?>()
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HomeFeedAdapter.HomeSectionListener::class.java)) { _, method, args ->
            if (method.name == "onDeepLinkClick") opened += args[0] as Uri?
            null
        } as HomeFeedAdapter.HomeSectionListener
        val adapter = HomeFeedAdapter(0, section, "top", listener, null)
        val row = adapter.createViewHolder(FrameLayout(context), ComponentType.STREAMERS.id) as StreamerViewHolder
        adapter.bindViewHolder(row, 0)
        section[0] = chen
        adapter.onBindViewHolder(row, 0)

        assertEquals("chen", row.binding.streamerName.text.toString())
        row.binding.streamerName.performClick()
        row.itemView.performClick()
        assertEquals(emptyList<Uri?>(), opened)
    }

    /**
     * A section row bound again for another section (its feed refreshed) counts each card of the section it shows once:
     * its list scrolled and settled adds no impression for a card already counted.
     */
    @Test
    fun aSectionRowBoundAgainCountsEachShownCardOnce() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val label = JsonParser.parseString("""{"title":{"data":"Top games"}}""").asJsonObject
        val (games, streamers) = listOf("games", "streamers").map { uid ->
            FeedResponse(RowType.SECTION.value, (1..3).mapTo(ArrayList()) {
                ComponentDataModel(ComponentModel(ComponentType.FULL_WIDTH_LABEL.id, componentData = label, componentUid = "$uid-$it"))
            }, sectionUid = uid)
        }
        val feed = arrayListOf(games)
        val tracker = FeedImpressionTracker(feed, ImpressionSource("home"))
        val adapter = FeedAdapter(feed, null, tracker)
        val row = adapter.createViewHolder(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }, RowType.SECTION.value)
        adapter.bindViewHolder(row, 0)
        // each bind's pass counts what is shown a second later: the games section is not shown yet
        Thread.sleep(1500)
        feed[0] = streamers
        adapter.onBindViewHolder(row, 0)
        FrameLayout(context).addView(row.itemView, ViewGroup.LayoutParams(1080, 1000))
        row.itemView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        )
        row.itemView.layout(0, 0, 1080, 1000)
        Thread.sleep(1500)
        // a fling stopped at once: the list settles
        (row as HorizontalSectionHolder).binding.horizontalRecyclerView.apply { smoothScrollBy(1, 0); stopScroll() }
        Thread.sleep(1500)

        assertEquals(1, tracker.getImpressionCount("streamers-1"))
    }

    /** The adapter's rows, laid out in a list 1080 x 5000 as a screen lays it out. */
    private fun layOut(context: ContextThemeWrapper, adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        FrameLayout(context).addView(list, ViewGroup.LayoutParams(1080, 5000))
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 5000)
        return list
    }
}
