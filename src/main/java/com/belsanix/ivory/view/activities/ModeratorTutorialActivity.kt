/*
 * Shows a tutorial screen that plays an HLS video from a remote-config URL, or a still image when
 * that URL is null or empty. onCreate reads the URL once and picks which view is visible. onResume
 * builds a new player and onStop releases it, saving the position and item index so the next build
 * seeks back to them. A player listener shows a spinner while buffering and closes the screen when
 * the video ends. On errors while the network is on, it rebuilds the player until a configured
 * retry count is used up, then closes.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.binding.ModeratorTutorialBinding
import app.injection.BaseModeratorTutorialActivity
import app.util.AppLogger
import app.util.ExoPlayerConfig
import app.util.NetworkUtils
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

class ModeratorTutorialActivity : BaseModeratorTutorialActivity() {

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, ModeratorTutorialActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ModeratorTutorialBinding

    private var player: ExoPlayer? = null
    /**
     * Milliseconds saved by releasePlayer and used by seekTo in initializePlayer; 0 makes the
     * first build start at the beginning.
     */
    private var playbackPosition: Long = 0
    private var trackSelector: DefaultTrackSelector? = null
    private var videoUrl: String? = null
    /**
     * Read from app config on first use. With 3, errors move retryCount to 1, 2 and 3, and the
     * fourth error closes the screen.
     */
    private val maxRetryCount: Int by lazy { getAppConfig().flags.playerMaxRetryCount }

    private var playWhenReady = false
    private var mediaItemIndex = 0
    var isBuffering = false
    /**
     * Counts rebuilds since playback last reached STATE_READY or an error found the network off.
     */
    private var retryCount = 0
    private var resumeOnStart = false
    /**
     * Set only in loadVideoUrl; the lifecycle callbacks check it so no player is built when only
     * the image is shown.
     */
    private var hasVideoUrl = false

    private fun initializePlayer() {
        // Does nothing when no URL was loaded.
        videoUrl?.let { url ->
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            trackSelector = DefaultTrackSelector(this, trackSelectionFactory)
            AppLogger.logWithDetails("ModeratorTutorialActivity", "player new instance")

            // Releases a player still held without saving its position, so the seek below uses
            // only values saved by releasePlayer.
            player?.release()

            trackSelector?.let {
                player = ExoPlayer.Builder(this)
                    .setLoadControl(DefaultLoadControl())
                    .setTrackSelector(it)
                    .build()
            }

            binding.videoPlayer.player = player
            binding.videoPlayer.requestFocus()
            binding.videoPlayer.hideController()

            val dataSourceFactory = ExoPlayerConfig.getDataSourceFactory(this@ModeratorTutorialActivity)
            // Chunkless preparation lets HLS prepare from playlist data without loading media
            // chunks first.
            val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)))

            player?.setMediaSource(mediaSource)
            player?.prepare()
            player?.volume = 1f
            player?.playWhenReady = true
            // Seeks to the saved values; for example, stopping at item 0 and 42000 ms makes the
            // new player start at 42 s.
            player?.seekTo(mediaItemIndex, playbackPosition)

            // Each new player gets its own listener, so the listener's checks act on the current
            // instance.
            player?.addListener(object : Player.Listener {
                @SuppressLint("SourceLockedOrientationActivity", "SetTextI18n")
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_BUFFERING) {
                        if (!isBuffering) {
                            isBuffering = true
                        }
                    } else {
                        isBuffering = false
                    }

                    binding.progress.setVisibleOrGone(player?.playbackState == Player.STATE_BUFFERING)

                    if (playbackState == Player.STATE_READY) {
                        // Reaching ready resets the retry count, so the limit counts consecutive
                        // failures, not the total.
                        retryCount = 0
                    }

                    if (playbackState == Player.STATE_ENDED) {
                        finish()
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    // With the network off, the count is cleared and no rebuild happens; the
                    // player stays in its error state.
                    if (!NetworkUtils.isEnabled()) {
                        retryCount = 0
                        return
                    }

                    AppLogger.logWithDetails("AppExoPlayer", "Player error")
                    // Rebuild the player until the configured retry limit is reached, then leave
                    if (retryCount < maxRetryCount) {
                        retryCount++
                        releasePlayer()
                        // The rebuild resumes at the failed spot because releasePlayer saved the
                        // position first.
                        initializePlayer()
                    } else {
                        closeScreen()
                    }
                }
            })
        }
    }

    private fun releasePlayer() {
        player?.let {
            // Captured before release so the next initializePlayer can seek back to them.
            playbackPosition = it.currentPosition
            mediaItemIndex = it.currentMediaItemIndex
            playWhenReady = it.playWhenReady
            it.release()
        }
        player = null
    }

    private fun setupClickListeners() {
        binding.startButton.setOnClickListener {
            onBackButtonClicked(it)
        }

        binding.closeIcon.setOnClickListener {
            onCloseButtonClicked(it)
        }
    }

    private fun onBackButtonClicked(view: View) {
        finish()
    }

    private fun onCloseButtonClicked(view: View) {
        finish()
    }

    fun closeScreen() {
        finish()
    }

    fun loadVideoUrl() {
        videoUrl = RemoteConfig.moderatorIntroVideoUrl
        hasVideoUrl = !videoUrl.isNullOrEmpty()
    }

    fun updateVideoVisibility() {
        if (hasVideoUrl) {
            binding.videoPlayer.setVisible()
            binding.introImage.setGone()
        } else {
            binding.videoPlayer.setGone()
            binding.introImage.setVisible()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding must exist before updateVideoVisibility and setupClickListeners touch its views.
        binding = ModeratorTutorialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        loadVideoUrl()
        updateVideoVisibility()
        setupClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()

        // onStop has usually released the player already, so player is often null by this point.
        if (hasVideoUrl) {
            player?.stop()
            player?.volume = 0f
            resumeOnStart = false
            player?.release()
            player = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with releasePlayer in onStop, so each return to the screen builds a fresh player.
        if (hasVideoUrl) {
            initializePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (hasVideoUrl) {
            releasePlayer()
        }
    }
}
