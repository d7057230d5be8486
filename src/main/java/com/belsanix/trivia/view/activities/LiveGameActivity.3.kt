package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.view.View
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.belsanix.ivory.core.model.GameEvent
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.RevivalStatus
import com.belsanix.ivory.core.model.data.trivia.Streams
import com.belsanix.ivory.core.model.user.UserStatus
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.core.utils.AppPreferences
import com.belsanix.ivory.core.utils.gone
import com.belsanix.ivory.core.utils.tint
import com.belsanix.trivia.R
import com.belsanix.trivia.view.custom.QuestionView
import com.belsanix.trivia.viewmodel.LiveGameViewModel
import f.q.x
import g.h.a.c.a1
import g.h.a.c.m0
import g.h.a.c.q2.v
import g.h.a.c.w1
import kotlinx.android.synthetic.main.activity_live_game.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import java.util.concurrent.ConcurrentHashMap

class LiveGameActivity : BaseActivity(), g.f.h0.a.b.c {

    private val liveGameViewModel by lazy {
        x.d(this, getViewModelFactory()).a(LiveGameViewModel::class.java)
    }

    lateinit var gameContest: Contest
    lateinit var gameId: String
    var contestStatus: ContestStatus? = null
    lateinit var gameSlot: String
    var questionRank: Int = 0
    var gameType: Any? = null

    var isAnswerCorrect: Boolean = false
    var eliminated = false
    var isAnswerTapped: Boolean = false
    var gameStarted: Boolean = false
    var questionMode: String = "normal-question"
    var isAnswered: Boolean = false
    var isAwaitingNext: Boolean = false
    var isExtraLifeUsed: Boolean = false
    var isConnected: Boolean = false
    private val countdownRunnable = Runnable {
        // The runnable may fire after the activity has begun finishing, so it touches no views
        // then.
        if (!isFinishing) {
            videoModeAnchor.gone()
            hideRulesLayout(videoModeMenu)
        }
    }
    var backgroundTimestamp: Long = -1
    private val handler = Handler()
    var contestChanged = true
    var answerLocked: Boolean = false
    var revivalStatus: RevivalStatus? = null

    var currentQuestion: Question? = null
    var questionView: QuestionView? = null

    @Volatile
    var isPlaybackReady: Boolean = false
    var currentQuestionIndex: Int = 0
    var answeredAfterTime: Int = 0
    var attemptCount: Int = 0
    var isPaused: Boolean = false
    /**
     * This copies the companion value once, at construction. Later changes to eliminationShown are
     * not reflected here.
     */
    var answeredAfterEliminated: Boolean = eliminationShown
    var currentLabel: String? = null
    var isMuteRequested: Boolean = false
    var winAmount: Double = 0.0
    var lastRevealedView: View? = null
    var mediaPlayer: MediaPlayer? = null
    var isAnimating = false
    var isFocused = false
    var isDimmed = false
    var countdownView: GameEvent? = null
    var showAnimator: Animator? = null
    var exitAnimator: Animator? = null
    var activityScope: Job = SupervisorJob()
    var timerJob: Job? = null
    var questionJob: Job = SupervisorJob()
    var processJob: Job = SupervisorJob()

    var player: w1? = null
    private var trackSelector: DefaultTrackSelector? = null
    var currentQuality = ""
    var isHdMode = false
    var isMuted = false
    var currentStreamUrl: String? = null

    var currentRound = 0

    var isFirstLoad = true
    private var videoMode: Streams.VideoMode = Streams.VideoMode.HD
    val pageLoads = ConcurrentHashMap<Long, Long>()

    /**
     * These fields are shared by every instance and outlive a single activity.
     */
    companion object {
        @Volatile
        var isActive: Boolean = false
            private set
        var finishPending = false
        var eliminationShown = false
        var canAnswer = false
        var correctAnswerCount = 0
    }
    private var lastRetryTime = 0L
    var takenCount = 0
    private var isAnswered2 = false

    var answerCount: Int = 0
    var lastTickMillis: Long = 0L
    var elapsedMillis: Long = -1L

    override fun layoutResId() = R.layout.activity_live_game

    fun setupSystemUiListener() {
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                postDelayedSeconds(3, "decorUI") {
                    if (!isFinishing) hideSystemUI(mVideoView)
                }
            }
        }
    }

    fun updateStreamUrl(lower: Boolean = true) {
        val streamUrl = when {
            // currentStreamUrl must already be set by startDashPlayer, or this throws when
            // streamConfig is present. With a null streamConfig nothing is evaluated and streamUrl
            // is null.
            lower -> gameContest.streamConfig?.getLowerUrl(currentStreamUrl!!)
            else -> gameContest.streamConfig?.getUpperUrl(currentStreamUrl!!)
        }
        // Switches only when a different URL comes back, ignoring case. pageLoads is cleared so
        // counts from the old stream are not carried onto the new one.
        if (streamUrl != null && !streamUrl.equals(currentStreamUrl, ignoreCase = true)) {
            pageLoads.clear()
            // Runs on the UI thread, so this can be called from any thread, and is skipped if the
            // activity is already finishing.
            runOnUiThread { if (!isFinishing) updateStreamMode(streamUrl) }
        }
    }

    fun cancelCountdown() {
        socketStatusLayout.translationY = -120f
        socketStatusLayout.gone()
    }

    fun updateLifeIndicator() {
        val lifeCount = AppPreferences.getInstance().lifeCount().a(0)
        lifeCountView.text = "$lifeCount"
        // The key is uid followed by startTime, e.g. uid "abc" and startTime 1000 give "abc1000".
        // The user counts as eliminated if a life was already used in this contest, no lives
        // remain, or the status is VIEWER or LOST.
        val isEliminated =
            (AppPreferences.getInstance().lifeUsedContestKey().a() == "${gameContest.uid}${gameContest.startTime}") ||
                    !(lifeCount > 0 && gameContest.userStatus != UserStatus.VIEWER && gameContest.userStatus != UserStatus.LOST)
        if (isEliminated) {
            lifeIndicator.tint(R.color.theme_grey)
        } else {
            lifeIndicator.tint(R.color.green)
        }
    }

    fun startDashPlayer(url: String) {
        currentStreamUrl = url
        cancelJobs()
        trackSelector = DefaultTrackSelector(this)
        player = w1.b(this).apply {
            A(m0.a().apply {
                c(
                    2000,
                    10_000,
                    0,
                    0
                )
            }.b())
            D(trackSelector!!)
        }.w()
        mPlayerView.player = player
        val dataSourceFactory = v(this)
        val mediaSource = DashMediaSource.Factory(dataSourceFactory).apply {
            // A zero delay that overrides the manifest value keeps playback as close to the live
            // edge as the stream allows.
            setLivePresentationDelayMs(0, true)
        }.createMediaSource(a1.b(Uri.parse(url)))
        player?.W0(mediaSource)
        player?.e()
        if (!isMuted) {
            player?.a(0f)
        }
        fixThread(findThread("Loader:ExtractorMediaPeriod"))
        // The same lookup runs again after one second, so a thread that starts later is also
        // handled.
        postDelayedSeconds(1, "threadFix") {
            fixThread(findThread("Loader:ExtractorMediaPeriod"))
        }
        val uid = gameContest.uid
        player?.t(PlayerEventListener2(this, uid, url))
        player?.C(true)
        scheduleRepeating(1, "dashPlayer") {
            player?.run {
                // Catch up when the playhead lags more than 3.5 s behind
                if (J0() - currentPosition > 3500) {
                    // Worked example: if J0() is 60000 and the position is 56000, the 4000 ms gap
                    // exceeds 3500, so playback seeks to 59650, leaving a 350 ms margin.
                    player?.b0(J0() - 350)
                }
                updateModeText()
            }
        }
    }

    fun resetVolume() {
        setMediaVolume(1f)
    }

}
