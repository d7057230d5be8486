/*
 * Plays one HLS stream full screen with ExoPlayer and closes itself when playback ends, when
 * errors pass the retry limit or when skip is tapped. The URL comes from the "video_url" extra
 * that launch sets, otherwise the field default stays. initializePlayer builds the player and its
 * track selector, attaches it to the PlayerView, prepares the source and seeks to the saved window
 * and position. releasePlayer stores that position before releasing, so the onStop and onResume
 * pair and the error retries both continue where playback stopped. retryAttempts counts
 * consecutive rebuilds and resets when the player becomes READY or when an error occurs offline.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.BaseActivity
import app.util.AppLogger
import app.util.NetworkUtils
import app.util.getAppConfig
import app.util.setVisibleOrGone
import android.view.View

class FullScreenVideoActivity : BaseActivity() {

    private var player: SimpleExoPlayer? = null
    /**
     * Written by releasePlayer and read by the seekTo in initializePlayer; both start at 0, so the
     * first play starts at the beginning.
     */
    private var resumeWindowIndex = 0
    private var resumePosition: Long = 0
    private var retryAttempts: Int = 0
    private var buffering = false
    private var trackSelector: DefaultTrackSelector? = null
    private var videoUrl: String? = "https://streamcdn.example/posts/battle-upX/master.m3u8"
    /**
     * Read from the app config on the first error that reaches the retry check.
     */
    private val maxRetryAttempts by lazy { getAppConfig().flags.playerMaxRetryCount }

    override fun getLayoutId(): Int {
        return R.layout.activity_fullscreen_video
    }

    override fun setLoading(show: Boolean) {}

    private fun showLoadError() {
        showToast("Problem loading at the moment, Please try again later")
        finish()
    }

    /**
     * The default URL is overwritten only when the extra exists; a present but null extra leaves
     * videoUrl null, and initializePlayer then builds nothing.
     */
    private fun readVideoUrlFromIntent() {
        if (intent.hasExtra("video_url")) {
            videoUrl = intent.getStringExtra("video_url")
        }
    }

    private fun initializePlayer() {
        videoUrl?.let { url ->
            val trackSelectionFactory = AdaptiveTrackSelection.Factory()
            trackSelector = DefaultTrackSelector(this, trackSelectionFactory)
            AppLogger.log("PlayerActivity", "player new instance 639")
            // onCreate and onResume both call this method, so an earlier instance is released
            // before it is replaced.
            player?.release()
            trackSelector?.let {
                val builder = SimpleExoPlayer.Builder(this)
                builder.setLoadControl(DefaultLoadControl())
                builder.setTrackSelector(it)
                player = builder.build()
            }
            findViewById<PlayerView>(R.id.fullscreen_player).player = player
            findViewById<PlayerView>(R.id.fullscreen_player).requestFocus()
            findViewById<PlayerView>(R.id.fullscreen_player).hideController()

            val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "Exo2"))

            val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory)
            // Chunkless preparation lets HLS prepare from the playlist data without first loading
            // media segments.
            hlsMediaSource.setAllowChunklessPreparation(true)

            val videoSource = hlsMediaSource.createMediaSource(MediaItem.fromUri(Uri.parse(url)))
            player?.setMediaSource(videoSource)
            player?.prepare()
            player?.setVolume(1.0f)
            player?.setPlayWhenReady(true)

            // Seeks to the position saved by releasePlayer, which is 0 in window 0 on a first
            // launch.
            player?.seekTo(resumeWindowIndex, resumePosition)
            player?.addListener(object : Player.EventListener {
                @SuppressLint("SourceLockedOrientationActivity", "SetTextI18n")
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    if (playbackState == Player.STATE_BUFFERING) {
                        if (!isBuffering()) setBuffering(true)
                    } else {
                        setBuffering(false)
                    }
                    // The progress view is visible only while the player is buffering.
                    findViewById<View>(R.id.playerProgress).setVisibleOrGone(player?.playbackState == Player.STATE_BUFFERING)
                    if (playbackState === Player.STATE_READY) {
                        // Reaching READY counts as recovery, so the next error gets the full retry
                        // budget again.
                        retryAttempts = 0
                    }
                    if (playbackState == Player.STATE_ENDED) {
                        finish()
                    }
                }

                override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
                    // Logs the height of the first selection when it is adaptive, otherwise
                    // "Auto".
                    val trackStatus = (trackSelections.get(0) as? AdaptiveTrackSelection)?.selectedFormat
                    AppLogger.log("TrackChange", "selected track - ${trackStatus?.height ?: "Auto"}")
                }

                override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
                override fun onLoadingChanged(isLoading: Boolean) {}
                override fun onPositionDiscontinuity(reason: Int) {}
                override fun onRepeatModeChanged(repeatMode: Int) {}
                override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
                override fun onSeekProcessed() {}
                override fun onPlayerError(error: ExoPlaybackException) {
                    // Errors while offline use up no retries: the counter is reset and the player
                    // is left as it is.
                    if (!NetworkUtils.hasInternetConnection()) {
                        retryAttempts = 0
                        return
                    }
                    AppLogger.log("LocoExoPlayer", "Player error")
                    // Rebuild the player from the saved position until the retry limit is reached
                    if (retryAttempts < maxRetryAttempts) {
                        // Example with a limit of 3: errors one to three rebuild the player
                        // (counter 1, 2, 3); a fourth error with no READY in between shows the
                        // toast and finishes.
                        retryAttempts++
                        releasePlayer()
                        // releasePlayer has just saved the position, so the new player seeks back
                        // to it.
                        initializePlayer()
                    } else {
                        showLoadError()
                    }
                }
            })
        }
    }

    private fun releasePlayer() {
        player?.let {
            // Captured before release so initializePlayer can resume from here.
            resumePosition = it.currentPosition
            resumeWindowIndex = it.currentWindowIndex
            it.stop()
            it.release()
        }
        // Nulled so later player?. calls do nothing until a new player is built.
        player = null
    }

    fun isBuffering() = buffering

    fun setBuffering(buffering: Boolean) {
        this.buffering = buffering
    }

    override fun finish() {
        // Also removes the task from the recent-apps list before the normal finish.
        finishAndRemoveTask()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readVideoUrlFromIntent()
        initializePlayer()
        findViewById<TextView>(R.id.skip_btn).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        releaseWakeLock()
        player?.setVolume(0f)
        PlayerActivity.setPlaying(false)
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the player released in onStop, resuming from the saved position when the
        // activity returns.
        initializePlayer()
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
        // Saves the position and frees the player whenever the activity is no longer visible.
        releasePlayer()
    }

    companion object FullScreenVideoLauncher {
        fun launch(
            context: Context,
            hlsUrl: String
        ) {
            // Sets the "video_url" extra that readVideoUrlFromIntent reads.
            val launchIntent = Intent(context, FullScreenVideoActivity::class.java)
            launchIntent.putExtra("video_url", hlsUrl)
            context.startActivity(launchIntent)
        }
    }
}
