package com.dorvero.vmaxgamvideohelper

import android.media.AudioManager
import android.widget.VideoView
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * Plays the linear ads that IMA hands over in the helper's VideoView, and reports their progress,
 * the stream volume and the player's state changes back to IMA.
 */
class VmaxGamAdPlayerAdapter(private val videoPlayer: VideoView, private val audioManager: AudioManager) : VideoAdPlayer {

    private val callbacks = ArrayList<VideoAdPlayer.VideoAdPlayerCallback>()
    private var adMediaInfo: AdMediaInfo? = null
    private var savedPosition = 0

    init {
        videoPlayer.setOnPreparedListener { adMediaInfo?.let { info -> callbacks.forEach { it.onLoaded(info) } } }
        videoPlayer.setOnCompletionListener { adMediaInfo?.let { info -> callbacks.forEach { it.onEnded(info) } } }
        videoPlayer.setOnErrorListener { _, _, _ ->
            adMediaInfo?.let { info -> callbacks.forEach { it.onError(info) } }
            true
        }
    }

    override fun loadAd(info: AdMediaInfo, podInfo: AdPodInfo) {
        adMediaInfo = info
        savedPosition = 0
        videoPlayer.setVideoPath(info.url)
    }

    override fun playAd(info: AdMediaInfo) {
        val resumed = savedPosition > 0
        videoPlayer.seekTo(savedPosition)
        videoPlayer.start()
        callbacks.forEach { if (resumed) it.onResume(info) else it.onPlay(info) }
    }

    override fun pauseAd(info: AdMediaInfo) {
        savedPosition = videoPlayer.currentPosition
        videoPlayer.pause()
        callbacks.forEach { it.onPause(info) }
    }

    override fun stopAd(info: AdMediaInfo) {
        videoPlayer.stopPlayback()
        adMediaInfo = null
    }

    override fun release() {
        videoPlayer.stopPlayback()
    }

    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.remove(callback)
    }

    override fun getAdProgress(): VideoProgressUpdate {
        if (adMediaInfo == null || videoPlayer.duration <= 0) return VideoProgressUpdate.VIDEO_TIME_NOT_READY
        return VideoProgressUpdate(videoPlayer.currentPosition.toLong(), videoPlayer.duration.toLong())
    }

    override fun getVolume(): Int {
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        return if (max <= 0) 0 else audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max
    }
}
