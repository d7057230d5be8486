/*
 * Plays one VAST video ad through a Media3 ExoPlayer and the IMA ads loader, behind the
 * VmaxAdHelper interface. prepare stores the context and markup, parses the markup JSON with Moshi
 * to get the ad tag URL, and then has requestAd build a PlayerView, an ImaAdsLoader and an
 * ExoPlayer whose media item carries that tag; the player is prepared but left paused. show
 * attaches the view to the caller's container and starts playback. IMA events come back through
 * onAdEvent, which forwards them to the two listeners and tears the player down when the ad
 * finishes; close does the same teardown on demand. Listeners should be set before prepare,
 * because a missing tag is reported synchronously inside it.
 */
package com.dorvero.vmaxgamvideohelper

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ima.ImaAdsLoader
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.ui.PlayerView
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dorvero.ng.error.VmaxMediationError
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxMediaAdEventListener
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.NetworkUtil
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.vmaxgamvideohelper.model.VmaxAdNetwork
import java.util.ArrayList

/**
 * Acts as its own IMA AdEventListener, so every ad event from the loader built in requestAd is
 * routed to onAdEvent.
 */
class VmaxGamExoPlayerHelper : VmaxAdHelper, AdEvent.AdEventListener {


    private var player : ExoPlayer? = null
    private var adsLoader : ImaAdsLoader? = null
    private var playerView : PlayerView? = null
    private var vastAdTagUri: String? = null
    private var adMarkup : String? = null

    private var vmaxAdHelperListener: VmaxAdHelperListener? = null
    private var mediaAdEventListener: VmaxMediaAdEventListener? = null
    /**
     * Set on SKIPPED and read on ALL_ADS_COMPLETED so that a skipped ad does not also report
     * onComplete.
     */
    private var isAdSkipped = false
    /**
     * Becomes true on the STARTED event and is never reset here; until then, pause and resume
     * signals are not forwarded and PAUSED is not treated as completion.
     */
    private var isStarted = false
    /**
     * Overwritten by every event except AD_PROGRESS; populateAdditionalMeta dereferences it with
     * !!, so it throws until an event has set it.
     */
    private var gamAd: Ad? = null
    private var vmaxAdNetwork : VmaxAdNetwork? = null
    /**
     * Assigned only in show; the teardown paths use it to detach the player view.
     */
    private var adPlayerContainer: ViewGroup? = null
    /**
     * Kept from prepare; requestAd dereferences it with !!, so a null context makes requestAd
     * throw.
     */
    private var context : Context? = null
    /**
     * Any parse exception is logged and swallowed, and vastAdTagUri is left as it was (null on a
     * first call), so prepare then reports onPrepareFailed.
     */
    private fun fetchVastAdTagUri() {
        try {
            val moshi =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            val jsonAdapter = moshi.adapter(VmaxAdNetwork::class.java)

            vmaxAdNetwork = jsonAdapter.fromJson(adMarkup)
            vastAdTagUri = vmaxAdNetwork?.adnetwork_params?.ad_tag_url
            VmaxLogger.showErrorLog("VastAdTaguri :: $vastAdTagUri")
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("Error parsing Ad network param json : " + e.message)
            e.printStackTrace()
        }
    }


    /**
     * Hits the click-tracking URLs in list order. An exception ends the loop, so URLs after the
     * failing one are not hit, and the error is swallowed.
     */
    private fun fireClickUrl() {
        try {
            vmaxAdNetwork?.adnetwork_params?.clickUrl?.forEach {
                VmaxLogger.showDebugLog("Click Url : $it")
                NetworkUtil.hitUrl(it)
            }
        } catch (e: Exception) {
        }
    }

    @UnstableApi
    private fun requestAd(){

        // Initialize the Player View.
        playerView = PlayerView(context!!)


        // Initialize the ad loader and tell it where ad events are sent to.
        adsLoader = ImaAdsLoader.Builder(context!!).setAdEventListener(this)
            .setVideoAdPlayerCallback(object : VideoAdPlayer.VideoAdPlayerCallback {
                override fun onBuffering(adMediaInfo: AdMediaInfo) {

                }

                override fun onAdProgress(
                    adMediaInfo: AdMediaInfo,
                    videoProgressUpdate: VideoProgressUpdate
                ) {
                }

                override fun onContentComplete() {
                }

                override fun onEnded(adMediaInfo: AdMediaInfo) {
                }

                override fun onError(adMediaInfo: AdMediaInfo) {
                }

                override fun onLoaded(adMediaInfo: AdMediaInfo) {
                }

                // Mirrors an ad-player pause onto ExoPlayer, but only after STARTED, so pauses
                // reported during loading leave the player untouched.
                override fun onPause(adMediaInfo: AdMediaInfo) {
                    if (isStarted) {
                        player?.playWhenReady = false
                    }
                }

                override fun onPlay(adMediaInfo: AdMediaInfo) {

                }

                // Counterpart of onPause; restarts ExoPlayer only once the ad has started.
                override fun onResume(adMediaInfo: AdMediaInfo) {
                    if (isStarted) {
                        player?.playWhenReady = true
                    }
                }

                override fun onVolumeChanged(adMediaInfo: AdMediaInfo, i: Int) {
                }
            })
            .setAdErrorListener { adErrorEvent ->
                VmaxLogger.showErrorLog("IMA :: Failed to Fetch ad :: ")
                VmaxLogger.showErrorLog("IMA : " + adErrorEvent.error.errorCode)
                VmaxLogger.showErrorLog("IMA : " + adErrorEvent.error.message)
                // Maps IMA error codes to mediation codes: INTERNAL_ERROR gives 6004,
                // INVALID_ARGUMENTS gives 6002 and every other code gives 6003. When IMA supplies
                // no message, a fixed text is used instead, e.g. an internal error with a null
                // message becomes 6004 with "Internal Error".
                when (adErrorEvent.error.errorCode) {
                    AdError.AdErrorCode.INTERNAL_ERROR -> vmaxAdHelperListener?.onPrepareFailed(
                        VmaxMediationError(
                            6004,
                            adErrorEvent.error.message ?: "Internal Error"
                        )
                    )

                    AdError.AdErrorCode.INVALID_ARGUMENTS -> vmaxAdHelperListener?.onPrepareFailed(
                        VmaxMediationError(
                            6002,
                            adErrorEvent.error.message ?: "Invalid argument exception"
                        )
                    )

                    else -> vmaxAdHelperListener?.onPrepareFailed(
                        VmaxMediationError(
                            6003,
                            adErrorEvent.error.message ?: "IMA Error in requesting ad"
                        )
                    )
                }
            }
            .build()


        // Create a MediaSourceFactory.
        val dataSourceFactory = DefaultDataSource.Factory(context!!)
        // The provider lambda returns the adsLoader field as it is when the lambda runs, and
        // playerView serves as the view provider on which IMA draws its ad UI.
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory).setLocalAdInsertionComponents(
            AdsLoader.Provider { adsLoader },
            playerView!!
        )

        // Set up the ExoPlayer.
        player = ExoPlayer.Builder(context!!).setMediaSourceFactory(mediaSourceFactory)
            .build()
        // Wires the view to the player and hides the playback controller, so no transport controls
        // appear over the ad.
        playerView!!.player = player
        playerView!!.useController = false


        // Binding happens here, before prepare, so the loader can drive ad playback on this
        // player.
        adsLoader?.setPlayer(player)

        VmaxLogger.showDebugLog("ad_tag_url_link: $vastAdTagUri")
        // Create the MediaItem to play, specifying the content URI and ad tag URI.
        val contentUri = Uri.parse("")
        val adTagUri = Uri.parse(vastAdTagUri)

        val contentMediaItem = MediaItem.Builder()
            .setUri(contentUri)
            .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(adTagUri).build())
            .build()


        // prepare starts the ad request; the IMA LOADED event that follows is what sends
        // onPrepared to the helper listener.
        player!!.setMediaItem(contentMediaItem)
        player!!.prepare()
        // Playback starts only when show() is called
        player!!.playWhenReady = false
    }


    /**
     * Releases in a fixed order: stop playback, unbind the loader and the view, release the
     * player, then release the loader. If the ad already completed, player is null, so only the
     * view removal and onClosed run. Any exception is swallowed.
     */
    override fun close() {
        try {
            //Code for stopping player
            if (player != null) {
                player!!.pause()
                player!!.stop()
                adsLoader!!.setPlayer(null)
                playerView!!.player = null
                player!!.release()
                player = null
                adsLoader!!.release()
            }

            //Code to remove player view
            adPlayerContainer?.removeView(playerView)

            //Send close callback
            if (vmaxAdHelperListener != null) vmaxAdHelperListener!!.onClosed()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns no view; the ad view is only attached through show.
     */
    override fun getAdAssetView(): ViewGroup? {
        return null
    }

    override fun handleAdClick() {
    }

    /**
     * AD_PROGRESS returns before logging and before gamAd is replaced, so progress ticks neither
     * flood the log nor change the stored ad.
     */
    override fun onAdEvent(adEvent: AdEvent) {

        // AD_PROGRESS events are ignored.
        if (adEvent.type == AdEvent.AdEventType.AD_PROGRESS) {
            return
        }
        VmaxLogger.showDebugLog("Gam Exoplayer Event: " + adEvent.type)
        gamAd = adEvent.ad
        when (adEvent.type) {
            // LOADED is the only event that sends onPrepared.
            AdEvent.AdEventType.LOADED -> {
                vmaxAdHelperListener?.onPrepared()
            }

            // STARTED sends onStart to the media listener and onRendered to the helper listener,
            // and enables pause and resume handling.
            AdEvent.AdEventType.STARTED -> {
                isStarted = true
                mediaAdEventListener?.onStart()
                vmaxAdHelperListener?.onRendered()
            }

            AdEvent.AdEventType.FIRST_QUARTILE -> {
                mediaAdEventListener?.onFirstQuartile()
            }

            AdEvent.AdEventType.MIDPOINT -> {
                mediaAdEventListener?.onMidPoint()
            }

            AdEvent.AdEventType.THIRD_QUARTILE -> {
                mediaAdEventListener?.onThirdQuartile()
            }

            // A pause at or past the end counts as completion. With a 15000 ms duration, a pause
            // at 15000 ms tears the player down and sends onComplete and onClosed, while a pause
            // at 7000 ms only sends onPause.
            AdEvent.AdEventType.PAUSED -> {
                if (isStarted && player != null && (player!!.currentPosition >=
                            player!!.duration)
                ) {
                    VmaxLogger.showDebugLog("Ad Playback completed")
                    adsLoader!!.setPlayer(null)
                    playerView!!.player = null
                    player!!.release()
                    player = null
                    adsLoader!!.release()


                    //Remove player view
                    if (adPlayerContainer != null) adPlayerContainer?.removeView(playerView)

                    mediaAdEventListener?.onComplete()

                    //Call closed on impression callback
                    vmaxAdHelperListener?.onClosed()
                } else {
                    if (isStarted) mediaAdEventListener?.onPause()
                }
            }

            AdEvent.AdEventType.RESUMED -> {
                if (isStarted) {
                    mediaAdEventListener?.onResume()
                }
            }

            AdEvent.AdEventType.SKIPPABLE_STATE_CHANGED -> {
                mediaAdEventListener?.onSkippableStateChange()
            }

            // Reports the player position in milliseconds at the moment of the skip; player must
            // still exist, because of the !!.
            AdEvent.AdEventType.SKIPPED -> {
                isAdSkipped = true
                mediaAdEventListener?.onAdSkipped(player!!.currentPosition)
            }

            // If the PAUSED branch has already torn down, player is null here, so the !! on it
            // throws and the catch ends this branch; onComplete and onClosed are then not sent a
            // second time.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                try {
                    adsLoader!!.setPlayer(null)
                    playerView!!.player = null
                    player!!.release()
                    player = null
                    adsLoader!!.release()


                    //Remove player view
                    adPlayerContainer?.removeView(playerView)


                    //Call all ads completed callback
                    if (!isAdSkipped) mediaAdEventListener?.onComplete()
                    vmaxAdHelperListener?.onClosed()
                } catch (e: Exception) {
                }
            }

            // The listener is told of the click first, and the click-tracking URLs from the markup
            // are hit afterwards.
            AdEvent.AdEventType.CLICKED -> {
                vmaxAdHelperListener?.onClicked()
                fireClickUrl()
            }

            else -> {
            }
        }
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {

    }

    /**
     * Does nothing once the player has been released or was never built.
     */
    override fun pause() {
        if (player != null)
            player!!.pause()
    }

    /**
     * Must be called after an ad event has set gamAd. IMA gives duration and skip offset in
     * seconds as doubles, and toLong truncates them, e.g. 5.9 becomes 5. isCTAAvailable is set to
     * true for every ad.
     */
    override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo {

        vmaxAdInfo.adTitle = gamAd!!.title
        vmaxAdInfo.adDescription = gamAd!!.description
        vmaxAdInfo.adSystem = gamAd!!.adSystem
        vmaxAdInfo.skipOffset = gamAd!!.skipTimeOffset.toLong()
        vmaxAdInfo.isCTAAvailable = true
        vmaxAdInfo.adDuration = gamAd!!.duration.toLong()
        VmaxLogger.showDebugLog("companionAds :: " + gamAd!!.companionAds)
        if (gamAd!!.companionAds != null && !gamAd!!.companionAds.isEmpty()) {
            // There is one entry per companion that has a resource, in IMA's order. With no
            // companions the field keeps whatever value it had.
            val companions: MutableList<String?> = ArrayList<String?>()
            for (companionAd in gamAd!!.companionAds) {
                companions.add(companionAd.resourceValue)
            }
            vmaxAdInfo.companionResourceUrls = companions.filterNotNullTo(ArrayList())
        }
        return vmaxAdInfo
    }

    /**
     * A null or empty tag URL, whether missing from the JSON or left unset by a parse failure,
     * calls onPrepareFailed(null) synchronously, and no player is built.
     */
    @UnstableApi
    override fun prepare(context: Context?, adMarkup: String?) {

        this.context = context
        this.adMarkup = adMarkup

        fetchVastAdTagUri()
        if (!TextUtils.isEmpty(vastAdTagUri)) {
            requestAd()
        } else {
            vmaxAdHelperListener?.onPrepareFailed(null)
        }
    }

    override fun resume() {
        if (player != null)
            player!!.play()
    }

    /**
     * Not part of VmaxAdHelper; without it, quartile, pause, skip and completion events are
     * dropped.
     */
    fun setMediaAdEventListener(mediaAdEventListener: VmaxMediaAdEventListener?) {
        this.mediaAdEventListener = mediaAdEventListener
    }

    override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    /**
     * FrameLayout and RelativeLayout containers get the view centred at wrap-content size; any
     * other container gets it at match-parent. A null container falls through to the last branch,
     * where the !! throws. prepare must have succeeded first, or player!! throws.
     */
    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        adPlayerContainer = adContainer
        if (adContainer is FrameLayout) {
            val lp =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            lp.gravity = Gravity.CENTER
            adPlayerContainer!!.addView(playerView, lp)
        } else if (adContainer is RelativeLayout) {
            val lp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            adPlayerContainer!!.addView(playerView, lp)
        } else {
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            adPlayerContainer!!.addView(playerView, lp)
        }
        player!!.play()
    }

}
