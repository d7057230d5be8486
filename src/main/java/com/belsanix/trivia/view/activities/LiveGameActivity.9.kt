package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.ivory.core.analytics.AppScreens
import com.app.ivory.core.analytics.ScreenInfo
import com.app.ivory.core.network.quality.NetworkQualityManager
import com.app.ivory.core.ui.base.BaseActivity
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
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.WinnerResult
import com.belsanix.trivia.R
import g.h.a.c.w1
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.android.synthetic.main.activity_live_game.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class LiveGameActivity : BaseActivity(), g.f.h0.a.b.c {

    private lateinit var gameContest: Contest
    private var eliminated: Boolean = false
    private var gameStarted: Boolean = false
    private var currentQuestion: Question? = null
    private var secondsLeft = 0
    private var isAnswered: Boolean = false
    private var isPaused: Boolean = false
    private var currentLabel: String? = null
    private lateinit var lastRevealedView: View
    private var mediaPlayer: MediaPlayer? = null

    private var showAnimator: Animator? = null
    private var exitAnimator: Animator? = null
    private var timerJob: Job? = null

    private var player: w1? = null
    private var isHdMode = false
    private var isMuted = false

    private var bufferRetries = 0

    private var lastRetryTime: Long = 0

    private var isAnswered2: Boolean = false
    private var backgroundTimestamp: Long = 0

    private lateinit var processJob: Job

    private val mPlayerBufferCache = ConcurrentHashMap<Long, Long>()

    companion object {
        @Volatile
        @JvmField
        var isActive = false

        @JvmField
        var finishPending = false

        fun isRunning(): Boolean = isActive
    }

    private fun streamEndWatcher() {
        var count = 0

        scheduleTask(1, "streamEnd") {
            if (player?.G() == 3 || player?.G() == 2) {
                cancel()
            } else {
                // give up after several checks without the player being ready or buffering
                if (++count > 6) {
                    onGameFinished()
                    cancel()
                }
            }
        }
    }

    private fun startStream(animate: Boolean) {
        // Only live-host contests carry a stream.
        if (!gameContest.isLiveHost()) return
        hideRulesLayout(mRulesLayout)
        if (animate) hideCountdownViews()
        AppLogger.log(
            "LiveGame",
            "setting up stream with config ${g.h.d.f_2().u(gameContest.getStreamConfig())}"
        )

        // The player is built once. Later calls only reveal the dialog or change the a() value.
        if (player == null) {

            val quality = NetworkQualityManager.getInstance().getConnectionQuality(this)
            // HD mode takes the DASH URL regardless of measured connection quality.
            val streamUrl = if (isHdMode) {
                gameContest.getDashUrl()
            } else {
                gameContest.getStreamConfig()?.getStreamUrl(quality)
            }

            AppLogger.log("LiveGame", "setting up live stream with $isHdMode and $streamUrl")
            updateStreamMode(streamUrl)
        }

        if (!animate) {
            player?.a(0f)
        } else {
            // Reveals only while hidden, so the animation is not replayed.
            if (mVideoDialog.isHidden()) {
                animateReveal(mVideoDialog)
                setLiveMode(false)
                player?.a(if(isMuted) 1f else 0f)
            }
        }
    }

    override fun onBackPressed() {
        gameCloseButton.performClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the contest check, so it is true even when the activity finishes immediately.
        // onDestroy clears it.
        isActive = true
        backgroundTimestamp = -1

        val contestInput = intent.getParcelableExtra<Parcelable>("contest") as? Contest
        setStatusBarColor(getColorCompat(R.color.black))
        // Finishing here, before gameContest is assigned, means nothing below touches the lateinit
        // contest when the extra is missing or is not a Contest.
        if (contestInput == null) {
            finish()
            return
        }

        g.h.c.z.g_2.h().j("availabilityTimeOffsetInMicroSeconds")
        isHdMode = g.h.c.z.g_2.h().f("enable_dash_player")

        AppLogger.log("LiveGame", "created")

        gameContest = contestInput
        val screenInfo = ScreenInfo(AppScreens.TRIVIA_LIVE)
        screenInfo.setUid(gameContest.getUid())
        screenInfo.setGameSlot(gameContest.getGameSlotString())
        logScreen(this, screenInfo)

        val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.b3(2)
        mWinnerRecyclerView.setHasFixedSize(true)
        mWinnerRecyclerView.layoutManager = layoutManager

        installUncaughtExceptionHandler()
        cancelCountdown()
        setFireworkSpeeds()
        observeViewModel()
        requestRefresh()
        setUpClickListeners()
        initViews()

        hideSystemUI(mVideoView)

        setupSystemUiListener()

        triviaRuleView.setRules(appConfig().getRules().getTriviaRule().getRules())

        currentTimestamp()
    }

    override fun onDestroy() {
        releaseMediaPlayer()
        super.onDestroy()
        isActive = false
    }

    override fun onPause() {
        super.onPause()
        resetVolume()
    }

    override fun onStart() {
        super.onStart()
        isMuted = true
        hideSystemUI(mVideoView)
        setupSystemUiListener()
        player?.a(1f)
        resetVolumeAndBrightness()
        // Recreates the activity if it sat in the background for more than 300000 ms (5 minutes).
        // The early return skips the reset below because the new instance's onCreate sets the
        // marker to -1 again.
        if(backgroundTimestamp!=-1L && currentTimestamp() - backgroundTimestamp > 300000) {
            recreate()
            return
        }
        backgroundTimestamp = -1
    }

    override fun onStop() {
        // Start of the background interval that onStart measures.
        backgroundTimestamp = currentTimestamp()
        isMuted = false
        processJob.cancel()
        player?.a(0f)
        super.onStop()
    }

    private fun checkBuffering() {
        if(isAnswered2) return

        // The minute bucket is epoch millis divided by 60000, so 125000 ms falls in bucket 2 and
        // the previous bucket is 1.
        val min = System.currentTimeMillis() / 60000
        val requestsThisMinute = mPlayerBufferCache[min] ?: 0L
        val requestsLastMinute = mPlayerBufferCache[min - 1] ?: 0L

        // Rate limit keyed by minute bucket. Skips the retry if either minute already holds 2, or
        // both together hold 3. For example, 1 this minute plus 2 last minute skips.
        if(requestsThisMinute >= 2 || requestsLastMinute >= 2 || requestsLastMinute+requestsThisMinute >= 3) return

        // At most 4 retries per activity instance, each more than 90000 ms after the last one.
        if(bufferRetries < 4 && System.currentTimeMillis() - lastRetryTime > 90_000f) {
            bufferRetries++
            updateStreamUrl(false)
            lastRetryTime = System.currentTimeMillis()
        }
    }

    private fun setFireworkSpeeds() {
        fireworkOne.speed = 0.2f
        fireworkTwo.speed = 0.4f
        fireworkThree.speed = 0.6f
    }

    fun showQuestion(previousQuestion: Question?, question: Question) {

        // Rank 1 marks the start of play, so game_played is logged once per game.
        if(question.getQuestionRank() == 1) {
            logEvent("game_played")
        }

        hideRulesLayout(mRulesLayout)
        isPaused = false

        // A repeated question of the same rank returns early only while the question layout is not
        // gone. Otherwise it is revealed again.
        if (previousQuestion !== null && question.getQuestionRank() == previousQuestion.getQuestionRank()) {
            if(!mQuestionLayoutContainer.isGone()) return
        }

        background.show()
        gameMascot.hide()

        animateReveal(mQuestionLayoutContainer)
        mQuestionLayoutContainer.requestLayout()
        setLiveMode(true)
    }

    private fun animateReveal(view: View) {
        try {
            // No reveal once the question is answered and the activity is finishing.
            if (isAnswered && isFinishing) return

            view.show()
            animateCircularReveal(view, true, 300, Runnable { })

            // Updated only when the reveal did not throw.
            lastRevealedView = view
        } catch (ex: Throwable) {
            // failures while revealing the view are ignored
        }
    }

    private fun handleWinnerResult(h: WinnerResult) {
        cancelCountdown()

        if(!isRegisteredUser()) {
            showToast("To play the quiz and win money,\n register as a Quizly user!")
        }

        AppLogger.log("Winner", "total_winners -> ${h.getWinners().size}")
        // Winners are shown 2000 ms later, and only if the activity is not finishing by then.
        Handler().postDelayed({
            if (!isFinishing) {
                showWinners(h.getWinners(), h.getCount())
            }
        }, 2000)
    }

    private fun markEliminated() {
        if(!isRegisteredUser()) return

        // The toast is shown once per instance. Unregistered users are never marked.
        if (!eliminated) {
            eliminated = true
            showToast(getStringCompat(R.string.eliminated_text))
        }
    }

    private fun finishGame() {
        cancelCountdown()
        // The countdown is cancelled every time, but the teardown below runs only if the activity
        // is not already finishing.
        if (isFinishing) return
        timerJob?.cancel()
        timerJob = null
        cancelJobs()

        liveGameViewModel.stopGame()

        // The pending-finish flag triggers a refresh before closing.
        if (finishPending) requestRefresh()
        finish()
    }


    private fun showMessage(message: String) {
        showToast(message)
    }

    private fun markGameStarted() {
        if(!isRegisteredUser()) return

        if (!gameStarted) {
            showToast(getStringCompat(R.string.game_already_started))
            gameStarted = true
        }
    }

    private fun captureWinnerCard(): Bitmap {
        val view = mWinnerCardLayout
        // Share and close are hidden while the cache is built so they don't appear in the image,
        // then restored.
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

    private fun applyRevival(i: ContestStatus, h: () -> Unit) {
        i.getRevivalStatus()?.let { revival ->
            currentQuestion ?: return
            // Plural only above one, so 1 gives "1 life" and 2 gives "2 lives".
            val lives = if (revival.getLivesRequiredToRevive() > 1) {
                "lives"
            } else {
                "life"
            }

            // Locale.ENGLISH keeps the number formatting independent of the device locale.
            val text = String.format(
                Locale.ENGLISH, getStringCompat(R.string.use_life_to_back),
                revival.getLivesRequiredToRevive().toString() + " " + lives
            )

            referralDesc.text = text
            reviveCountDownView.setTextEnabled(false)
            reviveCountDownView.setStartAngle(270f)

            reviveCountDownView.setInterpolator(LinearInterpolator())
            reviveCountDownView.setProgress(0f)
            // The ring sweeps from 0 to 100 linearly over the timeout in milliseconds, starting at
            // 270 degrees. A timeout of 10 gives 10000 ms.
            reviveCountDownView.animateProgress(
                100F, revival.getTimeout() * 1000)

            secondsLeft = revival.getTimeout()
            reviveCountDownTV.text = secondsLeft.toString()

            scheduleTask(1, "gameRevive") {
                secondsLeft -= 1
                reviveCountDownTV.text = secondsLeft.toString()
                if (secondsLeft == 0) {
                    hideView(reviveCard)
                    setLoading(true)
                    // The revive button sets isPlaybackReady, so once the user has revived, the
                    // timeout neither calls h() nor reapplies the status.
                    if (!isPlaybackReady) {
                        h()
                        val uid = currentQuestion?.getUid()
                        // The revived question uid is kept in preferences, so the contest status
                        // is applied at most once for the same question uid.
                        if(uid == null || uid != appPreferences().revivedQuestionUid().a()) {
                            appPreferences().revivedQuestionUid().b(currentQuestion!!.getUid())
                            applyContestStatus(i)
                        }
                    }
                    trackEvent("gameRevive")
                }
            }

            reviveButton.setOnClickListener {
                hideView(reviveCard)
                trackEvent("gameRevive")
                isPlaybackReady = true
                requestRevive()
            }

            animateReveal(reviveCard)
        } ?: Unit
    }
}
