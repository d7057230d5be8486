package com.belsanix.ivory.view.activities

import ads.instream.InStreamAdAnalytics
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerControlView
import app.ads.banner.BannerAdHelper
import app.ads.banner.VmaxInStreamAdHelper
import com.airbnb.lottie.LottieAnimationView
import com.facebook.appevents.o_2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.core.model.data.login.FollowEventProperty
import com.belsanix.ivory.core.model.data.stream.StreamExtraInfo
import com.belsanix.ivory.core.model.data.stream.Video
import compat.ViewUtils
import app.binding.PlayerLayoutBinding
import app.dm.DmSharedViewModel
import app.home2.IapFragment
import app.injection.BasePlayerActivity
import app.listeners.RetryListener
import app.sticker.sheets.StreamNotificationView
import util.getColorRes
import util.getStringRes
import util.setGone
import util.setInvisible
import util.setVisible
import util.setVisibleOrGone

class PlayerActivity : BasePlayerActivity<PlayerLayoutBinding>(),
    IapFragment.IapTransactionListener,
    StreamNotificationView.StreamNotificationListener,
    VmaxInStreamAdHelper.InStreamAdListener,
    BannerAdHelper.BannerAdListener,
    RetryListener {

    private var inStreamVisible: Boolean = false
    private val streamState by viewModels<DmSharedViewModel>()
    private val isLiveBannerShown by lazy { false }
    private var fullscreen = false
    private var isPlaybackRestored: Boolean = false
    private var iapController: IapFragment? = null
    private val deferredValue: Lazy<Any?> = lazy { null }

    private var currentVideo: Video? = null
    private var player: ExoPlayer? = null
    private var currentWindow: Int = 0
    private var canSeek: Boolean = false
    private var pendingSeekPosition: Long = 0

    private var controlsShown: Boolean = false
    private val activeTimers by lazy { findViewById<View>(R.id.active_timers) }

    private val appEventsLogger by lazy { o_2(this) }

    fun setInStreamVisible(isInStreamVisible: Boolean) {
        inStreamVisible = isInStreamVisible
    }

    /**
     * Updates both the indicator inside the player controller and the one outside it. The inner
     * lookup is null-safe because the controller layout may not contain it.
     */
    fun updateGoLiveIndicator(isLive: Boolean) {
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setBackgroundResource(
            if (isLive) {
                R.drawable.bg_live
            } else {
                R.drawable.bg_not_live
            }
        )
        if (isLive) {
            binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        } else {
            binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)
                ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F)
        }
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.text =
            if (isLive) getStringRes(this, R.string.live) else getStringRes(this, R.string.go_live)
        binding.playerView.findViewById<TextView>(R.id.goLiveIndicator)?.setTextColor(
            if (isLive) {
                getColorRes(this, R.color.white)
            } else {
                getColorRes(this, R.color.black)
            }
        )
        binding.outGoLiveIndicator.setBackgroundResource(
            if (isLive) {
                R.drawable.bg_live
            } else {
                R.drawable.bg_not_live
            }
        )
        binding.outGoLiveIndicator.text =
            if (isLive) getStringRes(this, R.string.live) else getStringRes(this, R.string.go_live)
        if (isLive) {
            binding.outGoLiveIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        } else {
            binding.outGoLiveIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F)
        }
        binding.outGoLiveIndicator.setTextColor(
            if (isLive) {
                getColorRes(this, R.color.white)
            } else {
                getColorRes(this, R.color.black)
            }
        )
    }

    fun isFullscreen(): Boolean {
        return fullscreen
    }

    /**
     * Only direct children of the player view are visited, so nested controls keep their alpha.
     */
    fun restoreControlAlpha() = binding.playerView.run {
        for (index in IntRange(0, childCount - 1)) {
            when (val child = getChildAt(index)) {
                is PlayerControlView -> ViewUtils.setAlpha(child, 2F)
                is LottieAnimationView -> ViewUtils.setAlpha(child, 1F)
            }
        }
    }

    override fun onAdTimeout() {
        InStreamAdAnalytics.sendTimeoutAd(this)
    }

    /**
     * Returns null until the streamer is loaded. Game fields become empty strings when there is no
     * current video or game.
     */
    fun buildFollowEventProperty(): FollowEventProperty? {
        val streamer = getStreamViewModel().streamer.value
        return streamer?.let {
            FollowEventProperty(
                isFromMainScreen = true,
                streamerName = it.name.orEmpty(),
                streamerId = it.uid.orEmpty(),
                gameName = currentVideo?.game?.name.orEmpty(),
                gameId = currentVideo?.game?.uid.orEmpty()
            )
        }
    }

    /**
     * True only for a visible bottom sheet added under the "liveSuggestions" tag.
     */
    fun isLiveSuggestionsVisible(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("liveSuggestions")
        return fragment is BottomSheetDialogFragment && fragment.isVisible
    }

    /**
     * The standard progress views are removed from the layout, while the live ones stay invisible
     * and keep their space.
     */
    fun hideProgressViews() {
        binding.playerView.findViewById<TextView>(R.id.exo_position)?.setGone()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)?.setGone()
        binding.playerView.findViewById<TextView>(R.id.live_exo_position)
            ?.setInvisible()
        binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)
            ?.setInvisible()
    }

    /**
     * The overlay view is looked up once, on first access.
     */
    fun getPlayerOverlay(): View = activeTimers

    fun openIapFragment(source: String?, filter: String?, stickerId: String?) {
        // Player controls are disabled while the purchase screen covers the player.
        binding.playerView.useController = false
        iapController = IapFragment.newInstance(
            2,
            IAPEventInfo(
                source = source.orEmpty(),
                streamerUid = currentVideo?.streamer?.uid,
                videoUid = currentVideo?.uid,
                gameUid = currentVideo?.game?.uid,
                gameName = currentVideo?.game?.name,
                streamerName = currentVideo?.streamer?.name,
                fcmStickerId = stickerId,
                skuForFiltering = filter
            )
        )
        // The container is made visible before the fragment is placed into it.
        binding.playerIAPContainer.setVisible()
        iapController?.let {
            supportFragmentManager.o()
                .s(R.id.playerIAPContainer, it).l()
            it.onResume()
        }
        // The listener is set after the transaction is committed, and this is skipped if no
        // fragment was created.
        iapController?.setTransactionListener(this)
    }

    /**
     * Restores a pending seek at most once. The position is reset to 0 afterwards, so a second
     * call does not seek again.
     */
    @Suppress("MagicNumber")
    fun restorePlaybackState() {
        // The position is in milliseconds, and 0 means nothing is pending.
        if (pendingSeekPosition > 0) {
            // Window 1 is used only when seeking is allowed, but positions up to 32 s always go to
            // window 0. For example, with canSeek true, 20000 seeks in window 0 and 45000 seeks in
            // window 1.
            currentWindow = if (canSeek) 1 else 0
            if (pendingSeekPosition in 1L..32000L) {
                currentWindow = 0
            }
            isPlaybackRestored = true
            player?.seekTo(currentWindow, pendingSeekPosition)
            pendingSeekPosition = 0
        }
        // A live video on window 0 gets the live layout and window 1 gets the seekable one. A
        // non-live video on window 0 leaves the views unchanged.
        if (currentVideo?.isLive == true && currentWindow == 0) {
            hideProgressViews()
            updateGoLiveIndicator(true)
        } else if (currentWindow == 1) {
            // Inside this branch the window is always 1. The position text is shown only for live
            // videos, and the live bar and its position always end up gone.
            binding.playerView.findViewById<TextView>(R.id.exo_position)?.setVisibleOrGone(
                currentWindow == 1 && currentVideo?.isLive == true
            )
            binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)
                ?.setVisibleOrGone(currentWindow == 1)
            binding.playerView.findViewById<DefaultTimeBar>(R.id.exo_progress)?.isEnabled =
                true
            binding.playerView.findViewById<DefaultTimeBar>(R.id.live_progress)
                ?.setVisibleOrGone(currentWindow == 0)
            binding.playerView.findViewById<TextView>(R.id.live_exo_position)
                ?.setVisibleOrGone(currentWindow == 0 && currentVideo?.isLive == true)
            updateGoLiveIndicator(false)
            controlsShown = false
        }
    }

    companion object {
        private var isMuted: Boolean = false

        val isLiveEnabled: Boolean
            get() = isMuted

        fun startWithStreamInfo(
            context: Context,
            streamExtraInfo: StreamExtraInfo?,
            launchInfo: LaunchInfo?
        ) {
            // Does nothing when the stream info or its uid is null.
            streamExtraInfo?.streamUID?.let {
                val starter = Intent(context, PlayerActivity::class.java)
                starter.run {
                    // If an instance is already in the task, it is brought to the front instead of
                    // a new one being created.
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    putExtra("stream_info", streamExtraInfo)
                    putExtra("launchInfo", launchInfo)
                }
                context.startActivity(starter)
            }
        }

        fun startWithStreamUid(
            context: Context,
            streamUid: String?,
            replyId: String? = null,
            launchInfo: LaunchInfo? = null,
            data: Uri? = null
        ) {
            // A null uid starts nothing.
            if (streamUid == null) {
                return
            }
            val starter = Intent(context, PlayerActivity::class.java)
            starter.run {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                // For a deep link, the sticker_id and tab_key query parameters become the sticker
                // and featured SKU. Without a link, both are null.
                putExtra(
                    "stream_info",
                    StreamExtraInfo(
                        streamUID = streamUid,
                        fcmStickerId = data?.getQueryParameter("sticker_id"),
                        featuredSKUId = data?.getQueryParameter("tab_key"),
                        replyId = replyId
                    )
                )
                putExtra("launchInfo", launchInfo)
            }
            context.startActivity(starter)
        }
    }
}
