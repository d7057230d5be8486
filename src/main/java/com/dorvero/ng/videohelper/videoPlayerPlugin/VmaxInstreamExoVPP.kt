/*
 * Plays one instream video ad through a controller that wraps an ExoPlayer, and builds its
 * on-screen controls from a layout the host supplies. `init` creates the controller and registers
 * this object as its listener. `cache` stores the ad, starts a 10-second prepare timeout and
 * starts media preparation. The controller's `onPrepared` callback stops the timeout and tells the
 * listener. `show` inflates the layout, finds each control by view tag, attaches the player view
 * and reports viewability data, then `startVideo` starts playback and tracking. `onProgressUpdate`
 * drives the progress and skip UI, and a skip click, `onComplete` or `onError` ends the ad; `init`
 * must run before `cache` and `show`, or the forced `exoPlayerController!!` unwraps throw.
 */
package com.dorvero.ng.videohelper.videoPlayerPlugin

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.media3.common.PlaybackException
import androidx.media3.common.util.UnstableApi

import com.dorvero.ng.interfaces.VmaxMediaPlaybackListener
import com.dorvero.ng.interfaces.VmaxVastAdEventInterface
import com.dorvero.ng.interfaces.VmaxVideoPlayerListener
import com.dorvero.ng.internal.VmaxVideoPlaybackTracker
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.ng.vasthelper.model.VmaxEachAd
import com.dorvero.ng.videohelper.error.VmaxVideoError
import com.dorvero.viewability.model.FriendlyObstructionModel
import com.dorvero.viewability.model.ObstructionPurpose

/**
 * Receives controller callbacks (prepared, progress, complete, error) and is passed as itself to
 * `VmaxVideoPlaybackTracker` in `startVideo`.
 */
open class VmaxInstreamExoVPP : VmaxVPP, VmaxExoPlayerController.VmaxExoPlayerListener, VmaxMediaPlaybackListener {

    private var mAdProgress: TextView? = null
    private var adText: TextView? = null
    private var podCountView: TextView? = null
    private var mVideoProgressBar: ProgressBar? = null
    private var exoPlayerController: VmaxExoPlayerController? = null
    private var rootLayout: RelativeLayout? = null
    /**
     * Starts true and is flipped by the play/pause icon's click, which then calls `pause` or
     * `resume`.
     */
    private var isAdPlaying = true
    private var adPlayback: ImageView? = null
    private var adSoundToggle: ImageView? = null
    private var adSizeToggle: ImageView? = null
    private val adIndex = -1
    private val podSize = -1
    private var skipAdElement: TextView? = null
    /**
     * Holds the skip element's text from the layout as a countdown template; any "SKIP_COUNTER" in
     * it is replaced by the seconds left.
     */
    private var skipAfterText: String? = ""
    private var enableVideoReply = false
    private var vmaxEachAd: VmaxEachAd? = null
    /**
     * Holds the skip element's four compound drawables, taken off the view in `setLayout` and put
     * back only once the ad becomes skippable.
     */
    private var skipAdDrawable: Array<Drawable?>? = null
    private var adDetailsLayout: RelativeLayout? = null
    /**
     * The layout resource passed to `show`; it stays -1 until then.
     */
    private var adLayoutId = -1
    /**
     * Tracks the last `toggleVolume` state; `setLayout` calls `toggleVolume(1)`, so it is false
     * once controls exist.
     */
    private var isMuted = true
    private var isFullscreen = false
    /**
     * These two flags make `pause` and `resume` idempotent; each clears the other's flag, so calls
     * must alternate to take effect. Both start false, so the first call of either runs.
     */
    private var videoAlreadyPaused = false
    private var videoAlreadyResumed = false
    /**
     * Set once by `onPrepared`; the timeout's `onFinish` reads it to decide whether preparation
     * failed.
     */
    private var isOnPrepared = false
    /**
     * Each icon pair comes from one `ImageView`: its `src` is one state and its background the
     * other, read in `setLayout`.
     */
    private var collapseDrawable: Drawable? = null
    private var expandDrawable: Drawable? = null
    private var unmuteDrawable: Drawable? = null
    private var muteDrawable: Drawable? = null
    private var pauseDrawable: Drawable? = null
    private var playDrawable: Drawable? = null
    private var videoPlayerListener: VmaxVideoPlayerListener? = null
    private var mVideoPlayCompletedOnce = false
    private var videoAdContainer: ViewGroup? = null
    private var adMarkup: String? = null
    /**
     * Skip delay in seconds. -1 means the ad cannot be skipped and 0 means it is skippable at
     * once.
     */
    private var skipDelay: Long = 0
    private var adEventInterface: VmaxVastAdEventInterface? = null
    private var mVideoFetchTimer: CountDownTimer? = null
    private var popupWindow: PopupWindow? = null
    private var context: Context? = null
    /**
     * Set in `startVideo`; it decides between prepare and render errors and whether mute/unmute
     * events are sent.
     */
    private var isPlaybackStarted = false
    /**
     * True when the progress label's content description asks for an elapsed/total timer instead
     * of a countdown.
     */
    private var shouldShowProgressUp = false
    private var isInterstitialAd = false
    private var isCtaUrlAvailable = false
    private var ctaText: TextView? = null
    /**
     * Set only by the skip element's click, so `closeAd` reports `onAdSkipped` only for user
     * skips.
     */
    private var isAdSkipped = false
    private var playbackTracker: VmaxVideoPlaybackTracker? = null
    /**
     * Guard so the change to the skippable state runs at most once per instance.
     */
    private var onAdSkippable = false

    /**
     * Despite its name, this starts a 10-second timer, first cancelling any earlier one. The
     * one-second ticks do nothing; only `onFinish` matters.
     */
    private fun cancelVideoOnTimeout() {
        if (mVideoFetchTimer != null) {
            mVideoFetchTimer!!.cancel()
            mVideoFetchTimer = null
        }
        mVideoFetchTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //Do Nothing
            }

            override fun onFinish() {
                // If preparation has not finished by then, it reports error 402, hides and
                // detaches the player UI, releases resources and tells the listener the prepare
                // failed.
                if (!isOnPrepared) {
                    VmaxLogger.showDebugLog("Instream Video Timed out ")
                    val error = VmaxVideoError(402)
                    adEventInterface?.onError(error)
                    exoPlayerController?.playerView?.visibility = View.INVISIBLE
                    videoAdContainer?.removeView(rootLayout)
                    release()
                    videoPlayerListener?.onPrepareError(error)
                }
            }
        }.start()
    }

    /**
     * Each progress update past the delay calls this, so the early return keeps the state change
     * and listener attachment to a single run.
     */
    private fun onAdSkippable() {
        if (onAdSkippable) {
            return
        }
        onAdSkippable = true
        // `onSkippableStateChange` is sent only when there was a real delay; with a delay of 0 the
        // ad was skippable from the start.
        if (skipDelay > 0L) {
            adEventInterface?.onSkippableStateChange()
        }
        if (skipAdElement == null) {
            return
        }

        // The skip element's content description holds the label shown once skipping is allowed;
        // it replaces the countdown text.
        if (skipAdElement!!.contentDescription != null) {
            val skipAdMessage = skipAdElement!!.contentDescription.toString()
            if (!TextUtils.isEmpty(skipAdMessage)) {
                skipAdElement!!.text = skipAdMessage
            }
        }
        if (skipAdDrawable != null) {
            // Uses the relative or absolute setter to match how `setLayout` read the drawables, so
            // start/end images land on the same sides.
            if (context != null && Utility.isRTLSupportEnabled(context!!)) {
                skipAdElement!!.setCompoundDrawablesRelative(skipAdDrawable!![0], skipAdDrawable!![1], skipAdDrawable!![2], skipAdDrawable!![3])
            } else {
                skipAdElement!!.setCompoundDrawables(skipAdDrawable!![0], skipAdDrawable!![1], skipAdDrawable!![2], skipAdDrawable!![3])
            }
        }
        skipAdElement!!.visibility = View.VISIBLE
        setClickListenerToSkipElement()
    }

    /**
     * Wraps each control found in the layout as a friendly obstruction for viewability
     * measurement. The play icon, progress text and sound icon are marked OTHER, while the resize
     * icon and CTA are marked VIDEO_CONTROLS. Missing controls are left out, so the list can be
     * empty.
     */
    private fun prepareFriendlyObstructions(): List<Any> {
        val obstructionList: MutableList<Any> = ArrayList()
        if (adPlayback != null) {
            var friendlyObstructionModel = FriendlyObstructionModel()
            friendlyObstructionModel.setObstructingView(adPlayback)
            friendlyObstructionModel.setPurpose(ObstructionPurpose.OTHER)
            obstructionList.add(friendlyObstructionModel)
        }
        if (mAdProgress != null) {
            val friendlyObstructionModel = FriendlyObstructionModel()
            friendlyObstructionModel.setObstructingView(mAdProgress)
            friendlyObstructionModel.setPurpose(ObstructionPurpose.OTHER)
            obstructionList.add(friendlyObstructionModel)
        }

        if (adSoundToggle != null) {
            val friendlyObstructionModel = FriendlyObstructionModel()
            friendlyObstructionModel.setObstructingView(adSoundToggle)
            friendlyObstructionModel.setPurpose(ObstructionPurpose.OTHER)
            obstructionList.add(friendlyObstructionModel)
        }
        if (adSizeToggle != null) {
            val friendlyObstructionModel = FriendlyObstructionModel()
            friendlyObstructionModel.setObstructingView(adSizeToggle)
            friendlyObstructionModel.setPurpose(ObstructionPurpose.VIDEO_CONTROLS)
            obstructionList.add(friendlyObstructionModel)
        }
        if (ctaText != null) {
            val friendlyObstructionModel = FriendlyObstructionModel()
            friendlyObstructionModel.setObstructingView(ctaText)
            friendlyObstructionModel.setPurpose(ObstructionPurpose.VIDEO_CONTROLS)
            obstructionList.add(friendlyObstructionModel)
        }
        VmaxLogger.showDebugLog("obstructionList #### " + obstructionList.size)
        return obstructionList
    }

    /**
     * A click marks the ad as skipped before `closeAd`, so the skip event carries the current
     * position. Then the listener gets `onClose(true)`.
     */
    private fun setClickListenerToSkipElement() {
        if (skipAdElement == null) {
            return
        }
        skipAdElement!!.setOnClickListener {
            VmaxLogger.showDebugLog("Ad Skipped")
            isAdSkipped = true
            closeAd()
            videoPlayerListener?.onClose(true)
        }
    }

    /**
     * Needs `context`, `videoAdContainer`, `adLayoutId` and `exoPlayerController` already set.
     * Every tagged control is optional. Any exception is only printed, which leaves the fields
     * after the failing step null.
     */
    private fun setLayout() {
        try {
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            rootLayout = inflater.inflate(adLayoutId, null) as RelativeLayout
            mAdProgress = rootLayout!!.findViewWithTag<View>("VideoAdProgressCount") as TextView?
            if (mAdProgress != null) {
                if (mAdProgress!!.contentDescription != null) {
                    val contentDescription = mAdProgress!!.contentDescription.toString()
                    // The content description "VideoAdProgressCountUp" (in any case) switches the
                    // timer to elapsed/total form.
                    if (contentDescription.equals("VideoAdProgressCountUp", ignoreCase = true)) {
                        shouldShowProgressUp = true
                    }
                }
            }
            mVideoProgressBar = rootLayout!!.findViewWithTag<View>("VideoAdProgressBar") as ProgressBar?
            if (mVideoProgressBar != null) {
                mVideoProgressBar!!.progress = 0
            }
            adText = rootLayout!!.findViewWithTag<View>("VastAdProgressLabel") as TextView?
            podCountView = rootLayout!!.findViewWithTag<View>("VideoAdPodCount") as TextView?
            if (podCountView != null) {
                if (adIndex > 0 && podSize > 0) {
                    podCountView!!.text = "$adIndex of $podSize"
                    podCountView!!.visibility = View.VISIBLE
                }
            }
            ctaText = rootLayout!!.findViewWithTag<View>("VideoAdCTA") as TextView?
            ctaText?.setOnClickListener {
                try {
                    videoPlayerListener?.onClicked()
                    adEventInterface?.onClick(context)
                } catch (e: Exception) {
                }
            }
            // `adDetailsLayout` and `adLayout` are looked up by id name at runtime, so the host
            // layout must define ids with exactly these names.
            adDetailsLayout = rootLayout!!.findViewById(context!!.resources.getIdentifier("adDetailsLayout", "id", context!!.packageName))
            adPlayback = rootLayout!!.findViewWithTag<View>("VideoAdPlaybackIcon") as ImageView?
            if (adPlayback != null) {
                // The icon's image is the pause state and its background the play state. The
                // background is cleared so only one of them shows.
                pauseDrawable = adPlayback!!.drawable
                playDrawable = adPlayback!!.background
                adPlayback!!.setBackgroundDrawable(null)
                adPlayback!!.setOnClickListener {
                    if (isAdPlaying) {
                        isAdPlaying = false
                        pause()
                    } else {
                        isAdPlaying = true
                        resume()
                    }
                }
            }
            adSizeToggle = rootLayout!!.findViewWithTag<View>("VideoAdResizeIcon") as ImageView?
            if (adSizeToggle != null) {
                expandDrawable = adSizeToggle!!.drawable
                collapseDrawable = adSizeToggle!!.background
                adSizeToggle!!.setBackgroundDrawable(null)
                // `isFullscreen` may already be true from an `expandAd` call made before `show`,
                // so the icon starts in the matching state.
                if (isFullscreen) {
                    adSizeToggle!!.setImageDrawable(collapseDrawable)
                    isFullscreen = true
                } else {
                    adSizeToggle!!.setImageDrawable(expandDrawable)
                }
                adSizeToggle!!.setOnClickListener {
                    if (isFullscreen) {
                        isFullscreen = false
                        adSizeToggle!!.setImageDrawable(expandDrawable)
                        adEventInterface?.onExitFullscreen()
                    } else {
                        isFullscreen = true
                        adSizeToggle!!.setImageDrawable(collapseDrawable)
                        adEventInterface?.onFullscreen()
                    }
                }
            }
            adSoundToggle = rootLayout!!.findViewWithTag<View>("VideoAdVolumeIcon") as ImageView?
            if (adSoundToggle != null) {
                muteDrawable = adSoundToggle!!.drawable
                unmuteDrawable = adSoundToggle!!.background
                adSoundToggle!!.setBackgroundDrawable(null)
                // Flips the sound state: passing 1 unmutes when currently muted, and passing 0
                // mutes otherwise.
                adSoundToggle!!.setOnClickListener { toggleVolume(if (isMuted) 1 else 0) }
            }
            skipAdElement = rootLayout!!.findViewWithTag<View>("VideoAdSkipElement") as TextView?
            if (skipAdElement != null) {
                if (Utility.isRTLSupportEnabled(context!!)) {
                    VmaxLogger.showErrorLog("RTL support is enabled")
                    // The drawables are read in relative form under RTL and absolute form
                    // otherwise. They are then cleared so they appear only when the ad turns
                    // skippable.
                    skipAdDrawable = skipAdElement!!.compoundDrawablesRelative
                } else {
                    VmaxLogger.showErrorLog("RTL support is disabled")
                    skipAdDrawable = skipAdElement!!.compoundDrawables
                }
                if (skipAdElement!!.text != null) {
                    skipAfterText = skipAdElement!!.text.toString()
                }
                skipAdElement!!.setCompoundDrawables(null, null, null, null)
            }
            ctaText = rootLayout!!.findViewWithTag<View>("VideoAdCTA") as TextView?
            if (exoPlayerController != null) {
                exoPlayerController!!.setVolume(1f)
                exoPlayerController!!.playerView.isFocusable = true
                exoPlayerController!!.playerView.isFocusableInTouchMode = true
            }
            // The cast fails if no `adLayout` view exists; the catch block then swallows the error
            // and the player is never attached.
            val adLayout = rootLayout!!.findViewById<View>(context!!.resources.getIdentifier("adLayout", "id", context!!.packageName)) as RelativeLayout
            if (exoPlayerController!!.playerView != null) {
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                adLayout.addView(exoPlayerController!!.playerView, params)
            }
            val parentParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            videoAdContainer!!.addView(rootLayout, parentParams)
            // Playback always starts unmuted and shows the unmute icon. No `onUnmute` event is
            // sent because playback has not started yet.
            toggleVolume(1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requires a successful `setLayout`, since `rootLayout` is force-unwrapped. The CTA is made
     * invisible rather than gone, so it keeps its space, unless `isCtaUrlAvailable` was called.
     */
    private fun showControls() {
        rootLayout!!.visibility = View.VISIBLE
        mAdProgress?.visibility = View.VISIBLE
        adPlayback?.visibility = View.VISIBLE
        adDetailsLayout?.visibility = View.VISIBLE
        adText?.visibility = View.VISIBLE
        if (ctaText != null) {
            VmaxLogger.showDebugLog("Cta URL available : $isCtaUrlAvailable")
            if (isCtaUrlAvailable)
                ctaText?.visibility = View.VISIBLE
            else
                ctaText?.visibility = View.INVISIBLE
        }
        mVideoProgressBar?.visibility = View.VISIBLE
    }

    @UnstableApi
    override fun cache(ad: String?, vmaxEachAd: VmaxEachAd?) {
        if (null != vmaxEachAd) {
            this.adMarkup = ad
            this.vmaxEachAd = vmaxEachAd
            val mediaUrl = vmaxEachAd.mediaUrl
            skipDelay = vmaxEachAd.skipDelay
            adEventInterface = vmaxEachAd.vmaxVastAdEventInterface
            cancelVideoOnTimeout()
            VmaxLogger.showDebugLog("VmaxInstreamExoVPP :: preparing media3 exo player")
            exoPlayerController!!.prepareExoPlayer(Uri.parse(mediaUrl!!.trim { it <= ' ' }), vmaxEachAd.mediaType)
        } else {
            val error = VmaxVideoError(406, "Internal error occurred")
            if (adEventInterface != null) {
                adEventInterface!!.onError(error)
            }
            videoPlayerListener?.onPrepareError(error)
        }
    }

    /**
     * `setLayout` must run before the obstructions are built, since the controls are found there.
     * Viewability gets the ad's original skip delay, not the field that `onPrepared` may have set
     * to -1.
     */
    override fun show(adContainer: ViewGroup?, adLayout: Int) {
        videoAdContainer = adContainer
        adLayoutId = adLayout
        setLayout()
        val skipDelay = vmaxEachAd!!.skipDelay
        adEventInterface!!.setViewabilityAdDetails(adContainer as View, skipDelay, exoPlayerController!!.getDuration())
        adEventInterface!!.addFriendlyObstructions(prepareFriendlyObstructions())
        videoPlayerListener?.onRendered()
        startVideo()
    }

    override fun clickAd() {
        try {
            videoPlayerListener?.onClicked()
            adEventInterface?.onClick(context)
        } catch (e: Exception) {
        }
    }

    /**
     * Stops tracking before pausing so no progress events follow the close. Any exception, such as
     * a null container, is swallowed and skips the remaining events.
     */
    override fun closeAd() {
        try {
            playbackTracker?.stopPlaybackTracking()
            exoPlayerController?.pause()
            exoPlayerController?.playerView?.visibility = View.INVISIBLE
            videoAdContainer!!.removeView(rootLayout)
            if (isAdSkipped) {
                adEventInterface?.onAdSkipped(exoPlayerController!!.getCurrentPosition())
            }
            adEventInterface?.onClose()

        } catch (e: Exception) {
        }

    }

    /**
     * Same effect as tapping the resize icon while expanded, but the host can call it.
     */
    override fun collapseAd() {
        isFullscreen = false
        adSizeToggle?.setImageDrawable(expandDrawable)
        adEventInterface?.onExitFullscreen()
    }

    override fun enableVideoReplay() {
        enableVideoReply = true
    }

    override fun expandAd() {
        isFullscreen = true
        adSizeToggle?.setImageDrawable(collapseDrawable)
        adEventInterface?.onFullscreen()
    }

    /**
     * Returns -1 when there is no controller or the player is not playing, so a paused ad reports
     * -1 rather than its position.
     */
    override fun getCurrentPosition(): Long {
        return if (exoPlayerController != null) {
            if (exoPlayerController!!.isPlaying()) {
                exoPlayerController!!.getCurrentPosition()
            } else -1
        } else -1
    }

    override fun getDuration(): Long {
        return if (exoPlayerController != null) {
            exoPlayerController!!.getDuration()
        } else -1
    }

    /**
     * A null context throws here. This object becomes the controller's listener for all later
     * callbacks.
     */
    override fun init(context: Context?) {
        this.context = context
        exoPlayerController = VmaxExoPlayerController(context!!)
        exoPlayerController!!.setExoPlayerListener(this)
    }

    override fun isCtaUrlAvailable() {
        isCtaUrlAvailable = true
    }

    override fun isInterstitialAd() {
        isInterstitialAd = true
    }

    override fun muteWhenStart() {
    }

    /**
     * Closes the UI and tells the listener `onClose(false)`, which separates natural completion
     * from a skip.
     */
    override fun onComplete() {
        if (!mVideoPlayCompletedOnce) {
            mVideoPlayCompletedOnce = true
        }
        adEventInterface?.onComplete()
        closeAd()
        if (videoPlayerListener != null) {
            videoPlayerListener!!.onClose(false)
        }
    }

    /**
     * Any player failure becomes error 405, naming the player's error code when one is given.
     */
    override fun onError(error: PlaybackException?) {
        try {

            val err: VmaxVideoError
            if (error != null) {
                err = VmaxVideoError(405, "Invalid media file - PlayerCode : ${error.errorCodeName}")
            } else {
                err = VmaxVideoError(405, "Invalid media file - Player code not found")
            }

            adEventInterface?.onError(err)
            exoPlayerController?.playerView?.visibility = View.INVISIBLE
            if (videoAdContainer != null) {
                // The root layout is removed only if it is attached, since errors can arrive
                // before `show` or after `closeAd`.
                if (videoAdContainer!!.indexOfChild(rootLayout!!) != -1) {
                    videoAdContainer?.removeView(rootLayout)
                }
            }

            // Before `startVideo` the failure counts as a prepare error; after it, as a render
            // error.
            if (!isPlaybackStarted) {
                videoPlayerListener?.onPrepareError(err)
            } else {
                videoPlayerListener?.onRenderError(err)
            }

            release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Repeated prepared callbacks are ignored. `isOnPrepared` is set before the timer's `onFinish`
     * is called, so that call does nothing and the timer is simply cancelled.
     */
    override fun onPrepared() {
        if (isOnPrepared) {
            return
        }
        VmaxLogger.showDebugLog("Instream Ad : onPrepared()")
        isOnPrepared = true
        try {
            if (null != mVideoFetchTimer) {
                mVideoFetchTimer!!.onFinish()
                mVideoFetchTimer!!.cancel()
                mVideoFetchTimer = null
            }
        } catch (ignore: Exception) {
        }

        // Duration is in milliseconds and `skipDelay` in seconds. A 15-second delay on a 12000 ms
        // ad gives 15 >= 12, so skipping is disabled with -1; an equal delay is disabled too.
        if (skipDelay >= exoPlayerController!!.getDuration() / 1000) {
            skipDelay = -1
        }

        videoPlayerListener?.onPrepared()
    }

    /**
     * Updates are ignored when the position is past the duration.
     */
    override fun onProgressUpdate(currentPos: Long, totalDuration: Long) {
        if (currentPos <= totalDuration) {
            if (mVideoProgressBar != null) {
                // Percentage of the ad played; for example 3000 of 12000 ms gives 25.
                val progress = (currentPos * 100 / totalDuration).toInt()
                mVideoProgressBar!!.progress = progress
            }
            if (mAdProgress != null) {
                var timer: String
                if (shouldShowProgressUp) {
                    val currentTimer = Utility.formatSeconds(currentPos / 1000)
                    val totalTimer = Utility.formatSeconds(totalDuration / 1000)
                    timer = "$currentTimer/$totalTimer"
                } else {
                    // Countdown mode shows the remaining whole seconds; for example 12000 - 4500
                    // gives 7.
                    timer = Utility.formatSeconds((totalDuration - currentPos) / 1000).toString()
                }
                mAdProgress!!.text = timer
            }
            // -1 means no skip UI at all, and 0 makes the ad skippable on the first update.
            if (skipDelay >= 0) {
                if (skipDelay == 0L) {
                    onAdSkippable()
                    return
                }

                // Whole seconds played, for example 4500 ms gives 4. With a 10-second delay, r = 6
                // seconds are left; "Skip in SKIP_COUNTER" becomes "Skip in 6", and a template
                // without the placeholder gets " 6" appended.
                val skipCurrent = (currentPos).toInt() / 1000
                if (skipCurrent < 0) {
                    return
                }

                if (skipCurrent < skipDelay) {
                    val r = skipDelay.toInt() - skipCurrent
                    if (skipAdElement != null) {
                        var skipElementText: String
                        if (skipAdElement!!.text != null) {
                            if (skipAfterText != null && !TextUtils.isEmpty(skipAfterText)) {
                                skipElementText = if (skipAfterText!!.contains("SKIP_COUNTER")) {
                                    skipAfterText!!.replace("SKIP_COUNTER", r.toString(), ignoreCase = false)
                                } else {
                                    "$skipAfterText $r"
                                }
                            } else {
                                skipElementText = ""
                            }
                        } else {
                            skipElementText = "" + r
                        }
                        skipAdElement!!.text = skipElementText
                        skipAdElement!!.visibility = View.VISIBLE
                    }

                } else {
                    // Once the whole seconds played reach the delay, the ad turns skippable;
                    // `onAdSkippable`'s guard makes later calls no-ops.
                    onAdSkippable()
                }
            }
        }
    }

    /**
     * Shows the play image on the icon, stops tracking and then pauses, and sets the flags so the
     * next `resume` is not ignored.
     */
    override fun pause() {
        if (videoAlreadyPaused) return
        VmaxLogger.showDebugLog("VmaxInstreamExoVPP :: pause()")
        isAdPlaying = false
        adPlayback?.setImageDrawable(playDrawable)
        playbackTracker?.stopPlaybackTracking()
        exoPlayerController?.pause()
        adEventInterface?.onPause()
        videoAlreadyPaused = true
        videoAlreadyResumed = false
    }

    /**
     * Cancels any pending timeout so it cannot fire after release, drops the tracker, and closes
     * and releases the controller.
     */
    override fun release() {
        if (mVideoFetchTimer != null) {
            mVideoFetchTimer!!.cancel()
            mVideoFetchTimer = null
        }
        playbackTracker = null
        if (exoPlayerController != null) {
            exoPlayerController!!.close()
            exoPlayerController!!.release()
        }
    }

    /**
     * Mirrors `pause`: shows the pause image, resumes the player and restarts tracking.
     */
    override fun resume() {
        if (videoAlreadyResumed) return
        VmaxLogger.showDebugLog("VmaxInstreamExoVPP :: resume()")
        isAdPlaying = true
        adPlayback?.setImageDrawable(pauseDrawable)
        exoPlayerController?.resume()
        playbackTracker?.startPlaybackTracking()
        adEventInterface?.onResume()
        videoAlreadyPaused = false
        videoAlreadyResumed = true
    }

    override fun setVideoPlayerListener(videoPlayerListener: VmaxVideoPlayerListener?) {
        this.videoPlayerListener = videoPlayerListener
    }

    /**
     * Playback, the tracker and `isPlaybackStarted` are set up only when the controller has a
     * player view; the controls are shown either way.
     */
    override fun startVideo() {
        showControls()
        if (exoPlayerController!!.playerView != null) {
            adEventInterface?.onRender()
            exoPlayerController!!.start()
            // A new tracker is created on each start and is given the event interface before
            // tracking begins.
            playbackTracker = VmaxVideoPlaybackTracker(this)
            playbackTracker!!.setVastAdEventInterface(adEventInterface)
            playbackTracker!!.startPlaybackTracking()
            isPlaybackStarted = true
            popupWindow = PopupWindow(videoAdContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
    }

    /**
     * 0 mutes and 1 unmutes; other values do nothing. `isMuted` is updated even without a
     * controller, but events are sent only after playback has started.
     */
    private fun toggleVolume(vol: Int) {
        VmaxLogger.showDebugLog("Toggle Volume :: $vol")
        when (vol) {
            0 -> {
                if (exoPlayerController != null) {
                    exoPlayerController!!.setVolume(0.0f)
                    adSoundToggle?.visibility = View.VISIBLE
                    adSoundToggle?.setImageDrawable(muteDrawable)
                    if (isPlaybackStarted) {
                        adEventInterface?.onMute(0.0f)
                    }
                }
                isMuted = true
            }

            1 -> {
                if (exoPlayerController != null) {
                    exoPlayerController!!.setVolume(1.0f)
                    adSoundToggle?.visibility = View.VISIBLE
                    adSoundToggle?.setImageDrawable(unmuteDrawable)
                    if (isPlaybackStarted) {
                        adEventInterface?.onUnmute(1.0f)
                    }
                }
                isMuted = false
            }
        }
    }
}
