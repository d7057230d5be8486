/*
 * Renders one feed video card into the given container and runs its autoplay through the shared
 * AutoPlayManager. The constructor inflates the layout, adds it to the container and binds the
 * component once. After that, the lifecycle callbacks onStartView and onStopView schedule and stop
 * playback. A start waits half a second on the main thread and asks AutoPlayManager to play; only
 * on success does it attach the shared player, register this holder as player listener and show
 * the mute button. All taps go to the FeedUIListener with position layoutPosition + 1, and
 * clickInitiated decides whether the next stop is reported as "click" or "scroll".
 */
package app.feed2

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.media3.common.Player
import app.adapters.FeedAdapter.FeedUIListener
import app.binding.FullVideoItemBinding
import app.clip.AutoPlayManager
import app.listeners.PlayerControlListener
import app.share.sheet.ModelTagListener
import app.util.AndroidUtils
import app.util.EmulatorDetector
import app.util.ExoPlayerConfig
import app.util.RemoteConfig
import app.util.TimeUtils
import app.util.crossFadeViews
import app.util.dpToPx
import app.util.formatInt
import app.util.loadImage
import app.util.loadImageAsDrawable
import app.util.loadCircularImage
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.withTimestamp
import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.home.AutoPlayData
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.belsanix.ivory.core.model.data.home.DataModel
import com.belsanix.ivory.core.model.data.home.FeedStreamModel
import com.belsanix.ivory.core.model.data.home.PlayerMetaData
import com.belsanix.ivory.core.model.data.vod.VodConfig
import com.showtimeapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ViewHolder responsible for rendering and managing video content within a feed.
 * It handles UI binding for video metadata, manages playback state via [AutoPlayManager],
 * reports user clicks and handles mute/unmute toggling.
 */
class FeedVideoViewHolder(
    container: LinearLayout,
    component: ComponentModel?,
    private val listener: FeedUIListener?,
    private val layoutPosition: Int
) : ViewLifecycleListener(), PlayerControlListener {

    private val binding: FullVideoItemBinding =
        FullVideoItemBinding.inflate(LayoutInflater.from(container.context))
    private var feedModel: FeedStreamModel? = null
    /**
     * A missing remote config falls back to the default, so the view-count threshold below always
     * has a value.
     */
    private val vodConfig = RemoteConfig.vodConfig ?: VodConfig.defaultConfig()
    private var analyticsData: JsonObject? = null
    /**
     * Holds the pending delayed start. Each start and stop cancels it, so at most one scheduled
     * start exists per holder.
     */
    private var playerJob: Job? = null
    /**
     * Set by a card or title tap and cleared in onStopView, so only the stop that follows such a
     * tap is reported as "click".
     */
    private var clickInitiated = false

    init {
        container.addView(binding.root)
        bindComponent(component, binding)
    }

    /**
     * Toggle global mute/unmute state for auto-play content.
     */
    private fun onMuteClick(v: View) {
        toggleMute()
    }

    /**
     * Handle a tap on the item.
     * Forwards the deep link with the current player position and the watch duration.
     */
    private fun onPlayerClick(binding: FullVideoItemBinding, it: Uri, ingredient: String?, v: View) {
        val player = binding.playerView.player
        val video = it
            .withTimestamp(player?.currentPosition?.div(1000) ?: 0)
        // Set before notifying the listener, so that the stop that follows the navigation reports
        // "click".
        clickInitiated = true
        listener?.onFeedClicked(
            video,
            layoutPosition + 1,
            1,
            ingredient,
            PlayerMetaData(AutoPlayManager.getTotalWatchTime())
        )
    }

    /**
     * Forward the feed model when the action button is tapped.
     */
    private fun onActionButtonClick(feedModel: FeedStreamModel?, v: View) {
        listener?.onFeedStreamClicked(feedModel)
    }

    /**
     * Notify when streamer name is clicked.
     */
    private fun onStreamerNameClick(it: Uri, ingredient: String?, v: View) {
        listener?.onFeedClicked(it, layoutPosition + 1, 1, ingredient)
    }

    /**
     * Handle thumbnail tap.
     */
    private fun onThumbnailClick(it: Uri, ingredient: String?, v: View) {
        listener?.onFeedClicked(it, layoutPosition + 1, 1, ingredient)
    }

    /**
     * Handle streamer profile image tap.
     */
    private fun onStreamerImageClick(it: Uri, v: View) {
        listener?.onFeedClicked(it, layoutPosition + 1, 1, "streamer_profile")
    }

    /**
     * Handle stream title click — forwards the deep link with the player position and watch duration.
     */
    private fun onStreamTitleClick(it: Uri, player: Player?, ingredient: String?, v: View) {
        clickInitiated = true
        val deepLink = it
            .withTimestamp(player?.currentPosition?.div(1000) ?: 0)
        listener?.onFeedClicked(
            deepLink,
            layoutPosition + 1,
            1,
            ingredient,
            PlayerMetaData(AutoPlayManager.getTotalWatchTime())
        )
    }

    /**
     * Toggle the global mute state and update the mute icon.
     */
    private fun toggleMute() {
        // The flag lives in app.util and is shared by every holder. It is flipped before the icon
        // is chosen, so the icon matches the new state: true shows ic_mute.
        app.util.running = !app.util.running
        binding.muteButton.setImageResource(
            if (app.util.running) R.drawable.ic_mute else R.drawable.ic_un_mute
        )
        AutoPlayManager.toggleVolume()
    }

    /**
     * Initializes mute button visibility and click handler.
     */
    private fun setupMuteButton() {
        binding.muteButton.apply {
            setVisible()
            setImageResource(
                if (app.util.running) R.drawable.ic_mute else R.drawable.ic_un_mute
            )
            // Replaces any earlier mute listener, so repeated setupMuteButton calls leave a single
            // handler.
            setOnClickListener(::onMuteClick)
        }
    }

    override fun onPlayStarted() {
        // Reports the stream uid (null when the model or uid is missing) and refreshes the request
        // headers each time playback starts.
        listener?.onStreamClicked(feedModel?.streamUid?.data)
        ExoPlayerConfig.refreshRequestHeaders()
    }

    override fun onPlayPaused() {
        // Cross-fades between the player view and the thumbnail. releasePlayer calls
        // crossFadeViews with the arguments in the opposite order.
        crossFadeViews(binding.playerView, binding.thumbnail)
    }

    override fun onPlayEnded() {
        // A null isLive is reported as false.
        listener?.onStreamLiveChanged(feedModel?.streamUid?.data, feedModel?.isLive == true)
    }

    override fun setProgressVisible(show: Boolean) {
        // The progress indicator can only be shown while a player is attached; otherwise it is
        // forced gone whatever show is.
        binding.playerView.player?.let {
            binding.playerProgress.setVisibleOrGone(show)
        } ?: binding.playerProgress.setVisibleOrGone(false)
    }

    override fun onStopView(fromViewLifeCycle: Boolean) {
        // With a player attached, the stop is reported with its reason. Without one, only the
        // thumbnail is restored and the player view hidden.
        binding.playerView.player?.let {
            val playerStopReason = if (clickInitiated) "click" else "scroll"
            AutoPlayManager.stopAndReport(playerStopReason)
        } ?: kotlin.run {
            binding.thumbnail.setVisible()
            binding.playerView.setGone()
        }
        binding.playerProgress.setGone()
        // Reset after reporting so the next session defaults to "scroll". The pending start is
        // cancelled so a stop within the 500 ms delay prevents playback.
        clickInitiated = false
        playerJob?.cancel()
    }

    override fun onStartView(fromViewLifeCycle: Boolean) {
        playerJob?.cancel()
        // Launches in a new main-thread scope that no lifecycle owns, so cancelling through
        // playerJob is the only way to stop it.
        playerJob = CoroutineScope(Dispatchers.Main).launch {
            delay(500L) // Wait a bit before starting playback
            binding.playerProgress.setVisibleOrGone(true)
            startPlayback()
        }
    }

    private fun bindComponent(component: ComponentModel?, binding: FullVideoItemBinding) {
        // Any other model type yields null, and every view below is then bound with null or empty
        // values.
        val model = component?.getParsedModel() as? FeedStreamModel
        val ingredient = component?.analytics?.get("ingredient_name")?.asString

        feedModel = model
        analyticsData = component?.analytics

        // Streamer name click
        binding.streamerName.apply {
            text = model?.streamerName?.data
            // A click listener is attached only when the element has a deep link.
            model?.streamerName?.clickAction?.getDeepLinkUri()?.let { deepLink ->
                setOnClickListener { onStreamerNameClick(deepLink, ingredient, it) }
            }

            // Shows the badge as a 16 dp end drawable. Without a badge URL the compound drawables
            // are cleared.
            model?.streamerBadge?.data?.let { url ->
                context.loadImageAsDrawable(url, dpToPx(16), dpToPx(16)) { drawable ->
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                }
            } ?: run {
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }
        }

        // Streamer title Click
        binding.streamTitle.apply {
            text = model?.streamTitle?.data
            model?.streamTitle?.clickAction?.getDeepLinkUri()?.let { deepLink ->
                setOnClickListener { onStreamTitleClick(deepLink, binding.playerView.player, ingredient, it) }
            }
        }


        // View count & LIVE status
        val viewCount = model?.totalViewCount?.data?.toIntOrNull() ?: 0
        // Non-numeric counts become 0. With a threshold of 1000: 5000 gives the formatted count,
        // live or not. 200 live gives "LIVE". 200 not live gives "", which hides the view.
        val displayCount = when {
            model?.isLive == true && viewCount > vodConfig.vodViewsThreshold ->
                viewCount.coerceAtLeast(0).formatInt()

            viewCount > vodConfig.vodViewsThreshold ->
                viewCount.coerceAtLeast(0).formatInt()

            model?.isLive == true -> "LIVE"
            else -> ""
        }
        binding.viewCount.apply {
            text = displayCount
            // The red dot marks live streams even when the count text is shown instead of "LIVE".
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (model?.isLive == true) R.drawable.red_dot else R.drawable.ic_video_view_count,
                0,
                0,
                0
            )
            setVisibleOrGone(displayCount.isNotEmpty())
        }

        // Uploaded time
        model?.uploadedTime?.data?.let { timeString ->
            try {
                // The upload time is parsed as a Long. A non-numeric string is only logged and the
                // view keeps its previous text; a missing time hides the view.
                binding.uploadedTime.text = TimeUtils.timeAgo(
                    binding.uploadedTime.context,
                    timeString.toLong()
                )
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        } ?: binding.uploadedTime.setGone()

        // Thumbnail
        binding.thumbnail.apply {
            loadImage(context, model?.thumbnail?.data)
            model?.thumbnail?.clickAction?.getDeepLinkUri()?.let { deepLink ->
                setOnClickListener { onThumbnailClick(deepLink, ingredient, it) }
            }
        }

        // -- Layout and Visibility --

        // Thumbnail Layout
        binding.thumbnailLayout.run {
            val width = AndroidUtils.screenWidth(context)
            layoutParams = (layoutParams as? LinearLayout.LayoutParams)?.also {
                // Sets a 16:9 height from the screen width, e.g. 1080 gives 607 after integer
                // division. The height is changed only when the params are
                // LinearLayout.LayoutParams.
                it.height = width * 9 / 16
            }
        }

        // Tags
        val hasTags = !model?.streamTags.isNullOrEmpty()
        // The tag view is hidden when the tags are null or empty.
        binding.videoTagView.apply {
            setVisibleOrGone(hasTags)
            setFeedTagClickListener(object : ModelTagListener {
                override fun onTagSelected(tag: DataModel) {
                    // A tag without a deep link passes null to the listener.
                    listener?.onFeedClicked(
                        tag.clickAction?.getDeepLinkUri(),
                        layoutPosition + 1,
                        1,
                        "stream_tag"
                    )
                }
            })
            renderTags(feedTags = model?.streamTags)
        }

        // Streamer image
        binding.streamerImage.apply {
            loadCircularImage(model?.streamerImage?.data)
            model?.streamerImage?.clickAction?.getDeepLinkUri()?.let { deepLink ->
                setOnClickListener { onStreamerImageClick(deepLink, it) }
            }
        }

        // Root Container Click
        model?.clickAction?.getDeepLinkUri()?.let { deepLink ->
            binding.root.setOnClickListener { onPlayerClick(binding, deepLink, ingredient, it) }
        }

        // Action button
        binding.reportFeed.setOnClickListener { onActionButtonClick(model, it) }
    }

    /**
     * Called from outside to detach this holder from the shared player.
     */
    override fun stop() {
        releasePlayer()
    }

    /**
     * Only pauses and detaches the shared player; the player itself is not released here.
     */
    private fun releasePlayer() {
        binding.playerProgress.setVisibleOrGone(false)
        binding.muteButton.setGone()

        binding.playerView.player?.let {
            crossFadeViews(binding.thumbnail, binding.playerView)

            it.playWhenReady = false
            binding.playerView.player = null
        }
    }

    private fun startPlayback() {
        // Without a bound model nothing starts.
        feedModel?.let {
            // A missing uid or playback URL is passed as an empty string, and the type is "live"
            // only when isLive is true.
            val autoPlayData = AutoPlayData(
                analyticsData,
                it.streamUid?.data ?: "",
                it.playbackUrl?.playback ?: "",
                if (it.isLive == true) "live" else "vod",
                it.autoPlayTime,
                it.autoPlayViewEligibility,
                it.autoPlayEnabled,
                it.forceAutoPlay
            )

            // switch Player instance to current:
            binding.playerView.player = null

            // The shared player is attached only when AutoPlayManager accepts the request.
            // Otherwise the views are reset and the start job is cancelled.
            if (AutoPlayManager.startAutoPlay(autoPlayData)) {
                binding.playerView.player = AutoPlayManager.getExoPlayer()
                AutoPlayManager.setListener(this)
                setupMuteButton()
            } else {
                releasePlayer()
                playerJob?.cancel()
            }
        }
    }

}
