package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.DefaultTimeBar
import ads.AdManager
import app.ads.banner.BannerAdHelper
import ads.instream.InStreamAdAnalytics
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import analytics.WatchTimeTracker
import app.injection.BasePlayerActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.ads.BannerAdEventProperty
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.model.data.taskcenter.Quest
import com.belsanix.ivory.view.fragments.ChatFragment
import com.belsanix.ivory.view.fragments.ReplayChatFragment
import com.belsanix.ivory.view.service.AudioPlayBackService
import app.binding.PlayerLayoutBinding
import dialogs.CommentsFragment
import dialogs.DiceInteractionFragment
import dialogs.DirectMessageFragment
import dialogs.GiftLeaderboardFragment
import dialogs.InteractiveFragment
import dialogs.PlayerBottomSheet
import dialogs.PlayerIapFragment
import app.home2.QuestDetailsFragment
import dialogs.StreamOverlayFragment
import dialogs.TaskCenterFragment
import events.AdLoadSource
import kotlinx.coroutines.Job
import app.sticker.sheets.StreamNotificationView
import placement.AdPlacement
import player.FullscreenListener
import session.PlayerSession
import app.unicorn.UnicornTracker
import ui.showFragment
import ui.showToastMessage
import app.util.AlitaLogger
import app.util.TimeUtils
import utils.dpToPx
import utils.getStringRes
import utils.isVisible
import utils.loadImageAsDrawable
import utils.loadImageWithPlaceholder
import utils.mergeJson
import utils.setGone
import utils.setInvisibleOrShown
import utils.setVisible

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(), PlayerIapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener, BannerAdHelper.BannerAdListener,
    AdManager.InStreamAdListener, FullscreenListener {

    companion object {
        /**
         * Shared by every PlayerActivity instance and reset when any instance is destroyed.
         */
        var isAdPlaybackActive: Boolean = false
    }

    var isAudioOnly: Boolean = false
    var fullscreen: Boolean = false
    var canEnterPip: Boolean = false
    var adTag: String? = null
    var adUnitId: String? = null
    var isChatFragmentVisible = true
    var currentVideo: Video? = null
    var isStreamStarted: Boolean = false
    var bottomSheet: PlayerBottomSheet? = null
    var player: ExoPlayer? = null
    var data: StreamExtraInfo? = null
    var streamUid: String? = null
    var intervalSeconds: Int = 0
    var canSeek: Boolean = false
    var isFirstLoad: Boolean = false
    var counter: Long = 0L
    var pendingSeekPosition: Long = 0L
    var streamMetaData: StreamMetaData? = null
    var isFullscreen: Boolean = false
    var playbackChatFragment2: ChatFragment? = null
    var overlayFragment: StreamOverlayFragment? = null
    var chatFragmentReplay: ReplayChatFragment? = null
    var the7VideoFragment: InteractiveFragment? = null
    var giftLeaderboardDialogFragment: GiftLeaderboardFragment? = null
    var streamerInfo: String? = null
    var taskCenterDialogFragment: TaskCenterFragment? = null
    var pendingVideoForTaskCenter: Video? = null
    var questDetailsDialogFragment: QuestDetailsFragment? = null
    var iapController: PlayerIapFragment? = null
    var diceInteractionDialogFragment: DiceInteractionFragment? = null
    var DirectMessageView: DirectMessageFragment? = null
    var blockJob: Job? = null
    var playbackPositionText: String = ""
    val qualityUrls: SparseArray<DefaultTrackSelector.SelectionOverride> = SparseArray()
    val chatController: PlaybackMetrics = PlaybackMetrics()
    val watchTimeTracker: WatchTimeTracker = WatchTimeTracker()
    var isControllerVisible: Boolean = false
    val playerSession: PlayerSession = PlayerSession()
    val analyticsTracker: PlaybackAnalytics = PlaybackAnalytics.instance

    fun bindStreamerInfo(streamer: Streamer?) {
        if (streamer != null) {
            binding.videoInfoLayout.streamerHeader.userAvatar.loadImageWithPlaceholder(streamer.avatar)
            binding.videoInfoLayout.streamerHeader.streamerName.text = streamer.name

            // Show the streamer badge next to the name, or clear any previous badge
            val streamerBadgeIcon = currentVideo?.streamerBadgeIcon
            val context = binding.videoInfoLayout.streamerHeader.streamerName.context
            if (streamerBadgeIcon != null && context != null) {
                context.loadImageAsDrawable(streamerBadgeIcon, 16.dpToPx(), 16.dpToPx()) { drawable ->
                    binding.videoInfoLayout.streamerHeader.streamerName
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                }
            } else {
                binding.videoInfoLayout.streamerHeader.streamerName
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            }

            binding.videoInfoLayout.streamerHeader.streamerDetailsLayout.setOnClickListener { view ->
                onStreamerClick(this, streamer, view)
            }
        }
    }


    /**
     * Use the on back pressed method here to handle back navigation in the player screen.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        // This runs on every back press, before any branch is chosen.
        getStreamNotificationView().dismiss(binding.notificationPlayerLayout)

        // Each back press runs exactly one branch of this chain, in priority order. When a panel's
        // canClose() is false, the press is used up and nothing else closes.
        if (binding.playerIAPContainer.isVisible() && iapController != null) {
            iapController?.close()
        }
        // close interactive fragment
        else if (the7VideoFragment != null && the7VideoFragment?.isVisible == true) {
            if (the7VideoFragment?.canClose() == true) {
                supportFragmentManager.popBackStackImmediate()
                showFragment(playbackChatFragment2)
            }

        }
        // Close leaderboard if visible
        else if (giftLeaderboardDialogFragment != null && giftLeaderboardDialogFragment?.isVisible == true) {
            if (giftLeaderboardDialogFragment?.canClose() == true) {
                closeLeaderboard()
            }
        }
        // close task center fragment
        else if (taskCenterDialogFragment != null && taskCenterDialogFragment?.isVisible == true) {
            if (taskCenterDialogFragment?.canClose() == true) {
                closeTaskCenter()
            }
        }
        // Close quest details if visible
        else if (questDetailsDialogFragment != null && questDetailsDialogFragment?.isVisible == true) {
            if (questDetailsDialogFragment?.canClose() == true) {
                closeQuestDetails()
            }
        }
        // Close dice clash dialog if visible
        else if (diceInteractionDialogFragment != null && diceInteractionDialogFragment?.isVisible == true) {
            if (diceInteractionDialogFragment?.canClose() == true) {
                closeInteractions()
            }
        }
        // Close DirectMessage fragment if visible
        else if (DirectMessageView != null && DirectMessageView?.isVisible == true) {
            if (DirectMessageView?.canClose() == true) {
                closeDm()
            }
        } else if (playbackChatFragment2?.handleBackPressed() == true) {
            // Do nothing, handled inside fragment
        } else if (isControllerVisible) {
            binding.playerView.hideController()
            if (binding.commentReplyLayout.isVisible()) {
                (supportFragmentManager.findFragmentById(R.id.commentContainer) as? CommentsFragment)
                    ?.closeReply()
                binding.commentReplyLayout.setGone()
                // Closing an open comment reply uses up the press. The overlay, popup and exit
                // steps below wait for the next press.
                return
            }
            if (isOverlayShown()) {
                hideOverlay()
            } else if (isPopupShowing()) {
                dismissPopup()
            } else {
                // Leaving while watching switches to the next video only when view-more is enabled
                // and available, seeking is allowed, and a pending video exists.
                if (isViewMoreEnabled() && isViewMoreAvailable() && canSeek && pendingVideoForTaskCenter != null) {
                    switchToNextVideo("view_more_stream_exit", true)
                } else {
                    // Cancelled on both exit paths, whether the activity enters PiP or finishes.
                    blockJob?.cancel()

                    if (canEnterPip) {
                        enterPipMode(this)
                    } else {
                        finish()
                    }
                }
            }

        } else {
            // With no panel open and the controller hidden, back only forces portrait and never
            // finishes the activity.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Always true for this screen.
     */
    override fun isBackgroundAllowed(): Boolean {
        return true
    }

    fun closeTaskCenter() {
        // Remove the TaskCenter fragment that's in the backstack
        supportFragmentManager.popBackStackImmediate()
        // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the
        // QuestDetailsFragment entry and everything above it are popped. If no entry has that
        // name, nothing further is popped.
        supportFragmentManager.popBackStack(QuestDetailsFragment::class.java.simpleName, 1)
        isChatFragmentVisible = false
        showFragment(playbackChatFragment2)
        updateChatVisibility("PlayerActivity closeTaskCenterOpenChat")

    }


    fun openQuestDetails(quest: Quest) {
        // Any QuestDetailsFragment already on the back stack is popped first. Only one quest
        // details screen stays stacked, however many times a quest is opened.
        supportFragmentManager.popBackStack(QuestDetailsFragment::class.java.simpleName, 1)
        questDetailsDialogFragment = QuestDetailsFragment.newInstance(quest, streamMetaData)
        replaceFragment(
            questDetailsDialogFragment, R.id.chatContainer
        )
    }

    fun disableVideoRenderers() {
        // Without a player there are no renderers to change.
        if (player == null) return
        val mappedTrackInfo =
            (player?.trackSelector as? DefaultTrackSelector)
        // Parameters are rebuilt from the current ones on each pass, so every video renderer is
        // switched. They are disabled when canEnterPip is true and enabled again when it is false.
        for (i in 0 until player!!.rendererCount) {
            if (player!!.getRendererType(i) == C.TRACK_TYPE_VIDEO) {

                mappedTrackInfo?.setParameters(
                    mappedTrackInfo.parameters
                        .buildUpon()
                        .setRendererDisabled(i, canEnterPip)
                        .build()
                )

            }
        }
    }

    fun showReplayChat(video: Video) {
        hideSecondaryPanels()

        // Step 1: Create the replay chat fragment only once
        if (chatFragmentReplay == null) {
            chatFragmentReplay = ReplayChatFragment.newInstance(video)
        }

        chatFragmentReplay?.let { fragment ->
            if (fragment.isAdded) {
                fragment.updateVideo(video)
            } else {
                replaceFragment(fragment, R.id.replayChatContainer)
            }
        }

        // Step 2: Setup UI
        binding.replayChatContainer.setVisible()
        binding.chatContainer.setGone()
        binding.suggestedVideoContainer.setGone()
        binding.videoInfoLayout.commentCtaLayout.setGone()

        // Step 3: Stream ViewModel
        getStreamViewModel().setReplayVideoUid(video.uid)

        // Step 4: Live indicators
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setGone()
        binding.liveCountLayout.setGone()
        binding.chatContainer.setGone()
        binding.playerView.findViewById<View>(R.id.playerLiveCount).setGone()

        binding.playerView.findViewById<TextView>(R.id.exo_duration)
            ?.setInvisibleOrShown()

        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress).isEnabled = false

        // Step 5: Show Replay specific UI elements
        binding.videoInfoLayout.streamerHeader.postedAt.setVisible()
        binding.videoInfoLayout.vodActions.setVisible()

        binding.playerView.findViewById<TextView>(R.id.exo_position)
            ?.setInvisibleOrShown()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
            ?.setInvisibleOrShown()

        // Hide live indicators when in VOD/Replay mode
        binding.playerView.findViewById<TextView>(R.id.live_exo_position)?.setGone()
        binding.playerView.findViewById<View>(R.id.live_progress).setGone()

        // Only the item at index 1 is removed. With three items, the old third item moves to index
        // 1 and stays.
        if ((player?.mediaItemCount ?: 0) > 1) {
            player?.removeMediaItem(1)
        }
    }

    override fun onExitFullscreen() {
        toggleFullscreen()
    }

    override fun onFullscreen() {
        toggleFullscreen()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AlitaLogger.log("PIP", "orientation changed - ${newConfig.orientation}")
        hideKeyboard()
        // Returning to portrait while fullscreen with the controller hidden is ignored. The layout
        // is not reapplied and neither counter below is incremented.
        if (fullscreen && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && !isControllerVisible) return
        applyConfiguration(newConfig)
        // Both counters grow by one on every configuration change that gets past the check above.
        analyticsTracker.setErrorCode(analyticsTracker.getErrorCode() + 1)
        chatController.incrementVideoWatchDuration()

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        dismissPopup()
        bottomSheet?.dismiss()

        // Quality overrides belong to the previous stream, so they are cleared before the new one
        // loads.
        qualityUrls.clear()

        resetPlayerView()
        intervalSeconds = 0
        counter = 0L
        analyticsTracker.setStreamUri(null)
        analyticsTracker.setPlayerFullScreenToggleCount(-1)
        analyticsTracker.setSuggestedVideoSource(null)

        // Any banner from the previous stream is destroyed, and its tag and unit ID are cleared.
        adTag?.let { BannerAdHelper.destroyBanner(it) }
        adTag = null
        adUnitId = null

        AlitaLogger.log("PlayerActivity","New intent $this | ${player?.toString() ?: "empty"}")

        // The old player is released before the new intent is read. A missing stream UID or stream
        // finishes the activity without the player being set again here.
        player?.release()

        data = if (intent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("stream_info", StreamExtraInfo::class.java)
            } else {
                // Before API 33 only the deprecated untyped overload exists. The safe cast gives
                // null when the extra has another type.
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("stream_info") as? StreamExtraInfo
            }
        } else {
            null
        }

        streamerInfo = null
        streamUid = data?.streamUID
        // The deep-link position defaults to "0", so parseToMillis always gets a string.
        playbackPositionText = data?.playbackPositionFromDL ?: "0"
        pendingSeekPosition = TimeUtils.parseToMillis(playbackPositionText)

        overlayFragment?.let {
            supportFragmentManager.beginTransaction().remove(it).commit()
        }

        // resetPlayerState() and resetFollowButton() run, and the view model and chat messages are
        // cleared, only when a stream UID is present. A null UID, or a null result from
        // getStream(), finishes the activity.
        streamUid?.let { buid ->
            resetPlayerState()
            resetFollowButton()
            getStreamViewModel().clear()
            getChatViewModel().clearMessages()

            val data = getStreamViewModel().getStream(buid)
            if (data == null) {
                finish()
            }
        } ?: run {
            finish()
        }
        // Later reads of this intent's stream_info get an empty StreamExtraInfo instead of the
        // stream handled here.
        intent?.putExtra("stream_info", StreamExtraInfo())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner is destroyed only while its container is visible. Helper and placement state
        // are cleared either way.
        if (binding.adContainer.isVisible()) {
            adTag?.let { BannerAdHelper.destroyBanner(it) }
        }
        BannerAdHelper.clear()
        AdManager.clearPlacement(AdPlacement.PLAYER.value)
        // Watch time is paused and the session ended only when trickplay is disabled.
        if (!analyticsTracker.isTrickplayEnabled()) {
            watchTimeTracker.pauseWatchTime(AdLoadSource.STREAM_EXIT.value)
            watchTimeTracker.endSession(true)
        }
        // Playback is stopped and muted before release, and the field is nulled so later calls hit
        // the null-safe paths.
        player?.playWhenReady = false
        player?.stop()
        hideKeyboard()
        AlitaLogger.log("PlayerActivity","destroyed")
        player?.volume = 0f
        isAdPlaybackActive = false
        player?.release()
        player = null
        // Watch analytics below are sent only when isFullscreen is set.
        if (!isFullscreen) return
        if (currentVideo?.isLive() == true) {
            val eventData = analyticsTracker.getEventPropertiesJson()
            // Nothing is sent when there are no event properties.
            if (eventData.length() == 0) return
            // In audio-only mode no watch event is sent, and only the service's playing state is
            // updated.
            if (!isAudioOnly)
                analyticsTracker.trackWatchStream(this, eventData, analyticsTracker.getSessionPropertiesJson())
            else
                AudioPlayBackService.updatePlayingState(false)
            // The interval event merges join time, interval properties and session properties.
            // Later keys follow mergeJson's own rules.
            if (getPlayerPosition() >= 0L) {
                chatController.sendLoadAd(AdLoadSource.STREAM_EXIT.value)
                val intervalData = mergeJson(
                    analyticsTracker.getStreamJoinTime(),
                    chatController.getIntervalProperties()
                )
                val finalData = mergeJson(intervalData, analyticsTracker.getSessionPropertiesJson())
                UnicornTracker.logEvent(
                    "watch_stream_interval", chatController.buildIntervalEvent(finalData)
                )
            }
        } else {
            val eventData = analyticsTracker.getEventPropertiesJson()
            if (eventData.length() == 0) return
            if (!isAudioOnly)
                analyticsTracker.trackWatchVod(this, eventData, analyticsTracker.getSessionPropertiesJson())
            else
                AudioPlayBackService.updatePlayingState(false)
        }
    }

    override fun onRetry() {
        analyticsTracker.setPlayerSeekCount(analyticsTracker.getPlayerSeekCount() + 1)
        chatController.reset()
    }

    override fun onAdClosed(forceSkip: Boolean) {
        // A forced skip counts as a skip. Any other close counts as watched time and closes the
        // banner ad.
        if (!forceSkip) {
            analyticsTracker.setAdWatchDuration(analyticsTracker.getAdWatchDuration() + 1)
            InStreamAdAnalytics.recordAudioOnlyMode(context = this, sendClick = true)
            BannerAdHelper.closeAd()
        } else {
            analyticsTracker.setAdSkipCount(analyticsTracker.getAdSkipCount() + 1)
            InStreamAdAnalytics.sendCloseAd(context = this)
        }
        InStreamAdAnalytics.clearCurrentAd()
        // Every ad close or completion resumes content at full volume.
        player?.playWhenReady = true
        player?.volume = 1.0F
    }

    override fun onAdCompleted() {
        // A completed ad counts like a close without a forced skip.
        analyticsTracker.setAdWatchDuration(analyticsTracker.getAdWatchDuration() + 1)
        InStreamAdAnalytics.recordAudioOnlyMode(context = this, sendClick = false)
        InStreamAdAnalytics.clearCurrentAd()
        BannerAdHelper.closeAd()
        player?.playWhenReady = true
        player?.volume = 1.0F
    }

    override fun onBannerAdClicked(tagID: String) {
        val banner = BannerAdEventProperty(
            adName = "banner_ad",
            placement = AdPlacement.PLAYER.value,
            adTagId = tagID
        )
        InStreamAdAnalytics.sendBannerClickAd(
            context = this,
            property = banner
        )
    }

    fun showLoadError() {
        // The toast is shown before finish, so it stays visible after the activity closes.
        showToastMessage(getStringRes(R.string.problem_loading_at_the_moment))
        finish()
    }

}
