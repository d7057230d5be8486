/*
 * Wraps one ExoPlayer in a PlayerView to play ad media, and reports its lifecycle through
 * VmaxExoPlayerListener. Callers set the listener and call prepareExoPlayer with a URI and media
 * type, which builds the player paused and prepares it. They then call start once onPrepared
 * arrives, and onComplete and onError follow from playback state changes and errors. The nullable
 * exoPlayer field is the shared state: the position, playback and volume methods check it first
 * and skip the player call when it is null. close and release both free the player and detach it
 * from the view, so a later prepareExoPlayer builds a fresh one.
 */
package com.dorvero.ng.videohelper.videoPlayerPlugin

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.PlayerView
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.vasthelper.util.VmaxVastMediaSelector

class VmaxExoPlayerController(private val mContext: Context) : VmaxAdMediaController {

    /**
     * Null until prepareExoPlayer builds it and again after close or release; its presence is all
     * that isInPlaybackState tests.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Created once with the controller and reused across players; only its player reference
     * changes.
     */
    private val playerViewInternal: PlayerView = PlayerView(mContext)

    val playerView: ViewGroup
        get() = playerViewInternal

    /**
     * Last duration read from the player, kept so getDuration still answers after release; -1
     * until a player has been read once.
     */
    private var mDuration = -1L

    private var vmaxExoPlayerListener: VmaxExoPlayerListener? = null

    /**
     * True whenever a player object exists, whether or not it has finished preparing, so the
     * control methods can reach the player before STATE_READY.
     */
    private fun isInPlaybackState(): Boolean {
        return exoPlayer != null
    }

    /**
     * Stops and releases the player, then clears the view's player and any views in its ad
     * overlay; exceptions are logged rather than thrown, so close does not throw from here.
     */
    private fun stopPlayback() {
        try {
            VmaxLogger.showDebugLog("VmaxExoPlayerController stopPlayback() called")
            if (isInPlaybackState()) {
                exoPlayer!!.stop()
                exoPlayer!!.release()
                // Nulling the field lets a later prepareExoPlayer build a new player instead of
                // skipping setup.
                exoPlayer = null
                playerViewInternal.player = null
                if (playerViewInternal.adViewGroup != null) {
                    playerViewInternal.adViewGroup.removeAllViews()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            VmaxLogger.showErrorLog("Exception while releasing Exoplayer")
        }
    }

    override fun close() {
        stopPlayback()
    }

    override fun collapse() {

    }

    override fun expand() {

    }

    /**
     * Position in milliseconds; -1 both when no player exists and when the player throws, so
     * callers cannot tell those cases apart.
     */
    fun getCurrentPosition(): Long {
        if (isInPlaybackState()) {
            try {
                return exoPlayer!!.currentPosition
            } catch (e: Exception) {
                return -1
            }
        } else {
            return -1
        }
    }

    /**
     * Refreshes the cached duration only while a player exists; for example, after release it
     * returns the value last read, and before any read it returns -1.
     */
    fun getDuration(): Long {
        if (isInPlaybackState()) {
            mDuration = exoPlayer!!.duration
        }
        return mDuration
    }

    fun isPlaying(): Boolean {
        if (isInPlaybackState() && exoPlayer!!.isPlaying) {
            return true
        } else {
            return false
        }
    }

    /**
     * Only pauses when playWhenReady is set, so calling it before start, or twice in a row, does
     * nothing.
     */
    override fun pause() {
        if (isInPlaybackState() && exoPlayer != null && exoPlayer!!.playWhenReady) {
            VmaxLogger.showDebugLog("ExoPlayer pause: ")
            exoPlayer!!.pause()
        }
    }

    /**
     * Builds the player only when none exists, so a second call while one is alive ignores the new
     * URI and media type.
     */
    @UnstableApi
    fun prepareExoPlayer(mUri: Uri?, mediaType: VmaxVastMediaSelector.MediaType) {
        try {
            VmaxLogger.showDebugLog("prepareMedia")
            if (exoPlayer == null) {

                // Extension renderer mode ON lets extension decoders be used when they are
                // present, alongside the built-in ones.
                val renderersFactory = DefaultRenderersFactory(mContext)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

                // Build the ExoPlayer with the custom renderers factory
                exoPlayer = ExoPlayer.Builder(mContext)
                    .setRenderersFactory(renderersFactory)
                    .build()

                // Hides the playback controls so the view shows the video only.
                playerViewInternal.useController = false
                playerViewInternal.player = exoPlayer

                when (mediaType) {
                    VmaxVastMediaSelector.MediaType.PROGRESSIVE -> {
                        VmaxLogger.showDebugLog("Media type ::  PROGRESSIVE")
                        // Progressive media goes through the default media source chosen from the
                        // URI; a null mUri throws here and lands in the catch below.
                        exoPlayer!!.addMediaItem(MediaItem.fromUri(mUri!!))
                    }

                    VmaxVastMediaSelector.MediaType.STREAMING -> {
                        VmaxLogger.showDebugLog("Media type ::  STREAMING")
                        // Streaming media is always built as an HLS source fetched over HTTP with
                        // the default data source settings.
                        val dataSourceFactory = DefaultHttpDataSource.Factory()
                        val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(mUri!!))
                        exoPlayer!!.setMediaSource(hlsMediaSource)
                    }

                    else -> {
                        VmaxLogger.showDebugLog("Exo player Unknown media type = ")
                        // The listener must already be set, because !! throws otherwise. The
                        // player is released and setup stops here.
                        stopPlayback()
                        vmaxExoPlayerListener!!.onError(null)
                        return
                    }
                }

                    // Keeps the player from starting on its own once buffered; playback begins
                    // only when start or resume calls play.
                    exoPlayer!!.playWhenReady = false
                // Only playback state changes and player errors are forwarded to
                // vmaxExoPlayerListener; the other callbacks are left empty.
                exoPlayer!!.addListener(object : Player.Listener {
                    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {

                    }

                    override fun onAudioSessionIdChanged(audioSessionId: Int) {

                    }

                    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {

                    }

                    override fun onCues(cueGroup: CueGroup) {

                    }

                    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {

                    }

                    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {

                    }

                    override fun onEvents(player: Player, events: Player.Events) {

                    }

                    override fun onIsLoadingChanged(isLoading: Boolean) {

                    }

                    override fun onIsPlayingChanged(isPlaying: Boolean) {

                    }

                    override fun onLoadingChanged(isLoading: Boolean) {

                    }

                    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {

                    }

                    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {

                    }

                    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {

                    }

                    override fun onMetadata(metadata: Metadata) {

                    }

                    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {

                    }

                    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

                    }

                    override fun onPlaybackStateChanged(state: Int) {

                        // STATE_READY can occur again after rebuffering or a seek, so onPrepared
                        // may be called more than once per item; the listener must be set before
                        // these events arrive or !! throws.
                        when (state) {
                            Player.STATE_READY -> vmaxExoPlayerListener!!.onPrepared()
                            Player.STATE_ENDED -> vmaxExoPlayerListener!!.onComplete()
                        }
                    }

                    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {

                    }

                    override fun onPlayerError(error: PlaybackException) {
                        VmaxLogger.showDebugLog("PlaybackException= " + error.errorCodeName)
                        // The error is passed on without releasing the player; freeing it is left
                        // to whoever handles onError.
                        vmaxExoPlayerListener!!.onError(error)
                    }

                    override fun onPlayerErrorChanged(error: PlaybackException?) {

                    }

                    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {

                    }

                    override fun onPositionDiscontinuity(reason: Int) {

                    }

                    override fun onRenderedFirstFrame() {

                    }

                    override fun onRepeatModeChanged(repeatMode: Int) {

                    }

                    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {

                    }

                    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {

                    }

                    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

                    }

                    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {

                    }

                    override fun onSurfaceSizeChanged(width: Int, height: Int) {

                    }

                    override fun onTimelineChanged(timeline: Timeline, reason: Int) {

                    }

                    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {

                    }

                    override fun onTracksChanged(tracks: Tracks) {

                    }

                    override fun onVideoSizeChanged(videoSize: VideoSize) {

                    }

                    override fun onVolumeChanged(volume: Float) {

                    }

                    override fun onCues(cues: MutableList<Cue>) {

                    }

                    override fun onPositionDiscontinuity(
                        oldPosition: Player.PositionInfo,
                        newPosition: Player.PositionInfo,
                        reason: Int
                    ) {

                    }


                })
                // Starts loading the media; readiness is reported later through
                // onPlaybackStateChanged, not by this call returning.
                exoPlayer!!.prepare()
            }
        } catch (e: Exception) {
            // Setup failures are logged and swallowed here; onError is not called from this path.
            VmaxLogger.showErrorLog("prepareMedia Exception")
            e.printStackTrace()
        }
    }

    /**
     * Frees the player the same way stopPlayback does, but skips stop() and lets exceptions
     * propagate to the caller.
     */
    override fun release() {
        if (isInPlaybackState() && exoPlayer != null) {
            exoPlayer!!.release()
            exoPlayer = null
            playerViewInternal.player = null
            if (playerViewInternal.adViewGroup != null) {
                playerViewInternal.adViewGroup.removeAllViews()
            }
            VmaxLogger.showErrorLog("ExoPlayer released")
        }
    }

    /**
     * Same as start; the paused player keeps its own position, so nothing else is restored.
     */
    override fun resume() {
        if (isInPlaybackState()) {
            start()
        }
    }

    /**
     * Widens the millisecond Int to the Long ExoPlayer expects; ignored when no player exists.
     */
    fun seekTo(msec: Int) {
        if (isInPlaybackState()) {
            exoPlayer!!.seekTo(msec.toLong())
        }
    }

    /**
     * Must be called before prepareExoPlayer, because the player callbacks dereference this field
     * with !! whenever they fire.
     */
    fun setExoPlayerListener(vmaxExoPlayerListener: VmaxExoPlayerListener?) {
        this.vmaxExoPlayerListener = vmaxExoPlayerListener
    }

    /**
     * Passed straight to ExoPlayer, which takes 0 for silent up to 1 for full volume; calls made
     * before prepareExoPlayer are dropped, not remembered.
     */
    fun setVolume(volume: Float) {
        if (isInPlaybackState()) {
            exoPlayer!!.volume = volume
        }
    }

    /**
     * Sets the player to play; if it is still buffering, playback begins once it is ready.
     */
    override fun start() {
        if (isInPlaybackState()) {
            VmaxLogger.showDebugLog("ExoPlayer start: ")
            exoPlayer!!.play()
        }
    }

    /**
     * onError receives null when the media type is not supported, and the player's
     * PlaybackException when playback fails.
     */
    interface VmaxExoPlayerListener {
        fun onPrepared()

        fun onComplete()

        fun onError(playbackException: PlaybackException?)
    }
}
