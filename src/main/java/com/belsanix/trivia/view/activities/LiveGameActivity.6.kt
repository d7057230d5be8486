package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import app.core.shared.common.model.status.UserStatus
import app.core.shared.common.ui.base.BaseActivity
import app.core.shared.common.util.Logger
import app.core.shared.common.util.appPrefs
import app.core.shared.common.util.gone
import app.core.shared.common.util.isVisible
import app.core.shared.common.util.logEvent
import app.core.shared.common.util.onMainThread
import app.core.shared.common.util.setUserProperty
import app.core.shared.common.util.trackEvent
import app.core.shared.common.util.usesServerAnswers
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.RevivalStatus
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView
import com.belsanix.trivia.R
import com.belsanix.trivia.view.custom.QuestionView
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveGameActivity : BaseActivity(), g.f.h0.a.b.c {

    /**
     * These flags live in the companion object, so they outlast a recreated activity and are
     * shared by every instance. They reset only when a new contest session is detected.
     */
    companion object {
        private var eliminationShown = false
        private var canAnswer = false
        private var correctAnswerCount = 0

        fun isActive(): Boolean = canAnswer
    }

    private lateinit var gameContest: Contest
    private var contestStatus: ContestStatus? = null

    private var isAwaitingNext = false
    private var isConnected = false
    private var revivalStatus: RevivalStatus? = null
    private var currentQuestion: Question? = null
    private var questionView: QuestionView? = null
    private var currentLabel: String? = null
    private var progress = 0.0
    private var isAnimating = false
    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null
    private var answeredAfterEliminated = false

    private var timerJob = Job()
    private var processJob = Job()

    fun processContest() {
        // A contest session not seen before resets the per-game counters
        isConnected = appPrefs().lastPlayedContest().a() !=
                "${gameContest.uid}${gameContest.startTime}"

        if (isConnected) {
            logEvent("play_quiz")
            canAnswer = true
            correctAnswerCount = 0
            eliminationShown = false
            appPrefs().lastPlayedContest().b("${gameContest.uid}${gameContest.startTime}")
        }

        if (!gameContest.isLiveHost) {
            // A countdown outside 0..300 seconds gets no rules screen or ticking label.
            if (gameContest.countDown < 0 || gameContest.countDown > 300) {
                hideRulesLayout(findViewById(R.id.mRulesLayout))
                processJob.cancel()
            } else {
                // Example: countDown 125 gives min 2 and sec 5, shown as "02:05".
                val sec = gameContest.countDown % 60
                val min = gameContest.countDown / 60
                findViewById<AlitaTextView>(R.id.mStartIn).text =
                    String.format(Locale.ENGLISH, "%02d:%02d", min, sec)
                val rulesLayout = findViewById<View>(R.id.mRulesLayout)
                if (rulesLayout.isVisible()) {
                    animateRulesIn(rulesLayout)

                    // The guard keeps repeated calls from restarting the intro media.
                    if (!isAnimating) {
                        isAnimating = true
                        // Example: countDown 45 gives elapsed 15, so the intro starts 15000 ms in.
                        // A countDown of 60 or more starts it at 0.
                        val elapsed = 60 - gameContest.countDown
                        postDelayed2(200, "Media") {
                            animateProgress(R.raw.intro, if (elapsed > 0) elapsed * 1_000 else 0)
                        }
                    }
                }

                // Cancel any earlier loop first so only one loop writes the label.
                processJob.cancel()
                processJob = Job()

                launch(Dispatchers.IO + processJob) {
                    // The loop never changes countDown itself. It ends only when
                    // gameContest.countDown reaches 0 elsewhere or processJob is cancelled.
                    while (gameContest.countDown > 0) {
                        delay(1_000L)
                        val sec = gameContest.countDown % 60
                        val min = gameContest.countDown / 60
                        // The loop runs on the IO dispatcher, so view writes are posted to the
                        // main thread.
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
                        getViewState()
                        hideView(findViewById(R.id.mRulesLayout))
                    }

                    timerJob.cancel()
                }
            }

        }

        checkGameState()
        applyUserStatus(gameContest.userStatus)
    }

    fun applyContestStatus(status: ContestStatus) {
        cancelCountdown()
        questionView?.let { view ->

            if (view.statusVisible) return
            contestStatus = status

            view.hideStatusText()
            status.userContestStatus?.let {
                appPrefs().quizLives().b(it.currentLives)
                setUserProperty("wallet_quiz_lives", appPrefs().quizLives().a(0))
            }
            releaseMediaPlayer()

            // Clearing FLAG_SECURE allows screen capture while stats are shown.
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

            view.hideLoading()
            setQuestionInteractive(true)
            setLiveMode(true)
            view.findViewById<ImageView>(R.id.mWatch).clearAnimation()

            // Stats apply only to the question on screen. A missing stats uid is compared as ""
            // and so never matches a non-empty question uid.
            if (currentQuestion?.uid?.equals(
                    status.questionStats?.uid ?: "", ignoreCase = true
                ) == true
            ) {

                // Without server answers, the locally chosen option label becomes the user's
                // answer.
                if (!usesServerAnswers()) {
                    status.userContestStatus?.userAnswer = currentLabel
                }
                if (status.userContestStatus?.userAnswer != null &&
                    status.questionStats?.correctOptionUID != null
                ) {
                    // isCorrect is recomputed only when both the answer and the correct option are
                    // known. Otherwise the server's value is kept.
                    status.userContestStatus!!.isCorrect =
                        status.userContestStatus!!.userAnswer!!.equals(
                            status.questionStats!!.correctOptionUID!!, ignoreCase = true
                        )
                }

                val questionRank = currentQuestion!!.questionRank
                gameContest.gameStatus = status.gameStatus

                // From here on, userContestStatus must be non-null or the !! throws.
                gameContest.userStatus = status.userContestStatus!!.userStatus
                status.specialCard?.let { applySpecialCard(it) }
                view.setStats(status)
                answeredAfterEliminated = eliminationShown
                if (status.revivalStatus != null && status.revivalStatus!!.canRevive) {
                    revivalStatus = status.revivalStatus
                    isAwaitingNext = false
                    // The key persists in prefs, so the revive card appears at most once per
                    // question per contest start time, even across restarts.
                    val reviveKey = if (currentQuestion != null) {
                        "${currentQuestion!!.uid}${gameContest.startTime}"
                    } else {
                        ""
                    }
                    if (reviveKey != appPrefs().lastReviveShown().a()) {
                        appPrefs().lastReviveShown().b("${currentQuestion!!.uid}${gameContest.startTime}")
                        postDelayed2(1500, "reviveCard", ContestStatusAction(this, status))
                    }
                } else {
                    isAwaitingNext = true
                    applyUserStatus(status.userContestStatus!!.userStatus)
                    if (currentQuestion?.uid != appPrefs().lastAnsweredQuestion().a()) {
                        appPrefs().lastReportedQuestion().b(currentQuestion?.uid)
                        sendQuestionAnswerEvent(status)
                    }
                }

                // Wrong-answer feedback appears only for a player still allowed to answer whose
                // status became LOST.
                if (canAnswer && !status.userContestStatus!!.isCorrect) {
                    if (gameContest.userStatus == UserStatus.LOST) {
                        view.showWrong()
                        playWrongSound()
                        // For a live host, input is locked and the countdown resumes after 1.5 s.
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
                    correctAnswerCount++
                    trackEvent("question_answer_right")
                }

                // The loading state is cleared after 7 s unless the activity is finishing.
                view.postDelayed({
                    if (!isFinishing) {
                        updateLoading(false)
                    }
                }, 7_000)

                currentQuestion?.showingStatus = true
                // When a winner card is bound, the next-question loading is skipped.
                if (bindWinnerCard(status)) return
                if (!gameContest.isLiveHost) {
                    // Example: after question rank 3 of 10, non-hosts see loading for question 4
                    // of 10, 2.8 s later.
                    view.postDelayed({
                        if (!isFinishing) {
                            Logger.debug(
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

}
