package com.belsanix.ivory.view.activities

import android.content.Intent
import android.util.SparseArray
import android.view.View
import android.widget.CompoundButton
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import ads.AdHelper
import app.ads.banner.BannerAdHelper
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import ads.instream.PlayerStats
import app.injection.BasePlayerActivity
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.instreamLeaderboard.InstreamData
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.StreamSettingsData
import com.belsanix.ivory.core.model.data.stream.Video
import app.binding.PlayerLayoutBinding
import app.home2.IapFragment
import fragments.StreamFragment
import app.listeners.RetryListener
import app.sticker.sheets.StreamSettingsMenu
import app.ads.banner.VmaxInStreamAdHelper

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(),
    IapFragment.IapTransactionListener,
    VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener,
    AdHelper.AdListener,
    RetryListener {

    var isFullscreen: Boolean = false
    var canEnterPip: Boolean = false
    var currentVideo: Video? = null
    var streamFragment: StreamFragment? = null
    var player: ExoPlayer? = null
    var isOverlayShown: Boolean = false
    var instreamData: InstreamData? = null
    var streamExtraInfo: StreamExtraInfo? = null
    var bandwidthMeter: DefaultBandwidthMeter? = null
    var playbackUrl: String? = null
    var pendingStreamId: String? = null

    // 0 while playing live, 1 while playing the VOD
    var streamType: Int = 0
    var canSeek: Boolean = false
    var showGestureIcon: Boolean = false
    var instreamShown: Boolean = false
    var instreamPending: Boolean = false
    var attempts: Int = 0

    val trackOverrides = SparseArray<DefaultTrackSelector.SelectionOverride>()
    lateinit var chatController: PlaybackMetrics
    lateinit var adCounter: PlayerStats
    lateinit var analyticsTracker: PlaybackAnalytics

    fun openStreamerProfile(streamer: Streamer, view: View) {
        startActivity(ProfileActivity.createIntent(this, streamer.uid).apply {
            // This assignment replaces any flags createIntent set rather than adding to them.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    // region playback controls
    fun onPlayPauseClick(view: View) {
        val playerInstance = player ?: return
        val shouldPause = playerInstance.playWhenReady
        // Pausing while on live (streamType not 1) with seeking allowed switches to the VOD first.
        // The toggle below then runs whichever stream is active.
        if (shouldPause && canSeek && streamType != 1) {
            switchToVod()
        }
        player?.let { it.playWhenReady = !it.playWhenReady }
    }

    fun onRewindClick(view: View) {
        analyticsTracker.seekbarUsed = true
        showGestureIcon = true
        val hasVod = pendingStreamId.isNullOrEmpty().not()
        // On live with a known VOD id, rewind moves to the VOD rather than seeking back within the
        // live window.
        if (hasVod && canSeek && streamType != 1) {
            switchToVod()
        } else {
            player?.seekBack()
        }
    }

    fun onForwardClick(view: View) {
        analyticsTracker.seekbarUsed = true
        showGestureIcon = true
        val hasVod = pendingStreamId.isNullOrEmpty().not()
        // Here streamType != 0 means the VOD is playing, so only VOD playback can hand back to
        // live.
        if (hasVod && canSeek && streamType != 0) {
            // A null player gives 0 - 0 = 0 here, which is under the threshold and leads to
            // switchToLive.
            val remaining = (player?.duration ?: 0L) - (player?.currentPosition ?: 0L)
            // Forwarding on the VOD within 10 seconds (10_000 ms) of its end jumps back to live
            // instead of seeking. For example, duration 60000 and position 55000 leave 5000, so
            // the live stream resumes.
            if (remaining < 10_000) {
                switchToLive()
            } else {
                player?.seekForward()
            }
        } else {
            player?.seekForward()
        }
    }

    fun reloadStream() {
        // Without extra info there is nothing to reload, so this does nothing.
        val info = streamExtraInfo ?: return
        handleDeeplink(info, launchInfo)
    }
    // endregion

    // region audio-only
    fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        setAudioOnlyMode(isChecked)
        // Only turning audio-only on is recorded and counted. Turning it off is not tracked.
        if (isChecked) {
            chatController.recordAudioOnlyMode()
            analyticsTracker.timesAudioOnlyModeUsed += 1
        }
    }
    // endregion

    // region settings
    fun onSettingsClick(view: View) {
        val settingsData = StreamSettingsData(
            currentVideo,
            player,
            trackOverrides,
            streamViewModel.reportReasons,
            canEnterPip
        )
        StreamSettingsMenu(
            this@PlayerActivity,
            analyticsTracker,
            chatController,
            adCounter
        ).showSettingsSheet(settingsData, ReportReasonListener(this))
    }
    // endregion
}
