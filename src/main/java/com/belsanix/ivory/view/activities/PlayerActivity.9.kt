package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.Gravity
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import ads.instream.InStreamAdAnalytics
import app.injection.BasePlayerActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.fragments.ChatFragment
import app.binding.PlayerLayoutBinding
import app.home2.IapFragment
import app.listeners.RetryListener
import app.sticker.sheets.StreamNotificationView
import ui.showChatSheet
import ui.showLoginSheet
import ui.showToastMessage
import app.util.CachedEvent
import app.util.EventHelper
import util.ReportClickListener
import util.getAppStore
import util.getStringRes
import util.getUser
import util.isLoggedIn
import util.isNotVisible
import util.isVisible
import util.now
import util.setGone
import util.setVisible

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(),
    IapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener,
    VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener,
    RetryListener {


    fun startWatchTimer() {
        // Only one watch timer may run at a time; a second one would count every second twice.
        val existing = activeTimers["watchDuration"]
        if (existing?.isActive == true) return

        // Each run adds 1 to the counters below, so one run stands for one second.
        postTimedTaskSeconds(1, "watchDuration") {
            // Only the ready and buffering states are counted; any other state adds nothing.
            when (exoPlayer?.playbackState) {
                // Player.STATE_READY
                3 -> {
                    markPlaying()
                    // A second counts as watched only when playback is wanted and no ad covers the
                    // player. If the ad container is visible, the second counts as ad time
                    // instead; otherwise it counts as paused.
                    if (exoPlayer?.playWhenReady == true && binding.adContainer.isNotVisible()) {
                        allTimeVideoWatchTime++
                        playbackTracker.videoWatchDuration = playbackTracker.videoWatchDuration + 1
                        if (playbackTracker.isSeekbarUsed) {
                            playbackTracker.seekbarVideoWatchDuration = playbackTracker.seekbarVideoWatchDuration + 1
                        }
                        VmaxInStreamAdHelper.incrementContentWatched()
                        fullscreenPrefs.recordVideoWatch()
                        playerStats.incrementVideoWatchDuration()

                        // Audio-only seconds outside PiP go into neither the PiP nor the non-PiP
                        // total.
                        if (isInPipMode()) {
                            playbackTracker.pipWatchDuration = playbackTracker.pipWatchDuration + 1
                            fullscreenPrefs.recordPipWatch()
                        } else if (!isAudioOnlyMode()) {
                            playbackTracker.nonPipWatchDuration = playbackTracker.nonPipWatchDuration + 1
                            fullscreenPrefs.recordNonPipWatch()
                        }

                        // Each watched second goes into exactly one of audio-only or
                        // video-with-audio.
                        if (isAudioOnlyMode()) {
                            fullscreenPrefs.recordAudioOnlyPlayer()
                            playbackTracker.audioOnlyPlayerDuration = playbackTracker.audioOnlyPlayerDuration + 1
                        } else {
                            fullscreenPrefs.recordVideoAudio()
                            playbackTracker.loadCount = playbackTracker.loadCount + 1
                        }
                    } else if (binding.adContainer.isVisible()) {
                        playbackTracker.adWatchDuration = playbackTracker.adWatchDuration + 1
                        playerStats.adWatchDuration = playerStats.adWatchDuration + 1
                    } else {
                        if (isAudioOnlyMode()) {
                            fullscreenPrefs.recordAudioPaused()
                            playbackTracker.audioPausedDuration = playbackTracker.audioPausedDuration + 1
                        } else {
                            fullscreenPrefs.recordVideoPaused()
                            playbackTracker.videoPausedDuration = playbackTracker.videoPausedDuration + 1
                        }
                    }
                }
                // Player.STATE_BUFFERING
                2 -> {
                    playbackTracker.bufferedTimeInSeconds = playbackTracker.bufferedTimeInSeconds + 1
                    fullscreenPrefs.recordBuffering()
                    playerStats.incrementBufferedTime()
                }
            }

            // Report each watch-time milestone once, in order
            if(scrollState < 4){
                if ((scrollState == 0) && allTimeVideoWatchTime >= 60) {
                    EventHelper.logFirebaseEvent(this,"watchtime_mercury")
                    EventHelper.logAppsFlyerEvent(this,"watchtime_mercury")
                    analytics2.c("watchtime_mercury")
                    scrollState++
                    getAppStore().userStore.setWatchTimeLevel(scrollState)
                } else if (scrollState == 1 && allTimeVideoWatchTime >= 120) {
                    EventHelper.logFirebaseEvent(this,"watchtime_venus")
                    EventHelper.logAppsFlyerEvent(this,"watchtime_venus")
                    analytics2.c("watchtime_venus")
                    scrollState++
                   getAppStore().userStore.setWatchTimeLevel(scrollState)

                } else if (scrollState == 2 && allTimeVideoWatchTime >= 300) {
                    EventHelper.logFirebaseEvent(this,"watchtime_jupiter")
                    EventHelper.logAppsFlyerEvent(this,"watchtime_jupiter")
                    analytics2.c("watchtime_jupiter")
                    scrollState++
                    getAppStore().userStore.setWatchTimeLevel(scrollState)

                } else if (scrollState == 3 && allTimeVideoWatchTime >= 600) {
                    EventHelper.logFirebaseEvent(this,"watchtime_mars")
                    EventHelper.logAppsFlyerEvent(this,"watchtime_mars")
                    analytics2.c("watchtime_mars")
                    scrollState++
                    getAppStore().userStore.setWatchTimeLevel(scrollState)

                }
            }
            syncAdState()

            // Visibility is checked again on the next line rather than with else. If the container
            // becomes visible during trackAdImpression, the ad second is counted in this same run.
            if (binding.adContainer.isNotVisible()) {
                VmaxInStreamAdHelper.trackAdImpression(video) { showInStreamAd() }
            }

            if (binding.adContainer.isVisible()) {
                onAdSecondElapsed()
            }

        }
    }

    override fun onAdFailed(errorCode: Int?, errorDescription: String?, errorTitle: String?) {
        // Only a failed pre-roll records an ad start time.
        if (adType == "pre_roll") {
            VmaxInStreamAdHelper.recordAdStartTime()
        }
        InStreamAdAnalytics.sendErrorAdWithDetails(this, errorCode, errorDescription, errorTitle)
    }

    /**
     * Clears per-video state for the new uid. Replacing streamExtraInfo drops any sticker, reply
     * or DM extras from the previous stream.
     */
    fun loadVideo(video: Video) {
        streamUid = video.uid
        launchInfo = null
        chatModeIndex = 0
        commentSheet = null
        dismissLiveSuggestions()
        streamViewModel.fetchVideo(video.uid)
        trackOverrides.clear()
        analyticsTracker.startTimeMs = now()
        analyticsTracker.isAudioModeAvailable = true
        isFullscreen = false
        isBackgroundAudio = false

        // Holds only the new uid; no deeplink extras carry over.
        streamExtraInfo = StreamExtraInfo(video.uid)
    }

    fun showPlaybackError() {
        // Resets the tab card position to -1 so the failed card is not treated as selected, then
        // closes the player.
        HomeActivity.setBannerVisible(false)
        val info = EventHelper.getTabInfo()
        info?.cardVPosition = -1
        info?.cardHPosition = -1

        hideKeyboard()
        showToastMessage("Unable to play video at the moment, please try again later")
        finish()
    }

    /**
     * A user who is not logged in only gets the login sheet; nothing else runs.
     */
    fun handleDeeplink(streamExtraInfo: StreamExtraInfo, launchInfo: LaunchInfo?){
        if (!isLoggedIn()) {
            showLoginSheet("player")
            return
        }

        // For the stream already playing, the target opens in place. Any other stream finishes
        // this activity and starts one for that stream.
        if (streamUid == streamExtraInfo.streamUID) {
            // A missing or non-numeric subType gives null, which matches no case and does nothing.
            when (streamExtraInfo.subType?.toIntOrNull()) {
                ReportClickListener.STICKER.code -> {
                    if (canSeek) {
                        // The IAP container is closed first so the opened panel is not left behind
                        // it.
                        if (binding.playerIAPContainer.isVisible()) {
                            iapController?.onBackPressed()
                        }
                        showChatSheet(chatFragment)
                        chatViewModel.postStickerTab(streamExtraInfo.stickerId, streamExtraInfo.stickerTabKey)
                    }
                }
                ReportClickListener.PLAYER_QUEST.code -> {
                    if (canSeek) {
                        if (binding.playerIAPContainer.isVisible()) {
                            iapController?.onBackPressed()
                        }
                        renderTaskCenter()
                    }
                }
                ReportClickListener.DIAMOND_STORE.code -> {
                    if (canSeek) {
                        trackDeeplink("player_deeplink", streamExtraInfo.filter)
                    }
                }
                ReportClickListener.LEADERBOARD.code -> {
                    if (canSeek) {
                        if (currentVideo?.showLeaderBoard == true) {
                            if (binding.playerIAPContainer.isVisible()) {
                                iapController?.onBackPressed()
                            }
                            renderLeaderboard()
                        }
                    }
                }
                ReportClickListener.IN_STREAM_QA.code -> {
                    if (canSeek) {
                        if (chatFragment?.isZenleNoActive() == true) {
                            if (binding.playerIAPContainer.isVisible()) {
                                iapController?.onBackPressed()
                            }
                            renderProfileChat()
                        }
                    }
                }
                ReportClickListener.VOD_COMMENTS.code -> {
                    // Comment and reply deeplinks act only when canSeek is false and the comments
                    // panel cannot be shown, the opposite of the other targets.
                    if (!canSeek && !canShowCommentsPanel()) {
                        showCommentsSheet()
                    }
                }
                ReportClickListener.VOD_REPLY.code -> {

                    // A reply deeplink needs a non-empty parent reply id to open in reply mode.
                    if (!streamExtraInfo.parentReplyID.isNullOrEmpty() && !canSeek && !canShowCommentsPanel()) {
                        showCommentsSheet(
                                parentCommentUid = streamExtraInfo.parentReplyID,
                                isEditMode = true,
                                isDeepLink = true,
                                isReplyDeeplink = true
                        )
                    }
                }
                ReportClickListener.DM_INTERACTIONS.code -> {
                    if (canSeek) {
                        if (binding.playerIAPContainer.isVisible()) {
                            iapController?.onBackPressed()
                        }
                        renderDmInteractions()
                    }
                }
                ReportClickListener.DM.code -> {
                    if (canSeek) {
                        if (binding.playerIAPContainer.isVisible()) {
                            iapController?.onBackPressed()
                        }
                        streamExtraInfo.dmUserId?.let { openDmChat(it) }
                    }
                }
            }
        } else {
            finish()
            startWithStreamInfo(this, streamExtraInfo, launchInfo)
        }
    }



    fun sendWatchEvent() {
        // No watch event is built before a video is known.
        if (currentVideo == null) return

        val fragment = supportFragmentManager.findFragmentByTag(ChatFragment::class.java.simpleName)
                as? ChatFragment
        // Without a chat fragment, the impression count is 0 and isQna becomes null.
        val imp = fragment?.messageCountSnapshot() ?: 0

        analyticsTracker.suggestedStickerImpressions = imp

        analyticsTracker.isQna = fragment?.isZenleNoActive()
        chatController.isQna = fragment?.isZenleNoActive()
        chatController.isFollowed = isFollowing
        adCounter.isFollowed = isFollowing

        analyticsTracker.buildEventProperties()
        analyticsTracker.getSessionPropertiesJson()
        // Live streams are cached as watch_stream and all other videos as watch_vod.
        // addOrUpdateEvent lets repeated calls replace the same event.
        if (currentVideo!!.isLive) {
            CachedEvent.addOrUpdateEvent(
                    "watch_stream",
                    analyticsTracker.buildAllProperties(),
                    analyticsTracker.getSessionJson()
            )
        } else {
            CachedEvent.addOrUpdateEvent(
                    "watch_vod",
                    analyticsTracker.buildAllProperties(),
                    analyticsTracker.getSessionJson()
            )
        }

        sendWatchSnapshot()
        refreshWatchState()
    }

    override fun onAdClicked() {
        InStreamAdAnalytics.sendClickAd(this)
    }

    fun updatePipButtons() {
        // Picture-in-picture needs API 26 or higher and the system feature. When it is available,
        // the PiP button takes the back button's place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            binding.playerView.findViewById<ImageView?>(R.id.playerPIPButton)?.setVisible()
            binding.playerView.findViewById<ImageView?>(R.id.playerBackButton)?.setGone()
        } else {
            binding.playerView.findViewById<ImageView?>(R.id.playerPIPButton)?.setGone()
            binding.playerView.findViewById<ImageView?>(R.id.playerBackButton)?.setVisible()
        }
    }

    fun restoreChatPosition() {
        if (currentVideo?.isLive == true && analyticsTracker.videoWatchDuration == liveChatMode) {
            chatFragment?.runCountdownAnimation(livePageIndex)
        } else if (currentVideo?.isLive == false && analyticsTracker.videoWatchDuration == chatMaxRetry) {
            animateProgressBar(defaultVolume)
        }
    }

    fun hideIapContainer() {
        // Popping the name of the first entry inclusively clears the whole back stack. An empty
        // stack skips the pop but still hides the container.
        if (supportFragmentManager.backStackEntryCount > 0) {
            val backStackEntry = supportFragmentManager.getBackStackEntryAt(0)
            val tag = backStackEntry.name
            supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        binding.playerIAPContainer.setGone()
    }

    fun updateFollowButton(following: Boolean) {
        val owner = streamViewModel.streamer.value
        // The button is hidden for the viewer's own stream or an unknown owner. The return skips
        // the styling below.
        if (owner?.uid != null && owner.uid != getUser()?.uid) {
            binding.videoInfoLayout.followLayout.followButton.setVisible()
        } else {
            binding.videoInfoLayout.followLayout.followButton.setGone()
            return
        }

        if (following) {
            binding.videoInfoLayout.followLayout.followButton.setBackgroundResource(android.R.color.transparent)
            binding.videoInfoLayout.followLayout.followButton.text = this.getStringRes(R.string.following)
            binding.videoInfoLayout.followLayout.followButton.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        } else {
            binding.videoInfoLayout.followLayout.followButton.setBackgroundResource(R.drawable.vod_follow_button_bg_follow)
            binding.videoInfoLayout.followLayout.followButton.text = this.getStringRes(R.string.follow)
            binding.videoInfoLayout.followLayout.followButton.gravity = Gravity.CENTER
        }
    }

    fun postFollowButtonUpdate() {
        // Posting runs the setup after the button's pending layout work.
        binding.videoInfoLayout.followLayout.followButton.post { setupFollowButton() }
    }

    fun refreshState() {
        handleBackPressed()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun lockOrientationAndShow(
            source: String,
            paidMediaExpanded: Boolean
    ) {
        analyticsTracker.suggestedVideoSource = source
        dismissLiveSuggestions()
        // With the controller hidden, portrait is locked first. The suggestions then appear 200 ms
        // later under the "liveST" key.
        if (!isControllerVisible) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            postDelayedMillis(200, "liveST") {
                showLiveSuggestions(paidMediaExpanded)
            }
        } else {
            showLiveSuggestions(paidMediaExpanded)
        }
    }

    fun onFollowStateChanged(streamerUid: String, isFollowingValue: Boolean) {
        // Updates for any streamer other than the live one are ignored.
        if (streamerUid == liveStreamerUid) {
            followingState = isFollowingValue

            this.isFollowing = isFollowingValue

            val meta = streamViewModel.streamRelatedUserData.value?.apply {
                // followingState was set non-null just above.
                following = followingState!!
            }

            chatViewModel.userMetaData = meta?.userMetaData
            applyUserRelation(meta!!)
        }
    }

    companion object {
        /**
         * Companion fields are shared by every PlayerActivity instance.
         */
        var isAdPlaybackActive: Boolean = false
        var followingState: Boolean? = null
    }
}
