package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.AnticipateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.client.shared.core.state.ConnectionState
import app.client.shared.core.util.isVisible
import app.client.shared.core.util.resolveColor
import app.core.shared.common.util.appPrefs
import app.core.shared.common.util.onMainThread
import app.core.shared.common.util.setUserProperty
import app.core.shared.common.util.trackEvent
import app.core.shared.common.util.usesServerAnswers
import app.util.dpToPx
import app.util.gone
import app.util.isLoggedIn
import app.util.loadImage
import app.util.visible
import com.airbnb.lottie.LottieAnimationView
import com.app.core.base.util.Analytics
import com.app.core.base.util.AppLog
import com.app.core.base.util.AppServices
import com.app.core.base.util.AppUtils
import com.app.core.base.util.ShareHelper
import com.app.core.common.listener.DialogCallback
import com.app.core.common.utils.AppState
import com.app.core.common.utils.LiveLoadControl
import com.app.ivory.core.analytics.AppScreens
import com.app.ivory.core.analytics.ScreenInfo
import com.app.ivory.core.network.quality.NetworkQualityManager
import com.app.ivory.core.util.AppLogger
import com.app.ivory.core.util.appConfig
import com.app.ivory.core.util.appPreferences
import com.app.ivory.core.util.currentTimestamp
import com.app.ivory.core.util.getColorCompat
import com.app.ivory.core.util.getStringCompat
import com.app.ivory.core.util.hide
import com.app.ivory.core.util.isGone
import com.app.ivory.core.util.isHidden
import com.app.ivory.core.util.isRegisteredUser
import com.app.ivory.core.util.logEvent
import com.app.ivory.core.util.logScreen
import com.app.ivory.core.util.show
import com.belsanix.ivory.core.model.GameEvent
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.GameStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.QuestionOption
import com.belsanix.ivory.core.model.data.trivia.RevivalStatus
import com.belsanix.ivory.core.model.data.trivia.SpecialCard
import com.belsanix.ivory.core.model.data.trivia.Streams
import com.belsanix.ivory.core.model.data.trivia.UserGameStatus
import com.belsanix.ivory.core.model.data.trivia.Winner
import com.belsanix.ivory.core.model.data.trivia.WinnerResult
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView
import com.belsanix.ivory.core.ui.base.custom.views.RuleView
import com.belsanix.ivory.core.util.Logger
import com.belsanix.ivory.core.utils.AppPreferences
import com.belsanix.ivory.core.utils.tint
import com.belsanix.trivia.R
import com.belsanix.trivia.util.AppSession
import com.belsanix.trivia.util.Prefs
import com.belsanix.trivia.util.ViewUtils
import com.belsanix.trivia.view.custom.AlitaCircleProgressView
import com.belsanix.trivia.view.custom.AlitaVideoView
import com.belsanix.trivia.view.custom.AnswerView
import com.belsanix.trivia.view.custom.GridRecyclerView
import com.belsanix.trivia.view.custom.QuestionView
import com.belsanix.trivia.viewmodel.LiveGameViewModel
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.facebook.network.connectionclass.ConnectionClassManager
import com.facebook.network.connectionclass.ConnectionQuality
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory
import android.animation.AnimatorListenerAdapter
import io.codetail.animation.ViewAnimationUtils
import io.codetail.widget.RevealFrameLayout
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.hypot
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.platform.base.app.util.*
import org.json.JSONObject
import platform.game.core.base.util.PreferenceStore
import platform.game.core.base.util.invisible
import platform.game.core.base.util.sendEvent
import platform.game.core.base.util.trackCount
import platform.game.trivia.ui.winner.WinnerAdapter

/**
 * Screen of a live contest; it registers as a connection-quality listener, but a bandwidth change
 * is only logged.
 */
class LiveGameActivity : BaseActivity(), ConnectionClassManager.ConnectionClassStateChangeListener {


    /**
     * View model scoped to this activity; its LiveData streams feed every game update and its send
     * method carries answers and revive requests.
     */
    val liveGameViewModel by viewModels<LiveGameViewModel>()

    /**
     * Contest taken from the intent extra in onCreate; read before that it throws, and onCreate
     * finishes the activity when the extra is missing.
     */
    lateinit var gameContest: Contest
    /**
     * gameId, gameSlot and gameType start null and are filled once by initGameAnalyticsInfo, then
     * go into the answer and winner analytics payloads.
     */
    var gameId: String? = null
    var contestStatus: ContestStatus? = null
    var gameSlot: String? = null
    /**
     * Rank of the last question passed to applyQuestionUpdate, sent as question_no.
     */
    var questionRank: Int = 0
    var gameType: Any? = null

    /**
     * Set by sendQuestionAnswerEvent from the user answer and the correct option, and put back to
     * false once the event is sent.
     */
    var isAnswerCorrect: Boolean = false
    /**
     * Keeps the elimination toast to one showing per activity instance.
     */
    var eliminated = false
    /**
     * Reported in the answer event, as is_playing when the server does not already say so, and
     * reset to false after every event.
     */
    var isAnswerTapped: Boolean = false
    var gameStarted: Boolean = false
    /**
     * Type of the current question, taken from questionType with normal-question when the server
     * sends none.
     */
    var questionMode: String = "normal-question"
    /**
     * When true together with isFinishing, animateReveal shows nothing.
     */
    var isAnswered: Boolean = false
    /**
     * True once a result without a revive offer was applied; applyUserStatus shows the elimination
     * overlay for LOST only while it is true.
     */
    var isAwaitingNext: Boolean = false
    /**
     * Taken from the last user contest status and sent as is_lives_used and is_life_used.
     */
    var isExtraLifeUsed: Boolean = false
    /**
     * Set by processContest: true when the stored last-played key differs from uid plus startTime,
     * which resets the companion counters.
     */
    var isConnected: Boolean = false
    /**
     * Closes the video quality menu and its anchor; posted 8 s after the menu opens and run at
     * once when the anchor is tapped.
     */
    private val countdownRunnable = Runnable {
        if (!isFinishing) {
            videoModeAnchor.gone()
            hideRulesLayout(videoModeMenu)
        }
    }
    /**
     * -1 while in the foreground; onStop stores the time and onStart recreates the activity when
     * more than 300000 ms passed.
     */
    var backgroundTimestamp: Long = -1
    /**
     * Built during construction on the main thread, so it posts there; used only to post and
     * remove countdownRunnable.
     */
    private val handler = Handler()
    /**
     * Starts true and becomes true again when a contest with another uid arrives; updateLiveCount
     * then shows the count before the contest starts.
     */
    var contestChanged = true
    /**
     * Set after an answer is sent; highlightAnswer then shows the timeout hint instead of the
     * chosen answer.
     */
    var answerLocked: Boolean = false
    /**
     * Revive offer of the last result that allowed reviving; onReviveResult acts only when it is
     * set.
     */
    var revivalStatus: RevivalStatus? = null

    /**
     * Question and view being shown; showQuestion replaces both and applyContestStatus matches
     * results against currentQuestion's uid.
     */
    var currentQuestion: Question? = null
    var questionView: QuestionView? = null

    /**
     * Reset to false for each new question and set true when the revive button is tapped; the
     * revive timeout applies the pending status only while it is false.
     */
    @Volatile
    var isPlaybackReady: Boolean = false
    var currentQuestionIndex: Int = 0
    /**
     * Put to -1 for each question and sent as answered_after_time.
     */
    var answeredAfterTime: Int = 0
    /**
     * Put to 0 for each question and sent as life_used and total_lives_used.
     */
    var attemptCount: Int = 0
    /**
     * Set when a timed-out question is handled, so the 4 s loading hide is posted once per
     * question.
     */
    var isPaused: Boolean = false
    /**
     * Starts from the companion eliminationShown when the activity is built and is refreshed with
     * each result; sent as ans_after_eliminated.
     */
    var answeredAfterEliminated: Boolean = eliminationShown
    /**
     * Option uid tapped on this device; when usesServerAnswers() is false it replaces the server's
     * userAnswer in the result.
     */
    var currentLabel: String? = null
    /**
     * Set true when the user is a winner and sent as is_winner in the winner card event.
     */
    var isMuteRequested: Boolean = false
    var winAmount: Double = 0.0
    var lastRevealedView: View? = null
    /**
     * One sound effect at a time; playAudio releases the previous player before creating a new
     * one.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Keeps the intro sound to one start per instance.
     */
    var isAnimating = false
    /**
     * Set from the last connection state, true only after CONNECTED; updateSocketStatus animates
     * the banner only when the previous call left it true.
     */
    var isFocused = false
    /**
     * Set when a connecting or disconnected banner was shown; a later CONNECTED shows the green
     * banner only if it is set.
     */
    var isDimmed = false
    /**
     * Last connection state handled, so a repeated state is skipped.
     */
    var countdownView: GameEvent? = null
    /**
     * showAnimator belongs to animateCircularReveal and exitAnimator to the full-screen switch in
     * setLiveMode; each is cancelled before a new one starts.
     */
    var showAnimator: Animator? = null
    var exitAnimator: Animator? = null
    /**
     * Parent job of the winner auto-scroll coroutine.
     */
    var activityScope: Job = SupervisorJob()
    /**
     * Null until onContestComplete schedules the delayed end; while set, a later call schedules
     * nothing, and finishGame clears it.
     */
    var timerJob: Job? = null
    /**
     * Cancelled by cancelJobs together with the player release.
     */
    var questionJob: Job = SupervisorJob()
    /**
     * Pre-game countdown coroutine; a cancelled Job cannot be reused, so processContest cancels it
     * and puts a new Job in its place.
     */
    var processJob: Job = SupervisorJob()

    /**
     * ExoPlayer of the current stream, built by startDashPlayer or startPlayer and released by
     * cancelJobs; the shown code uses null to mean no stream is playing.
     */
    var player: SimpleExoPlayer? = null
    /**
     * Track selector of the DASH player; addVideoModeOption reads its mapped tracks and sets
     * overrides on it.
     */
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Short label (HD, SD or LD) of the playing height, stored by updateModeText and compared when
     * the user picks a quality.
     */
    var currentQuality = ""
    /**
     * From the remote flag enable_dash_player: true plays dashUrl through the DASH player, false
     * plays the stream config URLs over RTMP.
     */
    var isHdMode = false
    /**
     * True from onStart to onStop; sounds play only while it is true, and a new video player
     * starts at volume 0 while it is false.
     */
    var isMuted = false
    /**
     * URL the running player was built for, compared against new URLs so the same stream is not
     * restarted.
     */
    var currentStreamUrl: String? = null

    /**
     * Count of consecutive one-second polls that found the player buffering; pollGameStatus ends
     * the game past 5.
     */
    var currentRound = 0

    /**
     * Mirrors the last mode applied by setLiveMode: true keeps the video in the small window,
     * false full screen; it starts true.
     */
    var isFirstLoad = true
    /**
     * Stream type the RTMP player was started with; isVideoMode compares menu entries against it.
     */
    private var videoMode: Streams.VideoMode = Streams.VideoMode.HD
    /**
     * Counts keyed by Long, cleared whenever the stream changes; checkForChangeInStreamQuality
     * restarts the stream when a value passes its limit.
     */
    val pageLoads = ConcurrentHashMap<Long, Long>()
    /**
     * Time of the last stream start or buffering retry; checkBuffering waits more than 90 s after
     * it before retrying.
     */
    private var lastRetryTime = 0L
    var takenCount = 0
    /**
     * When true checkBuffering does nothing; resetAnswerState sets it back to false.
     */
    private var isAnswered2 = false

    /**
     * Counts answers sent in this instance.
     */
    var answerCount: Int = 0
    /**
     * Time of the last catch-up seek of the RTMP player.
     */
    var lastTickMillis: Long = 0L
    /**
     * Last value shown by updateTimer, so the same value is not redrawn; -1 makes the first call
     * draw.
     */
    var elapsedMillis: Long = -1L

    /**
     * Buffering retries made for the current contest, capped at 4 by checkBuffering and reset when
     * the contest changes.
     */
    var bufferRetries = 0
    val updateRunnable = Runnable { }
    /**
     * Seconds left on the revive card countdown.
     */
    private var secondsLeft = 0

    /**
     * Buffering events per minute, keyed by epoch minute; the RTMP listener adds one per buffering
     * state and checkBuffering reads the current and the previous minute.
     */
    private val mPlayerBufferCache = ConcurrentHashMap<Long, Long>()
    /**
     * Whole seconds between the question's currentTime and the answer tap.
     */
    private var questionIndex = 0
    private var isReconnecting = false
    private var progress = 0.0
    private var hideAnimator: Animator? = null
  private var sandboxOverlaysVisible = false
  /**
   * Winner auto-scroll coroutine, set by startWinnerAutoScroll only when there are winners; the
   * winner list close button checks isInitialized before cancelling it.
   */
  private lateinit var gameJob: Job
  private lateinit var backgroundJob: Job

    // The views of activity_live_game that the class reads by their ids.
    private val fireworkOne: LottieAnimationView get() = findViewById(R.id.fireworkOne)
    private val fireworkTwo: LottieAnimationView get() = findViewById(R.id.fireworkTwo)
    private val fireworkThree: LottieAnimationView get() = findViewById(R.id.fireworkThree)
    private val gameCloseButton: ImageButton get() = findViewById(R.id.gameCloseButton)
    private val gameMascot: ImageView get() = findViewById(R.id.gameMascot)
    private val lifeCountView: TextView get() = findViewById(R.id.lifeCountView)
    private val lifeIndicator: ImageView get() = findViewById(R.id.lifeIndicator)
    private val mEliminatedLayout: LinearLayout get() = findViewById(R.id.mEliminatedLayout)
    private val mLiveCountLayout: LinearLayout get() = findViewById(R.id.mLiveCountLayout)
    /**
     * Each of these getters runs findViewById again on every access.
     */
    private val mMainLayout: RevealFrameLayout get() = findViewById(R.id.mMainLayout)
    private val mMode: TextView get() = findViewById(R.id.mMode)
    private val mModeSwitch: FrameLayout get() = findViewById(R.id.mModeSwitch)
    private val mPlayerView: PlayerView get() = findViewById(R.id.mPlayerView)
    private val mQuestionLayoutContainer: RevealFrameLayout get() = findViewById(R.id.mQuestionLayoutContainer)
    private val mRulesLayout: FrameLayout get() = findViewById(R.id.mRulesLayout)
    private val mSpecialCardLayout: LinearLayout get() = findViewById(R.id.mSpecialCardLayout)
    private val mVideoDialog: FrameLayout get() = findViewById(R.id.mVideoDialog)
    private val mVideoView: AlitaVideoView get() = findViewById(R.id.mVideoView)
    private val mVideoViewLoader: LottieAnimationView get() = findViewById(R.id.mVideoViewLoader)
    private val mWinnerCardLayout: LinearLayout get() = findViewById(R.id.mWinnerCardLayout)
    private val mWinnerRecyclerView: GridRecyclerView get() = findViewById(R.id.mWinnerRecyclerView)
    private val referralDesc: TextView get() = findViewById(R.id.referralDesc)
    private val reviveButton: Button get() = findViewById(R.id.reviveButton)
    private val reviveCard: LinearLayout get() = findViewById(R.id.reviveCard)
    private val reviveCountDownTV: TextView get() = findViewById(R.id.reviveCountDownTV)
    private val reviveCountDownView: AlitaCircleProgressView get() = findViewById(R.id.reviveCountDownView)
    private val socketConnectionProgress: ProgressBar get() = findViewById(R.id.socketConnectionProgress)
    private val socketStatus: TextView get() = findViewById(R.id.socketStatus)
    private val socketStatusLayout: LinearLayout get() = findViewById(R.id.socketStatusLayout)
    private val triviaRuleView: RuleView get() = findViewById(R.id.triviaRuleView)
    private val videoModeAnchor: RelativeLayout get() = findViewById(R.id.videoModeAnchor)
    private val videoModeMenu: LinearLayout get() = findViewById(R.id.videoModeMenu)
    private val wrongQuestion: LinearLayout get() = findViewById(R.id.wrongQuestion)

    /**
     * State shared by every instance in the process; processContest resets it when a new contest
     * session starts, so it survives an activity recreation in the same contest.
     */
    companion object {
        // True from onCreate to onDestroy; isRunning reports it to other code.
        @Volatile
        @JvmField
        var isActive = false

        // Set when the winner card has been revealed, so it is revealed once; finishGame then asks
        // the view model for a refresh before finishing.
        @JvmField
        var finishPending = false
        // Set when the elimination overlay is shown, so it appears once per contest session.
        var eliminationShown = false
        // Server flag that the user may answer; it gates sending answers and the correct and wrong
        // feedback.
        var canAnswer = false
        // Correct answers in this contest session, counted in applyContestStatus.
        var correctAnswerCount = 0

        fun isRunning(): Boolean = isActive
    }


    /**
     * Layout whose ids the view getters and findViewById calls look up.
     */
    override fun getLayoutResId() = R.layout.activity_live_game

    /**
     * When the navigation bar comes back (the HIDE_NAVIGATION bit is cleared), the system bars are
     * hidden again 3 s later; onCreate and onStart both set the listener, and each call replaces
     * the previous one.
     */
    fun setupSystemUiListener() {
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                postDelayedSeconds(3, "decorUI") {
                    if (!isFinishing) hideSystemUI(mVideoView)
                }
            }
        }
    }

    /**
     * Asks the stream config for the lower or upper URL relative to the current one;
     * currentStreamUrl must be set, since the call asserts it is not null.
     */
    fun updateStreamUrl(lower: Boolean = true) {
        val streamUrl = when {
            lower -> gameContest.streamConfig?.getLowerUrl(currentStreamUrl!!)
            else -> gameContest.streamConfig?.getUpperUrl(currentStreamUrl!!)
        }
        // Only a different URL restarts playback; the per-stream counters in pageLoads are cleared
        // first, and the restart runs on the UI thread because callers may come from player
        // callbacks.
        if (streamUrl != null && !streamUrl.equals(currentStreamUrl, ignoreCase = true)) {
            pageLoads.clear()
            runOnUiThread { if (!isFinishing) updateStreamMode(streamUrl) }
        }
    }

    /**
     * Hides the connection banner and parks it 120 px above its place, so the next CONNECTING
     * animation that moves it 200 px down starts from there.
     */
    fun cancelCountdown() {
        socketStatusLayout.translationY = -120f
        socketStatusLayout.gone()
    }

    /**
     * Shows the stored life count and tints the icon: grey when this contest's uid plus startTime
     * is the stored life-used key, when lives are 0, or when the user is VIEWER or LOST; otherwise
     * green. With 0 lives it is grey whatever the status.
     */
    fun updateLifeIndicator() {
        val lifeCount = AppPreferences.getInstance().lifeCount().get(0)
        lifeCountView.text = "$lifeCount"
        val isEliminated =
            (AppPreferences.getInstance().lifeUsedContestKey().get() == "${gameContest.uid}${gameContest.startTime}") ||
                    !(lifeCount > 0 && gameContest.userStatus != UserGameStatus.VIEWER && gameContest.userStatus != UserGameStatus.LOST)
        if (isEliminated) {
            lifeIndicator.tint(R.color.theme_grey)
        } else {
            lifeIndicator.tint(R.color.green)
        }
    }

    /**
     * Starts the DASH player for url: the old player is released first, then a new one is built
     * with its own track selector and load control, the view is bound, and playback starts with a
     * listener tied to this contest uid and url.
     */
    fun startDashPlayer(url: String) {
        currentStreamUrl = url
        cancelJobs()
        trackSelector = DefaultTrackSelector(this)
        player = SimpleExoPlayer.Builder(this).apply {
            setLoadControl(DefaultLoadControl.Builder().apply {
                // Arguments are min buffer 2000 ms, max buffer 10000 ms, and 0 ms of buffer before
                // starting and after a rebuffer, so playback resumes as soon as any data is there.
                setBufferDurationsMs(
                    2000,
                    10_000,
                    0,
                    0
                )
            }.build())
            setTrackSelector(trackSelector!!)
        }.build()
        mPlayerView.player = player
        val dataSourceFactory = DefaultDataSourceFactory(this)
        val mediaSource = DashMediaSource.Factory(dataSourceFactory).apply {
            // Live presentation delay of 0 ms, overriding the manifest, to play as close to the
            // live edge as the source allows.
            setLivePresentationDelayMs(0, true)
        }.createMediaSource(MediaItem.fromUri(Uri.parse(url)))
        player?.setMediaSource(mediaSource)
        player?.prepare()
        // While the activity is stopped (isMuted false) the new player starts silent; onStart
        // raises the volume again.
        if (!isMuted) {
            player?.setVolume(0f)
        }
        // Passes the thread named Loader:ExtractorMediaPeriod to fixThread now and again one
        // second later.
        fixThread(findThread("Loader:ExtractorMediaPeriod"))
        postDelayedSeconds(1, "threadFix") {
            fixThread(findThread("Loader:ExtractorMediaPeriod"))
        }
        val uid = gameContest.uid.orEmpty()
        player?.addListener(PlayerEventListener2(uid, url))
        player?.setPlayWhenReady(true)
        // Every second, while a player exists, it is kept near the live edge and the quality label
        // is refreshed from the playing height.
        scheduleRepeating(1, "dashPlayer") {
            player?.run {
                // Catch up when the playhead lags more than 3.5 s behind
                if (duration - currentPosition > 3500) {
                    // Worked example: if duration is 60000 and the position is 56000, the 4000 ms gap
                    // exceeds 3500, so playback seeks to 59650, leaving a 350 ms margin.
                    player?.seekTo(duration - 350)
                }
                updateModeText()
            }
        }
    }

    fun resetVolume() {
        setMediaVolume(1f)
    }

    /**
     * Builds the card for a new question and starts its countdown; the same uid as the card on
     * screen returns early, so a repeated push of one question does not rebuild it, though the
     * three counters above are still reset.
     */
    fun showQuestion(question: Question) {
        attemptCount = 0
        currentLabel = null
        answeredAfterTime = -1
        val q = this.questionView?.mQuestion

        if (q != null && q.uid.equals(question.uid, true)) {
            return
        }

        // Cleared for every new question, so a revive tapped on the previous one does not carry
        // over.
        isPlaybackReady = false

        // The container holds one question at a time; old cards are removed before the new one is
        // inflated and added.
        val qv = findViewById<View>(R.id.mQuestionLayoutContainer) as RevealFrameLayout
        qv.removeAllViews()

        // inflate the question view
        val newQuestion =
            LayoutInflater.from(this).inflate(
                R.layout.question_view,
                findViewById<View>(R.id.mMainLayout) as RevealFrameLayout,
                false
            ) as QuestionView

        this@LiveGameActivity.questionView = newQuestion

        newQuestion.setQuestion(question)

        setQuestionInteractive(true)

        questionMode = question.questionType ?: "normal-question"
        // The local flag only disables taps on an already answered question, while the companion
        // canAnswer keeps the server's value for the status label and result feedback.
        var canAnswerQuestion = question.isCanAnswer
        canAnswer = canAnswerQuestion

        // update can answer and if already answered, set the value and false
        question.userAnswer?.let {
            // A non-empty saved answer means the user answered before this card was built (after a
            // recreation, say), so it is marked and answers are locked.
            if (it.isNotEmpty()) {
                newQuestion.setAnswer(it)
                canAnswerQuestion = false
            }
        }

        // values to UI
        newQuestion.configureAnswers(
            canAnswerQuestion, createAnswerListener(
                newQuestion, question
            )
        )
        newQuestion.updateStatus(
            gameContest.userStatus.value,
            canAnswer,
            gameContest.isMoneyBasedGame
        )
        newQuestion.applyStripData(question.specialQuestionData)

        // add to UI
        qv.addView(newQuestion)
        // set variables
        currentQuestion = question

        // A question whose stats can already be fetched skips the countdown; handleQuestion has
        // already shown the timeout state.
        if (handleQuestion(question, newQuestion)) {
            return
        }

        // Drops a pending reveal of an earlier question posted with the same tag.
        cancelPending("question")

        val css = newQuestion.findViewById<View>(R.id.mCountDownView) as AlitaCircleProgressView?

        css?.setTextEnabled(false)
        css?.setStartAngle(270f)
        css?.setInterpolator(LinearInterpolator())
        css?.setProgress(0f)
        // The ring fills from 0 to 100 over the milliseconds left, so a question that arrives late
        // shows a shorter sweep.
        css?.animateProgress(
            100f,
            question.timeRemainingMills.toInt()
        )

        startCountdownTick(newQuestion)

        // The reveal and per-second timer start 120 ms after the card is added to the container.
        postDelayed(120, "question") {
            // try show the question
            showQuestion(null, question)

            val timeRemaining = question.timeRemaining

            // The per-second countdown starts only when the timeout state has not been shown yet.
            if (!newQuestion.mIsTimeOutShown) {
                scheduleQuestion(timeRemaining, newQuestion)
            }

            // check if it is timeout
            if (question.isTimeOut) {

                // if already shown, skip
                if (newQuestion.mIsTimeOutShown) return@postDelayed

                // Marked before anything is drawn, so a second timeout path sees the flag and
                // skips the watch animation.
                newQuestion.mIsTimeOutShown = true

                showResultLayout(newQuestion)

                val watch = newQuestion.findViewById<View>(R.id.mWatch) as ImageView?

                if (watch != null) {
                    watch.visible()
                    watch.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_bounce))
                }

                // The shaking watch is hidden again and its animation cleared after 2 s.
                postDelayedSeconds(2, "questionTimer") {
                    val watch2 = newQuestion.findViewById<View>(R.id.mWatch) as ImageView?
                    if (watch2 != null) {
                        watch2.gone()
                        watch2.clearAnimation()
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the activity, as are the play methods, so releasing and creating never
     * overlap; if stop throws because of the player's state, the instance is still released and
     * cleared.
     */
    fun releaseMediaPlayer() = synchronized(this) {
        try {
            Log.d("LocoAudio", "released media instance ${mediaPlayer?.toString() ?: "none"}")
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Throwable) {
            Log.d("LocoAudio", "Error playing music")
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * Releases the video player and cancels questionJob; each player start calls it first so two
     * players never run, and onDestroy calls it as well.
     */
    fun cancelJobs() {
        player?.release()
        player = null
        questionJob.cancel()
    }


    /**
     * Only when the card's feedback is hidden: the countdown ring and time text are swapped for
     * the watch icon, and both result layouts are cleared.
     */
    fun showResultLayout(questionView: QuestionView?) {
        if (questionView == null || !questionView.isFeedbackHidden()) return

        (questionView.findViewById<View>(R.id.mWatch) as ImageView).visible()
        (questionView.findViewById<View>(R.id.mCountDownView) as AlitaCircleProgressView).invisible()
        (questionView.findViewById<View>(R.id.mTimeTextView) as TextView).invisible()
        (questionView.findViewById<View>(R.id.mCorrectLayout) as LottieAnimationView).gone()
        (questionView.findViewById<View>(R.id.mWrongLayout) as LinearLayout).gone()
    }

    /**
     * Entry for each question from the view model: the connection banner, sound effects, rules
     * screen and pre-game countdown are stopped, the game and user status carried by the question
     * are copied into the contest and applied, and then the card is built.
     */
    fun applyQuestionUpdate(question: Question) {
        cancelCountdown()
        question.questionRank
        trackCount("question_view_total")
        releaseMediaPlayer()
        hideRulesLayout(findViewById<View>(R.id.mRulesLayout))

        // cancel jobs
        this.processJob.cancel()

        this@LiveGameActivity.gameContest.gameStatus = question.gameStatus
        this@LiveGameActivity.gameContest.userStatus = question.userStatus
        applyUserStatus(this@LiveGameActivity.gameContest.userStatus)

        // Taken before showQuestion replaces currentQuestion, so the reveal below can tell whether
        // the rank changed.
        val lastQuestion = currentQuestion
        showQuestion(question)

        // FLAG_SECURE blocks screenshots and screen recording while the question is up;
        // applyContestStatus clears it when the result arrives.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // With previous rank 3 and new rank 3 and the container visible, the reveal is skipped;
        // with a new rank the container is revealed again.
        showQuestion(lastQuestion, question)

        this@LiveGameActivity.questionRank = question.questionRank
        this@LiveGameActivity.initGameAnalyticsInfo()
    }

    /**
     * Reveals the winner list and shows the smaller of the programmed count and the list size, so
     * 10 programmed with 4 in the list shows 4; with a count of 1 the singular string is used.
     */
    fun showWinners(
        winners: List<Winner>,
        programmedWinnerCount: Int
    ) {

        AppLogger.log("Winner", "rendered -> ${winners.size}")

        cancelCountdown()

        val menuLayout = findViewById<View>(R.id.mWinnerListLayout)
        animateReveal(menuLayout)

        AppLogger.log("Winner", "card shown")

        val realCount = programmedWinnerCount.coerceAtMost(winners.size)
        val format = String.format(
            Locale.ENGLISH,
            if (realCount == 1) getString(R.string.winner) else getString(R.string.winners),
            realCount
        )
        (findViewById<View>(R.id.mWinnerCount) as TextView).text = format


        // With winners the fireworks and grid show and auto-scroll starts; with none the empty
        // view shows, the fireworks hide, and gameJob is never set.
        if (realCount > 0) {
            (findViewById<View>(R.id.fireworkThree) as LottieAnimationView).visible()
            (findViewById<View>(R.id.fireworkTwo) as LottieAnimationView).visible()
            (findViewById<View>(R.id.fireworkOne) as LottieAnimationView).visible()
            (findViewById<View>(R.id.mWinnerRecyclerView) as GridRecyclerView).visible()

            // An exception while binding the adapter is caught and dropped, and the list stays on
            // screen.
            try {
                val adapter = WinnerAdapter(this, winners)
                val recyclerView = findViewById<View>(R.id.mWinnerRecyclerView) as GridRecyclerView
                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged()
                menuLayout.findViewById<View>(R.id.winner_empty_view).gone()
                startWinnerAutoScroll()
            } catch (e: Exception) {
            }
        } else {
            (findViewById<View>(R.id.mWinnerRecyclerView) as GridRecyclerView).gone()
            menuLayout.findViewById<View>(R.id.winner_empty_view).visible()

            (findViewById<View>(R.id.fireworkThree) as LottieAnimationView).gone()
            (findViewById<View>(R.id.fireworkTwo) as LottieAnimationView).gone()
            (findViewById<View>(R.id.fireworkOne) as LottieAnimationView).gone()
        }
    }

    /**
     * Called when a contest with another uid arrives: the answer lock, the buffering gate and the
     * retry count start over.
     */
    fun resetAnswerState() {

        answerLocked = false
        isAnswered2 = false
        bufferRetries = 0

    }

    /**
     * Circular reveal of view about the centre of mMainLayout; the radius reaches the nearer edge
     * in each axis. With the layout at 0,0 and 1080x1920: cx 540, cy 960, cw 540, ch 960, radius
     * about 1101.5. reverse true grows from 0 to that radius, false shrinks to 0.
     */
    fun animateCircularReveal(view: View?, reverse: Boolean, millis: Int, end: Runnable?) {
        val layout = findViewById<View>(R.id.mMainLayout)

        val cx = (layout.left + layout.right) / 2
        val cy = (layout.top + layout.bottom) / 2
        val cw = cx.coerceAtMost(layout.width - cx)
        val ch = cy.coerceAtMost(layout.height - cy)

        val radius = hypot(cw.toDouble(), ch.toDouble()).toFloat()
        var startRadius = radius
        var endRadius = 0f

        if (reverse) {
            endRadius = startRadius
            startRadius = 0f
        }

        // A running reveal is cancelled first, and its cancel callback runs that animation's end
        // action.
        this.showAnimator?.cancel()

        this.showAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius)
        this.showAnimator?.interpolator = AccelerateDecelerateInterpolator()
        this.showAnimator?.duration = millis.toLong()
        this.showAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                end?.run()
                showAnimator = null
            }

            // end also runs on cancel, but showAnimator = null is only called from
            // onAnimationEnd.
            override fun onAnimationCancel(animation: Animator) {
                end?.run()
            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
        this.showAnimator?.start()
    }

    //region Analytics

    fun sendRevivedEvent() {
        // Reports a revive request with the question and contest uids; a JSON failure is caught
        // and dropped.
        try {
            val properties = JSONObject()
            properties.put("question_uid", currentQuestion?.uid ?: "")
            properties.put("contest_uid", gameContest.uid)
            liveGameViewModel.logEvent("revived", properties)
        } catch (exp: Exception) {
            // supressed
        }
    }


    /**
     * Sends the per-question answer event from a result: view status, playing state, correctness
     * (user answer against the correct option uid, ignoring case), lives and the per-question
     * counters.
     */
    fun sendQuestionAnswerEvent(contestStatus: ContestStatus) {
        try {
            val status = contestStatus.userContestStatus?.statusString ?: ""
            // Lives come from the stored count unless the status carries currentLives.
            var currentLives = PreferenceStore.getInstance().getLives().get(0)
            val isPlaying = contestStatus.userContestStatus?.isPlaying ?: false
            contestStatus.userContestStatus?.userAnswer?.let {
                isAnswerCorrect = it.equals(
                    contestStatus.questionStats?.correctOptionUID,
                    ignoreCase = true
                )
            }
            contestStatus.userContestStatus?.let { currentLives = it.currentLives }
            isExtraLifeUsed = contestStatus.userContestStatus?.isExtraLifeUsed ?: false
            val propertyBuilder = JSONObject()
            propertyBuilder.put("game_id", gameId)
            propertyBuilder.put("game_slot", gameSlot)
            propertyBuilder.put("game_type", gameType)
            propertyBuilder.put("question_no", questionRank)
            propertyBuilder.put("view_status", status)
            // is_playing is true when the server says the user plays or when isAnswerTapped is
            // set.
            propertyBuilder.put(
                "is_playing",
                (isPlaying) || isAnswerTapped
            )
            propertyBuilder.put("xis_answer_tapped", isAnswerTapped)
            propertyBuilder.put("answered_after_time", answeredAfterTime)
            propertyBuilder.put("is_answer_correct", isAnswerCorrect)
            propertyBuilder.put("is_lives_used", isExtraLifeUsed)
            propertyBuilder.put("question_type", questionMode)
            propertyBuilder.put("life_used", attemptCount)
            propertyBuilder.put("current_lives", currentLives)
            propertyBuilder.put("ans_after_eliminated", answeredAfterEliminated)
            sendEvent(
                this,
                "question_answer",
                propertyBuilder
            )
            // Both flags go back to false so the next question starts clean.
            isAnswerCorrect = false
            isAnswerTapped = false
        } catch (e: Exception) {
            // ignore this error
        }
    }

    /**
     * Bandwidth changes from ConnectionClassManager are only logged.
     */
    override fun onBandwidthStateChange(quality: ConnectionQuality) {
        logDebug("quality - $quality")
    }

    //endregion Analytics

    fun showVideoDialog() {
        // Does nothing while the video is in the small window.
        if (isFirstLoad) {
            return
        }

        player?.let {
            val state = it.playbackState
            // ExoPlayer states 1 (IDLE) and 2 (BUFFERING) show the loader over the video.
            if (state == 2 || state == 1) (findViewById<View>(
                R.id.mVideoViewLoader
            ) as LottieAnimationView).visibility = View.VISIBLE
        }

        // The black background behind the full-screen video is shown and the status bar turns
        // black to match.
        findViewById<View>(R.id.mVideoDialog).findViewById<View>(R.id.video_background).visibility = View.VISIBLE

        applyStatusBarColor(R.color.black)
    }


    /**
     * Reports a quality change from one label to another; a JSON failure is dropped.
     */
    fun trackVideoModeChange(from: String?, to: String?) {
        // track analytics on video mode change.
        try {
            val properties = JSONObject()
            properties.put("from", from)
            properties.put("to", to)
            sendEvent(this, "click_video_mode_change", properties)
        } catch (e: Exception) {
            // ignore this error
        }
    }

    override fun getScreenName() = "LiveGame"
    override fun K0(connected: Boolean) {
    }

    fun resetViews() {
    }

    /**
     * Slides the connection banner: CONNECTING drops it red with a spinner, CONNECTED turns it
     * green and lifts it after 1 s, DISCONNECTED hides the live count and lifts the red banner
     * within 50 ms. The banner background must be a GradientDrawable, as it is recoloured with
     * setColor.
     */
    fun updateSocketStatus(connectionState: ConnectionState) {
        // Runs only when the previous call left isFocused true, that is when the last state was
        // CONNECTED; the line at the end updates it for every call.
        if (isFocused) {
            if (countdownView == connectionState)
                return
            countdownView = connectionState
            if (connectionState == ConnectionState.CONNECTING) {
                isDimmed = true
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
                // A CONNECTED with no earlier banner shown leaves the screen unchanged.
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
        // Recorded on every call, whether or not the banner was animated.
        isFocused = connectionState == ConnectionState.CONNECTED
    }

    /**
     * Fills the special card: the title takes the card's colour unless getColorValue returns -1,
     * the CTA defaults to the keep playing string, and the card closes itself after 6 s if it is
     * still visible.
     */
    fun showSpecialCard(specialCard: SpecialCard) {
        mSpecialCardLayout.findViewById<TextView>(R.id.special_card_title).text = specialCard.title ?: ""
        mSpecialCardLayout.findViewById<TextView>(R.id.special_card_desc).text = specialCard.desc ?: ""
        mSpecialCardLayout.findViewById<TextView>(R.id.special_card_title).setTextColor(
            if (specialCard.getColorValue() != -1)
                specialCard.getColorValue()
            else
                ContextCompat.getColor(
                    this,
                    R.color.special_card_default_color
                )
        )
        mSpecialCardLayout.findViewById<ImageView>(R.id.special_card_image).loadImage(this, specialCard.imageUrl)
        mSpecialCardLayout.findViewById<Button>(R.id.specialCardCta).text = specialCard.ctaText
            ?: getString(R.string.keep_playing)
        animateReveal(mSpecialCardLayout)
        postDelayedSeconds(6, "specialDialog") {
            if (!isFinishing) {
                if (mSpecialCardLayout.isVisible())
                    mSpecialCardLayout.hideView()
            }
        }
    }

    /**
     * Adds one DASH quality entry to the menu; entries are added only once the track selector has
     * mapped tracks, and qualityIndex 0, 1 and 2 match the heights grouped by index.
     */
    fun addVideoModeOption(alitaTextView: AlitaTextView, qualityIndex: Int) {
        val trackInfo = trackSelector?.currentMappedTrackInfo
        if (trackInfo != null) {
            if (player != null && player?.videoFormat != null) {
                val selectedVideoQuality = player!!.videoFormat!!.height
                // The entry of the playing height gets white text and a white check icon; entries
                // for other heights are enabled.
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
                // The tap reads the entry's index from its tag; the track info used is the one
                // captured when the entry was built.
                alitaTextView.setOnClickListener {
                    videoModeMenu.hideView()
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
                    // Override for renderer 0 that selects track number which of track group 0;
                    // clearing earlier overrides first keeps only this one.
                    val selectionOverride = DefaultTrackSelector.SelectionOverride(0, which)
                    builder.clearSelectionOverrides(0) // For Renderer
                        .setRendererDisabled(0, false)
                        .setSelectionOverride(0, trackInfo.getTrackGroups(0), selectionOverride)
                    trackSelector!!.parameters = builder.build()
                    // The toast shows the old and new labels only when the label changes.
                    if (res != currentQuality) {
                        showMessage(currentQuality, res)
                    }

                }
            }
            videoModeMenu.addView(alitaTextView)
        }
    }

    /**
     * Game over ends the game. With no player, the contest is bound and may start its stream; if
     * that started nothing and fewer than 10 s remain before the start, the stream starts without
     * the reveal and muted.
     */
    fun checkGameState() {
        if (gameContest.gameStatus == GameStatus.OVER) {
            onContestComplete()
            return
        }
        if (player == null) {
            setupContest()
            if (player == null) {
                if (gameContest.remainingTimeInSeconds < 10) {
                    startStream(false)
                }
            }
        }
    }


    /**
     * Adds one RTMP quality entry: the entry of the playing mode is disabled and marked with a
     * white check; tapping another switches to that mode's URL from the stream config.
     */
    fun addStreamOption(alitaTextView: AlitaTextView, qualityIndex: Int) {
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
                showMessage(
                    videoMode.toString(),
                    videoMode.toString()
                )
                val streamUrl = streamConfig.getStreamUrl(videoMode)
                if (streamUrl != null && !streamUrl.equals(currentStreamUrl, true)) {
                    // Marking playback as started keeps checkForChangeInStreamQuality from
                    // restarting the stream the user just picked.
                    setPlaybackStarted(true)
                    updateStreamMode(streamUrl)
                }
            }
        }
        videoModeMenu.addView(alitaTextView)
    }


    /**
     * Applies the user's game status: LOST shows the elimination overlay once per contest session
     * and only while awaiting the next question, WINNER reveals the winner card once, VIEWER shows
     * the game-already-started toast once. A null status changes nothing, not even the life
     * indicator.
     */
    fun applyUserStatus(
        userStatus: UserGameStatus?
    ) {
        userStatus?.let { status ->
            when (status) {
                UserGameStatus.LOST -> {
                    Logger.log(
                        "Eliminated",
                        "isEliminated - $eliminationShown" + " | " + isAwaitingNext + " | " + eliminated
                    )
                    if (!eliminationShown && isAwaitingNext) {
                        eliminationShown = true
                        showEliminationOverlay()
                    }
                }
                UserGameStatus.WINNER -> {
                    if (!finishPending) {
                        animateReveal(mWinnerCardLayout)
                        finishPending = true
                    }
                }
                UserGameStatus.VIEWER -> {
                    markGameStarted()
                }
                else -> {
                }
            }
            updateLifeIndicator()
        }
    }


    /**
     * Hides any view on the UI thread; skipped while finishing. hideView and the View.hideView
     * extension route here.
     */
    fun hideRulesLayout(view: View) {
        if (isFinishing)
            return
        runOnUiThread {
            view.hide()
        }
    }

    /**
     * Plays a resource once from resumeFrom ms; -1 or 0 plays from the start.
     */
    @Synchronized
    fun playSoundOnce(resource: Int, resumeFrom: Int) {
        playAudio(resource, resumeFrom, false)
    }

    @Synchronized
    fun playLoopingSound(resource: Int, resumeFrom: Int) {
        playAudio(resource, resumeFrom, true)
    }

    /**
     * Replaces the current sound effect; nothing plays unless isMuted is true, which onStart sets.
     * For live-host contests the tick and time-up sounds play at about 5% volume.
     */
    @Synchronized
    fun playAudio(audio: Int, seekTo: Int, loop: Boolean) {
        try {
            releaseMediaPlayer()
            if (isMuted) {
                Log.d("LocoAudio", "Player loading")
                mediaPlayer = MediaPlayer.create(this, audio)
                if (mediaPlayer != null) {
                    Log.d(
                        "LocoAudio",
                        "Playing starting  ${mediaPlayer?.toString() ?: "none"}"
                    )
                    mediaPlayer!!.run {
                        isLooping = loop
                        val contest = gameContest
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
                // The start offset is applied after start, and only when positive.
                if (seekTo != -1 && seekTo > 0) {
                    mediaPlayer?.seekTo(seekTo)
                }
            }
        } catch (e: Throwable) {
            Log.d("LocoAudio", "error ${e.message}")
            e.printStackTrace()
        }
    }
  /**
   * Entry for contest updates. When the uid differs from the stored one and the contest is
   * live-hosted, an idle player (state 1) starts the status poll and a buffering one (state 2)
   * goes to checkBuffering; then the answer state is reset.
   */
  fun updateContest(contest: Contest) {
    gameContest.uid?.let {
      if (!it.equals(contest.uid, true)) { // Not the same contest
        if (gameContest.isLiveHost) {
          when (player?.playbackState) {
            1 -> onVideoPlayComplete()
            2 -> checkBuffering()
          }
        }
      }
    }
    gameContest.uid?.let {
      if (!it.equals(contest.uid, true)) { // Not the same contest
        contestChanged = true
        resetAnswerState()
      }
    }
    // Only the game status is copied; uid and the other fields of gameContest stay as they were.
    gameContest.gameStatus = contest.gameStatus

    // The incoming contest, not the stored one, decides whether the stream starts.
    handleContestStarted(contest)
  }
  /**
   * For a winner, fills the winner card (avatar, amount, share button, prize icon, name) and
   * stores the win time; returns true when the game is over, after ending it, so the caller stops
   * its own work.
   */
  fun bindWinnerCard(status: ContestStatus): Boolean {
    if (status.userContestStatus?.userStatus == UserGameStatus.WINNER) {
      val user = AppSession.currentUser()
      user?.avatar?.let {
        ViewUtils.loadImage(findViewById<ImageView>(R.id.winnerAvatar), it)
      }

      findViewById<TextView>(R.id.mWinAmount).text =
        (status.userContestStatus?.won ?: 0).toString()

      findViewById<Button>(R.id.winner_share_button).setOnClickListener(
        ShareWinnerClickListener(
          this@LiveGameActivity, status
        )
      )

      // The prize icon is 15 dp with a light green tint for money games and 24 dp with a white
      // tint otherwise.
      val layoutParams = findViewById<ImageView>(R.id.winnerPrizeType)
        .layoutParams as LinearLayout.LayoutParams

      if (gameContest.isMoneyBasedGame) {
        layoutParams.width = ViewUtils.dpToPx(15)
        layoutParams.height = ViewUtils.dpToPx(15)
        findViewById<ImageView>(R.id.winnerPrizeType).setImageResource(R.drawable.coin_rupee)
        findViewById<ImageView>(R.id.winnerPrizeType).setColorFilter(
          ContextCompat.getColor(
            this@LiveGameActivity,
            R.color.light_green
          ), PorterDuff.Mode.MULTIPLY
        )
      } else {
        layoutParams.width = ViewUtils.dpToPx(24)
        layoutParams.height = ViewUtils.dpToPx(24)
        findViewById<ImageView>(R.id.winnerPrizeType).clearColorFilter()
        findViewById<ImageView>(R.id.winnerPrizeType).setImageResource(R.drawable.coin_rupee)
        findViewById<ImageView>(R.id.winnerPrizeType).setColorFilter(
          Color.WHITE,
          PorterDuff.Mode.MULTIPLY
        )
        findViewById<ImageView>(R.id.winnerPrizeType).invalidate()
      }

      findViewById<ImageView>(R.id.winnerPrizeType).layoutParams = layoutParams
      findViewById<ImageView>(R.id.winnerPrizeType).requestLayout()

      // The full name row is shown only for a non-empty name.
      if (user?.fullName?.length ?: 0 > 0) {
        findViewById<TextView>(R.id.winFullName).text = user?.fullName ?: ""
        ViewUtils.show(findViewById<TextView>(R.id.winFullName))
      } else {
        ViewUtils.hide(findViewById<TextView>(R.id.winFullName))
      }
      findViewById<TextView>(R.id.winUserName).text = user?.username
      isMuteRequested = true
      winAmount = status.userContestStatus?.won ?: 0.0
      Prefs.putString(
        "last_game_win_date",
        DateFormat.getDateTimeInstance().format(Date())
      )
    }
    // For every status, winner or not, the user status is applied again 8 s later, which reveals
    // the winner card once for a winner.
    findViewById<View>(R.id.mWinnerCardLayout).postDelayed({
      if (!isFinishing) {
        applyUserStatus(status.userContestStatus?.userStatus)
      }
    }, 8000)

    if (status.gameStatus == GameStatus.OVER) {
      sendWinnerCardEvent()
      onContestComplete()
      return true
    }
    return false
  }
  /**
   * Ends the game once the contest is over, only if no end is scheduled yet. A player that is not
   * idle leads to an end 30 s later that also evicts this contest from the question cache; with no
   * player or an idle one, live-host contests poll the player and others use the same 30 s timer.
   */
  fun onContestComplete() {
    if (timerJob == null) {
      if (player != null && player!!.playbackState != 1) {
        if (player != null) {
          timerJob?.cancel()
          timerJob = Job()
          // The coroutine runs under timerJob, so finishGame's cancel drops the pending end.
          launch(timerJob!!) {
            delay(30000)
            AppSession.services().questionCache.evict(gameContest.uid)
            showEndScreen()
          }
        }
        return
      }
      if (gameContest.isLiveHost) {
        onVideoPlayComplete()
      } else {
        timerJob?.cancel()
        timerJob = Job()
        launch(timerJob!!) {
          delay(30000)
          AppSession.services().questionCache.evict(gameContest.uid)
          showEndScreen()
        }
      }
    }
  }
  /**
   * Starts winner list auto-scroll and returns its Job, which the caller stores in gameJob; the
   * 500 ms delay comes before any read of gameJob inside, so the field is set by then.
   */
  fun verifyAndEnableWinnerAutoScroll(): Job {
    return launch(activityScope) {
      delay(500)
      val winnerList = findViewById<GridRecyclerView>(R.id.mWinnerRecyclerView)
      // Returning false lets the list handle the touch too; a drag that ends lower than it began
      // (startY 100, endY 300) cancels the auto-scroll.
      winnerList.setOnTouchListener(object : View.OnTouchListener {
        var startY = 0f
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
          when (event.action) {
            MotionEvent.ACTION_DOWN -> {
              startY = event.y
            } // get first touch position
            MotionEvent.ACTION_UP -> { // compare last touch position with first
              val endY = event.y
              if (startY < endY) {
                // stop auto scrolling on scroll down
                gameJob.cancel()
              }
            }
          }
          return false
        }
      })
      // On API 23 and below only the touch listener is installed.
      if (Build.VERSION.SDK_INT <= 23) {
        return@launch
      }
      // A list that fits on screen needs no scrolling, so the job ends.
      if (!winnerList.canScrollVertically(1)) {
        gameJob.cancel()
        return@launch
      }
      delay(3000)
      while (true) {
        try {
          // Every 3 s the list scrolls by the main layout's height minus 20 dp, until it cannot
          // scroll further or a scroll throws.
          this@LiveGameActivity.findViewById<GridRecyclerView>(R.id.mWinnerRecyclerView)
            .smoothScrollBy(
              0, this@LiveGameActivity.findViewById<RevealFrameLayout>(R.id.mMainLayout).height -
                ViewUtils.dpToPx(20)
            )
        } catch (ignore: Exception) {
          gameJob.cancel()
        }
        if (!winnerList.canScrollVertically(1)) {
          gameJob.cancel()
          return@launch
        }
        delay(3000)
      }
    }
  }
  /**
   * All toasts of this screen use the trivia toast layout.
   */
  override fun showToast(msg: String) {
    showCustomToast(msg, layoutId = R.layout.layout_trivia_toast)
  }
  /**
   * Entry for revive results; it acts only when a revive was offered. On success the lives become
   * livesAfterRevival, are mirrored to the wallet_quiz_lives pref, the contest key uid plus
   * startTime is remembered, and the answer event is sent again for the last status.
   */
  fun onReviveResult(success: Boolean) {
    cancelCountdown()
    revivalStatus?.let {
      if (success == true) {
        showToast("Successfully Revived")
        AppSession.services().lives.set(it.livesAfterRevival)
        Prefs.putInt("wallet_quiz_lives", AppSession.services().lives.get(0))
        AppSession.services().rememberedGames.set("${gameContest.uid}${gameContest.startTime}")
        updateLifeIndicator()
        contestStatus?.let { sendQuestionAnswerEvent(it) }
      } else {
        showToast("Failed to Revive")
      }
    }
  }
  /**
   * Runs block after delayMillis on the calling thread's looper unless the activity is finishing;
   * the Handler is not kept, so the post cannot be removed and the isFinishing check is its only
   * guard.
   */
  override fun postDelayed2(delayMillis: Long, tag: String, block: () -> Unit) {
    Handler().postDelayed({
      if (!isFinishing) {
        block()
      }
    }, delayMillis)
  }
  /**
   * Closes the quality menu and its anchor only when the menu is visible.
   */
  fun toggleVideoModeMenu() {
    if (ViewUtils.isVisible(findViewById<LinearLayout>(R.id.videoModeMenu))) {
      ViewUtils.hide(findViewById<RelativeLayout>(R.id.videoModeAnchor))
      hideRulesLayout(findViewById<LinearLayout>(R.id.videoModeMenu))
    }
  }
  /**
   * Same as postDelayed2 with the delay in seconds; multiplying by 1000L makes the product a Long.
   */
  override fun postDelayedSeconds(delaySeconds: Int, tag: String, block: () -> Unit) {
    Handler().postDelayed({
      if (!isFinishing) {
        block()
      }
    }, delaySeconds * 1000L)
  }
  fun playCorrectSound() {
    playSoundOnce(R.raw.correct_ans, -1)
  }
  /**
   * Aligns the ten-second tick sound with the question's remaining time, with offset = 10000 -
   * remainingMillis. At 7000 left the sound starts 3000 ms in; at 15000 left it is posted 5000 ms
   * later; with less than 1000 left nothing plays.
   */
  fun startCountdownTick(view: QuestionView?) {
    if (view == null)
      return
    val question = view.mQuestion ?: return
    val offset = 10000 - question.timeRemainingMills
    if (offset < 9000) {
      if (offset > 0) {
        playSoundOnce(R.raw.ten_sec_tick_tick, offset.toInt())
      } else {
        // By the time the post runs the question's remaining time has dropped; the position is
        // computed again and never below 0.
        view.findViewById<AlitaCircleProgressView>(R.id.mCountDownView).postDelayed({
          if (!isFinishing) {
            val mQuestion = view.mQuestion!!
            val position = 10000 - (mQuestion.timeRemainingMills.toInt())
            playSoundOnce(
              R.raw.ten_sec_tick_tick,
              if (position > 0) position else 0
            )
          }
        }, -offset)
      }
    }
  }
  fun playWrongSound() {
    playSoundOnce(R.raw.wrong_ans, -1)
  }

    /**
     * Checks the player every second: READY (3) or BUFFERING (2) stops the check; on the seventh
     * check without either the game ends.
     */
    private fun streamEndWatcher() {
        var count = 0

        scheduleRepeating(1, "streamEnd") {
            if (player?.playbackState == 3 || player?.playbackState == 2) {
                cancelTask("streamEnd")
            } else {
                // give up after several checks without the player being ready or buffering
                if (++count > 6) {
                    showEndScreen()
                    cancelTask("streamEnd")
                }
            }
        }
    }

    /**
     * Only live-hosted contests have a stream. With no player one is started, DASH on dashUrl in
     * HD mode, otherwise the config URL picked for the measured connection quality. animate false
     * leaves the video muted; true reveals the full-screen video if it is hidden and sets the
     * volume from isMuted.
     */
    private fun startStream(animate: Boolean) {
        if (!gameContest.isLiveHost) return
        hideRulesLayout(mRulesLayout)
        if (animate) cancelCountdown()
        AppLogger.log(
            "LiveGame",
            "setting up stream with config ${Gson().toJson(gameContest.streamConfig)}"
        )

        if (player == null) {

            val quality = NetworkQualityManager.getInstance().getConnectionQuality(this)
            val streamUrl = if (isHdMode) {
                gameContest.dashUrl
            } else {
                gameContest.streamConfig?.getStreamUrl(quality)
            }

            AppLogger.log("LiveGame", "setting up live stream with $isHdMode and $streamUrl")
            updateStreamMode(streamUrl)
        }

        if (!animate) {
            player?.setVolume(0f)
        } else {
            if (mVideoDialog.isHidden()) {
                animateReveal(mVideoDialog)
                setLiveMode(false)
                player?.setVolume(if(isMuted) 1f else 0f)
            }
        }
    }

    /**
     * Back goes through the close button, so leaving always asks for confirmation first.
     */
    override fun onBackPressed() {
        gameCloseButton.performClick()
    }

    /**
     * Order matters: isActive is set, the contest is read from the intent, and only then are the
     * observers, click listeners and processContest set up, since they read gameContest.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActive = true
        backgroundTimestamp = -1

        // A missing or wrong-typed extra becomes null through the safe cast, and the activity
        // finishes without setting anything up.
        val contestInput = intent.getParcelableExtra<Parcelable>("contest") as? Contest
        setStatusBarColor(getColorCompat(R.color.black))
        if (contestInput == null) {
            finish()
            return
        }

        FirebaseRemoteConfig.getInstance().getString("availabilityTimeOffsetInMicroSeconds")
        // Remote flag that chooses the DASH player over the RTMP one for this session.
        isHdMode = FirebaseRemoteConfig.getInstance().getBoolean("enable_dash_player")

        AppLogger.log("LiveGame", "created")

        gameContest = contestInput
        val screenInfo = ScreenInfo(AppScreens.TRIVIA_LIVE)
        screenInfo.setUid(gameContest.uid)
        screenInfo.setGameSlot(gameContest.gameSlotString)
        logScreen(this, screenInfo)

        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // Gap strategy 2 is StaggeredGridLayoutManager's GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS,
        // for the three-column winner grid.
        layoutManager.gapStrategy = 2
        mWinnerRecyclerView.setHasFixedSize(true)
        mWinnerRecyclerView.layoutManager = layoutManager

        // Each creation wraps whatever default handler is current at that moment.
        installUncaughtExceptionHandler()
        cancelCountdown()
        setFireworkSpeeds()
        observeViewModel2()
        requestRefresh()
        setUpClickListeners()
        // Runs processContest, which may start the countdown or the stream and applies the user
        // status.
        initViews()

        hideSystemUI(mVideoView)

        setupSystemUiListener()

        triviaRuleView.setRules(appConfig().getRules().getTriviaRule().getRules())

        currentTimestamp()
    }

    /**
     * The sound and video players are released before super.onDestroy; isActive clears after it.
     */
    override fun onDestroy() {
        releaseMediaPlayer()
        cancelJobs()
        super.onDestroy()
        isActive = false
    }

    /**
     * Restores full sound effect volume when the screen pauses; a stopped player is left alone.
     */
    override fun onPause() {
        super.onPause()
        resetVolume()
    }

    /**
     * isMuted true lets sounds play again and the video returns to full volume. A return more than
     * 300000 ms after onStop recreates the activity: stopped at t and restarted at t plus 6
     * minutes, the screen rebuilds.
     */
    override fun onStart() {
        super.onStart()
        isMuted = true
        hideSystemUI(mVideoView)
        setupSystemUiListener()
        player?.setVolume(1f)
        resetVolume()
        if(backgroundTimestamp!=-1L && currentTimestamp() - backgroundTimestamp > 300000) {
            recreate()
            return
        }
        backgroundTimestamp = -1
    }

    /**
     * Notes when the screen left, blocks new sounds, stops the pre-game countdown and silences the
     * video.
     */
    override fun onStop() {
        backgroundTimestamp = currentTimestamp()
        isMuted = false
        processJob.cancel()
        player?.setVolume(0f)
        super.onStop()
    }

    /**
     * Moves to the upper stream URL after buffering, at most 4 times per contest and more than 90
     * s apart. It holds off when the current or previous minute already has 2 buffering events or
     * the two add to 3 or more: previous 1 and current 1 goes ahead, previous 1 and current 2 does
     * not.
     */
    private fun checkBuffering() {
        if(isAnswered2) return

        // Minute buckets match those PlayerEventListener fills.
        val min = System.currentTimeMillis() / 60000
        val requestsThisMinute = mPlayerBufferCache[min] ?: 0L
        val requestsLastMinute = mPlayerBufferCache[min - 1] ?: 0L

        if(requestsThisMinute >= 2 || requestsLastMinute >= 2 || requestsLastMinute+requestsThisMinute >= 3) return

        if(bufferRetries < 4 && System.currentTimeMillis() - lastRetryTime > 90_000f) {
            bufferRetries++
            updateStreamUrl(false)
            lastRetryTime = System.currentTimeMillis()
        }
    }

    /**
     * Three speeds so the firework animations do not run in step.
     */
    private fun setFireworkSpeeds() {
        fireworkOne.speed = 0.2f
        fireworkTwo.speed = 0.4f
        fireworkThree.speed = 0.6f
    }

    /**
     * Reveals the question container and moves the video to the small window; the first question
     * logs game_played. When the rank equals the previous question's and the container is already
     * visible, nothing is re-revealed.
     */
    fun showQuestion(previousQuestion: Question?, question: Question) {

        if(question.questionRank == 1) {
            logEvent("game_played")
        }

        hideRulesLayout(mRulesLayout)
        isPaused = false

        if (previousQuestion !== null && question.questionRank == previousQuestion.questionRank) {
            if(!mQuestionLayoutContainer.isGone()) return
        }

        background.show()
        gameMascot.hide()

        animateReveal(mQuestionLayoutContainer)
        mQuestionLayoutContainer.requestLayout()
        setLiveMode(true)
    }

    /**
     * Shows view and grows it with a 300 ms circular reveal; the view is remembered as
     * lastRevealedView, and a failure during the reveal is ignored.
     */
    private fun animateReveal(view: View) {
        try {
            if (isAnswered && isFinishing) return

            view.show()
            animateCircularReveal(view, true, 300, Runnable { })

            lastRevealedView = view
        } catch (ex: Throwable) {
            // failures while revealing the view are ignored
        }
    }

    /**
     * Unregistered users get a hint toast; the winner list appears 2 s later unless the activity
     * is finishing.
     */
    private fun handleWinnerResult(h: WinnerResult) {
        cancelCountdown()

        if(!isRegisteredUser()) {
            showToast("To play the quiz and win money,\n register as a Quizly user!")
        }

        AppLogger.log("Winner", "total_winners -> ${h.winners.size}")
        Handler().postDelayed({
            if (!isFinishing) {
                showWinners(h.winners, h.count)
            }
        }, 2000)
    }

    /**
     * Unregistered users get no toast; registered ones get it once per instance.
     */
    private fun markEliminated() {
        if(!isRegisteredUser()) return

        if (!eliminated) {
            eliminated = true
            showToast(getStringCompat(R.string.eliminated_text))
        }
    }

    /**
     * Single exit path: if already finishing it returns, otherwise the end timer and player go,
     * the view model stops, a refresh is asked for when a winner card was shown, and the activity
     * finishes.
     */
    private fun finishGame() {
        cancelCountdown()
        if (isFinishing) return
        timerJob?.cancel()
        timerJob = null
        cancelJobs()

        liveGameViewModel.stopGame()

        if (finishPending) requestRefresh()
        finish()
    }


    private fun showMessage(message: String) {
        showToast(message)
    }

    /**
     * Registered users get the game-already-started toast once per instance.
     */
    private fun markGameStarted() {
        if(!isRegisteredUser()) return

        if (!gameStarted) {
            showToast(getStringCompat(R.string.game_already_started))
            gameStarted = true
        }
    }

    /**
     * Snapshots the winner card for sharing: the share and close buttons are made invisible before
     * the drawing cache is built, so they are not in the bitmap, and shown again after it is
     * copied.
     */
    private fun captureWinnerCard(): Bitmap {
        val view = mWinnerCardLayout
        view.isDrawingCacheEnabled = true
        view.findViewById<View>(R.id.winner_share_button).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.winnerClose).visibility = View.INVISIBLE
        view.buildDrawingCache(true)
        view.requestLayout()
        val image: Bitmap = Bitmap.createBitmap(view.drawingCache)
        view.findViewById<View>(R.id.winner_share_button).visibility = View.VISIBLE
        view.findViewById<View>(R.id.winnerClose).visibility = View.VISIBLE
        view.requestLayout()
        return image
    }

    /**
     * Shows the revive card for the current question; with no revive status or no current question
     * nothing happens. The ring fills over timeout seconds and the label counts down each second,
     * so a timeout of 10 gives 10000 ms and labels 10 to 0.
     */
    private fun applyRevival(i: ContestStatus, h: () -> Unit) {
        i.revivalStatus?.let { revival ->
            currentQuestion ?: return
            // One required life reads "1 life", two or more read "2 lives".
            val lives = if (revival.livesRequiredToRevive > 1) {
                "lives"
            } else {
                "life"
            }

            val text = String.format(
                Locale.ENGLISH, getStringCompat(R.string.use_life_to_back),
                revival.livesRequiredToRevive.toString() + " " + lives
            )

            referralDesc.text = text
            reviveCountDownView.setTextEnabled(false)
            reviveCountDownView.setStartAngle(270f)

            reviveCountDownView.setInterpolator(LinearInterpolator())
            reviveCountDownView.setProgress(0f)
            reviveCountDownView.animateProgress(
                100F, revival.timeout * 1000)

            secondsLeft = revival.timeout
            reviveCountDownTV.text = secondsLeft.toString()

            // When the countdown reaches 0 the card hides and the verifying state shows; if revive
            // was not tapped, h applies the user status and the held status is applied once per
            // question uid, as recorded in revivedQuestionUid.
            scheduleRepeating(1, "gameRevive") {
                secondsLeft -= 1
                reviveCountDownTV.text = secondsLeft.toString()
                if (secondsLeft == 0) {
                    cancelTask("gameRevive")
                    hideView(reviveCard)
                    updateLoading(true)
                    if (!isPlaybackReady) {
                        h()
                        val uid = currentQuestion?.uid
                        if(uid == null || uid != appPreferences().revivedQuestionUid().get()) {
                            appPreferences().revivedQuestionUid().set(currentQuestion!!.uid)
                            applyContestStatus(i)
                        }
                    }
                    trackEvent("gameRevive")
                }
            }

            // Tapping revive stops the countdown, hides the card, flags the revive for the timeout
            // check and sends the request; the result comes back through onReviveResult.
            reviveButton.setOnClickListener {
                cancelTask("gameRevive")
                hideView(reviveCard)
                trackEvent("gameRevive")
                isPlaybackReady = true
                requestRevive()
            }

            animateReveal(reviveCard)
        } ?: Unit
    }

    /**
     * Gives the question card's small video placeholder the black circle background when a
     * question card is shown.
     */
    fun resetSmallVideoBackground(visible: Boolean) {
        if (mQuestionLayoutContainer.childCount > 0 && mQuestionLayoutContainer.getChildAt(0) is QuestionView) {
            mQuestionLayoutContainer.getChildAt(0).findViewById<View>(R.id.small_video_placeholder)
                .setBackgroundResource(R.drawable.black_circle)
        }
    }

    /**
     * Listener for answer taps: the card's answers are disabled at the first tap, and the answer
     * is sent only while the server allows answering.
     */
    fun createAnswerListener(b: QuestionView, c: Question): QuestionView.AnswerClickListener {
        return QuestionView.AnswerClickListener { option: QuestionOption? ->
            b.configureAnswers(false, null)
            Logger.log("SocketAnswer", isDebugEnabled().toString())
            if (isDebugEnabled()) {
                // Whole seconds between the question's currentTime and the tap, kept in
                // questionIndex.
                val time =
                    ((currentTimestamp() - c.currentTime) / 1000).toInt()
                questionIndex = time
                val o = JSONObject()
                o.put("question_uid", c.uid)
                o.put("option_uid", option?.uid ?: "")
                // The local choice is kept only when results do not carry the server's answer;
                // applyContestStatus uses it in that case.
                if (!usesServerAnswers())
                    currentLabel = option?.uid ?: ""
                o.put("contest_uid", gameContest.uid)
                answerCount++
                liveGameViewModel.send("answer", o)
                Logger.log("SocketAnswer", o.toString())
                // From here the answer counts as locked, so an elimination shows the timeout hint
                // instead of the chosen option.
                answerLocked = true
                trackEvent("question_answer")
            }
        }
    }

    /**
     * Fills the eliminated layout: either the wrongly answered question or the
     * plain elimination text, with the timeout hint if the answer was locked.
     * @param q Question view holding the selected answer, or null
     */
    fun highlightAnswer(q: QuestionView?) {
        // A locked answer takes this branch even when an option was selected.
        if (q?.mSelectedAnswerView == null || answerLocked) {
            mEliminatedLayout.findViewById<View>(R.id.wrongQuestion).visibility = View.GONE
            mEliminatedLayout.findViewById<View>(R.id.wrongText).visibility = View.VISIBLE
            if (answerLocked) {
                mEliminatedLayout.findViewById<View>(R.id.answerTimeout).visibility = View.VISIBLE
            } else {
                mEliminatedLayout.findViewById<View>(R.id.answerTimeout).visibility = View.GONE
            }
        } else {
            mEliminatedLayout.findViewById<View>(R.id.wrongQuestion).visibility = View.VISIBLE
            mEliminatedLayout.findViewById<View>(R.id.wrongText).visibility = View.GONE
            mEliminatedLayout.findViewById<AnswerView>(R.id.wrong_ans).setFromAnswerView(q.mSelectedAnswerView!!)
            mEliminatedLayout.findViewById<TextView>(R.id.wrongQuestionText).text = q.mQuestion?.questionText ?: ""
        }
    }

    /**
     * Live-hosted contests only: true shows the video window, false hides it only while it is in
     * the small window.
     */
    fun setQuestionInteractive(interactive: Boolean) {
        if (gameContest.isLiveHost) {
            resetSmallVideoBackground(interactive)
            if (interactive) {
                mVideoDialog.show()
            } else if (isFirstLoad) {
                mVideoDialog.invisible()
            }
        }
    }

    /**
     * Starts the stream with the reveal once per contest uid, as stored in preferences, so a
     * recreated screen does not start it again.
     */
    fun handleContestStarted(currentContest: Contest) {
        if (currentContest.isStarted && !isFinishing) {
            if (!currentContest.uid.equals(appPreferences().contestPrefs().lastStartedContestUid(), true)) {
                appPreferences().contestPrefs().setLastStartedContestUid(currentContest.uid)
                startStream(true)
            }
        }
    }

    /**
     * Binds the contest to the view model, shows the quality switch only for live-hosted contests,
     * and either checks the start or logs quiz_play when questions have begun.
     */
    fun setupContest() {
        liveGameViewModel.bindContest(gameContest)
        if (gameContest.isLiveHost) {
            mModeSwitch.show()
        } else {
            mModeSwitch.hide()
        }
        if (!gameContest.isQuestioningStarted) {
            handleContestStarted(gameContest)
        } else {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            mFirebaseAnalytics.logEvent("quiz_play", Bundle())
        }
    }

    /**
     * Reports the winner card view; is_winner comes from isMuteRequested, which bindWinnerCard
     * sets.
     */
    fun sendWinnerCardEvent() {
        try {
            val obj = JSONObject()
            obj.put("game_id", gameId)
            obj.put("game_slot", gameSlot)
            obj.put("game_type", gameType)
            obj.put("is_winner", isMuteRequested)
            obj.put("win_amount", winAmount)
            obj.put("is_life_used", isExtraLifeUsed)
            obj.put("total_lives_used", attemptCount)

            logEvent("winner_card", obj)
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Fills only values that are still null, so the first contest's values stay for the life of
     * this instance.
     */
    fun initGameAnalyticsInfo() {
        if (gameId == null) {
            gameId = gameContest.uid.orEmpty()
        }
        if (gameType == null) {
            gameType = gameContest.contestCategoryName
        }
        if (gameSlot == null) {
            gameSlot = gameContest.gameSlotString
        }
    }

    /**
     * Does nothing when no sound is playing; a player in a state that rejects volume changes is
     * ignored.
     */
    fun setMediaVolume(volume: Float) {
        try {
            if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
                return
            }
            mediaPlayer!!.setVolume(volume, volume)
        } catch (e: IllegalStateException) {
            // player is not in a state that allows changing the volume
        }
    }
    /**
     * On the IO dispatcher, finds the first entry whose count passes 2 while the game is live or 5
     * otherwise; if playback was not marked started the stream restarts and maxLives and
     * startTimeMillis are updated, and the loop stops after that entry either way.
     */
    fun checkForChangeInStreamQuality() {
        launch(Dispatchers.IO) {
            for (k in pageLoads.entries) {
                if (k.value <= (if (checkIsLive()) 2 else 5))
                    continue
                if (!isPlaybackStarted()) {
                    restartStream()
                    maxLives += 1
                    startTimeMillis = currentTimestamp()
                }
                break
            }
        }
    }
    /**
     * Restarts playback on streamUrl; null does nothing. The DASH path labels the mode from the
     * height of the player still playing, or the HD hint when it has none, and the RTMP path takes
     * type and hint from the stream config, SD when there is no config.
     */
    fun updateStreamMode(streamUrl: String?) {
        if (isFinishing) return
        streamUrl?.let {
            if (isHdMode) {
                val currentHdMode = player?.videoFormat?.height
                if (null != currentHdMode) {
                    mMode.text = qualityLabel(currentHdMode, false)
                } else {
                    mMode.text = getString(R.string.hd_video_hint)
                }
                startDashPlayer(it)
            } else {
                var videoType = Streams.VideoMode.SD
                gameContest.streamConfig?.let {
                    videoType = it.getUrlType(streamUrl)
                    mMode.text = it.getStreamModeHintString(streamUrl)
                }
                startPlayer(streamUrl, videoType)
            }
        }
    }

    /**
     * Small window at the end side with 32 dp top, 24 dp bottom, 24 dp left and 32 dp right
     * margins.
     */
    fun setDefaultVideoLayout() {
        setVideoDialogLayout(
            dpToPx(32), dpToPx(24),
            dpToPx(24), dpToPx(32), Gravity.END
        )
    }

    /**
     * Puts the video into its 82 dp wide small window with the given margins and gravity; the
     * loader and black background are hidden and the status bar takes the trivia colour.
     */
    fun setVideoDialogLayout(
        top: Int,
        bottom: Int,
        left: Int,
        right: Int,
        aligning: Int
    ) {
        mVideoViewLoader.visibility = View.GONE
        mVideoDialog.findViewById<View>(R.id.video_background).visibility = View.INVISIBLE
        var newLayout = mVideoDialog.layoutParams as FrameLayout.LayoutParams
        newLayout.width = dpToPx(82)
        newLayout.height = Dimens.px(146)
        newLayout.gravity = aligning
        newLayout.topMargin = top
        newLayout.rightMargin = right
        newLayout.leftMargin = left + Dimens.pxFromFloat(0.5f)
        newLayout.bottomMargin = bottom
        mVideoDialog.layoutParams = newLayout
        mVideoView.setPath(true)
        applyStatusBarColor(
            R.color.triviaPrimaryColor
        )
    }

    /**
     * With a question card present, the small video sits centred 132 dp from the top.
     */
    fun moveQuestionToTop(q: QuestionView?) {
        q ?: return

        setVideoDialogLayout(
            dpToPx(132),
            0, 0, 0, Gravity.CENTER_HORIZONTAL
        )
    }

    /**
     * Switches the video between the small window (true) and full screen (false). It returns when
     * finishing, when the mode is already applied, for contests that are not live-hosted, and when
     * asked for full screen while the current question has not timed out.
     */
    fun setLiveMode(liveMode: Boolean) {
        if (isFinishing) return

        if (liveMode == isFirstLoad) return

        if (!gameContest.isLiveHost) return

        // Don't switch back to the full screen video while a question is still running
        if (!liveMode) {
            val question = currentQuestion
            if (question != null && !question.isTimeOut) {
                return
            }
        }

        isFirstLoad = liveMode

        if (liveMode) {
            // The small window goes above the question card when one is shown, else to the default
            // corner.
            if (mQuestionLayoutContainer.childCount != 0
                && mQuestionLayoutContainer.getChildAt(0) is QuestionView
            ) {
                moveQuestionToTop(
                    mQuestionLayoutContainer.getChildAt(0) as QuestionView
                )
            } else {
                setDefaultVideoLayout()
            }
            mModeSwitch.hide()
            gameMascot.show()
            toggleVideoModeMenu()
            isFirstLoad = true
        } else {
            // Centre of the small window before it grows, used as the reveal centre.
            val cx = (mVideoDialog.getLeft() + mVideoDialog.getRight()) / 2
            val cy = (mVideoDialog.getTop() + mVideoDialog.getBottom()) / 2

            var newLayout = mVideoDialog.layoutParams as FrameLayout.LayoutParams
            newLayout.width = ViewGroup.LayoutParams.MATCH_PARENT
            newLayout.height = ViewGroup.LayoutParams.MATCH_PARENT
            newLayout.gravity = Gravity.CENTER
            newLayout.bottomMargin = 0
            newLayout.topMargin = 0
            newLayout.leftMargin = 0
            newLayout.rightMargin = 0
            mVideoDialog.layoutParams = newLayout

            mModeSwitch.show()

            mVideoView.setPath(false)

            setQuestionInteractive(true)

            mLiveCountLayout.background = null
            gameMascot.hide()

            isFirstLoad = false

            exitAnimator?.cancel()
            // The full-screen reveal grows from 41 dp (half the small width) to the farther edge
            // in each axis: centre 900,200 in 1080x1920 gives 900 and 1720, so about 1941 px.
            exitAnimator =
                circularReveal(
                    mVideoDialog,
                    true,
                    300,
                    Runnable {
                        updateModeText()
                    },
                    cx,
                    cy,
                    cx.coerceAtLeast(mMainLayout.width - cx),
                    cy.coerceAtLeast(mMainLayout.height - cy),
                    dpToPx(82) / 2.0f
                )
        }
    }

    /**
     * Installs a handler that drops one animation crash and passes every other exception on to the
     * previous default handler.
     */
    fun installUncaughtExceptionHandler() {
        val defaultUEH = Thread.getDefaultUncaughtExceptionHandler()
        // setup the exception handler
        Thread.setDefaultUncaughtExceptionHandler(
            ExceptionFilterHandler(defaultUEH)
        )
    }

    /**
     * Sets up the screen from the contest: a new session key (uid plus startTime) resets the
     * companion counters and is stored, the pre-game countdown runs for contests that are not
     * live-hosted, then the game state and user status are applied.
     */
    fun processContest() {
        // A contest session not seen before resets the per-game counters
        isConnected = appPrefs().lastPlayedContest().get() !=
                "${gameContest.uid}${gameContest.startTime}"

        if (isConnected) {
            logEvent("play_quiz")
            canAnswer = true
            correctAnswerCount = 0
            eliminationShown = false
            finishPending = false
            appPrefs().lastPlayedContest().set("${gameContest.uid}${gameContest.startTime}")
        }

        if (!gameContest.isLiveHost) {
            // Outside 0 to 300 seconds to the start, no countdown is shown.
            if (gameContest.countDown < 0 || gameContest.countDown > 300) {
                hideRulesLayout(findViewById(R.id.mRulesLayout))
                processJob.cancel()
            } else {
                // 125 seconds shows 02:05.
                val sec = gameContest.countDown % 60
                val min = gameContest.countDown / 60
                findViewById<AlitaTextView>(R.id.mStartIn).text =
                    String.format(Locale.ENGLISH, "%02d:%02d", min, sec)
                val rulesLayout = findViewById<View>(R.id.mRulesLayout)
                if (rulesLayout.isVisible()) {
                    animateReveal(rulesLayout)

                    if (!isAnimating) {
                        isAnimating = true
                        // The intro starts 60 - countDown seconds in: 45 seconds left starts it at
                        // 15000 ms, 90 left starts it at 0.
                        val elapsed = 60 - gameContest.countDown
                        postDelayed2(200, "Media") {
                            playSoundOnce(R.raw.intro, if (elapsed > 0) elapsed * 1_000 else 0)
                        }
                    }
                }

                processJob.cancel()
                processJob = Job()

                // Rewrites the clock each second from gameContest.countDown; the loop ends only
                // when that value is 0 or below, then a refresh is asked for and the rules screen
                // hides.
                launch(Dispatchers.IO + processJob) {
                    while (gameContest.countDown > 0) {
                        delay(1_000L)
                        val sec = gameContest.countDown % 60
                        val min = gameContest.countDown / 60
                        onMainThread {
                            findViewById<AlitaTextView>(R.id.mStartIn).text = String.format(
                                Locale.ENGLISH,
                                "%02d:%02d",
                                min,
                                sec
                            )
                        }
                    }

                    onMainThread {
                        requestRefresh()
                        hideView(findViewById(R.id.mRulesLayout))
                    }

                    timerJob?.cancel()
                }
            }

        }

        checkGameState()
        applyUserStatus(gameContest.userStatus)
    }

    /**
     * Entry for a question result. It returns when no card exists or the card already shows a
     * status; otherwise lives are stored, sounds stop, screenshot blocking ends and the card
     * leaves its loading state. The rest runs only when the result's question uid matches the
     * current question.
     */
    fun applyContestStatus(status: ContestStatus) {
        cancelCountdown()
        questionView?.let { view ->

            if (view.statusVisible) return
            contestStatus = status

            view.hideStatusText()
            status.userContestStatus?.let {
                appPrefs().quizLives().set(it.currentLives)
                setUserProperty("wallet_quiz_lives", appPrefs().quizLives().get(0))
            }
            releaseMediaPlayer()

            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

            view.hideLoading()
            setQuestionInteractive(true)
            setLiveMode(true)
            view.findViewById<ImageView>(R.id.mWatch).clearAnimation()

            if (currentQuestion?.uid?.equals(
                    status.questionStats?.questionUid ?: "", ignoreCase = true
                ) == true
            ) {

                // Without server answers the locally tapped option stands in as the user's answer
                // before correctness is computed.
                if (!usesServerAnswers()) {
                    status.userContestStatus?.userAnswer = currentLabel
                }
                if (status.userContestStatus?.userAnswer != null &&
                    status.questionStats?.correctOptionUID != null
                ) {
                    status.userContestStatus!!.isCorrect =
                        status.userContestStatus!!.userAnswer!!.equals(
                            status.questionStats!!.correctOptionUID!!, ignoreCase = true
                        )
                }

                // From here userContestStatus is asserted non-null; a matching result without it
                // throws.
                val questionRank = currentQuestion!!.questionRank
                gameContest.gameStatus = status.gameStatus

                gameContest.userStatus = status.userContestStatus!!.userStatus
                status.specialCard?.let { showSpecialCard(it) }
                view.setStats(status)
                answeredAfterEliminated = eliminationShown
                // A revive offer holds back the user status: the card is shown 1.5 s later, once
                // per question uid plus startTime, and awaiting-next stays false so no elimination
                // overlay appears meanwhile.
                if (status.revivalStatus != null && status.revivalStatus!!.canRevive) {
                    revivalStatus = status.revivalStatus
                    isAwaitingNext = false
                    val reviveKey = if (currentQuestion != null) {
                        "${currentQuestion!!.uid}${gameContest.startTime}"
                    } else {
                        ""
                    }
                    if (reviveKey != appPrefs().lastReviveShown().get()) {
                        appPrefs().lastReviveShown().set("${currentQuestion!!.uid}${gameContest.startTime}")
                        postDelayed2(1500, "reviveCard", ContestStatusAction(status))
                    }
                } else {
                    // Without an offer the status applies at once and the answer event is sent
                    // once per question uid.
                    isAwaitingNext = true
                    applyUserStatus(status.userContestStatus!!.userStatus)
                    if (currentQuestion?.uid != appPrefs().lastReportedQuestion().get()) {
                        appPrefs().lastReportedQuestion().set(currentQuestion?.uid)
                        sendQuestionAnswerEvent(status)
                    }
                }

                // Wrong-answer feedback only for users allowed to answer who are now LOST; on
                // live-hosted contests the small video hides and returns after 1.5 s.
                if (canAnswer && !status.userContestStatus!!.isCorrect) {
                    if (gameContest.userStatus == UserGameStatus.LOST) {
                        view.showWrong()
                        playWrongSound()
                        if (gameContest.isLiveHost) {
                            setQuestionInteractive(false)
                            postDelayed2(1500, "wrongQuestion") {
                                updateCountdown(true)
                                view.findViewById<LinearLayout>(R.id.mWrongLayout).gone()
                            }
                        }
                        if (status.userContestStatus?.userAnswer?.isNotEmpty() == true) {
                            highlightAnswer(view)
                        } else {
                            highlightAnswer(null)
                        }
                        trackEvent("question_answer_wrong")
                    }
                }

                if (canAnswer && status.userContestStatus?.isCorrect == true) {
                    playCorrectSound()
                    view.showCorrect()
                    if (gameContest.isLiveHost) {
                        setQuestionInteractive(false)
                        postDelayed2(1500, "correctQuestion") {
                            updateCountdown(true)
                            view.findViewById<LinearLayout>(R.id.mWrongLayout).gone()
                        }
                    }
                    // Counts the right answer for this contest session.
                    correctAnswerCount++
                    trackEvent("question_answer_right")
                }

                // The verifying loader is cleared 7 s after the result.
                view.postDelayed({
                    if (!isFinishing) {
                        updateLoading(false)
                    }
                }, 7_000)

                currentQuestion?.showingStatus = true
                // A finished game stops here, after the winner card check.
                if (bindWinnerCard(status)) return
                // For contests that are not live-hosted the card shows the next-question loader
                // 2.8 s later, with rank + 1 out of totalQuestions.
                if (!gameContest.isLiveHost) {
                    view.postDelayed({
                        if (!isFinishing) {
                            Logger.log(
                                "LiveGame",
                                "showing question"
                            )
                            currentQuestion?.let {
                                view.showNextQuestionLoading(
                                    it.questionRank + 1,
                                    gameContest.totalQuestions
                                )
                            }
                        }
                    }, 2_800)
                }
            }
        }
    }

  /**
   * Wires the buttons of the cards, menus and the close button.
   */
  private fun setUpClickListeners() {
    (findViewById<View>(R.id.specialCardClose) as ImageView).setOnClickListener {
      // The special card's close and CTA buttons both just hide it.
      hideView(findViewById<View>(R.id.mSpecialCardLayout))
    }
    (findViewById<View>(R.id.winnerClose) as ImageView).setOnClickListener {
      hideView(findViewById<View>(R.id.mWinnerCardLayout))
    }
    (findViewById<View>(R.id.winnerListClose) as ImageView).setOnClickListener {
      // The game job is cancelled first so no further updates arrive after the list is dismissed
      // (with no winners it never started).
      if (::gameJob.isInitialized) gameJob.cancel()
      hideView(findViewById<View>(R.id.mWinnerListLayout))
      // For contests that are not live-hosted, closing the winner list marks the contest uid as
      // exited and ends the game.
      if (!gameContest.isLiveHost) {
        AppState.getInstance().getExitTracker().markExited(gameContest.uid)
        showEndScreen()
      }
    }
    (findViewById<View>(R.id.specialCardCta) as Button).setOnClickListener {
      hideView(findViewById<View>(R.id.mSpecialCardLayout))
    }
    (findViewById<View>(R.id.gameCloseButton) as ImageButton).setOnClickListener {
      // Quitting marks uid plus startTime as exited before ending the game.
      showAlertDialog("Quit Game", "Are you sure you want to quit?", "Yes", "no", true, object : DialogCallback {
        override fun onPositiveClick() {
          AppState.getInstance().getExitTracker().markExited(gameContest.uid + gameContest.startTime)
          showEndScreen()
        }

        override fun onNegativeClick() {}

        override fun onDismiss() {}
      })
    }
    (findViewById<View>(R.id.videoModeAnchor) as RelativeLayout).setOnClickListener {
      countdownRunnable.run()
    }
    (findViewById<View>(R.id.mModeSwitch) as FrameLayout).setOnClickListener {

      // The three entries are rebuilt each time the menu opens from hidden; the tag holds the
      // index, 0 to 2, that the option handlers read.
      if (!AppUtils.isVisible(findViewById<View>(R.id.videoModeMenu) as LinearLayout))
      {
        (findViewById<View>(R.id.videoModeMenu) as LinearLayout).removeAllViews()
        for ((index, label) in arrayOf("High Quality Video Mode",
            "Medium Quality Video Mode",
            "Low Quality Video Mode").withIndex()) {
          val tv = LayoutInflater.from(this@LiveGameActivity).inflate(R.layout.layout_menu_item, findViewById<View>(R.id.videoModeMenu) as LinearLayout, false) as AlitaTextView
          tv.text = label
          tv.tag = index

          // The last entry has no background.
          if (index == 2)
            tv.background = null

          tv.setTextColor(AppUtils.getColorCompat(this@LiveGameActivity, R.color.white))

          if (isHdMode)
            addVideoModeOption(tv, index)
          else addStreamOption(tv, index)

        }
      }
      // Any pending auto-close is dropped and a new one posted 8 s out, so the menu stays open 8 s
      // from its latest opening.
      handler.removeCallbacks(countdownRunnable)
      animateReveal(findViewById<View>(R.id.videoModeMenu) as LinearLayout)
      val anchor = findViewById<View>(R.id.videoModeAnchor) as RelativeLayout

      anchor.visibility = View.VISIBLE
      handler.postDelayed(countdownRunnable, 8000L)

    }

  }

  /**
   * Each view model stream is observed with this activity as lifecycle owner, so callbacks arrive
   * on the main thread only while the screen is started and stop on destruction; the handlers
   * named here are the entry points for every server update.
   */
  private fun observeViewModel2() {

    liveGameViewModel.getContest().observe(this) { t -> updateContest(t) }
    liveGameViewModel.getGameEnded().observe(this) {
      showEndScreen()
    }
    liveGameViewModel.getOverlay().observe(this) { onReviveResult(it) }

    liveGameViewModel.getContestStatus().observe(this) { applyContestStatus(it) }


    liveGameViewModel.getQuestion().observe(this) {
      applyQuestionUpdate(it)
    }
    liveGameViewModel.getMessage().observe(this) {
      showMessage(it)
    }

    liveGameViewModel.getProgress().observe(this) {q->
      updateLiveCount(q)
    }

    liveGameViewModel.getWinnerResult().observe(this) {
      handleWinnerResult(it)
    }

    liveGameViewModel.getMuted().observe(this) {
      updateMute(it)
    }

    liveGameViewModel.getConnectionState().observe(this) { updateSocketStatus(it) }

  }

  /**
   * Updates the quality label from the playing height; it returns until a player with a known
   * format exists. A height of 720 shows "HD 720p" and stores "HD".
   */
  private fun updateModeText()
  {
    val player = this.player ?: return
    val format = player.videoFormat ?: return
    val mode = format.height
    (findViewById<View>(R.id.mMode) as TextView).post {
      (findViewById<View>(R.id.mMode) as TextView).text = qualityLabel(mode, false)
    }
    val currentQuality = qualityLabel(mode, true)!!
    this.currentQuality = currentQuality
  }



  /**
   * Starts the RTMP player for url: counters are cleared, the mode is recorded, the old player is
   * released, and a new one is built with adaptive track selection and LiveLoadControl.
   */
  private fun startPlayer(url: String, mode: Streams.VideoMode)
  {
    currentStreamUrl = url
    pageLoads.clear()
    videoMode = mode
    Logger.log("STREAM_URL", url)
    cancelJobs()

    val trackSelectionFactory = AdaptiveTrackSelection.Factory()

    val trackSelector = DefaultTrackSelector(this, trackSelectionFactory)
    val defaultRenderersFactory = DefaultRenderersFactory(this@LiveGameActivity)
    // extension renderer mode off
    defaultRenderersFactory.setExtensionRendererMode(0)
    val builder = SimpleExoPlayer.Builder(this, defaultRenderersFactory)
    builder.setTrackSelector(trackSelector)
    builder.setLoadControl(LiveLoadControl())
    player = builder.build()
    (findViewById<View>(R.id.mPlayerView) as PlayerView).player = player
    // The RTMP options live=1 and buffer=0 are appended to the URL string passed to the RTMP data
    // source.
    val mediaSource = ProgressiveMediaSource.Factory(RtmpDataSourceFactory(), DefaultExtractorsFactory())
        .createMediaSource(MediaItem.fromUri(Uri.parse("$url live=1 buffer=0")))
    player?.setMediaSource(mediaSource)
    player?.prepare()
    if (!isMuted) {
      player?.setVolume(0.0f)
    }
    fixThread(findThread("Loader:ExtractorMediaPeriod"))
    postDelayedSeconds(1, "threadFix") {
      fixThread(findThread("Loader:ExtractorMediaPeriod"))
    }
    val uid = gameContest.uid.orEmpty()
    player?.addListener(
        PlayerEventListener(
            this,
            uid,
            url
        )
    )
    player?.setPlayWhenReady(true)
    // Every 500 ms the player is pulled back to 1000 ms before the end whenever it lags more than
    // 1500 ms.
    scheduleMillis(500L, "playerSeek") {
      val p = player ?: run {
        this@LiveGameActivity.cancel(); return@scheduleMillis
      }
      val duration = p.duration
      val currentPosition = p.currentPosition
      // Seeks only when the gap passes 1500. For example, with position 3000 and duration at 5000, it
      // jumps to 5000 - 1000 = 4000.
      if (duration - currentPosition > 1500) {
        lastTickMillis = AppUtils.now()
        this.player!!.seekTo(this.player!!.duration - 1000)
      }
    }
    // A fresh stream counts as a retry, so checkBuffering waits 90 s before switching.
    lastRetryTime = AppUtils.now()
    // Twenty seconds after the start the full-screen background and loader state are refreshed if
    // a player still exists.
    postDelayedSeconds(20, "quality") {
      player?.let {
        showVideoDialog()
      }
    }
  }

  /**
   * Draws the question timer from the given value v: progress = 100 - 10v. v 3 gives 70: the text
   * shows 4 with a pulse and the small video hides. v 5 gives 50, which brings the video back if
   * it is gone. v 12 gives -20, which hides the text.
   */
  private fun updateTimer(elapsedMillisNew: Long, view: QuestionView) {
    val timePassedSinceStartMillis = (10 * elapsedMillisNew).toInt()
    val timerProgress = 100 - timePassedSinceStartMillis
    // A repeated value is not redrawn.
    if (timerProgress > 0 && elapsedMillis != elapsedMillisNew) {
      elapsedMillis = elapsedMillisNew
      view.setTime((elapsedMillisNew + 1).toString())
      AppUtils.show(view.findViewById<View>(R.id.mTimeTextView) as TextView)
      if (timerProgress > 60) {
        (view.findViewById<View>(R.id.mTimeTextView) as TextView).animate().withEndAction {
          (view.findViewById<View>(R.id.mTimeTextView) as TextView).animate().scaleX(1.0f).scaleY(1.0f)
        }.scaleX(1.4f).scaleY(1.4f).duration = 120L
      }
    } else if (timerProgress < 0) {
      AppUtils.hide(view.findViewById<View>(R.id.mTimeTextView) as TextView)
    }
    if (timerProgress > 60 && AppUtils.isVisible(findViewById<View>(R.id.mVideoDialog))) {
      setQuestionInteractive(false)
    }
    if (timerProgress < 60 && AppUtils.isGone(findViewById<View>(R.id.mVideoDialog))) {
      setQuestionInteractive(true)
    }
  }

  /**
   * True when the current URL is the config's ld URL, ignoring case; with no config it is true
   * only when no stream URL is set either.
   */
  private fun isSameStream(): Boolean {
    return gameContest.streamConfig?.ld.equals(currentStreamUrl, true)
  }

  /**
   * Shows the live viewer count once the contest started or changed and the count is above 0;
   * otherwise hides it.
   */
  private fun updateLiveCount(count: Int) {
    cancelCountdown()
    if ((gameContest.isStarted || contestChanged) && count > 0) {
      (findViewById<View>(R.id.mLiveCountTextView) as TextView).text = AppUtils.formatCount(count)
      AppUtils.show(findViewById<View>(R.id.mLiveCountLayout) as LinearLayout)
    } else {
      AppUtils.hide(findViewById<View>(R.id.mLiveCountLayout) as LinearLayout)
    }
  }

  private fun requestRefresh() {
    liveGameViewModel.refresh()
  }


  /**
   * Maps a menu index to its mode, with anything past 2 counting as SD, and compares it with the
   * playing mode.
   */
  private fun isVideoMode(index: Int): Boolean {
    return videoMode == when (index) {
      0 -> {
        Streams.VideoMode.HD
      }
      1 -> {
        Streams.VideoMode.SD
      }
      2 -> {
        Streams.VideoMode.LD
      }
      else -> {
        Streams.VideoMode.SD
      }

    }

  }


  /**
   * Silences the current sound effect, if one is playing.
   */
  private fun resetVolume2() {
    setMediaVolume(0f)
  }

  /**
   * Handles a timed-out question: answers lock, the loading state clears after 4 s once per
   * question, and after 4 s the verifying hint shows unless stats became available or the contest
   * is live-hosted. Returns true, after dropping the pending question task, when stats can already
   * be fetched.
   */
  private fun handleQuestion(h: Question, i: QuestionView): Boolean {
    if (h.isTimeOut && i.canAnswer) {
      i.configureAnswers(false, null)
    }
    if (h.isTimeOut && !isPaused) {
      isPaused = true
      (findViewById<View>(R.id.mVideoView) as AlitaVideoView).postDelayed({ updateLoading(false) }, 4000L)
    }
    if (h.isTimeOut) postDelayedSeconds(4, "questionLoading") {
      if (!h.canGetStats() && !gameContest.isLiveHost)
        i.showVerifyingAnswer()
    }
    if (h.canGetStats()) {
      cancelTask("question")
      return true
    }
    return false
  }

    /**
     * Status poll started by onVideoPlayComplete.
     */
    var pollJob: Job? = null
    /**
     * Set when the user picks a stream; checkForChangeInStreamQuality does not restart while it is
     * true.
     */
    private var playbackStarted = false
    /**
     * State seen by the previous delayed check in the DASH listener, starting IDLE.
     */
    private var mLastPlayBackState = Player.STATE_IDLE
    /**
     * Both are updated only when checkForChangeInStreamQuality restarts the stream.
     */
    var maxLives = 0
    var startTimeMillis = 0L
    private val background: View get() = findViewById(R.id.background)

    fun hideView(view: View) = hideRulesLayout(view)

    /**
     * The extension and the member hideView(View) would share one JVM signature, so the extension
     * gets another JVM name.
     */
    @JvmName("hideThisView")
    private fun View.hideView() = hideRulesLayout(this)

    /**
     * Every way out of the game runs finishGame.
     */
    fun showEndScreen() = finishGame()

    private fun initViews() = processContest()

    /** Answers go out only while the server lets this player answer. */
    private fun isDebugEnabled() = canAnswer

    private fun isPlaybackStarted() = playbackStarted

    private fun setPlaybackStarted(started: Boolean) {
        playbackStarted = started
    }

    private fun checkIsLive() = gameContest.gameStatus == GameStatus.LIVE

    private fun restartStream() = updateStreamMode(currentStreamUrl)

    /** 0 (HD) from 720 lines, 1 (SD) from 480, else 2 (LD), as the video mode menu counts them. */
    private fun index(height: Int) = when {
        height >= 720 -> 0
        height >= 480 -> 1
        else -> 2
    }

    /**
     * Label for a height: 1080 gives "HD 1080p" or "HD", 360 gives "LD 360p" or "LD".
     */
    private fun qualityLabel(height: Int, short: Boolean): String {
        val label = arrayOf("HD", "SD", "LD")[index(height)]
        return if (short) label else "$label ${height}p"
    }

    /**
     * Toast in the form "from → to".
     */
    private fun showMessage(from: String, to: String) = showMessage("$from \u2192 $to")

    /**
     * Reveals the elimination layout and shows the elimination toast.
     */
    private fun showEliminationOverlay() {
        animateReveal(mEliminatedLayout)
        markEliminated()
    }

    private fun updateCountdown(resume: Boolean) = setQuestionInteractive(resume)

    /**
     * true shows the card's verifying state, false hides its loading.
     */
    private fun updateLoading(loading: Boolean) {
        if (loading) questionView?.showVerifyingAnswer() else questionView?.hideLoading()
    }

    /**
     * Mutes or unmutes only the video; sound effects are not affected.
     */
    private fun updateMute(muted: Boolean) {
        player?.volume = if (muted) 0f else 1f
    }

    private fun startWinnerAutoScroll() {
        gameJob = verifyAndEnableWinnerAutoScroll()
    }

    /**
     * Sends the revive request for the current question and logs it; the answer arrives through
     * the overlay stream.
     */
    private fun requestRevive() {
        liveGameViewModel.send(
            "revived",
            JSONObject().put("contest_uid", gameContest.uid).put("question_uid", currentQuestion?.uid)
        )
        sendRevivedEvent()
    }

    /** Counts the question down each second; when its time is up, answering closes and the watch shows. */
    private fun scheduleQuestion(timeRemaining: Long, view: QuestionView) {
        val question = view.mQuestion ?: return
        updateTimer(timeRemaining, view)
        // The first value is drawn at once, then the question's remaining time is read again every
        // second; at timeout the ticking stops and the result layout shows.
        scheduleMillis(1000, "questionTick") {
            if (question.isTimeOut) {
                cancelTask("questionTick")
                handleQuestion(question, view)
                showResultLayout(view)
            } else {
                updateTimer(question.timeRemaining, view)
            }
        }
    }

    /** Reveals (reverse) or hides view in a circle about cx, cy that reaches dx, dy from it. */
    private fun circularReveal(
        view: View, reverse: Boolean, duration: Int, end: Runnable,
        cx: Int, cy: Int, dx: Int, dy: Int, radius: Float
    ): Animator {
        val full = hypot(dx.toDouble(), dy.toDouble()).toFloat()
        // reverse grows from radius to the full distance, otherwise it shrinks to radius; end runs
        // when the animation ends or is cancelled, since a cancel also ends it.
        return ViewAnimationUtils.createCircularReveal(view, cx, cy, if (reverse) radius else full, if (reverse) full else radius).apply {
            this.duration = duration.toLong()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = end.run()
            })
            start()
        }
    }

    /**
     * Replaces any running poll with a new one.
     */
    private fun onVideoPlayComplete() {
        pollJob?.cancel()
        pollJob = launch { pollGameStatus(this@LiveGameActivity) }
    }

    private object EmptyRunnable : Runnable {
        override fun run() {}
    }

    // Ignores a known animation crash and forwards every other exception.
    private class ExceptionFilterHandler(private val handler: Thread.UncaughtExceptionHandler?) :
        Thread.UncaughtExceptionHandler {
        /**
         * The message is logged for every exception; the matching animation crash is dropped, and
         * with no previous handler every exception stops here.
         */
        override fun uncaughtException(thread: Thread?, e: Throwable?) {
            if (e != null) {
                AppLog.log("MAIN_EXCEPTION", e.message)
            }
            if (e?.message?.contains("Animate failed to remove from current frame list") == true) {
                return
            }
            handler?.uncaughtException(thread!!, e!!)
        }
    }

    /**
     * Listens to the RTMP player with the contest uid and url it was started for. An error retries
     * the same url after 1 s unless the game is over, which hides the video.
     */
    private class PlayerEventListener(
        private val activity: LiveGameActivity,
        private val uid: String,
        private val videoUrl: String
    ) : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            logDebug("onPlayerError RTMP ${error.message} with status ${activity.gameContest.gameStatus}")
            if (activity.gameContest.gameStatus == GameStatus.OVER) {
                activity.hideView(activity.findViewById<View>(R.id.mVideoDialog))
            } else {
                activity.postDelayedSeconds(
                    1,
                    "playerSetup",
                    RetryLoadAction(activity, videoUrl)

                )
            }
        }


        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (activity.isFinishing) {
                return
            }
            // Each buffering state adds to the current minute's bucket before checkBuffering reads
            // it.
            if (playbackState == Player.STATE_BUFFERING) {
                val min = AppUtils.nowMillis() / (60 * 1000)
                activity.mPlayerBufferCache[min] =
                    (activity.mPlayerBufferCache[min] ?: 0L) + 1
                activity.checkBuffering()
                Analytics.logEvent("video_buffer")
            }
            // The loader is checked 200 ms after the change: hidden when the player is READY or
            // the video is in the small window, shown otherwise.
            activity.findViewById<View>(R.id.mVideoViewLoader).postDelayed(
                {
                    if (activity.player?.playbackState == Player.STATE_READY || activity.isFirstLoad) {
                        AppUtils.hide(activity.findViewById(R.id.mVideoViewLoader))
                    } else {
                        AppUtils.show(activity.findViewById(R.id.mVideoViewLoader))
                    }
                },
                200
            )
            // An ended stream of this contest while it still runs is restarted after 1 s if the
            // check still holds then; otherwise the game ends.
            if (playbackState == Player.STATE_ENDED) {
                if (uid.equals(activity.gameContest.uid, ignoreCase = true) && activity.gameContest.gameStatus != GameStatus.OVER) {
                    activity.postDelayedSeconds(
                        1,
                        "streamEnd",
                        {
                            if (uid.equals(activity.gameContest.uid, ignoreCase = true) && activity.gameContest.gameStatus != GameStatus.OVER) {
                                activity.updateStreamMode(videoUrl)
                            } else {
                                activity.showEndScreen()
                            }
                        }
                    )
                } else {
                    activity.showEndScreen()
                }
            }
        }
    }

    /**
     * Restarts videoUrl when uid is still the running contest's; otherwise the contest's cache
     * entry is removed and the game ends.
     */
    private class ClearUidAndFinishAction (
        private val activity: LiveGameActivity,
        private val uid: String,
        private val videoUrl: String
    ) : (() -> Unit) {
        fun proceedOrClearAndFinish() {
            if (uid.equals(activity.gameContest.uid, ignoreCase = true) && activity.gameContest.gameStatus != GameStatus.OVER) {
                activity.updateStreamMode(videoUrl)
            } else {
                AppServices.session().cache().remove(activity.gameContest.uid)
                activity.showEndScreen()
            }
        }

        override fun invoke() {
            proceedOrClearAndFinish()
        }

    }

    /**
     * Restarts playback on videoUrl when run.
     */
    private class RetryLoadAction (
        private val activity: LiveGameActivity,
        private val videoUrl: String
    ) : (() -> Unit) {
        fun proceedToNext() {
            activity.updateStreamMode(videoUrl)
        }

        override fun invoke() {
            proceedToNext()
        }

    }

    /**
     * Hides the loader when the player is READY or the video is small; otherwise logs the state
     * and shows it.
     */
    private class ShowLoaderNotReadyRunnable(private val activity: LiveGameActivity, private val state: Int) : Runnable {
        override fun run() {
            if (activity.player?.playbackState == Player.STATE_READY || activity.isFirstLoad) {
                AppUtils.hide(activity.findViewById(R.id.mVideoViewLoader))
            } else {
                AppLog.debug("LiveGame", "state not ready - $state")
                AppUtils.show(activity.findViewById(R.id.mVideoViewLoader))
            }
        }
    }

    /**
     * Scales the timer text back to normal size over 120 ms.
     */
    private class TimerScaleAnimator(private val questionView: QuestionView) : Runnable {
        override fun run() {
            questionView.findViewById<TextView>(R.id.mTimeTextView).animate().scaleX(1f)
                .scaleY(1f).setDuration(120)
        }
    }

    private class HideViewRunnable(private val view: View) : Runnable {
        override fun run() {
            AppUtils.hide(view)
        }
    }

    /**
     * Shares the winnings in a coroutine: a message built from the won amount plus a snapshot of
     * the winner card.
     */
    private class ShareWinnerClickListener(private val activity: LiveGameActivity, private val status: ContestStatus) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.launch {
                val message = AppServices.get().shareMessage.triviaWinnerMessage(
                    (status.userContestStatus?.won ?: 0).toString()
                )
                ShareHelper.share(activity, message, activity.captureWinnerCard())
            }
        }
    }

    // Checks the player every second until it goes idle; long buffering also ends the game.
    private suspend fun pollGameStatus(activity: LiveGameActivity) {
        // Loops while a player exists and is not idle. Six buffering polls in a row push the count
        // to 6, past 5, and end the game; any other state resets the count.
        while (activity.player != null && activity.player!!.playbackState != Player.STATE_IDLE) {
            delay(1000)
            if (activity.player!!.playbackState == Player.STATE_BUFFERING) {
                activity.currentRound = activity.currentRound + 1
            } else {
                activity.currentRound = 0
            }
            if (activity.currentRound > 5) {
                activity.pollJob?.cancel()
                activity.showEndScreen()
            }
        }
        // Ending also follows once the player is idle or gone; finishGame returns early if the
        // activity is already finishing, so a second call here does nothing.
        activity.pollJob?.cancel()
        activity.pollJob = null
        activity.showEndScreen()
    }
	/**
	 * Listens to the DASH player for one contest uid and url. An error while the game runs
	 * restarts the url after 1 s, or clears the cache entry and ends the game if the contest
	 * changed or is over.
	 */
	private inner class PlayerEventListener2(
		val streamUid: String,
		val session: String
	) : Player.EventListener
	{
		override fun onPlayerError(error: ExoPlaybackException)
		{
			logDebug("onPlayerError Dash ${error.message} with status ${gameContest.gameStatus}")
			if (gameContest.gameStatus == GameStatus.OVER)
			{
				mVideoDialog.hideView()
			}
			else
			{
				postDelayedSeconds(1, "playerSetup") { ClearUidAndFinishAction(this@LiveGameActivity, streamUid, session)() }
			}
		}

		override fun onPlayerStateChanged(
			playWhenReady: Boolean,
			playbackState: Int
		)
		{
			if (isFinishing)
			{
				return
			}
			Logger.log(
				"LiveGame",
				"state changed $playbackState"
			)
			// The loader is updated a moment after the state change.
			mVideoViewLoader.postDelayed(
				{
					// The delayed check does nothing when finishing or when the user is not logged
					// in.
					if (isFinishing || !isLoggedIn())
					{
						return@postDelayed
					}
					if (playbackState == Player.STATE_BUFFERING)
					{
						// Buffering right after a READY or ENDED state ends the game if the
						// contest changed or is no longer LIVE or STARTED, and otherwise tries
						// checkBuffering; buffering from IDLE or buffering shows the loader only
						// for the current URL.
						if (mLastPlayBackState != Player.STATE_IDLE &&
							mLastPlayBackState != Player.STATE_BUFFERING
						)
						{
							if (gameContest.uid?.equals(
									streamUid,
									true
								) != true || (gameContest.gameStatus != GameStatus.LIVE && gameContest.gameStatus != GameStatus.STARTED)
							)
							{
								showEndScreen()
							}
							else
							{
								Logger.log(
									"LiveGame",
									"retrying playback"
								)
								checkBuffering()
							}
						}
						else if (session == currentStreamUrl)
						{
							mVideoViewLoader.show()
						}
					}
					else if (playbackState == Player.STATE_READY || mLastPlayBackState == Player.STATE_IDLE)
					{
						mVideoViewLoader.hide()
					}
					// Stored after each delayed check; the next check compares against it.
					mLastPlayBackState = playbackState
				},
				200
			)
			if (playbackState == Player.STATE_ENDED)
			{
				Logger.log(
					"LiveGame",
					"Stream ended"
				)
				// The stream of the current contest ended while the game is still running.
				if (streamUid.equals(
						gameContest.uid,
						true
					) && gameContest.gameStatus != GameStatus.OVER
				)
				{
					Logger.log(
						"LiveGame",
						"ending stream"
					)
					// The current contest's stream ended while the game is not over, so the url
					// restarts after 1 s unless the contest changed by then.
					postDelayedSeconds(1, "streamEnd") { ClearUidAndFinishAction(this@LiveGameActivity, streamUid, session)() }
				}
				else
				{
					Logger.log(
						"LiveGame",
						"contest ended 1298"
					)
					showEndScreen()
				}
			}
		}

		// New tracks also go through the buffering check, under its rate limits.
		override fun onTracksChanged(
			trackGroups: TrackGroupArray,
			trackSelections: TrackSelectionArray
		)
		{
			checkBuffering()
		}
	}

	/**
	 * Posted 1.5 s after a revive offer; running it shows the revive card, and the user status is
	 * applied only if the countdown runs out without a revive tap.
	 */
	private inner class ContestStatusAction(private val status: ContestStatus) : (() -> Unit)
	{
		override fun invoke()
		{
			applyUserStatus()
		}

		fun applyUserStatus()
		{
			// userContestStatus is asserted non-null when the countdown ends.
			applyRevival(status) {
				applyUserStatus(status.userContestStatus!!.userStatus)
			}
		}
	}
}
