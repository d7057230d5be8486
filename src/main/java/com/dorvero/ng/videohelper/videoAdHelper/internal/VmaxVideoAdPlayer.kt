/*
 * Plays one video through a MediaPlayer on a TextureView and exposes the controls a
 * MediaController needs. setVideoURI stores the URI and calls prepareMedia, which builds the
 * player, wires the listeners and prepares it asynchronously; mPreparedListener then applies any
 * pending seek and starts playback if start was called earlier. mCurrentState tracks where the
 * player actually is, while mTargetState records what the caller asked for, so start, pause and
 * seekTo calls made before preparation finishes are honoured later. The SurfaceTexture callbacks
 * wrap each new texture in a Surface and hand it to the player. stopPlayback and suspend release
 * the player, and playing again then needs a fresh setVideoURI.
 */
package com.dorvero.ng.videohelper.videoAdHelper.internal

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.TextureView.SurfaceTextureListener
import android.widget.MediaController
import com.dorvero.ng.utilities.VmaxLogger

class VmaxVideoAdPlayer : TextureView, SurfaceTextureListener, MediaController.MediaPlayerControl {
    /////////////////////////////////////////////////////////////////
    // private data members
    /////////////////////////////////////////////////////////////////
    private var mContext: Context
    private var mCanPause = false
    private var mCanSeekBack = false
    private var mCanSeekForward = false
    private var mCurrentBufferPercentage = 0
    /**
     * Real player state, changed only by this class and its listeners.
     */
    private var mCurrentState: PlayerState
    /**
     * Requested state: start sets it to PLAYING and pause sets it to PAUSED, and mPreparedListener
     * reads it to decide whether to auto-start.
     */
    private var mTargetState: PlayerState
    /**
     * -1 means unknown; getDuration caches the first positive value read from the player.
     */
    private var mDuration = 0
    private var mMediaPlayer: MediaPlayer? = null
    private var mOnCompletionListener: MediaPlayer.OnCompletionListener? = null
    private var mOnErrorListener: MediaPlayer.OnErrorListener? = null
    private var mOnPreparedListener: MediaPlayer.OnPreparedListener? = null
    /**
     * Seek position in ms, stored while the player is not yet prepared and applied by
     * mPreparedListener; 0 means no pending seek.
     */
    private var mSeekWhenPrepared = 0
    private var mSurfaceHeight = 0
    private var mSurfaceWidth = 0
    private var mUri: Uri? = null
    private var mVideoHeight = 0
    private var mVideoWidth = 0
    /**
     * Set by the texture callbacks; prepareMedia attaches mSurface only while this is true.
     */
    var isSurfaceAvailable = false
    /**
     * Owned by this view: onSurfaceTextureAvailable releases the previous Surface after attaching
     * the new one.
     */
    private var mSurface: Surface? = null

    ////////////////////////////////////////////////////////////
    // public data members
    ////////////////////////////////////////////////////////////
    var surfaceTextureObj: SurfaceTexture? = null
    var isFullScreen = false

    ////////////////////////////////////////////////////////////
    // constructors
    ////////////////////////////////////////////////////////////
    constructor(mContext: Context) : super(mContext) {
        this.mContext = mContext
        mCurrentState = PlayerState.STATE_IDLE
        mTargetState = mCurrentState
        initVideoView(this.mContext)
        // Registering itself makes the TextureView deliver the onSurfaceTexture* callbacks below.
        surfaceTextureListener = this
    }

    /////////////////////////////////////////////////////////////////
    // private worker functions
    /////////////////////////////////////////////////////////////////
    private fun initVideoView(context: Context) {
        mVideoWidth = 0
        mVideoHeight = 0
        this.isFocusable = true
        this.isFocusableInTouchMode = true
        mCurrentState = PlayerState.STATE_IDLE
        mTargetState = mCurrentState
        mContext = context
    }

    /**
     * True for PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED and the suspend/resume states with a
     * live player; MediaPlayer calls such as currentPosition or seekTo are guarded by this because
     * they are not valid before preparation.
     */
    private fun isInPlaybackState(): Boolean {
        return (mMediaPlayer != null && mCurrentState != PlayerState.STATE_ERROR && mCurrentState != PlayerState.STATE_IDLE && mCurrentState != PlayerState.STATE_PREPARING)
    }

    private fun prepareMedia() {
        try {
            VmaxLogger.showDebugLog("prepareMedia")
            // If a player already exists nothing is rebuilt, so a new URI takes effect only after
            // stopPlayback or suspend has cleared mMediaPlayer.
            if (mMediaPlayer == null) {
                mMediaPlayer = MediaPlayer()
                mMediaPlayer!!.setOnPreparedListener(mPreparedListener)
                // When the texture is not ready yet, onSurfaceTextureAvailable attaches the
                // surface later.
                if (isSurfaceAvailable) mMediaPlayer!!.setSurface(mSurface)
                mMediaPlayer!!.setOnVideoSizeChangedListener(mSizeChangedListener)
                mDuration = -1
                mMediaPlayer!!.setOnCompletionListener(mCompletionListener)
                mMediaPlayer!!.setOnErrorListener(mErrorListener)
                if (mBufferingUpdateListener == null) mBufferingUpdateListener = MediaPlayer.OnBufferingUpdateListener { mp, percent -> mCurrentBufferPercentage = percent }
                mMediaPlayer!!.setOnBufferingUpdateListener(mBufferingUpdateListener)
                mCurrentBufferPercentage = 0
                // A setDataSource failure is logged here and passed on to the outer catch, which
                // sets STATE_ERROR.
                try {
                    // A null mUri also throws here and ends in the same error path.
                    mMediaPlayer!!.setDataSource(mContext, mUri!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                    throw e
                }
                mMediaPlayer!!.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build())
                // Returns at once; the state stays PREPARING until mPreparedListener runs.
                mMediaPlayer!!.prepareAsync()
                mCurrentState = PlayerState.STATE_PREPARING
            }
        } catch (e: Exception) {
            VmaxLogger.showDebugLog("prepareMedia Exception")
            e.printStackTrace()
            mCurrentState = PlayerState.STATE_ERROR
            mTargetState = mCurrentState
            // The field is cleared before release so no other method touches a released player;
            // the error callback receives the released instance, or null if the constructor itself
            // threw.
            val failedPlayer = mMediaPlayer
            mMediaPlayer = null
            failedPlayer?.release()
            mOnErrorListener?.onError(failedPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /**
     * Resets and frees the player; passing false keeps mTargetState, so a requested PLAYING or
     * PAUSED survives the teardown.
     */
    private fun release(cleartargetstate: Boolean) {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.reset()
            mMediaPlayer!!.setOnCompletionListener(null)
            mOnCompletionListener = null
            mMediaPlayer!!.setOnBufferingUpdateListener(null)
            mBufferingUpdateListener = null
            mMediaPlayer!!.release()
            mMediaPlayer = null
            mCurrentState = PlayerState.STATE_IDLE
            if (cleartargetstate) {
                mTargetState = mCurrentState
            }
        }
    }

    ////////////////////////////////////////////////////////////
    // Override ONLY those public functions which are needed
    ////////////////////////////////////////////////////////////
    override fun canPause(): Boolean {
        return mCanPause
    }

    override fun canSeekBackward(): Boolean {
        return mCanSeekBack
    }

    override fun canSeekForward(): Boolean {
        return mCanSeekForward
    }

    override fun getAudioSessionId(): Int {
        return 0
    }

    override fun getBufferPercentage(): Int {
        // The percentage last reported by the buffering listener, zeroed each time prepareMedia
        // builds a player.
        return if (mMediaPlayer != null) {
            mCurrentBufferPercentage
        } else 0
    }

    override fun getCurrentPosition(): Int {
        if (isInPlaybackState()) {
            try {
                if (mMediaPlayer != null) return mMediaPlayer!!.currentPosition
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        return 0
    }

    /**
     * Outside playback states this resets the cache and returns -1; inside, a value like 30000 ms
     * is read once and then returned from mDuration.
     */
    override fun getDuration(): Int {
        if (isInPlaybackState()) {
            if (mDuration > 0) {
                return mDuration
            }
            if (mMediaPlayer != null) {
                mDuration = mMediaPlayer!!.duration
            }
            return mDuration
        }
        mDuration = -1
        return mDuration
    }

    override fun isPlaying(): Boolean {
        // Short-circuit evaluation means mMediaPlayer is only dereferenced after isInPlaybackState
        // has confirmed it is non-null.
        return isInPlaybackState() && mMediaPlayer!!.isPlaying
    }

    /**
     * Fits the video aspect ratio inside the given size with integer math. For a spec of 1080x1920
     * and a 1280x720 video, target = 1920*1280/720 = 3413, which exceeds 1080, so the height
     * becomes 1080*720/1280 = 607. For a spec of 1080x500 the target is 888 and the result is
     * 888x500. The spec modes are not consulted.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
            var width1 = widthSpecSize
            var target = heightSpecSize * mVideoWidth / mVideoHeight
            if (width1 < target){
                target = width1 * mVideoHeight / mVideoWidth
            }else{
                width1 = target
                target = heightSpecSize
            }
            setMeasuredDimension(width1, target)
        } else {
            setMeasuredDimension(width, height)
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        try {
            isSurfaceAvailable = true
            surfaceTextureObj = surface
            // A new Surface is made for every texture and attached before the old one is released,
            // so the player never holds a released Surface.
            val videoSurface = Surface(surface)
            mMediaPlayer?.setSurface(videoSurface)
            mSurface?.release()
            mSurface = videoSurface
        } catch (e: Exception) {
            e.printStackTrace()
            mCurrentState = PlayerState.STATE_ERROR
            mTargetState = mCurrentState
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceTextureObj = surface
        isSurfaceAvailable = false
        // Returning false keeps the SurfaceTexture alive after the view detaches; stopPlayback
        // releases it through surfaceTextureObj.
        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTextureObj = surface
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        surfaceTextureObj = surface
    }

    override fun onTrackballEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer != null) {
                if (mMediaPlayer!!.isPlaying) {
                    VmaxLogger.showDebugLog("Media player pause : ")
                    mMediaPlayer!!.pause()
                    mCurrentState = PlayerState.STATE_PAUSED
                }
            }
        }
        // Set even when not yet prepared, so mPreparedListener will not auto-start afterwards.
        mTargetState = PlayerState.STATE_PAUSED
    }

    fun resume() {
        // && binds tighter than ||, so in STATE_SUSPEND start is called whether or not a player
        // exists; start itself checks isInPlaybackState.
        if (mMediaPlayer != null && mCurrentState == PlayerState.STATE_PAUSED || mCurrentState == PlayerState.STATE_SUSPEND) {
            start()
        }
    }

    override fun seekTo(msec: Int) {
        if (isInPlaybackState()) {
            mMediaPlayer!!.seekTo(msec)
            mSeekWhenPrepared = 0
        } else {
            // Remembered and applied in mPreparedListener once the player is ready.
            mSeekWhenPrepared = msec
        }
    }

    fun setOnCompletionListener(l: MediaPlayer.OnCompletionListener?) {
        mOnCompletionListener = l
    }

    fun setOnErrorListener(l: MediaPlayer.OnErrorListener?) {
        mOnErrorListener = l
    }

    fun setOnPreparedListener(l: MediaPlayer.OnPreparedListener?) {
        mOnPreparedListener = l
    }

    fun setVideoURI(uri: Uri?) {
        mUri = uri
        mSeekWhenPrepared = 0
        this.invalidate()
        requestLayout()
        // The invalidate and layout requests come first so the view is redrawn and re-measured for
        // the new content.
        prepareMedia()
    }

    /**
     * Without a player this does nothing and the volume is not remembered, so it must be called
     * after setVideoURI has built one.
     */
    fun setVolume(volume: Float) {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.setVolume(volume, volume)
        }
    }

    override fun start() {
        if (isInPlaybackState()) {
            VmaxLogger.showDebugLog("Media player start : ")
            this.invalidate()
            requestLayout()
            mMediaPlayer!!.start()
            mCurrentState = PlayerState.STATE_PLAYING
        }
        // Recorded even when not yet prepared, which is how mPreparedListener knows to start
        // playback.
        mTargetState = PlayerState.STATE_PLAYING
    }

    fun stopPlayback() {
        try {
            VmaxLogger.showDebugLog("VmaxVideoAdPlayer stopPlayback() called")
            if (mMediaPlayer != null) {
                // stop is skipped until preparation has finished; the player is released either
                // way.
                if (isInPlaybackState()) mMediaPlayer!!.stop()
                mMediaPlayer!!.setOnPreparedListener(null)
                mOnPreparedListener = null
                mMediaPlayer!!.setOnCompletionListener(null)
                mOnCompletionListener = null
                mMediaPlayer!!.setOnBufferingUpdateListener(null)
                mBufferingUpdateListener = null
                mMediaPlayer!!.reset()
                mMediaPlayer!!.release()
                mMediaPlayer = null
                // Releases the texture kept alive by onSurfaceTextureDestroyed returning false.
                surfaceTextureObj!!.release()
                mCurrentState = PlayerState.STATE_IDLE
                mTargetState = mCurrentState
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun suspend() {
        if (isInPlaybackState()) {
            release(false)
            // The player is gone but mTargetState is kept; isInPlaybackState stays false here
            // because mMediaPlayer is null.
            mCurrentState = PlayerState.STATE_SUSPEND_UNSUPPORTED
            VmaxLogger.showDebugLog("Unable to suspend video. Release MediaPlayer.")
        }
    }

    //------------------------------------------------------------
    // Listeners
    //------------------------------------------------------------
    var mSizeChangedListener = MediaPlayer.OnVideoSizeChangedListener { mp, width, height ->
        mVideoWidth = mp.videoWidth
        // These sizes drive the aspect-ratio branch of onMeasure.
        mVideoHeight = mp.videoHeight
    }

    /**
     * PREPARED is set first so that the seekTo and start calls below pass isInPlaybackState; the
     * caller's hook runs before the pending seek and the auto-start, and both size branches start
     * playback in the same way.
     */
    var mPreparedListener = MediaPlayer.OnPreparedListener { mp -> // called when media is complete prepare state. it is in prepared state
        mCurrentState = PlayerState.STATE_PREPARED
        VmaxLogger.showDebugLog("OnPreparedListener:")
        try {
            mCanPause = true
            mCanSeekBack = mCanPause
            mCanSeekForward = mCanSeekBack
            if (mOnPreparedListener != null) {
                mOnPreparedListener!!.onPrepared(mMediaPlayer)
            }
            mVideoWidth = mp.videoWidth
            mVideoHeight = mp.videoHeight
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared)
            }
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mTargetState == PlayerState.STATE_PLAYING) {
                    start()
                }
            } else {
                if (mTargetState == PlayerState.STATE_PLAYING) {
                    start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            VmaxLogger.showDebugLog("Native Video Media player exception")
        }
    }

    private val mCompletionListener = MediaPlayer.OnCompletionListener { mp ->
        mCurrentState = PlayerState.STATE_PLAYBACK_COMPLETED
        // PLAYBACK_COMPLETED still counts as a playback state, so a later start plays again on the
        // same player.
        mTargetState = mCurrentState
        if (mOnCompletionListener != null) {
            mOnCompletionListener!!.onCompletion(mMediaPlayer)
        }
    }

    private val mErrorListener = MediaPlayer.OnErrorListener { mp, frameworkError, implError ->
        VmaxLogger.showDebugLog("Error: $frameworkError,$implError")
        mCurrentState = PlayerState.STATE_ERROR
        mTargetState = mCurrentState
        if (mOnErrorListener != null) {
            mOnErrorListener!!.onError(mMediaPlayer, frameworkError, implError)
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        true
    }
    /**
     * release and stopPlayback null this out, and prepareMedia recreates it before attaching it to
     * a new player.
     */
    private var mBufferingUpdateListener: MediaPlayer.OnBufferingUpdateListener? = MediaPlayer.OnBufferingUpdateListener { mp, percent -> mCurrentBufferPercentage = percent }

    enum class PlayerState {
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED, STATE_SUSPEND, STATE_RESUME, STATE_SUSPEND_UNSUPPORTED
    }
}
