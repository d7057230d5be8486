package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.util.Rational
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import ads.AdSource
import analytics.VodType
import app.injection.BasePlayerActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.ads.BannerAdEventProperty
import com.belsanix.ivory.core.model.data.core.Analytics
import com.belsanix.ivory.core.model.data.stream.StreamPlayBack
import com.belsanix.ivory.core.model.data.stream.Video
import app.binding.PlayerLayoutBinding
import app.clip.feed.VideoViewHolder
import app.home2.CommentFragment
import app.home2.CommentsBottomSheetFragment
import app.home2.LiveSuggestedVideoFragment
import fragments.PlayerBottomSheet
import fragments.PlayerDialogFragment
import app.home2.IapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.ads.banner.InStreamAdListener
import app.listeners.TagSelectionListener
import app.home2.DmInteractionsFragment
import app.sticker.sheets.StreamNotificationView
import ads.instream.InStreamAdAnalytics
import ui.showBottomSheet
import util.Browser
import util.DebugOptions
import app.util.EventHelper
import util.dpToPx
import util.getAppStore
import util.getStringRes
import util.gone
import util.isNotVisible
import util.isVisible
import util.visible
import util.visibleOrGone

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(),
    CommentsBottomSheetFragment.AdController, IapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener, DmInteractionsFragment.AdController,
    InStreamAdListener {

    var fullscreen = false
    var isBackgroundAudio = false
    var currentVideo: Video? = null
    var playerBottomSheet: PlayerBottomSheet? = null
    var isInPipMode = false
    var playbackUrl: String? = null
    var rewindUrl: String? = null
    var chatVisible = false
    var inStreamVisible = false
    var liveSuggestionsSheet: LiveSuggestedVideoFragment? = null
    var playerDialog: PlayerDialogFragment? = null
    var blockJob: Job? = null
    val livePageIndex: Int
    val chatMaxRetry: Int
    val chatRetryDelay: Int
    val analytics: Analytics
    val streamViewModelLazy: Lazy<VideoViewHolder>
    val autoPlayDelayMillisLazy: Lazy<Long>
    val commentViewModelLazy: Lazy<*>
    val actionViewModelLazy: Lazy<*>
    val chatViewModelLazy: Lazy<*>

    fun showFollowChatSheet() {
        // The tag marks the follow-to-chat sheet so its dismissal can be recognised.
        followToChatSheet?.tag = 1629
        setBottomSheetDismissCallback(object : TagSelectionListener {
            override fun onTagSelected(tag: Int) {
                if (tag == 1629) {
                    EventHelper.logJsonEvent(
                        this@PlayerActivity,
                        "follower_only_chat_prompt_dismissed",
                        EventHelper.getTabInfo()?.toJson()?.apply {
                            put("streamer_name", getStreamMetaData()?.streamerName ?: "")
                            put("streamer_id", getStreamMetaData()?.streamerUID)
                            put("streamer_type", getStreamMetaData()?.streamerType ?: "")
                            put("follow_source_type", "page")
                            put("video_id", getStreamMetaData()?.streamId ?: "")
                        }
                    )
                    // The callback removes itself so later sheet dismissals are not logged as this
                    // prompt.
                    setBottomSheetDismissCallback(null)
                }
            }
        })
        showBottomSheet(followToChatSheet)
    }

    @SuppressLint("SetTextI18n")
    fun startAutoPlayCountdown() {
        // Remote Config returns 0 for an unset key, so 0 falls back to 5. With 5 the label shows
        // 4, 3, 2, 1 on each tick and the next video loads on the fifth second.
        var count = FirebaseRemoteConfig.getInstance().getLong("auto_play_vod_seconds").toInt()

        if (count == 0) {
            count = 5
        }

        getBinding().playerView.hideController()
        getBinding().autoPlayTimer.visible()
        getBinding().autoPlayTimer.text = String.format(getStringRes(R.string.next_video_in), count)
        postTimedTaskSeconds(1, "autoPlayTimer") {
            val isAutoPlayOn = getAppStore().getAutoPlaySetting().get(true)
            // Rechecked every tick: the countdown stops if the next video disappears, autoplay is
            // switched off, or playback left the ended state.
            if (getVideo() == null || !isAutoPlayOn || getExoPlayer()?.playbackState != Player.STATE_ENDED) {
                cancel()
                getBinding().autoPlayTimer.gone()
                return@postTimedTaskSeconds
            }

            count--
            if (count == 0) {
                cancel()
                getBinding().autoPlayTimer.gone()
                if (!isFinishing && isAutoPlayAllowed() && getVideo() != null) {
                    getAnalyticsTracker().setSuggestedVideoSource("vod_autoplay")
                    getAnalyticsTracker().setClickedVideoIndex(-1)
                    getVideo()?.let { loadVideo(it) }
                }
            } else {
                getBinding().autoPlayTimer.text =
                    String.format(getStringRes(R.string.next_video_in), count)
            }
        }
    }

    fun runCancellableBlock(block: () -> Unit) {
        // Replacing the previous job keeps at most one block tracked; cancellation only takes
        // effect at suspension points.
        blockJob?.cancel()
        blockJob = CoroutineScope(Dispatchers.Default).launch { block() }
        blockJob?.start()
    }

    fun getAutoPlayDelayMillis(): Long = autoPlayDelayMillisLazy.value

    fun showLiveSuggestions(canShowCta: Boolean) {
        // Without a current video no sheet is shown.
        val video = currentVideo ?: return
        liveSuggestionsSheet = LiveSuggestedVideoFragment.newInstance(
            video,
            getBinding().playerDetailView.getHeight() - 50.dpToPx,
            canShowCta
        )
        liveSuggestionsSheet?.show(supportFragmentManager, "liveSuggestions")
    }

    override fun onBannerError(
        tagID: String,
        errorCode: Int?,
        errorDescription: String?,
        errorTitle: String?
    ) {
        val property = BannerAdEventProperty(
            "banner_ad",
            AdSource.PLAYER.value,
            errorMessage = errorDescription,
            errorTitle = errorTitle,
            errorCode = errorCode,
            tagID = tagID
        )
        InStreamAdAnalytics.sendErrorAd(this, property)
    }

    /**
     * isLive == false also excludes a null video.
     */
    fun canShowCommentsPanel() =
        getBinding().commentContainer.isVisible && currentVideo?.isLive == false && !fullscreen

    fun isChatVisible() = chatVisible

    fun showCommentReplyFragment(commentFragment: CommentFragment?) {
        // A null fragment shows nothing and leaves the reply layout hidden.
        commentFragment?.let {
            supportFragmentManager.o()
                .s(R.id.commentReplyContainer, it)
                .i()
            getBinding().commentReplyLayout.visible()
        }
    }

    fun toggleOrientation() {
        // Sensor landscape lets either landscape side be used after switching.
        requestedOrientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun scheduleStatsRefresh() {
        // Posting defers the height update until the container has been laid out.
        getBinding().mediaContainer.post { updatePlayerHeight() }
    }

    fun getStreamViewModel(): VideoViewHolder = streamViewModelLazy.value

    fun onStreamPlaybackLoaded(streamPlayBack: StreamPlayBack) {
        playbackUrl = streamPlayBack.playbackUrl
        rewindUrl = streamPlayBack.rewindUrl
        Browser.reset()
        refreshStreamState()
    }

    fun startWatchTimeTracker(video: Video) {
        if (!analytics.enabled)
            return

        // Only one tracker task runs; a repeat call while it is active is ignored.
        val tracker = getActiveTimers()["tracker"]
        if (tracker != null && tracker.isActive)
            return

        postTimedTaskSeconds(1, "tracker") {
            // Seconds count only while actually playing and with no ad showing.
            if (getExoPlayer()?.playbackState == Player.STATE_READY &&
                getExoPlayer()?.playWhenReady == true
            ) {
                if (getBinding().adContainer.isNotVisible) {
                    watchedSeconds += 1
                    if (video.status == VodType.LIVE.value) {
                        // -1 disables the live report; isLiveStream makes it fire once per
                        // tracker.
                        if (analytics.watchTimeForLiveInSeconds != -1 &&
                            watchedSeconds >= analytics.watchTimeForLiveInSeconds &&
                            !isLiveStream
                        ) {
                            getPlayerViewModel().reportLiveWatchTime(video.uid)
                            isLiveStream = true
                            // With no reward configured nothing else needs counting, so the
                            // tracker stops after the report.
                            if (analytics.rewardTimeForLiveInSeconds == -1)
                                cancelDelayedTask("tracker")
                        }

                        if (analytics.rewardTimeForLiveInSeconds != -1 &&
                            watchedSeconds >= analytics.rewardTimeForLiveInSeconds
                        ) {
                            getPlayerViewModel().claimLiveWatchReward(
                                video.uid,
                                video.streamer?.uid ?: "",
                                isAudioOnly()
                            )
                            // Resetting repeats the claim, e.g. with 300 the reward is claimed at
                            // every 300 watched seconds.
                            watchedSeconds = 0
                        }
                    } else {
                        // The VOD report is sent once, then the tracker stops.
                        if (watchedSeconds >= analytics.watchTimeForVODInSeconds) {
                            getPlayerViewModel().reportVodWatchTime(video.uid)
                            cancelDelayedTask("tracker")
                        }
                    }
                }
            }

            // Refreshed on every tick while player stats are enabled in debug options.
            if (DebugOptions.isPlayerStatsEnabled()) {
                val information = "Total duration of Manifest -> ${getExoPlayer()?.duration}" +
                        ", Total buffered duration -> ${getExoPlayer()?.totalBufferedDuration}" +
                        ", Current Position -> ${getExoPlayer()?.currentPosition}"
                getBinding().debugView.text = information
            }
        }

        getBinding().playerStatsLayout.visibleOrGone(DebugOptions.isPlayerStatsEnabled())
    }

    fun enterPictureInPicture() {
        playerBottomSheet?.dismiss()
        cancelSpeedStreamPoll()
        dismissSheets()
        // PiP needs API 26 and the device feature; without both, only the sheets above are
        // dismissed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            try {
                FirebaseCrashlytics.getInstance()
                    .setCustomKey(
                        "Pip_aspect_ratio",
                        "${getBinding().mediaContainer.width / getBinding().mediaContainer.height}"
                    )

                val aspectRatio = Rational(
                    getBinding().mediaContainer.width,
                    getBinding().mediaContainer.height
                )
                val sourceRectHint = Rect()
                getBinding().mediaContainer.getGlobalVisibleRect(sourceRectHint)

                val actions: MutableList<RemoteAction> = ArrayList()
                // FLAG_IMMUTABLE exists from API 23; UPDATE_CURRENT refreshes an existing
                // PendingIntent with the same request code.
                val pendingIntentFlags =
                    if (Util.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                val iconAudio =
                    Icon.createWithResource(this, R.drawable.ic_headset)
                val title = getStringRes(R.string.audio)
                val contentDescription = getString(R.string.audio_only_stream)
                val followIntent = Intent("go_background").apply {
                    // Restricting the broadcast to this package keeps the "go_background" action
                    // from reaching other apps.
                    setPackage(packageName)
                }
                val pendingIntent =
                    PendingIntent.getBroadcast(this, 0, followIntent, pendingIntentFlags)
                val audioOnly = RemoteAction(
                    iconAudio, title, contentDescription, pendingIntent
                )
                // Without audio-only support the action list stays empty and PiP shows no custom
                // button.
                if (currentVideo?.isAudioOnlyModeEnabled == true) {
                    actions.add(audioOnly)
                }
                // Thrown exceptions skip the next line, so isInPipMode only turns true once PiP
                // was requested without error.
                enterPictureInPictureMode(
                    PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .setSourceRectHint(sourceRectHint)
                        .setActions(actions)
                        .build()
                )
                isInPipMode = true
            } catch (ise: IllegalStateException) {
                onBackPressed()
            } catch (ise: IllegalArgumentException) {
                ise.printStackTrace()
            } catch (ise: ArithmeticException) {
                onBackPressed()
            } catch (ex: Exception) {
                onBackPressed()
            }
        }
    }
}
