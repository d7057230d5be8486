package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.net.Uri
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.IllegalSeekPositionException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar
import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import app.binding.PlayerLayoutBinding
import app.home2.CommentsBottomSheetFragment
import app.home2.IapFragment
import app.home2.SuggestedVideosFragment
import app.injection.BasePlayerActivity
import app.listeners.RetryListener
import app.listeners.ScreenActionListener
import app.sticker.sheets.StreamNotificationView
import app.util.RemoteConfig
import util.getAppConfig
import util.getAppStore
import util.getColorRes
import util.getStringRes
import util.getTabInfo
import util.isModerator
import util.logFollowEvent
import util.logVisitTab
import util.openShareSheet
import util.setGone
import util.setReferrer
import util.setVisible
import util.setVisibleOrGone
import util.vibrate
import ads.instream.InStreamAdAnalytics
import ads.instream.PlaybackAnalytics
import analytics.AnalyticsScreen
import analytics.TabEventData
import analytics.VodType
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.ads.BannerAdEventProperty
import com.belsanix.ivory.core.model.data.ads.InStreamAdEventProperty
import com.belsanix.ivory.core.model.data.comment.CommentBundle
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.service.AudioPlayBackService
import deeplink.DeepLinkHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import adtypes.AdSource

// This file is an excerpt of the PlayerActivity class. It holds the playback helpers that
// handle controls, switching between live and VOD, sharing, the unfollow dialog,
// the comment sheet and the ad callbacks.
// The read-only properties without an initializer are assigned in the init blocks of the
// other parts of the class.
// Members used here and declared in other parts of the class:
//   onPlayerTouch(view: View, event: MotionEvent): Boolean
//   streamViewModel: PlayerViewModel
//   sendMessage(message: String)
//   isShareRestricted(): Boolean
//   startAutoPlayCountdown()
//   updateGoLiveIndicator(isLive: Boolean)
class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(), IapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener,
    VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener,
    RetryListener {
    private val analyticsTracker: PlaybackAnalytics
    private val finishReceiver: BroadcastReceiver
    private var lastPlayedPosition: String? = null
    private var video: Video? = null
    private var nextVideo: Video? = null
    private var streamExtraInfo: StreamExtraInfo? = null
    private var streamUid: String? = null
    private var streamMetaData: StreamMetaData? = null
    private var isFullscreen = false

    private var isLiveStream: Boolean = false

    private var isStreamEnded = false
    private var isPlayerPrepared = false
    private var isSeeking = false
    private var isBuffering = false
    private var lastSeekTime = 0L
    private var retryCount = 0
    private val swipeThreshold: Int
    private val retryLimit: Int
    private var player: ExoPlayer? = null
    private var dialogLayout: View? = null
    private var commentsBottomSheet: CommentsBottomSheetFragment? = null
    private var suggestedVideosFragment: SuggestedVideosFragment? = null
    private var inStreamAdTagId: String? = null
    private var adPlacement: String? = null

    // Index of the player window: 0 is the live edge, 1 is the VOD window
    private var pageIdValue = 0
    private var liveMode = false
    private var isFollowedStreamer = false
    private var moderatorType = 0

    private val screenWidth: Lazy<Int>
    private val pipSupported: Lazy<Boolean>
    private val audioModeSupported: Lazy<Boolean>
    private val seekInterval: Lazy<Long>
    private val delay: Lazy<Long>
    private val scaleDetector: Lazy<ScaleGestureDetector>
    private val videoLength: Lazy<Long>
    private val playerConfig: Lazy<*>


    private val currentPosition get() = player?.currentPosition

    fun getCachedDuration(): Long {
        return videoLength.value
    }


    private var chatVisible = false
    private var followBtnTriggered = false


    @SuppressLint("ClickableViewAccessibility")
    fun setupPlayerTouchListener() {
        binding.playerView.setOnTouchListener { view, event -> onPlayerTouch(view, event) }
    }

    fun isPlayerCategoryValid(): Boolean {
        return moderatorType.isModerator()
    }



    private fun reportStreamAnalytics() {
        // When the audio service still holds this stream's UID, the UID is cleared and no visit is
        // logged. The next call for the same stream logs normally.
        if (AudioPlayBackService.getStreamUidValue() == streamExtraInfo?.streamUID) {
            AudioPlayBackService.setStreamUidValue(null)
            return
        }
        video?.let { currentVideo ->
            if (analyticsTracker.getClickedVideoIndex() != -1) {
                getTabInfo()?.cardVPosition =
                    analyticsTracker.getClickedVideoIndex()
            }
            // This runs after the clicked index, so a source card position overrides the vertical
            // position set above.
            analyticsTracker.getSourceCardPosition()?.let {
                getTabInfo()?.cardVPosition = it.first
                getTabInfo()?.cardHPosition = it.second
            }
            val viewType = if (currentVideo.isLive) AnalyticsScreen.PLAYER_LIVE
            else AnalyticsScreen.PLAYER_VOD

            val eventData = TabEventData(screen = viewType)
            eventData.setVideoId(currentVideo.uid)
            eventData.setSessionId(lastPlayedPosition)
            eventData.setStreamerIdSecondary(currentVideo.streamer?.uid)
            eventData.setStreamerName(currentVideo.streamerName)
            eventData.setStreamerType(currentVideo.streamer?.streamerType)
            eventData.setStreamerCategory(currentVideo.streamer?.streamerCategory)
            eventData.setAudioOnlyModeEnabled(currentVideo.isAudioOnlyModeEnabled)
            eventData.setFollowed(isFollowedStreamer)

            // Only VOD gets a type: status equal to VodType.VOD counts as converted from a stream,
            // and any other status counts as uploaded.
            if (!currentVideo.isLive) {
                eventData.setVodType(
                    if (currentVideo.status == VodType.VOD.value) "converted_from_stream"
                    else "uploaded"
                )
            }
            if (currentVideo.isLive) {
                eventData.setModView(isPlayerCategoryValid())
            }
            eventData.setCategoryId(currentVideo.game?.uid)
            eventData.setCategoryName(currentVideo.game?.name ?: null)

            // Empty or null tags leave the tags field unset rather than sending an empty array.
            if (!currentVideo.tags.isNullOrEmpty()) {
                val array = JSONArray()
                currentVideo.tags?.let { tags ->
                    tags.forEach { tag -> array.put(tag) }
                }
                eventData.setVideoTags(array)
            }
            analyticsTracker.getSourceInfo()?.let {
                eventData.setIngredientName(it.getIngredientName())
                eventData.setCardImpressions(it.getCardImpressions())
                eventData.setSourceCardType(it.getSourceCardType())
                eventData.setSectionName(it.getSectionName())
            }
            // The referrer is read after the source info is applied, so it picks up that section
            // name.
            setReferrer(eventData.getSectionName())
            // Suggested is true only when a suggested source exists, and that source is recorded
            // with it.
            val isSuggested = if (analyticsTracker.getSuggestedVideoSource() != null) {
                eventData.setSuggestedVideoSource(analyticsTracker.getSuggestedVideoSource())
                true
            } else {
                false
            }
            eventData.setSuggested(isSuggested)
            logVisitTab(screenData = eventData)
        }
    }

    fun isAudioModeSupported() = audioModeSupported.value

    private fun playShareAnimation(intervalInSec: Int) {
        postTimedTask(intervalInSec, "share_anim_profile") {
            binding.videoInfoLayout.shareAnimationView.playAnimation()
        }
    }

    fun setChatVisible(visible: Boolean) {
        chatVisible = visible
    }

    fun isPipSupported() = pipSupported.value

    fun switchToLive() {
        // This does nothing when already on the live window, so repeated calls do not seek again.
        if (pageIdValue != 0) {
            pageIdValue = 0
            chatVisible = true
            // The seek goes to window 0's default position instead of a fixed time.
            player?.seekToDefaultPosition(0)
            binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)?.setGone()
            binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)?.setVisible()
            binding.playerView.findViewById<TextView>(R.id.exo_position)?.setGone()
            binding.playerView.findViewById<TextView>(R.id.live_exo_position)
                ?.setVisibleOrGone(pageIdValue == 0 && liveMode)
            updateGoLiveIndicator(true)
            player?.playWhenReady = true
            analyticsTracker.setWatchingLive(true)
        }
    }

    fun shareVideo() {
        // A null video shares nothing. The non-native path checks the share restriction on the
        // main thread before sending the message.
        video?.let { currentVideo ->
            if (RemoteConfig.isNativeShareEnabled()) {
                openShareSheet(currentVideo)
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    if (!isShareRestricted()) {
                        sendMessage(getAppConfig().shareMessage.playerShareMessage(currentVideo))
                    }
                }
            }
        }
    }

    fun getScreenWidth() = screenWidth.value.toInt()

    private fun switchToVod() {
        try {
            // Unlike switchToLive, this seeks again even when already on window 1.
            if (pageIdValue != 1) pageIdValue = 1
            chatVisible = true
            // C.TIME_UNSET seeks to the default position of window 1. If the timeline has no such
            // window, the catch below skips the view updates.
            player?.seekTo(pageIdValue, C.TIME_UNSET)
            // pageIdValue is always 1 here, so the VOD bar and position show and the live bar and
            // live position hide.
            binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
                ?.setVisibleOrGone(pageIdValue == 1)
            binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)
                ?.setVisibleOrGone(pageIdValue == 0)
            binding.playerView.findViewById<TextView>(R.id.exo_position)
                ?.setVisibleOrGone(pageIdValue == 1 || liveMode)
            binding.playerView.findViewById<TextView>(R.id.live_exo_position)?.setVisibleOrGone(
                pageIdValue == 0 && liveMode
            )
            updateGoLiveIndicator(false)
        } catch (e: IllegalSeekPositionException) {
            e.printStackTrace()
        }
    }

    private fun showUnfollowDialog(
        streamerUid: String,
        streamerName: String
    ) {

        // The streamer is read once when the dialog is built, and both logging callbacks use that
        // snapshot.
        val streamer = streamViewModel.followState.value?.first

        // The negative button carries the unfollow label and the positive button carries the
        // cancel label.
        dialogLayout = showAlertDialog(
            message = String.format(getStringRes(R.string.unfollow_user), streamerName),
            description = getStringRes(R.string.sure_you_want_to_unfollow),
            negativeText = getStringRes(R.string.unfollow_caps),
            positiveText = getStringRes(R.string.cancel_caps),
            showCloseIcon = true,
            listener = object : ScreenActionListener {
                override fun onPositiveBtnClick() {
                    streamViewModel.followStreamer(streamerUid)
                }

                // Dismissing through the unfollow button or the close icon logs the same unfollow
                // event. Missing names and IDs are sent as empty strings.
                override fun onNegativeBtnClick() {
                    logFollowEvent(
                        screen = this@PlayerActivity,
                        clickedState = isFollowedStreamer,
                        followLocation = true,
                        streamerName = streamer?.name ?: "",
                        streamerId = streamer?.uid ?: "",
                        unfollow = true,
                        fromSuggestion = false,
                        streamerType = video?.streamer?.streamerType,
                        videoId = video?.uid ?: "",
                        userType = video?.streamer?.streamerCategory
                    )
                }

                override fun onClose() {
                    logFollowEvent(
                        screen = this@PlayerActivity,
                        clickedState = isFollowedStreamer,
                        followLocation = true,
                        streamerName = streamer?.name ?: "",
                        streamerId = streamer?.uid ?: "",
                        unfollow = true,
                        fromSuggestion = false,
                        streamerType = video?.streamer?.streamerType,
                        videoId = video?.uid ?: "",
                        userType = video?.streamer?.streamerCategory
                    )
                }
            },
            positiveCTABgColor = getColorRes(R.color.warning_red)
        )
    }





    /**
     * The watched-content reset applies only to mid-roll requests. The load event is sent for
     * every placement.
     */
    override fun onAdRequested() {
        if (adPlacement == "mid_roll")
            VmaxInStreamAdHelper.resetContentWatched()
        InStreamAdAnalytics.sendLoadAdEvent()
    }

    fun getDelay() = delay.value

    /**
     * Fullscreen VOD pauses. Fullscreen live on window 0 is muted but keeps playing. Fullscreen
     * live on the VOD window pauses. Outside fullscreen, playback is always muted instead of
     * paused.
     */
    private fun pauseForBackground() {
        if (isFullscreen) {
            // A null video fails this check and falls through to the window check below.
            if (video?.isLive == false) {
                player?.setPlayWhenReady(false)
            } else if (pageIdValue == 0)
                player?.volume = 0f
            else player?.setPlayWhenReady(false)
        } else player?.volume = 0f
    }

    fun openCommentsSheet(
        parentCommentUid: String?,
        isEditMode: Boolean,
        isDeepLink: Boolean,
        isReplyDeeplink: Boolean
    ) {
        // The sheet opens only while the activity is visible and not finishing. Otherwise the call
        // is silently ignored.
        if (!isFinishing && isActivityVisible()) {
            binding.videoInfoLayout.commentView.context?.vibrate()
            // The player container's current height is passed to the sheet with the bundle.
            val height = binding.playerContainer.height
            val analyticsMetaData = CommentBundle.AnalyticsMetaData(
                video?.uid,
                video?.streamer?.name ?: "",
                video?.streamer?.uid ?: "",
                if (video?.status == VodType.VOD.value) "converted_from_stream" else "uploaded",
                video?.streamer?.streamerCategory,
                video?.streamer?.streamerType,
                video?.game?.name ?: "",
                video?.game?.uid ?: ""
            )
            commentsBottomSheet = CommentsBottomSheetFragment.newInstance(
                CommentBundle(
                    streamUid ?: "",
                    parentCommentUid,
                    streamMetaData,
                    isEditMode,
                    height,
                    isDeepLink,
                    isReplyDeeplink,
                    analyticsMetaData
                )
            )
            commentsBottomSheet?.setCommentListener(this)
            commentsBottomSheet?.show(supportFragmentManager, "CommentsBottomSheetFragment")
        }
    }

    fun getSeekInterval() = seekInterval.value

    override fun onDeepLink(deepLink: String?) {
        DeepLinkHandler(this).handleUriWithData(
            Uri.parse(deepLink)
        )
    }

    fun getScaleGestureDetector(): ScaleGestureDetector = scaleDetector.value

    fun loadMidRollAd(tagID: String?) {
        // Tag and placement are stored before loadAd, so onAdRequested already sees "mid_roll"
        // when the request callback fires.
        inStreamAdTagId = tagID
        adPlacement = "mid_roll"
        InStreamAdAnalytics.setAdEventProperty(
            InStreamAdEventProperty.createInStreamAdEventProperty(tagID, "mid_roll", video)
        )
        VmaxInStreamAdHelper.setVideo(video)
        VmaxInStreamAdHelper.loadAd(tagID, binding.adContainer, this)
    }

    override fun onBannerRequested(tagID: String) {
        InStreamAdAnalytics.sendLoadAd(
            BannerAdEventProperty(
                name = "banner_ad",
                format = AdSource.PLAYER.value,
                tagID = tagID
            )
        )
    }

    fun checkAutoPlayNext() {
        // An unset autoplay preference counts as enabled. The countdown starts only when a next
        // video exists and playback has reached STATE_ENDED.
        if (getAppStore().autoPlayPreference.get(true) && nextVideo != null) {
            if (player?.playbackState == Player.STATE_ENDED) {
                startAutoPlayCountdown()
            }
        }
    }

}
