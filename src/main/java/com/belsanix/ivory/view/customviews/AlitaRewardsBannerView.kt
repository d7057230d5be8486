package com.belsanix.ivory.view.customviews

import app.adapters.RewardSectionAdapter2
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import sheet.CurrentItemMarginDecoration
import ui.decoration.BannerPageTransformer
import app.util.AlitaLogger
import app.util.getRecyclerView
import app.util.setGone
import app.util.setVisible

/**
 * The Alita Banner View is responsible for handling all the incoming reward info passed by the activity.
 * This class initializes reward adapters and view pagers in order to toggle between banners
 * and provide any image animations between transitions
 *
 * 1) This class is passed a list of rewards via [setBanners]
 */
class AlitaRewardsBannerView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(
        context, attributeSet
    ), RewardSectionAdapter2.OnRewardSectionListener {

    var rewardsBannerListener: RewardsBannerListener? = null

    private val banners = arrayListOf<RewardSection>()

    /**
     * This field hides View.context and stays null until setActivityContext is called, so the
     * pager code uses getContext() instead.
     */
    private var context: Context? = null

    private var pager: ViewPager2? = null
    private var adapter: RewardSectionAdapter2? = null

    val recyclerView: RecyclerView?
        get() = pager?.getRecyclerView()

    private var currentItemView: ConstraintLayout? = null

    private var itemCount = 0
    private var startPosition = 0
    private var currentPosition = 0
    private var pageOffset = 0

    /**
     * Creates the [ViewPager2] that holds the banners and hides the view
     * until banners are set via [setBanners].
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        // Vertical linear layout holding the ViewPager2
        orientation = VERTICAL

        val aPager = ViewPager2(getContext())
        pager = aPager

        aPager.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        addView(aPager)

        attachPageListener()
        setupPager(aPager)

        this.setGone()
    }

    private fun setupPager(viewPager2: ViewPager2) {
        // Set the offscreen page to two
        viewPager2.offscreenPageLimit = 2
        viewPager2.addItemDecoration(
            CurrentItemMarginDecoration(
                getContext(), R.dimen.viewpager_rewards_current_item_horizontal_margin
            )
        )
        viewPager2.setPageTransformer(BannerPageTransformer(pager))
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachPageListener() {
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pageOffset = pageOffset.coerceAtLeast(position)
                // The direction is only logged. Between ordinary positions, a move to a lower
                // position than the last one counts as left.
                val isSwipeLeft = if (position == startPosition) {
                    position == itemCount
                } else if (position == itemCount) {
                    position != 0
                } else position < currentPosition

                AlitaLogger.logDebug("BannerSwiped", if (isSwipeLeft) "left" else "right")

                currentPosition = position
                // This requires banners to be non-empty, because modulo by zero throws. Item views
                // are found by their index as a String tag.
                val currentItem: Int = currentPosition % banners.size
                currentItemView = pager?.findViewWithTag(currentItem.toString())

                logImageHandling()
            }
        })
    }

    private fun setupAdapter() {
        val adapter2 = RewardSectionAdapter2(banners, this)
        adapter = adapter2

        pager?.apply {
            adapter = adapter2
        }
    }

    fun setBanners(bannerList: List<RewardSection>?) {
        // A null list leaves the banners, itemCount, the adapter and visibility as they are.
        bannerList?.let {
            banners.clear()
            banners.addAll(it)
            itemCount = it.size
            setupAdapter()
            this.setVisible()
            // Start near the middle of the int range so the pager can be swiped on in both directions

            if (banners.size > 2) {
                currentPosition = Int.MAX_VALUE / 2
                currentPosition -= currentPosition % banners.size
            }

            pager?.setCurrentItem(currentPosition, false)
            // The 20 ms delay gives the pager time to lay out the page before its view is looked
            // up by tag.
            pager?.postDelayed({
                refreshCurrentItemView()
            }, 20)
        }

    }

    private fun refreshCurrentItemView() {
        if (banners.isEmpty()) return
        val currentItem: Int = currentPosition % banners.size
        currentItemView = pager?.findViewWithTag(currentItem.toString())
        logImageHandling()
    }

    /**
     * Logs that the image of the current banner is being handled
     */
    fun logImageHandling() {
        AlitaLogger.logDebug("Banner", "handling image")
    }

    override fun onBannerClicked(item: RewardSection) {
        rewardsBannerListener?.onRewardClicked(item)
    }

    fun setActivityContext(activity: Activity) {
        this.context = activity
    }

    interface RewardsBannerListener {
        fun onRewardClicked(reward: RewardSection)
    }
}
