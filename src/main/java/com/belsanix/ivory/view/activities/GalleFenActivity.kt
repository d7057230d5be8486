/*
 * Shows a horizontally paged set of suggested videos during onboarding, then logs which card the
 * user picked and moves on to the next onboarding step. Videos arrive from the view model's
 * LiveData and are appended to a list that the adapter shares. A page-change callback keeps
 * currentPosition, the page counter and the continue-button label in step with the visible card.
 * The continue button and card taps both go through finishOnboarding. It uses currentPosition to
 * pick the video, writes that video's player URL into this activity's intent, logs the event and
 * then navigates.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import analytics.AdPlacement
import app.adapters.GalleFenAdapter
import app.clip.OnboardingNavigator
import databinding.ActivitySuggestedStreamsBinding
import app.injection.InjectedGalleFenActivity
import sheet.CurrentItemMarginDecoration
import app.util.ClientUrls
import app.util.EventHelper
import app.util.getStringRes
import app.util.setVisibleOrGone
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.stream.Video
import onboarding.OnboardingViewModel

class GalleFenActivity :
    InjectedGalleFenActivity<ActivitySuggestedStreamsBinding>(ActivitySuggestedStreamsBinding::bind),
    GalleFenAdapter.OnSuggestedStreamListener {

    /**
     * The adapter holds this same list instance, so it is only appended to, and currentPosition
     * indexes the cards the adapter shows.
     */
    private val videos = arrayListOf<Video>()
    /**
     * The activity is passed as the click listener, so card taps arrive at onStreamClicked.
     */
    private val adapter = GalleFenAdapter(videos, this)
    val viewModel: OnboardingViewModel by viewModels()
    /**
     * Stays 0 until a page is selected, so finishing before any page change targets the first
     * video.
     */
    private var currentPosition = 0

    override fun getLayoutResId(): Int = R.layout.activity_suggested_streams

    override fun onBindingCreated() {
        // This must be set before setupClickListeners, because getCurrentScreenConfig there
        // decides whether skip is shown.
        OnboardingNavigator.currentScreenId = AdPlacement.SUGGESTED_STREAMS.screenName
        setupClickListeners()
        observeLoginState()
    }

    private fun setupClickListeners() {
        setupPager()
        binding.backButton.setOnClickListener { handleBackClick(it) }
        // A null config hides the skip button just as showSkip == false does.
        binding.skipBtn.setVisibleOrGone(OnboardingNavigator.getCurrentScreenConfig()?.showSkip == true)
        binding.skipBtn.setOnClickListener { handleSkipClick(it) }
        binding.continueBtn.setOnClickListener { handleWatchClick(it) }
    }

    private fun handleBackClick(view: View) {
        onBackPressed()
    }

    private fun handleSkipClick(view: View) {
        // Skipping logs did_skip=yes and navigates without touching the intent data.
        EventHelper.logPropertyEvent(this, "onboarding_sugg_streams", Property("did_skip", "yes"))
        OnboardingNavigator.navigateToNext(this)
    }

    private fun handleWatchClick(view: View) {
        finishOnboarding()
    }

    private fun observeLoginState() {
        // Each emission is appended, not swapped in. For example, prevSize 3 plus an emission of 2
        // videos gives notifyItemRangeInserted(3, 2), and a repeated emission adds its videos
        // again.
        val recommendations = viewModel.getGalleFen()
        recommendations.observe(this) {
            val prevSize = videos.size
            videos.addAll(it)
            adapter.notifyItemRangeInserted(prevSize, videos.size - prevSize)
        }
    }

    fun setupViewPager(viewPager2: ViewPager2) {
        // Keeps one neighbouring page laid out on each side so the adjacent cards can show at the
        // edges.
        viewPager2.offscreenPageLimit = 1
        // The offset is the peek width plus the margin. The transformer shifts each page by
        // -offset * position, so the current page (0) stays put and the next page (1) moves left
        // by one full offset.
        val pageTranslationX = resources.getDimension(R.dimen.viewpager_current_next_item_width) +
                resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
        viewPager2.setPageTransformer { page, position ->
            applyPageTranslation(pageTranslationX, page, position)
        }
        viewPager2.addItemDecoration(
            CurrentItemMarginDecoration(
                this,
                R.dimen.viewpager_current_item_horizontal_margin
            )
        )
    }

    private fun applyPageTranslation(pageTranslationX: Float, page: View, position: Float) {
        page.translationX = -pageTranslationX * position
    }

    override fun onStreamClicked(position: Int) {
        // The clicked position is ignored, and the video used is the one at currentPosition.
        finishOnboarding()
    }

    fun finishOnboarding() {
        // When the list is empty or shorter than currentPosition, nothing is logged and the intent
        // data is untouched, but navigation still happens.
        if (videos.size > currentPosition) {
            videos[currentPosition]?.let { setStreamUri(it) }
            val property = Property("did_skip", "no")
            videos[currentPosition]?.let { video ->
                video.streamer?.name?.let { property.add("streamer_name", it) }
                video.streamer?.uid?.let { property.add("streamer_id", it) }
                // Category fields come only from the first category, and only when the list is
                // non-empty.
                video.categories?.takeIf { it.isNotEmpty() }?.let {
                    video.categories?.get(0)?.uid?.let { property.add("category_id", it) }
                    video.categories?.get(0)?.label?.let { property.add("category_name", it) }
                }
                property.add("video_id", video.uid)
            }
            // card_index is zero-based and is logged even when the video entry is null.
            property.add("card_index", currentPosition)
            OnboardingNavigator.currentUser?.let { user ->
                user.username?.let { property.add("referrer_streamer_name", it) }
                user.uid?.let { property.add("referrer_streamer_id", it) }
            }
            EventHelper.logPropertyEvent(this, "onboarding_sugg_streams", property)
        }

        // Runs after setStreamUri has rewritten this activity's intent data.
        OnboardingNavigator.navigateToNext(this)
    }

    fun setStreamUri(video: Video) {
        val playerUrl = ClientUrls.playerUrl(video.uid)
        // Replaces this activity's own intent data rather than starting anything.
        intent.data = Uri.parse(playerUrl)
    }

    fun setupPager() {
        val viewPager = binding.viewPager
        viewPager.adapter = adapter
        setupViewPager(viewPager)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
                // Converts the zero-based position into a one-based counter, e.g. position 0 of 5
                // videos shows "1/5".
                val infoText = "%s/%s".format("${position.inc()}", "${videos.size}")
                binding.pageInfo.text = infoText
                if (videos != null && videos.size > position && videos[position] != null) {
                    // Uses the streamer-specific label when a name exists, and otherwise the
                    // generic watch label.
                    videos[position]?.streamer?.name?.let {
                        binding.continueBtn.text =
                            String.format(
                                this@GalleFenActivity.getStringRes(
                                    R.string.watch_streamer
                                ), it
                            )
                    } ?: run {
                        binding.continueBtn.text =
                            this@GalleFenActivity.getStringRes(R.string.watch)
                    }
                }
            }
        })
    }

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, GalleFenActivity::class.java)
            // Forwards the caller's data URI and extras unchanged to this screen.
            intent.data = activity.intent.data
            activity.intent.extras?.let {
                intent.putExtras(it)
            }
            activity.startActivity(intent)
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    override fun onResume() {
        super.onResume()
        // Re-set on resume so that returning from a later screen points the navigator back at this
        // screen.
        OnboardingNavigator.currentScreenId = AdPlacement.SUGGESTED_STREAMS.screenName
    }

}
