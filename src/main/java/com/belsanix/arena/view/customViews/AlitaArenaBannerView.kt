/*
 * Shows a horizontally paged banner carousel of GameItems, building its ViewPager2 in code once
 * inflation finishes. Pages are tracked by a virtual position that setBanners puts near the middle
 * of the int range. The banner index used for page lookup, page-change callbacks and item-change
 * callbacks is virtualPosition modulo the item count. setBanners replaces the data, rebuilds the
 * adapter and starts auto scroll, which needs setActivityContext to have been called with a
 * BaseActivity first.
 */
package com.belsanix.arena.view.customViews

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.belsanix.arena.BannerCallerActionListener
import com.belsanix.arena.R
import app.util.getRecyclerView
import com.belsanix.arena.view.adapter.BannerAdapter
import widgets.ViewPagerScroller
import app.util.ItemOffsetDecoration
import com.belsanix.ivory.core.callback.BannerListener
import com.belsanix.ivory.core.model.data.arena.GameItem
import com.belsanix.ivory.core.model.data.core.NativeAdRenderInfo
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.core.util.Logger
import com.belsanix.ivory.core.util.attachImpressionTracking
import com.belsanix.ivory.core.util.refreshImpressionTracking
import java.lang.reflect.Field

class AlitaArenaBannerView
    (context: Context,attrs:AttributeSet)
    :LinearLayout(context,attrs),BannerCallerActionListener,BannerAdapter.Listener,
    BannerListener{

    var viewPager: ViewPager2? = null
    lateinit var parentContext:Context
    var currentPageView:FrameLayout? = null
    var bannerCallerActionListener: BannerCallerActionListener? = null
    var listenerItemChange:ItemChangeListener? = null
    // edgePosition and lastIndex only feed the swipe direction logged in onPageSelected; lastIndex
    // follows the last real index of bannerItems.
    var edgePosition=0
    var lastIndex=0
    // Highest page position selected so far; it never decreases.
    var currentPageIndex=0
    var virtualPosition=0
    var endCallBack:BannerAdapter.Listener? = null
    val recyclerView: RecyclerView?
        get() = viewPager?.getRecyclerView()

    override fun onItemClicked(item: GameItem) {
        bannerCallerActionListener?.onItemClicked(item)
    }

    override fun onPageChanged(position: Int) {

    }
    override fun onNativeAdRendered(nativeAdRenderInfo: NativeAdRenderInfo, position: Int) {
    }

    // position is the page's offset from the current page (0 current, 1 next, -1 previous). With
    // an offset of 40 px, the next page is drawn 40 px further left and the previous page 40 px
    // further right.
    class OffsetPageTransformer(private val offset: Float) : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            page.translationX = -offset * (position)
        }
    }
    fun setActivityContext(activity: Activity)
    {
        parentContext=activity
    }
    private var bannerItems = ArrayList<GameItem>()
    private var bannerAdapter: BannerAdapter? = null
    override fun onFinishInflate() {
        super.onFinishInflate()

        
        orientation = VERTICAL

        viewPager = ViewPager2(context)
        viewPager?.layoutParams= LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(viewPager)
        setupViewPager(viewPager!!)
        setupPageListener()


        setupAdapter()
        attachImpressionTracking(this)
    }

    private fun setupViewPager(viewPager: ViewPager2) {

        viewPager.offscreenPageLimit = 1
        val baseSpacing = resources.getDimension(com.belsanix.ivory.core.R.dimen.viewpager_current_next_item_width) + resources.getDimension(
            com.belsanix.ivory.core.R.dimen.viewpager_current_item_horizontal_margin
        )
        viewPager.setPageTransformer(OffsetPageTransformer(baseSpacing))
        viewPager.addItemDecoration(ItemOffsetDecoration(context, R.dimen.viewpager_current_item_horizontal_margin))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPageListener() {
        viewPager?.let {
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPageIndex=currentPageIndex.coerceAtLeast(position)
                    // Direction is only logged. At edgePosition it counts as left only if that is
                    // also lastIndex, and at lastIndex it counts as left unless lastIndex is 0.
                    // Otherwise left means the position fell below the previous virtualPosition,
                    // so moving from 1073741820 to 1073741821 logs "right".
                    val swipeLeft=when {
                        position==edgePosition -> position==lastIndex
                        position==lastIndex -> position!=0
                        else->{
                            position<virtualPosition
                        }
                    }

                    Logger.log("BannerSwiped",if(swipeLeft) "left" else "right")
                    virtualPosition=position

                    // Maps the virtual position to a banner index reported 1-based: with 5
                    // banners, position 1073741821 gives index 1 and onPageChanged(2).
                    val index=virtualPosition%(bannerItems.size)
                    currentPageView=viewPager?.findViewWithTag<FrameLayout>(index.toString())

                    bannerCallerActionListener?.onPageChanged(index+1)

                    logImageHandling()
                    listenerItemChange?.onItemChanged(bannerAdapter?.getItemViewType(index) ?: -1)
                }
            })}

        // Reflectively swaps the private mScroller field declared on ViewPager; any of the three
        // caught exceptions is swallowed, leaving the pager's scroller as it was.
        try {
            val mScroller: Field = ViewPager::class.java.getDeclaredField("mScroller")
            mScroller.isAccessible = true
            val scroller = ViewPagerScroller(context, LinearInterpolator(),300)
            mScroller.set(viewPager!!, scroller)

        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }

    }

    private fun setupAdapter() {
        // A fresh adapter is built on each call, so setBanners replaces the previous one.
        bannerAdapter = BannerAdapter(bannerItems,this,this)
        bannerAdapter?.let {
            it.setListener(this)
            viewPager?.adapter = bannerAdapter
        }
    }
    fun setBanners(bannerList: List<GameItem>) {
        this.bannerItems.clear()
        this.bannerItems.addAll(bannerList)
        this.lastIndex=bannerList.lastIndex
        setupAdapter()
        refreshImpressionTracking(this)
        // With no banners the pager keeps the new empty adapter, and neither the position jump nor
        // auto scroll happens.
        if (bannerItems.isEmpty()) return
        // start at a multiple of the item count near the middle of the int range
        val setToMiddle=Int.MAX_VALUE/2-(Int.MAX_VALUE/2%bannerItems.size)
        virtualPosition=setToMiddle
        viewPager?.setCurrentItem(setToMiddle,false)
        // The page lookup waits 20 ms so it runs after the non-animated jump rather than in the
        // same call.
        viewPager?.postDelayed({
            currentPageView=viewPager?.findViewWithTag<FrameLayout>((virtualPosition%(bannerItems.size)).toString())

            logImageHandling()

        },20)
        scheduleAutoScroll()
    }

    // delay is in seconds, passed to postDelayedSeconds under a fixed key. A single banner never
    // auto-scrolls, and parentContext must be set and be a BaseActivity or this fails.
    fun scheduleAutoScroll(delay: Int = 3) {
        if (bannerItems.size > 1) {
            (parentContext as BaseActivity).postDelayedSeconds(delay, "arena_feature_list_banner_auto_scroll") {

                        // Incrementing first keeps virtualPosition equal to the target page, so
                        // the lookup 20 ms later finds the banner being scrolled to.
                        virtualPosition++
                        viewPager?.setCurrentItem(virtualPosition, true)

                        viewPager?.postDelayed({

                            currentPageView=viewPager?.findViewWithTag<FrameLayout>((virtualPosition%(bannerItems.size)).toString())
                            logImageHandling()
                            try {
                                val mScroller: Field = ViewPager::class.java.getDeclaredField("mScroller")
                                mScroller.isAccessible = true
                                mScroller.set(viewPager!!, ViewPagerScroller(context, LinearInterpolator(),300))


                            } catch (e: NoSuchFieldException) {
                            } catch (e: IllegalArgumentException) {
                            } catch (e: IllegalAccessException) {
                            }


                        },20)

            }
        }

    }

    fun logImageHandling()
    {
        Logger.log("Banner","handling image")

    }

    fun appendBanners(bannerList:List<GameItem>) {
        // Example: with 4 banners, appending 3 notifies an insert of 3 items at 4 and sets
        // lastIndex to 6; the virtual position is left where it is.
        val prevDataBoundary=bannerItems.size
        bannerItems.addAll(bannerList)
        lastIndex=bannerItems.lastIndex
        viewPager?.adapter?.notifyItemRangeInserted(prevDataBoundary,bannerList.size)


    }

    override fun onItemRemoved(position: Int) {
        // Out-of-range positions such as -1 or the current size are ignored instead of throwing.
        if(position in 0..bannerItems.lastIndex)
        {
            bannerItems.removeAt(position)

            viewPager?.adapter?.notifyItemRemoved(position)
        }
    }


    // Receives the adapter view type of each newly selected banner, or -1 when there is no
    // adapter.
    interface ItemChangeListener {

        fun onItemChanged(viewType: Int)
    }
}
