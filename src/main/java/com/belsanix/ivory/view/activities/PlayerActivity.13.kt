package com.belsanix.ivory.view.activities

import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import analytics.ChatStateController
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.DefaultTimeBar
import app.injection.BasePlayerActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.AudioStreamInfo
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.fragments.ChatFragment
import com.belsanix.ivory.view.fragments.ReplayChatFragment
import app.binding.PlayerLayoutBinding
import app.home2.IapFragment
import app.home2.PlayerQuestFragment
import app.home2.SuggestedVideosFragment
import app.listeners.RetryListener
import moderation.ModeratorRole
import sheets.PlayerBottomSheet
import tracking.AdSource
import app.util.EmulatorDetector
import utils.dpToPx
import utils.getAppStore
import utils.getUser
import utils.isVisible
import utils.setGone
import utils.setVisible
import utils.setVisibleOrGone
import utils.show
import app.sticker.sheets.StreamNotificationView

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(),
    IapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener,
    VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener,
    RetryListener {

    companion object {
        @JvmField
        var isAudioOnlyActive = false

        @JvmField
        var followingState: Boolean? = null
    }

    val analytics = PlaybackAnalytics()
    var currentVideo: Video? = null
    var streamUid: String? = null
    var playbackUrl: String? = null
    var canSeek = false
    var isFollowing = false
    var isFinishRequested = false
    var streamMetaData: StreamMetaData? = null
    var fullscreen = false
    var hasUserLeft = false
    var isReturningFromPip = false
    var streamExtraInfo: StreamExtraInfo? = null
    var bottomSheet: PlayerBottomSheet? = null
    var player: ExoPlayer? = null
    var sourceScreen: String? = null
    var allTimeVideoWatchTime: Long = 0L
    var adTag: String? = null
    val followingReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                // A null intent or a missing "is_unfollowing" extra counts as unfollowing, because
                // the extra defaults to true.
                val isUnfollowing = p1?.getBooleanExtra("is_unfollowing", true) == true
                // Stored in the companion, so the value outlives this instance and is applied
                // again when picture-in-picture ends.
                followingState = isUnfollowing
                val state = if (isUnfollowing.not()) {
                    followingState ?: isFollowing
                } else {
                    isUnfollowing
                }
                isFollowing = state
                updateFollowButton(state)
            }
        }
    val trackOverrides = SparseArray<DefaultTrackSelector.SelectionOverride>()
    val finishReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                finish()
            }
        }
    val backgroundReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                // fullscreen is true while in picture-in-picture, so this broadcast does not mark
                // the user as having left while the activity is in that mode.
                if (!fullscreen) {
                    hasUserLeft = true
                }
            }
        }
    var canEnterPip = false
    var playerHeight = 0
    private val chatMessages: ArrayList<MessageResponse> = ArrayList()
    var isControllerVisible = false
    override fun getFragmentContainerId() = R.id.chatContainer

    val chatController = ChatStateController()
    val adCounter = PlaybackMetrics()


    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Set only on exit and never cleared in this method.
        if (!isInPictureInPictureMode) isReturningFromPip = true

        if (liveChatConfig.shouldFetchChatInPIP == false) {
            chatViewModel.stickerSent.l(!isInPictureInPictureMode)
        }

        // This runs on both entry and exit, so one round trip adds 2.
        analytics.pipCount++
        chatController.recordPip()

        // onStop reads this flag and finishes the activity while picture-in-picture is active.
        fullscreen = isInPictureInPictureMode

        EmulatorDetector.blocked = isInPictureInPictureMode

        VmaxInStreamAdHelper.instance.setPipMode(isInPictureInPictureMode)
        chatController.setPipMode(isInPictureInPictureMode)
        adCounter.inPipMode = isInPictureInPictureMode

        // The sheet is closed on entry so it does not stay open inside the small window.
        if (isInPictureInPictureMode && bottomSheet?.isVisible == true) bottomSheet?.dismiss()

        if (isInPictureInPictureMode.not()) {
            val chatFragment = supportFragmentManager
                .h0(ChatFragment::class.java.simpleName) as? ChatFragment
            chatFragment?.onPipExited()

            // followingState stays null until an "update_following" broadcast arrives. Until then,
            // the follow button keeps its current state.
            followingState?.let {
                isFollowing = it
                updateFollowButton(it)
            }
            binding.bannerAdContainer.setGone()
            binding.videoInfoLayout.streamInfoLayout.streamDescLayout.setGone()
            setupChatBannerAd()
        } else {
            binding.playerView.hideController()
        }

        refreshPlayerLayout("PlayerActivity onPictureInPictureModeChanged")
    }

    override fun onStart() {
        super.onStart()

        onLoginStateChanged()

        currentVideo?.let {
            startWatchTimeTracker(it)
            startWatchTimer()
        }
        streamViewModel.publishConnectedStatus()
        // Registered here and unregistered in onStop. Keep these in pairs, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        ContextCompat.registerReceiver(
            this, finishReceiver, IntentFilter("finish_player_activity"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this, backgroundReceiver, IntentFilter("go_background"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        ContextCompat.registerReceiver(
            this, followingReceiver, IntentFilter("update_following"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // This uses the same visibility check as markAdRendered in onStop, so the impression and
        // rendered calls stay paired across start and stop.
        if (binding.adContainer.isVisible()) {
            adTag?.let {
                VmaxInStreamAdHelper.instance.trackAdImpression(it)
            }
        }
        BannerAdHelper.instance.resumePage(AdSource.PLAYER.getAppAdSource())
    }

    override fun onStop() {
        super.onStop()
        // The running total is saved on every stop, not only when the activity finishes.
        val sp = getAppStore().watchTimePreference()
        sp.set(allTimeVideoWatchTime)
        streamViewModel.publishDisconnectedStatus()
        trackOverrides.clear()
        // fullscreen mirrors picture-in-picture, so stopping while in that mode closes the
        // activity.
        if (fullscreen) finish()
        // After finish() above, isFinishing is true, so only hasUserLeft can still start
        // background playback from a picture-in-picture stop.
        if (hasUserLeft || (canEnterPip && !isFinishing)) {
            startBackgroundPlayback(this)
        }
        releasePlayer()
        unregisterReceiver(followingReceiver)
        unregisterReceiver(finishReceiver)
        unregisterReceiver(backgroundReceiver)
        if (binding.adContainer.isVisible()) {
            adTag?.let {
                VmaxInStreamAdHelper.instance.markAdRendered(it)
            }
        }
        BannerAdHelper.instance.pausePage(AdSource.PLAYER.getAppAdSource())
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // canEnterPip is true only in audio-only mode (setAudioOnlyMode). In that mode, leaving
        // skips picture-in-picture and onStop starts background playback instead.
        hasUserLeft = true
        if (isFinishRequested) {
            finish()
        } else if (canEnterPip.not()) {
            enterPictureInPicture()
        }
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            applyOrientationUi(resources.configuration)
        }
    }

    fun requestChatMessage(canSendMessage: Boolean, isFromPrompt: Boolean) {
        streamViewModel.followStreamer(
            streamViewModel.streamer.f()?.uid ?: "",
            canSendMessage,
            isFromPrompt
        )
    }

    var taskCenterFragment: PlayerQuestFragment? = null

    var isTaskCenterShown = false

    fun renderTaskCenter() {
        hideKeyboard()
        supportFragmentManager.f1(
            PlayerQuestFragment::class.java.simpleName,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        taskCenterFragment = PlayerQuestFragment.newInstance(streamMetaData)
        isTaskCenterShown = true

        // Not null here, because it was assigned two lines above.
        openFragment(taskCenterFragment!!, R.id.chatContainer)
        refreshPlayerLayout("PlayerActivity renderTaskCenter")
    }

    /**
     * -1 matches no ModeratorRole branch, so a user without a role gets -1.
     */
    var moderatorType = -1

    // 10 for the streamer, 20 for general or lead moderators, 30 for global moderators, else -1
    fun getChatPermissionLevel(): Int {
        return when {
            // This check runs first, so a streamer who also holds a moderator role still gets 10.
            getUser()?.uid == (streamViewModel.streamer.f()?.uid ?: "") -> 10
            moderatorType == ModeratorRole.GEN_MODERATOR.value ||
                    moderatorType == ModeratorRole.LEAD_MODERATOR.value -> 20

            moderatorType == ModeratorRole.GLOBAL_MODERATOR.value -> 30
            else -> -1
        }
    }

    var liveSession: SuggestedVideosFragment? = null

    fun setupReplayVideo(video: Video) {
        hideIapContainer()
        prepareReplayLayout()
        // Created once and then reused. Later videos go through loadVideo when the fragment is
        // already added.
        if (liveSession == null) liveSession = SuggestedVideosFragment.newInstance(video)
        liveSession?.apply {
            if (this.isAdded) {
                loadVideo(video.uid)
                supportFragmentManager.o()
                    .w(this)
                    .j()
            } else {
                supportFragmentManager.o()
                    .b(R.id.suggestedVideoContainer, this)
                    .j()
            }
        }
        binding.videoInfoLayout.commentCtaLayout.setVisible()

        // Defaults to true, so the indicator shows until the preference is stored as false.
        if (getAppStore().redIndicatorPreference()
                .get(true)
        ) binding.videoInfoLayout.redIndicator.setVisible()
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setGone()
        hideSecondaryPanels()
        streamViewModel.loadVodData(video.uid)

        binding.replayChatContainer.setGone()
        binding.liveCountLayout.setGone()
        binding.chatContainer.setGone()
        binding.playerView.findViewById<View>(R.id.playerLiveCount).setGone()
        binding.playerView.findViewById<TextView>(R.id.exo_duration)?.show()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress).isEnabled = false
        binding.videoInfoLayout.streamInfoLayout.postedAt.setVisible()
        binding.videoInfoLayout.vodActions.setVisible()
        binding.playerView.findViewById<TextView>(R.id.exo_position)
            ?.show()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
            ?.show()
        binding.playerView.findViewById<TextView>(R.id.live_exo_position)?.setGone()
        binding.playerView.findViewById<View>(R.id.live_progress).setGone()
        player?.let {
            // Only the item at index 1 is removed. With three or more items, the old third item
            // moves into index 1.
            if (it.mediaItemCount > 1) it.removeMediaItem(1)
        }
        // Posted to the view's queue, so the reload runs after this method returns.
        binding.suggestedVideoContainer.post {
            this.reloadStream(this@PlayerActivity)
        }
        // Cleared so a later replay does not reuse the previous video's chat fragment.
        replayChatFragment = null
    }

    override fun onAdImpression() {
        // Hands the current video's thumbnail to the in-stream ad helper
        currentVideo?.thumbnail?.let {
            VmaxInStreamAdHelper.instance.updateThumbnailUrl(it)
        }
    }

    var replayChatFragment: ReplayChatFragment? = null
    fun buildAudioStreamInfo(): AudioStreamInfo {
        // A live viewer count of 0 falls back to the video's own current viewer count
        val viewerCount = if (chatViewModel.viewerCount.f() == 0) {
            currentVideo?.viewersCurrent?.toInt() ?: 0
        } else {
            // A null count gives 0 here. Only an exact 0 takes the fallback to the video's own
            // count.
            chatViewModel.viewerCount.f() ?: 0
        }
        return AudioStreamInfo(
            streamUid,
            playbackUrl,
            currentVideo?.streamer?.name,
            currentVideo?.thumbnail,
            currentVideo?.streamTitle,
            viewerCount,
            canSeek,
            player?.currentPosition,
            currentVideo?.streamer?.uid,
            player?.playWhenReady
        )
    }

    fun getChatMessages(): ArrayList<MessageResponse> = chatMessages

    fun setAudioOnlyMode(isAudioOnlyModeEnabled: Boolean) {
        // Picture-in-picture eligibility follows audio-only mode. Turning audio-only off also
        // blocks background playback on stop unless the user has left.
        canEnterPip = isAudioOnlyModeEnabled
        refreshAudioOnlyState()

        binding.audioWave.setVisibleOrGone(isAudioOnlyModeEnabled)
        if (isControllerVisible) {
            if (isAudioOnlyModeEnabled) {
                (binding.mediaContainer.layoutParams as LinearLayout.LayoutParams)
                    .apply { height = dpToPx(160) }
                    .run { binding.mediaContainer.layoutParams = this }
            } else {
                scheduleStatsRefresh()
            }
        }
    }

    fun getStreamerCategory() = currentVideo?.streamer?.streamerCategory

    fun getStreamerType() = currentVideo?.streamer?.streamerType

    fun populateAnalytics() {
        analytics.apply {
            // sessionId holds the source screen name, and adCounter gets the same value below.
            sessionId = sourceScreen
            live = currentVideo?.isLive
            videoId = currentVideo?.uid
            streamerName = currentVideo?.streamer?.name
            streamerId = currentVideo?.streamer?.uid
            followerCount = currentVideo?.followersCount
            categoryName = currentVideo?.game?.name
            categoryId = currentVideo?.game?.uid
            streamUrl = playbackUrl
            thumbnailUrl = currentVideo?.thumbnail
            streamerType = currentVideo?.streamer?.streamerType
            streamerCategory = currentVideo?.streamer?.streamerCategory
            videoTags = currentVideo?.tags
            deeplink = getLaunchInfo()?.isFromDeepLink
            notif = getLaunchInfo()?.isFromNotification
            vodLength = currentVideo?.durationInSeconds
            videoUploadDate = currentVideo?.uploadDate
            vodViewCount = currentVideo?.totalViewCount
            streamStatus = currentVideo?.status
            videoLikesCount = currentVideo?.likeCount
            videoCommentsCount = currentVideo?.commentsCount
            audioOnlyModeEnabled = currentVideo?.isAudioOnlyModeEnabled
            streamerVip = currentVideo?.isVip

            // -1 marks that no autoplay duration was supplied.
            autoplayWatchDurationTotal = streamExtraInfo?.playerMetaData?.autoPlayDuration ?: -1
        }

        chatController.apply {
            streamerType = currentVideo?.streamer?.streamerType
            streamerCategory = currentVideo?.streamer?.streamerCategory
            streamStatus = currentVideo?.status
            streamerVip = currentVideo?.isVip
        }

        adCounter.apply {
            sessionId = sourceScreen
            videoId = currentVideo?.uid
            streamerName = currentVideo?.streamer?.name
            streamerId = currentVideo?.streamer?.uid
            categoryName = currentVideo?.game?.name
            categoryId = currentVideo?.game?.uid
            streamerType = currentVideo?.streamer?.streamerType
            streamerCategory = currentVideo?.streamer?.streamerCategory
            streamStatus = currentVideo?.status
            streamUrl = playbackUrl
            streamerVip = currentVideo?.isVip
        }
        // Sent last, after all three trackers have their fields filled for the current video.
        sendWatchEvent()
    }
}
