package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.ads.BannerAdEventProperty
import com.belsanix.ivory.core.model.data.ads.InStreamAdEventProperty
import com.belsanix.ivory.core.model.data.chat.ChatData
import com.belsanix.ivory.core.model.data.chat.MessageResponse
import com.belsanix.ivory.core.model.data.chatModerator.ChatModeratorMetaData
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.LiveChatConfig
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.view.fragments.ChatFragment
import app.util.AlitaLogger
import app.util.dpToPx
import app.util.getStringRes
import app.util.getUser
import app.util.isVisible
import app.util.logEvent
import app.util.setGone
import app.util.setVisible
import app.util.tabInfo
import app.binding.PlayerLayoutBinding
import ads.instream.InStreamAdAnalytics
import ads.instream.PlaybackAnalytics
import ads.instream.PlaybackMetrics
import ads.instream.PlayerStats
import app.sticker.sheets.StreamNotificationView
import app.injection.BasePlayerActivity
import kotlinx.coroutines.cancel
import app.home2.ChatModeratorSheet
import app.home2.IapFragment
import app.home2.LiveSuggestedVideoFragment
import app.home2.SuggestedVideosFragment
import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import app.player.PlayerSharedViewModel
import app.player.PlayerViewModel
import app.listeners.RetryListener
import wi.AdSource
import app.share.sheet.ShareBottomSheet

class PlayerActivity :
    BasePlayerActivity<PlayerLayoutBinding>(),
    IapFragment.IapTransactionListener, StreamNotificationView.StreamNotificationListener,
    VmaxInStreamAdHelper.InStreamAdListener, BannerAdHelper.BannerAdListener ,RetryListener{
    private var fullscreen: Boolean = false
    private var adTag: String? = null
    private var inStreamVisible: Boolean = false

    private var canEnterPip: Boolean = false
    private var adPlacement: String? = null

    private var isOverlayVisible: Boolean = false
    private var currentVideo: Video? = null


    private var isCastActive: Boolean = false

    private var isPlayerReady = false
    private var isChatVisible: Boolean = false
    private var bottomSheet: ShareBottomSheet? = null
    private var isMinimized: Boolean = false
    private var streamUid: String? = null

    private var canSeek = false
    private var streamMetaData: StreamMetaData? = null
    private var isBackgroundAudio = false

    private var chatFragment: ChatFragment? = null
    private var liveSession: SuggestedVideosFragment? = null
    private var liveSuggestionsSheet: LiveSuggestedVideoFragment? = null
    private var moderatorSheet: ChatModeratorSheet? = null
    private var liveStreamerUid: String? = null
    private var pendingVideo: Video? = null
    private var iapController: IapFragment? = null

    private val streamViewModel: PlayerViewModel by viewModels()
    private val chatViewModel: PlayerSharedViewModel by viewModels()
    private val chatMessages = arrayListOf<MessageResponse>()
    val fullscreenPrefs = PlaybackMetrics()
    private val adCounter = PlayerStats()
    private var isControllerVisible = false
    private var playerHeight = 0
    private val liveChatConfig: LiveChatConfig by lazy { LiveChatConfig() }
    val analyticsTracker = PlaybackAnalytics()
    private val streamNotificationView: StreamNotificationView by lazy { StreamNotificationView(this) }



    private fun showModeratorSheet(
        isChat: Boolean,
        isShowModLogsOn: Boolean,
        messageResponse: MessageResponse,
    ) {
        val data = ChatData(messageResponse)
        val streamer = streamViewModel.streamer.value
        val streamerId = streamer?.uid ?: ""
        val streamerName = streamer?.name ?: ""
        val moderatorId = getUser()?.uid!!
        val moderatorName = getUser()?.username ?: ""
        val videoId = streamUid!!
        val streamerCategory = currentVideo?.streamer?.streamerCategory
        val categoryName = currentVideo?.game?.name ?: ""
        val chatTabIndex = getChatPermissionLevel()

        val moderatorMetaData =
            ChatModeratorMetaData(
                streamerId,
                streamerName,
                moderatorId,
                moderatorName,
                videoId,
                streamerCategory,
                categoryName,
                chatTabIndex
            )

        // The click event is logged only when the sheet is opened from outside the chat.
        if (!isChat)
            logEvent(
                this,
                "Mod_button_clicked",
                Property("Streamer_id", streamViewModel.streamer.value?.uid ?: "")
                    .add("Streamer_username", streamViewModel.streamer.value?.name ?: "")
                    .add("Mod_id", getUser()?.uid ?: "")
                    .add("Username", getUser()?.username ?: "")
                    .add("Video_id", streamUid!!)
                    .add(
                        "Streamer_category",
                        currentVideo?.streamer?.streamerCategory ?: ""
                    )
                    .add("Category_name", currentVideo?.game?.name ?: "")
            )

        // Showing a fragment after the activity has stopped or is finishing would fail on state
        // loss, so the sheet is skipped in those cases.
        if (!isFinishing && isInForeground()) {
            moderatorSheet =
                ChatModeratorSheet.newInstance(isChat, isShowModLogsOn, data, moderatorMetaData)
            moderatorSheet?.show(supportFragmentManager, "moderator sheet")
        }
        // Turns off the activity transition animation.
        overridePendingTransition(0, 0)
    }


    fun switchToNextLiveVideo() {
        AlitaLogger.logDebug("HotReload", "Changing Video on Live end")
        // With no queued video this does nothing. A follow-up live stream from the same streamer
        // loads straight away and keeps the current chat messages. Anything else goes through the
        // visible countdown.
        pendingVideo?.let { next ->
            if (next.streamer?.uid == liveStreamerUid && next.isLive == true) {
                chatFragment?.let { chatMessages.addAll(it.getMessages()) }
                loadVideo(next)
            } else {
                AlitaLogger.logDebug(
                    "HotReload",
                    "startNextLiveVideoAfterTimer"
                )
                startNextVideoCountdown()
            }
        }
    }

    fun playSuggestedVideo(video: Video, index: Int) {
        // Converts a 0-based card index into a 1-based pair. The first value rises every two cards
        // and the second alternates 1, 2. For example, index 5 gives (3, 2) and index 0 gives (1,
        // 1).
        analyticsTracker.setSourceCardPosition(Pair(index/2 + 1, index%2 + 1))
        loadVideo(video)
    }

     private fun showPreRollAd(tagID: String) {
         adTag = tagID
         adPlacement = "pre_roll"

         VmaxInStreamAdHelper.apply {
             applyCustomData(currentVideo)
             // The current ad properties are set before the render call, so they are already in
             // place when rendering starts.
             InStreamAdAnalytics.currentAd = InStreamAdEventProperty.createInStreamAdEventProperty(adTag, adPlacement, currentVideo)
             renderInStreamAd(tagID, binding.adContainer, this@PlayerActivity)
         }
     }


    private fun applyOrientationUi(config: Configuration) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Player goes full screen
            WindowCompat.setDecorFitsSystemWindows(window, false)

            // In landscape the content draws behind the system bars. Bars reappear briefly on
            // swipe and then hide again.
            WindowInsetsControllerCompat(window, binding.playerRootView).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // Portrait restores normal insets and shows the bars again.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            WindowInsetsControllerCompat(window, binding.playerRootView).let { controller ->
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        }
    }



    private fun setNextVideo(video: Video?) {
        pendingVideo = video
        // A null video also turns off autoplay in the live session list.
        liveSession?.setAutoPlayAvailable(video != null)
    }

    fun refreshPlayerLayout(caller: String) {
        // The gacha feature is enabled only when none of the blocking states is set
        if (fullscreen || resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || isCastActive || (chatFragment?.isGiftContainerShown() == true)) {
            disableGachaFeature()
            return
        }

        if (isOverlayVisible || inStreamVisible || isPlayerReady || isChatVisible) {
            disableGachaFeature()
        } else {
            enableGachaFeature()
        }

    }

    private fun adaptToOrientation(config: Configuration) {
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adaptToLandscape()
        } else {
            adaptToPortrait()
        }
        applyOrientationUi(config)
        // Without chat fetching in landscape, the chat is told whether the player is in portrait
        if (liveChatConfig.shouldFetchChatInLandscape == false)
            chatViewModel.controllerVisibility().l(isControllerVisible)
    }


    fun playRecommendedVideo(video: Video, index: Int) {
        // The click source and index are recorded before loading, so the load happens with these
        // values already set.
        analyticsTracker.setSuggestedVideoSource("suggested_video_card")
        analyticsTracker.setClickedVideoIndex(index)
        loadVideo(video)
    }

    /** Hides the comment container and shows the suggested videos container
     *  and the VOD actions.
     *  */
    private fun hideSecondaryPanels() {
        binding.commentContainer.setGone()
        binding.suggestedVideoContainer.setVisible()
        binding.videoInfoLayout.vodActions.setVisible()
    }

    override fun onBannerRendered(tagID: String) {
        InStreamAdAnalytics.sendImpressionAd(
            BannerAdEventProperty(
                "banner_ad",
                AdSource.PLAYER.sourceName,
                tagId = tagID
            )
        )
    }


    private fun adaptToLandscape() {
        // isControllerVisible is true only in the portrait layout, so a repeated landscape change
        // does nothing. adaptToPortrait uses the same flag the other way round.
        if (!isControllerVisible) return
        // Open sheets and the in-app purchase panel are closed before the player takes the whole
        // screen.
        if (isBottomSheetVisible()) dismissBottomSheet()
        bottomSheet?.let {
            if (it.isVisible) it.dismiss()
        }
        liveSuggestionsSheet?.let {
            if (it.isVisible) it.dismiss()
        }

        if (binding.playerIAPContainer.isVisible()) {
            iapController?.onBackPressed()
        }

        refreshPlayerLayout("PlayerActivity adaptToLandscape")
        isControllerVisible = false
        fullscreenPrefs.setInPortrait(false)
        adCounter.setInPortrait(false)


        // The cast assumes mediaContainer sits in a LinearLayout. A different parent would throw
        // ClassCastException.
        binding.mediaContainer.layoutParams = (binding.mediaContainer.layoutParams as LinearLayout.LayoutParams)
            .apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }

        updatePipButtons()
        scheduleHideSystemUi()


        binding.playerView.requestLayout()
        binding.playerDetailLayout.setGone()
        binding.playerRootView.requestLayout()
        val view=binding.playerView.findViewById<ImageButton>(R.id.minMaxToggle)
        view?.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp)
    }


    private fun shareVideo(messageToBeSent: String?) {
        // The tag check stops repeated share taps from stacking several sheets.
        if (supportFragmentManager.findFragmentByTag("share sheet") == null) {
            val property = Property(
                "type",
                if (currentVideo?.isLive == true) "stream" else "vod"
            )
                .add(
                    "source_name",
                    tabInfo?.displayTabName ?: ""
                )
                .add("video_id", currentVideo?.uid ?: "")
                .add(
                    "category_id",
                    currentVideo?.game?.uid ?: ""
                )
                .add(
                    "category_name",
                    currentVideo?.game?.name ?: ""
                )
                .add(
                    "streamer_name",
                    currentVideo?.streamer?.name ?: ""
                )
                .add(
                    "streamer_id",
                    currentVideo?.streamer?.uid ?: ""
                )
            bottomSheet = ShareBottomSheet.newInstance(
                currentVideo?.thumbnail,
                streamMetaData?.streamerName,
                streamMetaData?.streamerAvatar,
                currentVideo?.streamTitle,
                messageToBeSent,
                isBottomView = false,
                canSeek = canSeek
            )
            bottomSheet?.setEventData("share", property)
            // The sheet is built and stored even when it is not shown because the activity is
            // finishing or in the background.
            if (!isFinishing && isInForeground()) {
                bottomSheet?.show(
                    supportFragmentManager,
                    "share sheet"
                )
            }
        }
    }





    @SuppressLint("SetTextI18n")
    private fun startNextVideoCountdown() {
        // A remote value of 0 (also what an unset key returns) falls back to a 5-second countdown.
        var timerCount = FirebaseRemoteConfig.getInstance().getLong("auto_play_live_seconds").toInt()
        if (timerCount == 0) {
            timerCount = 5
        }
        binding.playerView.hideController()
        binding.nextVideoLayout.nextVideoCard.setVisible()
        binding.nextVideoLayout.upNextText.text =
            SpannableStringBuilder("${getStringRes(R.string.up_next_in)}").append(
                SpannableString(timerCount.toString()).apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
                })
        // Callers must set pendingVideo first, because the `!!` throws on null.
        // switchToNextLiveVideo only reaches here inside pendingVideo?.let.
        nextVideoHolder.bind(pendingVideo!!, -1)
        // Runs once per second. While an ad is active the tick is skipped without decrementing, so
        // the countdown pauses rather than running out under the ad.
        postTimedTaskSeconds(1, "liveAutoPlayTimer") {
            // If the queued video disappears mid-countdown, the timer stops and the card is hidden
            // without loading anything.
            if (getVideo() == null) {
                cancel()
                binding.nextVideoLayout.nextVideoCard.setGone()
                return@postTimedTaskSeconds
            }
            if (!isAdActive())
                timerCount--
            if (timerCount == 0) {
                cancel()
                binding.nextVideoLayout.nextVideoCard.setGone()
                // This is checked again at zero because autoplay may have been turned off or the
                // activity may have started finishing during the countdown.
                if (!isFinishing && isAutoPlayEnabled() && getVideo()!=null) {
                    analyticsTracker.setSuggestedVideoSource("stream_autoplay")
                    // Autoplay has no card position, so the position from an earlier card tap is
                    // cleared.
                    analyticsTracker.setSourceCardPosition(null)
                    getVideo()?.let{ nextVideo ->
                        loadVideo(nextVideo)
                    }
                }

            } else {
                binding.nextVideoLayout.upNextText.text = SpannableStringBuilder("${getStringRes(R.string.up_next_in)}").append(SpannableString(timerCount.toString()).apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
                    })
            }
        }
    }

    private fun adaptToPortrait() {
        if (isControllerVisible) return
        isControllerVisible = true

        fullscreenPrefs.setInPortrait(true)
        adCounter.setInPortrait(true)

        binding.mediaContainer.layoutParams = (binding.mediaContainer.layoutParams as LinearLayout.LayoutParams)
            .apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Uses a fixed 160dp height when picture-in-picture is possible, and the stored
                // playerHeight otherwise.
                height = if (canEnterPip) dpToPx(160) else playerHeight
            }

        binding.playerDetailLayout.setVisible()
        updatePipButtons()

        val chatFrag = supportFragmentManager.findFragmentByTag(
            ChatFragment::class.java.simpleName
        ) as? ChatFragment

        // The layout is not refreshed while in-stream Q&A is active in chat, so the Q&A state is
        // left as it is.
        if (chatFrag?.isZenleNoActive() != true) {
            refreshPlayerLayout("PlayerActivity adaptToPortrait")
        }
        binding.playerView.requestLayout()
        binding.playerRootView.requestLayout()
        val view=binding.playerView.findViewById<ImageButton>(R.id.minMaxToggle)
        view?.setImageResource(R.drawable.ic_fullscreen_white_24dp)
    }







}
