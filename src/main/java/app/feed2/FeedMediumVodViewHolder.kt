/*
 * Binds one feed stream item into a card that shows either a static thumbnail with an info row, or
 * a muted, looping inline video sized from the section's and the item's aspect ratios. `bind`
 * stores the item, decides `autoPlayEnabled` from `forceAutoPlay` and the presence of a media URL,
 * and then calls `layoutMedia` to size the views for that mode. When the card becomes visible,
 * `onVisible` waits briefly and then either builds a player through `setUpPlayer` or shows the one
 * that already exists. `releasePlayer` cancels both jobs and discards the player, so the next
 * `onVisible` builds a new one. `bind` must run before `onVisible`, because playback reads
 * `autoPlayEnabled`, `hlsUrl` and `autoplayMetaData`, which `bind` sets.
 */
package app.feed2

import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.exoplayer.util.EventLogger
import app.adapters.HomeFeedAdapter
import app.binding.FeedMediumVodItemBinding
import app.clip.FeedPlayerHelper
import app.clip.computeViewDimension
import app.clip.parseAspectRatio
import app.clip.forEverySecond
import app.feed.ClipsViewHolderBase
import app.share.sheet.ModelTagListener
import app.util.DebugConfig
import app.util.ExoPlayerConfig
import app.util.RemoteConfig
import app.util.TimeUtils
import app.util.dpToPx
import app.util.formatInt
import app.util.loadCircularImage
import app.util.loadImageFromUrl
import app.util.loadImageAsDrawable
import app.util.loadImageCenterCrop
import app.util.setGone
import app.util.setInvisible
import app.util.setVisible
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.clips.ViewDimension
import com.belsanix.ivory.core.model.data.home.AutoPlayMode
import com.belsanix.ivory.core.model.data.home.AutoplayMetaData
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.DataModel
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.vod.VodConfig
import com.showtimeapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class FeedMediumVodViewHolder(binding: FeedMediumVodItemBinding) :
    ClipsViewHolderBase<FeedMediumVodItemBinding>(binding) {
    /**
     * Holds the parsed model of the item currently bound; it is null when the component does not
     * parse to a `FeedStreamModel`, and every read below tolerates that.
     */
    private var feedModel: FeedStreamModel? = null
    private var clickListener: HomeFeedAdapter.HomeSectionListener? = null
    private var autoplayMetaData: AutoplayMetaData? = null
    /**
     * This is non-null only between `setUpPlayer` and `releasePlayer`, and `onVisible` uses null
     * to decide whether to build a new player or reuse the current one.
     */
    private var player: ExoPlayer? = null
    /**
     * Holds the HLS URL or, failing that, the clip URL, so it may point at a progressive file;
     * when it is null, autoplay is off and `setUpPlayer` does nothing.
     */
    private var hlsUrl: String? = null
    private var autoplayJob: Job? = null
    private var progressJob: Job? = null
    /**
     * This is read once when the holder is created, so a recycled holder keeps the thresholds it
     * started with.
     */
    private val vodConfig = RemoteConfig.vodConfig ?: VodConfig.defaultConfig()
    private var aspectRatio = "9:16"
    private var autoPlayEnabled = false

    /**
     * Builds and prepares a muted, repeating player for `hlsUrl` without starting it; `onVisible`
     * sets `playWhenReady` afterwards.
     */
    private fun setUpPlayer() {
        hlsUrl?.let {
            val renderersFactory = FeedPlayerHelper.createRenderersFactory(itemView.context)
            val dataSourceFactory = FeedPlayerHelper.getDataSourceFactory(itemView.context)

            val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
            // `Util.inferContentType` judges the type from the URI, so a path ending in `.m3u8`
            // gets an HLS source with chunkless preparation and the helper's error policy, while
            // anything else, such as an `.mp4` path, gets a progressive source.
            val mediaSource: BaseMediaSource = if (Util.inferContentType(Uri.parse(it)) == C.CONTENT_TYPE_HLS) HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .setLoadErrorHandlingPolicy(FeedPlayerHelper.createLoadErrorPolicy {})
                .createMediaSource(MediaItem.fromUri(Uri.parse(it))) else ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(it)))
            val bandwidthMeter = DefaultBandwidthMeter.Builder(itemView.context).build()
            val loadControl = FeedPlayerHelper.createLoadControl()

            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            val trackSelector = DefaultTrackSelector(itemView.context, trackSelectionFactory)

            player = ExoPlayer.Builder(itemView.context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setBandwidthMeter(bandwidthMeter)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
            binding.playerView.player = player
            // This must come after the player is built, because it works on the same
            // `trackSelector` instance that was passed to the builder.
            player?.let { pl -> with(ExoPlayerConfig) { pl.disableAudioRenderers(trackSelector) } }
            // Swaps the thumbnail for the player only on the first ready state
            var start = true
            player?.apply {
                repeatMode = Player.REPEAT_MODE_ALL
                volume = 0f
                setMediaSource(mediaSource)
                if (DebugConfig.isDebug()) {
                    addAnalyticsListener(EventLogger())
                }
                addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        // Only on the first ready state does the real player view replace the
                        // alias thumbnail; later buffering and ready cycles leave the views alone.
                        if (playbackState == Player.STATE_READY && start) {
                            binding.playerView.setVisible()
                            binding.thumbnailAlias.setInvisible()
                            val url = feedModel?.thumbnail?.data
                            loadImageCenterCrop(binding.thumbnail, url)
                            start = false
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        // If playback falls behind the live window, the player seeks to the
                        // default position and prepares again. Every other error code is left in
                        // the player's error state.
                        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                            player?.seekToDefaultPosition()
                            player?.prepare()
                        }
                    }
                })
                prepare()
            }
            // The ready-second counter restarts with each new player, because
            // `startProgressTracking` keeps its counter in a local variable.
            startProgressTracking()
        }
    }

    /**
     * Scales the item's parsed aspect ratio against the frame. For a ratio of 2.0 and a root width
     * of 300, the wide branch gives a width of 360 and a height of 300 / 2 × 1.2 = 180. For a
     * ratio of 0.5 and a root height of 400, the other branch keeps the root width and gives a
     * height of 800.
     */
    fun computeDimension(rootDimension: ViewDimension): ViewDimension {
        val aspectRatioData = parseAspectRatio(aspectRatio)
        val dimension: ViewDimension
        val parseAspectRatio = parseAspectRatio(aspectRatio)
        if (parseAspectRatio.aspectRatio > 1) {
            val actualHeight = rootDimension.width / parseAspectRatio.aspectRatio * 1.2f
            val actualWidth = rootDimension.width * 1.2f
            dimension = ViewDimension(
                width = actualWidth.roundToInt(),
                height = actualHeight.roundToInt(),
                aspectRatio = aspectRatioData.aspectRatio
            )
        } else {
            // Portrait or square aspect ratio: keep the root width
            dimension = ViewDimension(
                width = rootDimension.width,
                height = (rootDimension.height / aspectRatioData.aspectRatio).roundToInt(),
                aspectRatio = aspectRatioData.aspectRatio
            )
        }
        return dimension
    }

    /**
     * Sizes the views from two ratios: the frame comes from the section's aspect ratio, and the
     * player and alias thumbnail come from the item's own ratio fitted against that frame. When
     * autoplay is off, the card is 266dp wide with a wrap-content height, and the thumbnail is
     * 150dp tall at full width.
     */
    fun layoutMedia() {
        val aspectRatioText = autoplayMetaData?.sectionAspectRatio ?: "9:16"
        val frameDimension = computeViewDimension(aspectRatioText, itemView.context)
        val dimension = computeDimension(frameDimension)
        // The alias thumbnail sits where the player will appear and is shown only in autoplay
        // mode; it covers the player view until the first ready state.
        binding.thumbnailAlias.setVisibleOrGone(autoPlayEnabled)
        binding.thumbnailAlias.layoutParams = (binding.thumbnailAlias.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = dimension.width
            height = dimension.height
        }
        if (autoPlayEnabled) {
            val url = feedModel?.thumbnail?.data
            binding.thumbnailAlias.loadImageFromUrl(url)
        }

        binding.rootLinear.layoutParams.width = if (autoPlayEnabled) frameDimension.width else 266.dpToPx()
        binding.rootLinear.layoutParams.height = if (autoPlayEnabled) frameDimension.height else ViewGroup.LayoutParams.WRAP_CONTENT
        binding.playerView.setVisibleOrGone(autoPlayEnabled)
        binding.playerView.layoutParams = (binding.playerView.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = dimension.width
            height = dimension.height
        }
        if (autoPlayEnabled) {
            val url = feedModel?.thumbnail?.data
            loadImageCenterCrop(binding.thumbnail, url)
        } else {
            val url = feedModel?.thumbnail?.data
            binding.thumbnail.loadImageFromUrl(url)
        }
        binding.thumbnail.layoutParams.apply {
            height = if (autoPlayEnabled) frameDimension.height else 150.dpToPx()
            width = if (autoPlayEnabled) frameDimension.width else ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Counts ticks of `forEverySecond` during which the player is ready. Once the count passes 5,
     * meaning after six ready ticks, it reports the holder's position on every later tick rather
     * than just once. Passing the previous `progressJob` hands the helper the earlier job when the
     * tracking starts again.
     */
    fun startProgressTracking() {
        var progress = 0
        progressJob = forEverySecond(progressJob) {
            if (player?.playbackState == Player.STATE_READY) {
                progress++
            }
            if (autoPlayEnabled && progress > 5) {
                clickListener?.onSectionPositionChanged(layoutPosition)
            }
        }
    }

    /**
     * Rebinds every view for the given component. Each click target either gets a deep-link
     * listener or has its listener cleared and is made unclickable, so a recycled holder does not
     * keep the previous item's actions.
     */
    fun bind(
        component: ComponentModel?,
        sectionClickListener: HomeFeedAdapter.HomeSectionListener?,
        autoplayMetaData: AutoplayMetaData?
    ) {
        feedModel = component?.getParsedModel() as? FeedStreamModel
        aspectRatio = feedModel?.aspectRatio ?: "9:16"
        // A null or empty HLS URL falls back to `clipUrl`. If that is also null, `hlsUrl` stays
        // null and autoplay is disabled on the next line.
        hlsUrl = feedModel?.hlsUrl.takeIf { !it.isNullOrEmpty() } ?: feedModel?.clipUrl
        val showTitle = autoplayMetaData != null && autoplayMetaData.clipTitleVisibility == true
        autoPlayEnabled = feedModel?.forceAutoPlay == true && hlsUrl != null
        // Reads autoPlayEnabled after the line above updates it, so the title follows the value
        // of the current item.
        val currentShowTitle = showTitle && autoPlayEnabled
        this.autoplayMetaData = autoplayMetaData
        clickListener = sectionClickListener
        val sectionName =
            component?.analytics?.get("ingredient_name")?.toString()
        // This has to run after `autoPlayEnabled`, `feedModel` and `autoplayMetaData` are set,
        // because `layoutMedia` reads all three.
        layoutMedia()
        binding.streamerName.apply {
            text = feedModel?.streamerName?.data
            feedModel?.streamerName?.clickAction?.getDeepLinkUri()?.let { uri ->
                setOnClickListener {
                    // Positions are reported one-based as `layoutPosition + 1`, and the analytics
                    // `ingredient_name` is passed along as the section name; this pattern repeats
                    // for every deep-link target below.
                    sectionClickListener?.onDeepLinkClick(
                        uri,
                        layoutPosition + 1,
                        sectionName
                    )
                }
            } ?: run {
                setOnClickListener(null)
                isClickable = false
            }
        }
        val badge = feedModel?.streamerBadge?.data
        // The tag marks which badge this binding asked for. The asynchronous callback sets the
        // drawable only if the tag still matches, so a load that finishes after the view was
        // rebound to another item is dropped.
        binding.streamerName.tag = badge
        if (badge != null) {
            binding.streamerName.context.loadImageAsDrawable(
                badge,
                16.dpToPx(),
                16.dpToPx(),
            ) { drawable ->
                if (binding.streamerName.tag == badge) binding.streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            }
        } else {
            binding.streamerName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        binding.streamTitle.apply {
            text = feedModel?.streamTitle?.data
            feedModel?.streamTitle?.clickAction?.getDeepLinkUri()?.let { uri ->
                setOnClickListener {
                    sectionClickListener?.onDeepLinkClick(
                        uri,
                        layoutPosition + 1,
                        sectionName
                    )
                }
            } ?: run {
                setOnClickListener(null)
                isClickable = false
            }
        }
        // A missing or non-numeric count becomes 0, so it never exceeds the threshold.
        val viewCount = feedModel?.totalViewCount?.data?.toIntOrNull() ?: 0
        // The first two branches both show the formatted count. For example, with a threshold of
        // 100, a live item with 50 views shows "LIVE", a live item with 500 views shows the
        // formatted 500, and a non-live item with 50 views shows nothing, which hides the view.
        val displayText = when {
            feedModel?.isLive == true && viewCount > vodConfig.vodViewsThreshold -> viewCount.formatInt()
            viewCount > vodConfig.vodViewsThreshold -> viewCount.formatInt()
            feedModel?.isLive == true -> "LIVE"
            else -> ""
        }
        binding.viewCount.apply {
            text = displayText
            setCompoundDrawablesRelativeWithIntrinsicBounds(if (feedModel?.isLive == true) R.drawable.red_dot else R.drawable.ic_video_view_count,
                0,
                0,
                0)
            setVisibleOrGone(displayText.isNotEmpty())
        }
        binding.uploadedTime.apply {
            val uploadedTime = feedModel?.uploadedTime?.data
            if (uploadedTime != null) {
                try {
                    // A value that does not parse as a number only prints the stack trace and
                    // leaves the text as it was.
                    text = TimeUtils.timeAgo(context, uploadedTime.toLong())
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            } else {
                setGone()
            }
            // This final call decides visibility regardless of the branch above: the view shows
            // only when upload data exists and autoplay is off.
            setVisibleOrGone(!feedModel?.uploadedTime?.data.isNullOrEmpty() && !autoPlayEnabled)
        }
        feedModel?.thumbnail?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.thumbnail.setOnClickListener {
                sectionClickListener?.onDeepLinkClick(
                    uri,
                    layoutPosition + 1,
                    sectionName
                )
            }
        } ?: run {
            binding.thumbnail.setOnClickListener(null)
            binding.thumbnail.isClickable = false
        }
        binding.videoTagView.apply {
            setVisibleOrGone(!feedModel?.streamTags.isNullOrEmpty() && !autoPlayEnabled)
            setFeedTagClickListener(object : ModelTagListener {
                override fun onTagSelected(tag: DataModel) {
                    // The tag's URI may be null, and tag clicks report "stream_tag" instead of the
                    // section name.
                    sectionClickListener?.onDeepLinkClick(
                        tag.clickAction?.getDeepLinkUri(),
                        layoutPosition + 1,
                        "stream_tag",
                    )
                }
            })
            renderTags(
                feedTags = feedModel?.streamTags,
            )
        }
        binding.streamerImage.apply {
            binding.streamerImage.loadCircularImage(feedModel?.streamerImage?.data)
            feedModel?.streamerImage?.clickAction?.getDeepLinkUri()?.let { uri ->
                setOnClickListener {
                    sectionClickListener?.onDeepLinkClick(
                        uri,
                        layoutPosition + 1,
                        sectionName
                    )
                }
            } ?: run {
                setOnClickListener(null)
                isClickable = false
            }
        }
        feedModel?.clickAction?.getDeepLinkUri()?.let { uri ->
            binding.root.setOnClickListener {
                sectionClickListener?.onDeepLinkClick(
                    uri,
                    layoutPosition + 1,
                    sectionName
                )
            }
        } ?: binding.root.setOnClickListener(null)
        // The report icon hands over the whole model, which may be null.
        binding.reportIcon.setOnClickListener { sectionClickListener?.onFeedStreamClick(feedModel) }
        binding.infoLayout.setVisibleOrGone(!autoPlayEnabled)
        binding.clipTitle.apply {
            setVisibleOrGone(currentShowTitle)
            text = feedModel?.streamTitle?.data
            if (currentShowTitle) {
                // Focus is requested only when the title is shown, and the title shows only in
                // autoplay mode with title visibility enabled.
                requestFocus()
            }
        }
    }

    /**
     * Does nothing when autoplay is off, and `fromViewLifeCycle` is not consulted. Cancelling
     * `autoplayJob` first stops a pending delayed start from building a player after release. The
     * alias thumbnail is shown again as the placeholder, and `player` is set to null so the next
     * `onVisible` rebuilds it.
     */
    override fun releasePlayer(fromViewLifeCycle: Boolean) {
        if (autoPlayEnabled) {
            autoplayJob?.cancel()
            progressJob?.cancel()
            binding.rootLinear.setBackgroundColor(Color.TRANSPARENT)
            player?.playWhenReady = false
            binding.thumbnailAlias.setVisible()
            player?.release()
            player = null
        }
    }

    /**
     * Does nothing until a player exists; the player and its position are kept.
     */
    override fun pausePlayback() {
        player?.playWhenReady = false
    }

    override fun resumePlayback() {
        player?.playWhenReady = true
    }

    /**
     * Starts or resumes inline playback for autoplay items; mode `PLAY_NONE` shows only the
     * thumbnail and hides the player without ever building one.
     */
    override fun onVisible(fromViewLifeCycle: Boolean) {
        if (autoPlayEnabled) {
            if (autoplayMetaData?.getAutoplayMode() == AutoPlayMode.PLAY_NONE) {
                binding.thumbnail.loadImageFromUrl(feedModel?.thumbnail?.data)
                binding.playerView.setGone()
                return
            }
            // Cancelling first ensures that repeated visibility events leave at most one pending
            // start.
            autoplayJob?.cancel()
            autoplayJob = CoroutineScope(Dispatchers.Main).launch {
                // A `releasePlayer` call during this 300 ms wait cancels the job, so no player is
                // created.
                delay(300)

                if (player == null) {
                    // Only `PLAY_ONE` gets the bordered background; every other mode clears it
                    // before the player is built.
                    if (autoplayMetaData?.getAutoplayMode() == AutoPlayMode.PLAY_ONE) {
                        binding.rootLinear.setBackground(ContextCompat.getDrawable(itemView.context,
                            R.drawable.clip_feed_border_bg))
                    } else {
                        binding.rootLinear.setBackgroundResource(0)
                    }

                    setUpPlayer()
                } else {
                    binding.playerView.setVisible()
                    binding.thumbnailAlias.setInvisible()
                }
                // Runs for both a newly built and a reused player; a newly built one shows its
                // video once it first reaches the ready state.
                player?.playWhenReady = true
            }
        }
    }

    companion object
}
