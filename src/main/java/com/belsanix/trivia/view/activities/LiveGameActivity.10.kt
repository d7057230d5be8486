package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.client.shared.core.state.ConnectionState
import app.client.shared.core.state.game.GameStatus
import app.client.shared.core.state.game.UserStatus
import app.client.shared.core.ui.base.BaseActivity
import app.client.shared.core.util.Logger
import app.client.shared.core.util.hide
import app.client.shared.core.util.isVisible
import app.client.shared.core.util.loadImage
import app.client.shared.core.util.resolveColor
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.SpecialCard
import com.belsanix.ivory.core.model.data.trivia.Streams
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView
import com.belsanix.trivia.R
import com.belsanix.trivia.viewmodel.LiveGameViewModel
import g.f.h0.a.b.c
import kotlinx.android.synthetic.main.activity_live_game.*

// This excerpt shows the last part of LiveGameActivity: socket status and special card display,
// the video quality and stream options, user status handling, and audio playback.
// Members it uses from other parts of the class, one signature to a line:
//   fun showMessage(from: String, to: String)
//   fun setPlaybackStarted(started: Boolean)
//   fun getVideoMode(): Streams.VideoMode
//   fun applyVideoUrl(url: String)
//   fun getCurrentQuality(): String
//   fun getCurrentUrl(): String
//   fun View.hideView()
//   fun index(height: Int): Int
//   fun updateLifeIndicator()
//   fun isVideoMode(index: Int): Boolean
//   fun handleContestComplete()
//   fun postDelayedSeconds(seconds: Int, tag: String, action: () -> Unit)
//   fun releaseMediaPlayer(): Any
//   fun animateRulesIn(view: View)
//   fun setupContest()
//   fun showLowTimeWarning(value: Boolean)
//   fun showEliminationOverlay()
//   fun showViewerOverlay()
class LiveGameActivity : BaseActivity(), c {

    val liveGameViewModel by viewModels<LiveGameViewModel>()
    lateinit var gameContest: Contest
    var eliminated = false
    var isAwaitingNext = false
    var answerLocked = false
    var currentQuestion: Question? = null
    var mediaPlayer: MediaPlayer? = null
    var isFocused = false
    var countdownView: ConnectionState? = null
    private var isDimmed = false
    private var showAnimator: Animator? = null
    private var exitAnimator: Animator? = null
    var player: SimpleExoPlayer? = null
    var trackSelector: DefaultTrackSelector? = null
    var isMuted: Boolean = false
    var currentStreamUrl: String? = null
    val updateRunnable = Runnable { }
    val handler = Handler()

    override fun getScreenName() = "LiveGame"
    override fun K0(connected: Boolean) {
    }

    fun resetViews() {
    }

    fun updateContest(contest: Contest) {
    }

    fun updateSocketStatus(connectionState: ConnectionState) {
        if (isFocused) {
            // Repeated reports of the same state are ignored, so a burst of identical events does
            // not stack slide animations.
            if (countdownView == connectionState)
                return
            countdownView = connectionState
            if (connectionState == ConnectionState.CONNECTING) {
                isDimmed = true
                // translationYBy is relative, so every +200 slide-in must be paired with a -200
                // slide-out or the banner drifts off its resting position.
                socketStatusLayout.animate()
                    .translationYBy(200f)
                    .setDuration(300)
                    .setStartDelay(120)
                    .setInterpolator(OvershootInterpolator())
                    .withStartAction {
                        socketStatusLayout.visibility = View.VISIBLE
                        socketStatus.setText(R.string.status_connecting)
                        socketConnectionProgress.visibility = View.VISIBLE
                        socketStatus.post {
                            socketStatus.setText(R.string.status_connecting)
                        }
                        val background =
                            socketStatusLayout.background as GradientDrawable
                        background.setColor(ContextCompat.getColor(this, R.color.google_red))
                    }
                    .start()
            } else if (connectionState == ConnectionState.CONNECTED) {
                // The green "connected" banner appears only if a connecting or disconnected banner
                // was shown earlier.
                if (!isDimmed) {
                    return
                }
                socketStatusLayout.visibility = View.VISIBLE
                socketStatus.visibility = View.VISIBLE
                socketConnectionProgress.visibility = View.GONE
                socketStatus.text = getString(R.string.socket_connected)
                val background =
                    socketStatusLayout.background as GradientDrawable
                background.setColor(ContextCompat.getColor(this, R.color.green))
                // The green banner stays for 1000 ms before it slides out and is set to GONE.
                socketStatusLayout.animate()
                    .translationYBy(-200f)
                    .setStartDelay(1000)
                    .setInterpolator(AnticipateInterpolator())
                    .setDuration(300)
                    .withEndAction {
                        socketStatusLayout.visibility = View.GONE
                    }
                    .start()
            } else if (connectionState == ConnectionState.DISCONNECTED) {
                isDimmed = true
                mLiveCountLayout.hide()
                socketStatusLayout.visibility = View.VISIBLE
                socketStatus.visibility = View.VISIBLE
                socketConnectionProgress.visibility = View.GONE
                socketStatus.text = getString(R.string.socket_disconnected)
                val background =
                    socketStatusLayout.background as GradientDrawable
                background.setColor(ContextCompat.getColor(this, R.color.google_red))
                // After a disconnect the banner slides back out within 50 ms.
                socketStatusLayout.animate()
                    .translationYBy(-200f)
                    .setInterpolator(AnticipateInterpolator())
                    .setDuration(50)
                    .withEndAction {
                        socketStatusLayout.visibility = View.GONE
                    }
                    .start()
            }
        }
        // The banner only reacts while isFocused, which this line sets to true only after a
        // CONNECTED call, so a CONNECTING or DISCONNECTED banner appears only when the previous
        // call reported CONNECTED.
        isFocused = connectionState == ConnectionState.CONNECTED
    }

    fun showSpecialCard(specialCard: SpecialCard) {
        mSpecialCardLayout.findViewById<TextView>(R.id.special_card_title).text = specialCard.title ?: ""
        mSpecialCardLayout.findViewById<TextView>(R.id.special_card_desc).text = specialCard.desc ?: ""
        // A colorValue of -1 means no color was given, so the default card color is used.
        mSpecialCardLayout.findViewById<TextView>(R.id.special_card_title).setTextColor(
            if (specialCard.colorValue != -1)
                specialCard.colorValue
            else
                ContextCompat.getColor(
                    this,
                    R.color.special_card_default_color
                )
        )
        mSpecialCardLayout.findViewById<ImageView>(R.id.special_card_image).loadImage(specialCard.imageUrl)
        mSpecialCardLayout.findViewById<Button>(R.id.specialCardCta).text = specialCard.ctaText
            ?: getString(R.string.keep_playing)
        animateRulesIn(mSpecialCardLayout)
        // The card hides itself after 6 seconds, unless the activity is finishing or the card is
        // already hidden.
        postDelayedSeconds(6, "specialDialog") {
            if (!isFinishing) {
                if (mSpecialCardLayout.isVisible())
                    mSpecialCardLayout.hideView()
            }
        }
    }

    fun addVideoModeOption(alitaTextView: AlitaTextView, qualityIndex: Int) {
        // Without mapped track info the option is never added to the menu. Without a current video
        // format it is added with no click handler.
        val trackInfo = trackSelector?.currentMappedTrackInfo
        if (trackInfo != null) {
            if (player != null && player?.videoFormat != null) {
                val selectedVideoQuality = player!!.videoFormat!!.height
                // Every quality except the one playing is enabled. The playing one gets white text
                // and a check mark.
                if (qualityIndex != index(selectedVideoQuality)) {
                    alitaTextView.isEnabled = true
                }
                if (qualityIndex == index(selectedVideoQuality)) {
                    alitaTextView.apply {
                        setTextColor(ContextCompat.getColor(this@LiveGameActivity, R.color.white))
                    }
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_done_24dp
                    )?.apply {
                        colorFilter = PorterDuffColorFilter(
                            this@LiveGameActivity.resolveColor(R.color.white),
                            PorterDuff.Mode.SRC_IN
                        )
                        alitaTextView.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            this,
                            null
                        )
                    }
                }
                alitaTextView.setOnClickListener {
                    videoModeMenu.hideView()
                    // The tag must be an Int, or this cast throws inside the click handler. Tags
                    // 0, 1 and 2 map to HD, SD and LD, and any other value maps to SD.
                    val which = it.tag as Int
                    videoModeAnchor.hide()
                    val res = when (which) {
                        0 -> "HD"
                        1 -> "SD"
                        2 -> "LD"
                        else -> "SD"
                    }
                    val mParameters = trackSelector!!.parameters
                    val builder = mParameters.buildUpon()
                    // The tag is also used as the track index within track group 0 of renderer 0.
                    // For example, tag 1 selects the second track of that group.
                    val selectionOverride = DefaultTrackSelector.SelectionOverride(0, which)
                    // The old override is cleared and the renderer re-enabled before the new
                    // override is set, so only one quality is forced at a time.
                    builder.clearSelectionOverrides(0) // For Renderer
                        .setRendererDisabled(0, false)
                        .setSelectionOverride(0, trackInfo.getTrackGroups(0), selectionOverride)
                    trackSelector!!.parameters = builder.build()
                    // The change message appears only when the chosen label differs from the
                    // current quality.
                    if (res != getCurrentQuality()) {
                        showMessage(getCurrentQuality(), res)
                    }

                }
            }
            videoModeMenu.addView(alitaTextView)
        }
    }

    fun checkGameState() {
        // A finished contest skips setup entirely.
        if (gameContest.gameStatus == GameStatus.OVER) {
            handleContestComplete()
            return
        }
        if (player == null) {
            setupContest()
            // setupContest may create the player. The low-time warning call is made only if it
            // still has not, with under 10 seconds left.
            if (player == null) {
                if (gameContest.remainingTimeInSeconds < 10) {
                    showLowTimeWarning(false)
                }
            }
        }
    }


    fun addStreamOption(alitaTextView: AlitaTextView, qualityIndex: Int) {
        // The option for the current mode is disabled and gets white text and a check mark.
        alitaTextView.isEnabled = !isVideoMode(qualityIndex)
        if (isVideoMode(qualityIndex)) {
            alitaTextView.apply {
                setTextColor(ContextCompat.getColor(this@LiveGameActivity, R.color.white))
            }
            ContextCompat.getDrawable(
                this,
                R.drawable.ic_done_24dp
            )?.apply {
                colorFilter = PorterDuffColorFilter(
                    this@LiveGameActivity.resolveColor(R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
                alitaTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    this,
                    null
                )
            }
        }
        alitaTextView.setOnClickListener {
            videoModeMenu.hideView()
            videoModeAnchor.hide()
            val which = it.tag as Int
            val videoMode = when (which) {
                0 -> Streams.VideoMode.HD
                1 -> Streams.VideoMode.SD
                2 -> Streams.VideoMode.LD
                else -> Streams.VideoMode.SD
            }
            val streamConfig = gameContest.streamConfig
            if (streamConfig != null) {
                // The message is shown even when the URL below turns out to be missing or
                // unchanged.
                showMessage(
                    getVideoMode().toString(),
                    videoMode.toString()
                )
                val streamUrl = streamConfig.getStreamUrl(videoMode)
                // URLs are compared case-insensitively, and the stream is switched only for a
                // different, non-null URL.
                if (streamUrl != null && !streamUrl.equals(getCurrentUrl(), true)) {
                    setPlaybackStarted(true)
                    applyVideoUrl(streamUrl)
                }
            }
        }
        videoModeMenu.addView(alitaTextView)
    }


    fun applyUserStatus(
        userStatus: UserStatus?
    ) {
        // A null status changes nothing, including the life indicator.
        userStatus?.let { status ->
            when (status) {
                UserStatus.LOST -> {
                    Logger.debug(
                        "Eliminated",
                        "isEliminated - $eliminationShown" + " | " + isAwaitingNext + " | " + eliminated
                    )
                    // The elimination overlay is shown at most once, and only while awaiting the
                    // next question.
                    if (!eliminationShown && isAwaitingNext) {
                        eliminationShown = true
                        showEliminationOverlay()
                    }
                }
                UserStatus.WINNER -> {
                    // finishPending keeps the winner card from animating in more than once.
                    if (!finishPending) {
                        animateRulesIn(mWinnerCardLayout)
                        finishPending = true
                    }
                }
                UserStatus.VIEWER -> {
                    showViewerOverlay()
                }
                else -> {
                }
            }
            updateLifeIndicator()
        }
    }


    fun hideRulesLayout(view: View) {
        if (isFinishing)
            return
        // Hiding is posted to the UI thread, so this may be called from other threads.
        runOnUiThread {
            view.hide()
        }
    }

    @Synchronized
    fun playSoundOnce(resource: Int, resumeFrom: Int) {
        playAudio(resource, resumeFrom, false)
    }

    @Synchronized
    fun playLoopingSound(resource: Int, resumeFrom: Int) {
        playAudio(resource, resumeFrom, true)
    }

    // Synchronized on the activity, so concurrent calls cannot interleave releasing and creating
    // the player.
    @Synchronized
    fun playAudio(audio: Int, seekTo: Int, loop: Boolean) {
        try {
            // Any earlier clip is released first, so at most one MediaPlayer is held.
            releaseMediaPlayer()
            if (isMuted) {
                Log.d("LocoAudio", "Player loading")
                // MediaPlayer.create returns null on failure, and in that case nothing plays.
                mediaPlayer = MediaPlayer.create(this, audio)
                if (mediaPlayer != null) {
                    Log.d(
                        "LocoAudio",
                        "Playing starting  ${mediaPlayer?.toString() ?: "none"}"
                    )
                    mediaPlayer!!.run {
                        isLooping = loop
                        val contest = gameContest
                        // For the live host, the tick and time-up clips play at low volume.
                        if (contest.isLiveHost) {
                            if (audio == R.raw.ten_sec_tick_tick) {
                                setVolume(0.05f, 0.04f)
                            }
                            if (audio == R.raw.time_up) {
                                setVolume(0.05f, 0.05f)
                            }
                        }
                        start()
                    }
                }
                // Seeking happens only for a positive offset, after playback has started.
                if (seekTo != -1 && seekTo > 0) {
                    mediaPlayer?.seekTo(seekTo)
                }
            }
        } catch (e: Throwable) {
            // Audio failures are logged and swallowed so they never crash the game screen.
            Log.d("LocoAudio", "error ${e.message}")
            e.printStackTrace()
        }
    }

    // These flags belong to the companion object, so they are shared by every instance of the
    // activity and survive when the activity is recreated.
    companion object {
        var finishPending: Boolean = false
        private var eliminationShown: Boolean = false
        var isActive: Boolean = false
    }

}
