package com.belsanix.ivory.view.activities

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import app.home2.CommentsBottomSheetFragment
import app.injection.BasePlayerActivity
import app.binding.PlayerLayoutBinding
import app.listeners.RetryListener
import app.model.FollowingStatusData
import sheets.StreamNotificationInfo
import app.sticker.sheets.StreamNotificationView
import app.util.AlitaLogger
import app.util.CropTransformation
import app.util.EventHelper
import app.util.ExoPlayerConfig
import util.formatLong
import util.setVisibleOrGone
import util.vibrate
import util.vibrateShort
import analytics.StreamNotificationType
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.github.rubensousa.previewseekbar.media3.PreviewTimeBar
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.instreamLeaderboard.InstreamData
import com.belsanix.ivory.core.model.data.stream.Contents
import com.belsanix.ivory.core.model.data.stream.StreamRelatedUserData
import com.belsanix.ivory.view.fragments.ChatFragment

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(),
    CommentsBottomSheetFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener,
    VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener,
    RetryListener{

    /**
     * These are static to Java callers and shared by every PlayerActivity instance.
     */
    companion object {
        @JvmField
        var isAdPlaybackActive = false
        @JvmField
        var followingState: Boolean? = null
    }



    /**
     * Subscribes to the stream and chat view models and keeps the player screen,
     * analytics counters and chat in sync with their updates.
     */
    private fun observeStreamData() {

        streamViewModel.getPlayBackInfo().observe(this) { stream ->
            stream?.let { onPlayBackReceived(it) }
            // The API time is recorded even when the emitted playback is null.
            analyticsTracker.perfPlaybackApiTimeMs = playerViewModel.playbackApiTimeMs
        }
        streamViewModel.getPlayBackResult()
            .observe(this) { it ->
                it.second?.let {
                    setStreamTitle(it.playbackUrl)
                    setRewindUrl(it.rewindUrl)
                    // Headers are refreshed only after the new URLs are set and before the player
                    // is prepared below, so preparation uses the current headers.
                    ExoPlayerConfig.refreshRequestHeaders()
                }
                // Preparing and starting depend only on the flag; a null URL pair still lets the
                // player restart with the URLs it already has.
                if (it.first) {
                    preparePlayer()
                    startPlayer()
                }
            }

        chatViewModel.getUnreadCount().observe(this) { chatMode ->
            streamMetaData?.chatMode = chatMode!!
            sharedViewModel.getNotificationsLoading().l(isReadyToPlay)
        }

        streamViewModel.getStreamRelatedUserData()
            .observe(this) { streamRelatedUserData: StreamRelatedUserData? ->

                isInteracting = true

                // The fullscreen state is read before the follow state is updated, so that layout
                // can be restored afterwards.
                val isFullscreen = isFullscreen
                getStreamId()?.let {
                    // Whenever a stream id exists, streamRelatedUserData and its isFollowing must
                    // be non-null, because `!!` throws otherwise.
                    ut.c_2.c().l(FollowingStatusData(streamRelatedUserData?.isFollowing!!, getStreamId()!!))
                }
                streamRelatedUserData?.let { updateFollowState(it) }

                if (isFullscreen) restoreFullscreenLayout()

                sharedViewModel.userMetaData = streamRelatedUserData?.userMetaData
            }

        streamViewModel.getStreamVideo().observe(this) { videoData ->
            isFullscreen = true
            var wasInteracting = false

            if (isInteracting) {
                isAudioOnlyMode = isAudioOnlyMode
                wasInteracting = true
            }

            isReadyToPlay = videoData?.showLeaderBoard == true

            setInstreamData(
                InstreamData(
                    streamerName = videoData?.streamer?.name ?: "",
                    streamerId = videoData?.streamer?.uid ?: "",
                    streamerGameId = videoData?.game?.uid ?: "",
                    streamerGameName = videoData?.game?.name ?: ""
                )
            )

            videoData?.let { updateVideo(it) }
            if (wasInteracting) restoreFullscreenLayout()
            binding.playerView.findViewById<SwitchCompat>(R.id.onlyAudioSwitch)?.setVisibleOrGone(videoData?.isAudioOnlyModeEnabled == true)
            // The pre-roll check runs after updateVideo, so it sees the newly set video.
            VmaxInStreamAdHelper.maybeStartPreRollAd(video, TagIdHandler(this))

            refreshPlayerState()
        }

        streamViewModel.getStreamer().observe(this) { streamer ->
            updateStreamer(streamer)
        }

        streamViewModel.getFollowState().observe(this) { (s, isFollowed) ->
            if (isFollowed) {

                // Only logged when tab info can provide the base event payload.
                val obj = EventHelper.getTabInfo()?.toJsonObject()?.apply {
                    put("follow_mode", "follow")
                    put("streamer_name", s?.name)
                    put("streamer_id", s?.uid)
                    video?.streamer?.streamerType?.let { put("streamer_type", it.toInt()) }
                    video?.streamer?.streamerCategory?.let { put("streamer_category", it) }
                    put("follow_source_type", "follower_only_chat")
                    video?.let { put("video_id", it.uid) }
                }

                EventHelper.logTrackedJsonEvent(this, "follow_streamer", obj)
            } else EventHelper.logFollowEvent(
                activity = this,
                isLivestream = isAudioOnlyMode,
                isFollow = true,
                streamerName = s?.name ?: "",
                streamerUid = s?.uid ?: "",
                isLongPress = true,
                isPlayerView = true,
                streamerType = video?.streamer?.streamerType?.toInt(),
                videoId = video?.uid ?: "",
                streamerCategory = video?.streamer?.streamerCategory
            )
        }

        streamViewModel.getFollowSucceeded().observe(this) { isFollowing ->
            val fragment = chatFragment
            fragment?.sendPendingAutoMessage()
        }

        streamViewModel
            .getLiveEndedState()
            .observe(this) { isLiveEnded ->

                if (isLiveEnded!!) {
                    AlitaLogger.logDebug("HotReload", "Stream ended")
                    onStreamEnded()
                } else if (retryCount >= maxRetryCount) {
                    onStreamEnded()
                }
            }

        streamViewModel.getSuggestedVideo().observe(this) { video ->
            AlitaLogger.logDebug(
                "HotReload",
                "next suggestion streamer name -> " + (video?.streamer?.name ?: "empty")
            )
            setNextVideo(video)
        }

        streamViewModel.getRewardSent().observe(this) {
            // Each emission counts as one reward, whatever it holds.
            analyticsTracker.goldEarned++
            walletViewModel.reloadWallet()
            val fragment = chatFragment
            fragment?.reloadChat()
        }

        streamViewModel.getToastMessage().observe(this) {
            refreshPlayer()
        }

        streamViewModel.getLikedState().observe(this) { liked ->
            video?.let {
                EventHelper.logVodLike(this, liked!!, it, likeSource)
            }

            val resId = if (liked!!) R.drawable.ic_like_fill_24dp else R.drawable.ic_like_border_white_24dp
            binding.videoInfoLayout.likeIcon.setImageResource(resId)
        }
        streamViewModel.getCurrentPositionLiveData().observe(this) { position: Long? ->
            binding.videoInfoLayout.likeCountView.text = position?.formatLong ?: "0"
        }

        streamViewModel.getErrorMessage().observe(this) { message ->
            binding.playerFollowButton.reset()
            // A null message throws, and the follow button resets before the toast.
            showToastMessage(message!!)
        }

        streamViewModel.getLikeErrorMessage().observe(this) {
            binding.videoInfoLayout.likeIcon.setImageResource(R.drawable.ic_like_border_white_24dp)
            // A failed like shows the unfilled icon again. A null message throws.
            showToastMessage(it!!)
        }

        streamViewModel.reportResult.observe(this) {
            if (it.first) {
                EventHelper.logReportVideo(this, it.second)
                showReportedSheet(
                    R.drawable.ic_thumb,
                    it.second.data?.title,
                    it.second.data?.message
                )
            }
        }

        // Only the start of loading dismisses the dialog. The visibility flag is cleared only when
        // controlsView exists.
        streamViewModel.getLoadingState().observe(this) { isLoading ->
            if (isLoading!!) {
                controlsView?.let {
                    dismissDialogLayout(it)
                    isDialogVisible = false
                }
            }
        }

        chatViewModel.notificationEvent.observe(this) {
            // DM notifications are dropped entirely while notifications are disabled. Other types
            // still show.
            if (!isNotificationEnabled && it?.isDMNotification == true) {
                return@observe
            }
            val fragment = supportFragmentManager.findFragmentById(R.id.chatContainer)
            // The shared model gets the notification only while the chat fragment shows no gift
            // container. The banner below is shown either way.
            if (fragment is ChatFragment && !fragment.isGiftContainerShown) {
                sharedViewModel.latestNotification.l(it)
            }
            val info = StreamNotificationInfo(
                streamId = streamMetaData?.streamId,
                streamerName = streamMetaData?.streamerName,
                streamerUid = streamMetaData?.streamerUID,
                tags = streamMetaData?.tags,
                streamerCategory = streamMetaData?.categoryUid,
                streamerGame = streamMetaData?.categoryName
            )
            streamNotificationView.show(binding.notificationPlayerLayout, it, info)

            // Every shown notification counts towards the total. Only congratulatory and nudge
            // types also vibrate and have their own counters.
            analyticsTracker.timesNotificationShown++

            when (it?.type) {
                StreamNotificationType.CONGRATULATORY -> {
                    vibrate(this@PlayerActivity, 100)
                    analyticsTracker.timesCongratulatoryNotificationShown++
                }
                StreamNotificationType.NUDGE -> {
                    vibrateShort()
                    analyticsTracker.timesProgressNotificationShown++
                }
                else -> {}
            }
        }

        // Received counts are added on each emission, so they accumulate over the session.
        chatViewModel.notificationEventData.observe(this) { trackers ->
            analyticsTracker.timesCongratulatoryNotificationReceived += trackers.timesQuestCongratulatoryNotificationReceived
            analyticsTracker.timesProgressNotificationReceived += trackers.timesQuestProgressNotificationReceived
            analyticsTracker.timesNotificationReceived += trackers.timesQuestNotificationReceived
        }

        streamViewModel.trickPlayDataLiveData.observe(this) {
            // The trick-play flag is set on the first emission and is never cleared here.
            analyticsTracker.isTrickplayEnabled = true
            val previewFrameLayout = binding.playerView.findViewById<FrameLayout>(R.id.previewFrameLayout)
            // The VOD and live bars are wired the same way, and either may be missing from the
            // layout. Preview positions go to playerViewModel.
            binding.playerView.findViewById<PreviewTimeBar>(R.id.exo_progress)?.let { progressBar ->
                progressBar.f(previewFrameLayout)
                progressBar.setPreviewLoader { currentPosition, _ ->
                    playerViewModel.updateCurrentPosition(currentPosition)
                }
            }

            binding.playerView.findViewById<PreviewTimeBar>(R.id.live_progress)?.let { progressBar ->
                progressBar.f(previewFrameLayout)
                progressBar.setPreviewLoader { currentPosition, _ ->
                    playerViewModel.updateCurrentPosition(currentPosition)
                }
            }
        }


        streamViewModel.contents.observe(this) { contents: Contents? ->

            val imageView = binding.playerView.findViewById<ImageView>(R.id.imageView)

            // Builds the sprite sheet URL as a sibling of the trick-play file: "a/b/index.json"
            // with sprite sheet "s1.jpg" gives "a/b/s1.jpg".
            val url =video?.trickPlayUrl?.substringBeforeLast("/") + "/"+ contents?.spriteSheetUrl

            Glide.with(imageView)
                .load(url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .s0(
                    CropTransformation(
                        contents?.x ?: 0,
                        contents?.y ?: 0,
                        contents?.w ?: 0,
                        contents?.h ?: 0
                    )
                )
                .into(imageView)
        }

    }
}
