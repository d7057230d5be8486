/*
 * Shows banners in a horizontal ViewPager2 carousel and plays a muted video on the banner
 * currently in view. setBannerList fills the list, installs the adapter and jumps to a start page.
 * After a short delay, and on every page change, it finds the visible card by tag and calls
 * playBanner, which chooses between playVideo and stopVideo. One PlayerView and one loading
 * animation are shared: playVideo moves them into the current card, builds a new ExoPlayer and
 * starts a once-a-second coroutine that counts watch time and reports a view once. Listener calls
 * from the adapter are passed on to bannerActionListener, and deep links gain the current playback
 * time.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import app.feed.adapters.BannerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.event.AutoPlay
import com.belsanix.ivory.core.model.data.user.Banner
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.listeners.StreamListener
import org.xml.sax.SAXException
import app.util.AlitaLogger
import app.util.DebugConfig
import app.util.ExoPlayerConfig
import app.util.ItemOffsetDecoration
import app.util.TimeUtils
import app.util.dpToPx
import app.util.getAppStore
import app.util.getRecyclerView
import app.util.getUserStore
import app.util.setGone
import app.util.setVisible
import app.util.withTimestamp
import widgets.ViewPagerScroller
import java.io.ByteArrayInputStream
import java.io.IOException
import kotlin.math.abs

class AlitaBannerView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet), StreamListener {

    /**
     * Starting estimate given to the bandwidth meter in playVideo.
     */
    private val initialBitrate: Long = 300001
    /**
     * Video bitrate cap that is applied only after the player first reaches STATE_READY.
     */
    private val maxVideoBitrate: Int = 600001

    private var viewPager: ViewPager2? = null

    /**
     * This view and the loading view below are single instances that are detached from one card
     * and attached to the next. A view can have only one parent, so they must be removed before
     * being added again.
     */
    private var playerView: PlayerView? = null
    private var loadingView: LottieAnimationView? = null

    /**
     * Card of the page in view, found by a tag equal to the banner index as a string. It is null
     * if no page has that tag yet, and then the player views are simply not attached.
     */
    private var currentCard: CardView? = null

    /**
     * Watch statistics for the video now playing. It is replaced in each playVideo call and
     * cleared by stopVideo, which stops the timer from counting.
     */
    private var autoPlay: AutoPlay? = null

    /**
     * Only read, in onPageSelected. No shown code assigns it, so it stays 0.
     */
    private var prevPosition = 0
    private var lastIndex = 0
    /**
     * Raw pager position, which can be far larger than the banner count. It is mapped to a banner
     * with % banners.size.
     */
    private var currentPosition = 1
    private val banners = ArrayList<Banner>()
    /**
     * Parent job of the watch-time coroutine. It is cancelled and replaced on each playVideo call
     * so that only one timer runs.
     */
    private var scope = Job()

    private var player: ExoPlayer? = null

    var bannerActionListener: StreamListener? = null

    /**
     * The view is shown before the adapter is set and hidden again if the list is empty, so an
     * empty list leaves the carousel gone with no playback.
     */
    fun setBannerList(bannerList: List<Banner>) {
        banners.clear()
        banners.addAll(bannerList)
        lastIndex = bannerList.lastIndex
        this.setVisible()
        viewPager?.adapter = BannerAdapter(banners, this)
        if (banners.isEmpty()) {
            this.setGone()
        } else {
            if (bannerList.size != 1) {
                // Start in the middle of the page range, aligned to the first banner
                currentPosition = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2 % banners.size)
                // Example with 4 banners: Int.MAX_VALUE / 2 is 1073741823, and 1073741823 % 4 is
                // 3, so the start page is 1073741820, which maps to banner 0.
                viewPager?.setCurrentItem(
                    currentPosition,
                    false
                )
            } else {
                // A single banner uses page 0 directly, so no wrap-around position is needed.
                currentPosition = 0
                viewPager?.setCurrentItem(
                    currentPosition,
                    false
                )
            }
            // The card lookup and playback run 200 ms later instead of straight away. This gives
            // the pager time to lay out the page holding the tagged card.
            viewPager?.postDelayed({ updateCardAndPlay() }, 200L)
        }
    }

    private fun updateCardAndPlay() {
        // Divides by banners.size, so it must not be called with an empty list. setBannerList only
        // schedules it when the list has items.
        currentCard = viewPager?.findViewWithTag((currentPosition % banners.size).toString())
        playBanner(currentPosition % banners.size)
    }

    /**
     * Mutes, stops the watch timer and releases the player. The player reference is kept, and
     * playVideo releases it again before building a new one.
     */
    fun releasePlayer() {
        player?.volume = 0F
        scope.cancel()
        player?.playWhenReady = false
        player?.release()
        playerView?.videoSurfaceView?.setGone()
    }

    /**
     * Uses the pager's currentItem and leaves currentCard unchanged, so the video is attached to
     * the card found last.
     */
    fun refreshCurrentBanner() {
        if (banners.isEmpty()) return
        viewPager?.apply {
            playBanner(currentItem % banners.size)
        }
    }

    override fun onDeepLinkClicked(deepLinkUri: Uri, pos: Int) {
        // The Boolean? result is compared with true, so a null preference counts as off unless the
        // banner forces autoplay. pos must be a valid banner index, because banners[pos] is read
        // directly.
        val isAutoplayEnabled = getUserStore().autoPlayPref.get(true) == true
                || banners[pos].forceAutoplay == true
        // A timestamp is added only for the banner now playing. Example: a player position of
        // 95400 ms gives withTimestamp(95). Other banners get an unchanged copy of the URI.
        val newUri = if (pos == (currentPosition % banners.size) && isAutoplayEnabled) {
            val currentPos = player?.currentPosition ?: 0L
            deepLinkUri.withTimestamp(currentPos / 1000)
        } else {
            deepLinkUri.buildUpon().build()
        }
        bannerActionListener?.onDeepLinkClicked(newUri, pos)
    }

    override fun onStreamSelected(streamUID: String?) {
        bannerActionListener?.onStreamSelected(streamUID)
    }

    /**
     * Null until onFinishInflate has created the pager.
     */
    val recyclerView: RecyclerView? get() = viewPager?.getRecyclerView()

    override fun onBannerSwiped(swipedLeft: Boolean) {
        bannerActionListener?.onBannerSwiped(swipedLeft)
    }

    override fun onStreamLiveChanged(streamId: String?, isLive: Boolean) {
        bannerActionListener?.onStreamLiveChanged(streamId, isLive)
    }

    /**
     * The pager is added to the layout here, but the player and loading views are only created.
     * They are attached to a card later, in playVideo. The whole view stays gone until
     * setBannerList shows it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL

        val vp = ViewPager2(context).apply {
            layoutParams =
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        viewPager = vp
        addView(vp)

        configurePager(vp)

        playerView = PlayerView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            useController = false
            setGone()
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        loadingView = LottieAnimationView(context).apply {
            // FrameLayout params let the gravity work when the view is added to a card.
            layoutParams = FrameLayout.LayoutParams(50.dpToPx(), 50.dpToPx()).apply {
                gravity = Gravity.CENTER
            }
            gravity = Gravity.CENTER
            setGone()
            setAnimation("progress.json")
            playAnimation()
        }

        setupPagerListeners()
        setGone()
    }

    /**
     * Only one page on each side is kept offscreen. The offset is the visible width of the next
     * item plus the margin, so neighbours are pulled in enough to show at the edges.
     */
    private fun configurePager(vp: ViewPager2) {
        vp.offscreenPageLimit = 1
        val pw = resources.getDimension(R.dimen.viewpager_current_next_item_width)
        val began = resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
        val offset = pw + began
        vp.setPageTransformer { page: View, position: Float ->
            applyPageTransform(offset, page, position)
        }
        vp.addItemDecoration(
            ItemOffsetDecoration(context, R.dimen.viewpager_current_item_horizontal_margin)
        )
    }

    /**
     * Example: at position 1 a page moves left by the full offset and its height is scaled to 0.8.
     * At position 0.5 it moves by half the offset and is scaled to 0.9. The centred page at 0 is
     * left as it is.
     */
    private fun applyPageTransform(offset: Float, page: View, position: Float) {
        page.translationX = -offset * position
        page.scaleY = 1 - 0.2f * abs(position)
    }

    /**
     * The timer coroutine is not cancelled here. With autoPlay null it no longer counts time, and
     * its report check compares 0 against the delay.
     */
    fun stopVideo() {
        autoPlay = null
        playerView?.setGone()
        loadingView?.cancelAnimation()
        player?.release()
        player = null
        AlitaLogger.logDebug("Banner", "handling image")
    }

    private fun playBanner(position: Int) {
        val banner = banners[position]
        val videoUrl = banner.playbackUrl?.playback
        // Banners with no playback URL, or with autoplay off, fall back to stopVideo, so only the
        // image shows.
        if (videoUrl != null) {
            val isAutoplayEnabled =
                getUserStore().autoPlayPref.get(true) == true || banner.forceAutoplay == true
            // The "t" query parameter sets the start point, and TimeUtils.parseDuration parses it.
            // Live banners always start at 0, which means playVideo does no seek.
            val timestamp = banners[position].deepLinkUri.getQueryParameter("t")
            val watchTimeInSeconds =
                if (timestamp != null && !banners[position].isLive) {
                    TimeUtils.parseDuration(timestamp)
                } else {
                    0L
                }
            if (isAutoplayEnabled) {
                playVideo(
                    videoUrl,
                    banners[position],
                    watchTimeInSeconds
                )
            } else {
                stopVideo()
            }
        } else {
            stopVideo()
        }
    }

    private fun playVideo(
        url: String,
        banner: Banner,
        playbackPosition: Long,
    ) {
        autoPlay = AutoPlay().apply {
            id = banner.streamUID
            userName = banner.avatarLabel
        }

        // The previous player is released before a new one is built, so only one decoder is active
        // for the carousel.
        player?.release()

        (playerView?.parent as? ViewGroup)?.removeView(playerView)
        (loadingView?.parent as? ViewGroup)?.removeView(loadingView)

        // addView throws IllegalStateException if a view still has a parent. The exception is
        // swallowed, and the views may then stay off the card.
        try {
            currentCard?.addView(playerView)
            currentCard?.findViewById<FrameLayout>(R.id.bannerOverlay)?.setVisible()

            // The overlay is raised above the player view just added. The loading view is added
            // after it, so the loading view ends up on top of both.
            currentCard?.findViewById<FrameLayout>(R.id.bannerOverlay)?.bringToFront()
            currentCard?.addView(loadingView)
        } catch (e: IllegalStateException) {
        }

        loadingView?.apply {
            layoutParams = layoutParams?.apply {
                gravity = Gravity.CENTER
            }
        }

        loadingView?.setVisible()
        loadingView?.playAnimation()
        val renderersFactory = ExoPlayerConfig.createRenderersFactory(context)

        // The shared player cache is cleared before every video, so each banner loads fresh.
        getAppStore().getPlayerCache().clear(null)
        val dataSourceFactory = ExoPlayerConfig.getDataSourceFactory(context)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        val bandwidthMeter = DefaultBandwidthMeter.Builder(context)
            .setInitialBitrateEstimate(initialBitrate)
            .build()

        // This HLS source, with its own retry policy, is the one given to the player through
        // addMediaSource. The default factory is only set on the builder.
        val mediaSource =
            HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .setLoadErrorHandlingPolicy(
                    object : DefaultLoadErrorHandlingPolicy() {
                        // Reads the error code from the XML body of an HTTP error response
                        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
                            // Every path returns a 2000 ms retry delay. For non-HTTP errors the
                            // document is null, errorReason is null, and only the delay applies.
                            val errorReason: String?
                            try {
                                val factory = DocumentBuilderFactory.newInstance().apply {
                                    // Entity references are not expanded while the error body is
                                    // parsed.
                                    isExpandEntityReferences = false
                                }
                                val builder = factory.newDocumentBuilder()
                                val doc =
                                    ((loadErrorInfo.exception as? HttpDataSource.InvalidResponseCodeException)?.responseBody)?.let {
                                        ByteArrayInputStream(
                                            it
                                        )
                                    }?.let { builder.parse(it) }
                                val documentElement = doc?.documentElement
                                documentElement?.normalize()
                                errorReason =
                                    documentElement?.getElementsByTagName("Code")?.item(0)?.childNodes?.item(0)?.nodeValue
                                AlitaLogger.logDebug("ExoPlayerUtil", "Error Reason -> $errorReason")
                            } catch (e: SAXException) {
                                return 2000L
                            } catch (e: IOException) {
                                return 2000L
                            }
                            // Both codes trigger the same action: the stream is reported through
                            // onStreamSelected and the request headers are refreshed before the
                            // next retry.
                            if (errorReason == "AccessDenied") {
                                bannerActionListener?.onStreamSelected(banner.streamUID)
                                ExoPlayerConfig.refreshRequestHeaders()
                            } else if (errorReason == "MissingKey") {
                                bannerActionListener?.onStreamSelected(banner.streamUID)
                                ExoPlayerConfig.refreshRequestHeaders()
                            }
                            return 2000L
                        }
                    }
                ).createMediaSource(MediaItem.fromUri(url.toUri()))


        val loadControl = ExoPlayerConfig.createLoadControl()
        val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
        player = ExoPlayer.Builder(context, renderersFactory)
            .setMediaSourceFactory(mediaSourceFactory)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .build().apply {
                // The shared track selector is handed to ExoPlayerConfig.disableAudioRenderers.
                // The volume is also set to 0 below.
                with(ExoPlayerConfig) { disableAudioRenderers(trackSelector) }
                addListener(
                    object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            when (playbackState) {
                                Player.STATE_BUFFERING -> {
                                    loadingView?.setVisible()
                                    loadingView?.playAnimation()
                                }

                                Player.STATE_READY -> {
                                    playerView?.setVisible()
                                    loadingView?.setGone()
                                    loadingView?.cancelAnimation()
                                    // The bitrate cap is set only when playback is ready, so the
                                    // first segments are chosen from the initial estimate alone.
                                    val quality = trackSelector.parameters.buildUpon()
                                        .setMaxVideoBitrate(maxVideoBitrate).build()
                                    trackSelector.parameters = quality
                                }

                                Player.STATE_ENDED -> {
                                    // playWhenReady stays true, so seeking back to 0 loops the
                                    // video.
                                    player?.seekTo(0)
                                }
                            }
                        }

                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            // A live item that stops playing is moved back to its default
                            // position, so it resumes at the live edge.
                            if (!isPlaying && player?.isCurrentMediaItemLive == true) {
                                player?.seekToDefaultPosition(0)
                            }
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            // Falling behind the live window is recovered by seeking and preparing
                            // again. Other errors only hide the spinner and leave the player in
                            // its error state.
                            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                                player?.seekToDefaultPosition()
                                player?.prepare()
                            } else {
                                loadingView?.setGone()
                                loadingView?.cancelAnimation()
                            }
                        }
                    }
                )
                volume = 0F
            }

        playerView?.player = player
        player?.addMediaSource(mediaSource)
        // The seek happens only for positive values, so 0 means the default start.
        if (playbackPosition > 0) {
            player?.seekTo(playbackPosition)
        }
        player?.prepare()
        player?.playWhenReady = true
        if (DebugConfig.isDebug()) {
            player?.addAnalyticsListener(EventLogger())
        }
        scope.cancel()
        scope = Job()
        // Counts seconds of playback and reports a view once the banner's delay is passed
        CoroutineScope(scope + Dispatchers.Main).launch {
            delay(1000L)
            while (true) {
                // Time is counted only while the player is READY, so buffering seconds are not
                // included.
                if (player?.playbackState == Player.STATE_READY) {
                    autoPlay?.apply {
                        watchTime = watchTime + 1
                    }
                }

                // Example: with a delay of 5, watchTime must reach 6 before the report is sent. A
                // null or negative delay never reports, and watchViewSent must be exactly false.
                val viewCountDelay = banner.viewCountDelay
                if (viewCountDelay != null) {
                    if (viewCountDelay >= 0) {
                        if ((autoPlay?.watchTime ?: 0) > (banner.viewCountDelay ?: 0)) {
                            if (autoPlay?.watchViewSent == false) {
                                // The view report goes through onStreamLiveChanged to the
                                // listener. Setting watchViewSent afterwards stops it from being
                                // sent again.
                                onStreamLiveChanged(banner.streamUID, banner.isLive)
                                autoPlay?.watchViewSent = true
                            }
                        }
                    }
                }
                delay(1000L)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupPagerListeners() {
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The first branch applies only when position equals prevPosition, which is 0. The
            // second applies when the raw position equals lastIndex. Otherwise a move to a lower
            // page than currentPosition counts as a left swipe, for example 1073741820 to
            // 1073741819.
            override fun onPageSelected(position: Int) {
                val swipedLeft = when {
                    position == prevPosition -> position == lastIndex
                    position == lastIndex -> position != 0
                    else -> position < currentPosition
                }
                AlitaLogger.logDebug("BannerSwiped", if (swipedLeft) "left" else "right")
                bannerActionListener?.onBannerSwiped(swipedLeft)
                currentPosition = position
                // The shared views are taken off the old card before the new card is looked up and
                // playBanner moves them.
                currentCard?.removeView(playerView)
                currentCard?.removeView(loadingView)
                currentCard = viewPager?.findViewWithTag((position % banners.size).toString())
                playBanner(position % banners.size)
            }
        })

        // Replaces the pager's scroller with one using a linear interpolator and a 300 ms duration
        try {
            // If the field is missing or cannot be set, the exceptions are ignored and the pager
            // keeps its default scrolling.
            val field = ViewPager::class.java.getDeclaredField("j").apply { isAccessible = true }
            field.set(viewPager!!, ViewPagerScroller(context, LinearInterpolator(), 300))
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalArgumentException) {
        } catch (e: IllegalAccessException) {
        }
    }
}
