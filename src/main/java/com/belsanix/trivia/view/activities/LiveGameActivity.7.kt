package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.media.MediaPlayer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.Winner
import com.belsanix.trivia.R
import com.belsanix.trivia.view.custom.AlitaCircleProgressView
import com.belsanix.trivia.view.custom.GridRecyclerView
import com.belsanix.trivia.view.custom.QuestionView
import g.h.a.c.w1
import platform.game.core.base.ui.activity.BaseGameActivity
import platform.game.core.base.util.AppLogger
import platform.game.core.base.util.PreferenceStore
import platform.game.core.base.util.gone
import platform.game.core.base.util.invisible
import platform.game.core.base.util.sendEvent
import platform.game.core.base.util.trackCount
import platform.game.core.base.util.visible
import platform.game.trivia.ui.winner.WinnerAdapter

import io.codetail.animation.ViewAnimationUtils
import io.codetail.widget.RevealFrameLayout
import java.util.Locale
import kotlin.math.hypot

import kotlinx.coroutines.Job
import m.a.t_2

import org.json.JSONObject

class LiveGameActivity : BaseGameActivity(), g.f.h0.a.b.c {

    lateinit var gameContest: Contest

    var gameId: String? = null
    var gameSlot: String? = null
    var gameType: Any? = null
    var questionRank: Int = 0

    var isAnswerCorrect: Boolean = false
    var isAnswerTapped: Boolean = false
    var isExtraLifeUsed: Boolean = false
    var answerLocked: Boolean = false
    var answeredAfterEliminated: Boolean = false

    @Volatile
    var isPlaybackReady: Boolean = false

    var answeredAfterTime: Int = 0
    var attemptCount: Int = 0
    var questionMode: String? = null

    var currentLabel: String? = null

    var mediaPlayer: MediaPlayer? = null

    var showAnimator: Animator? = null
    var exitAnimator: Animator? = null

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance of this activity.
         */
        var canAnswer = false
    }

    fun showQuestion(question: Question) {
        // These resets run even when the same question arrives again and the method returns early
        // below.
        attemptCount = 0
        currentLabel = null
        answeredAfterTime = -1
        val q = this.questionView?.mQuestion

        // A matching uid, compared ignoring case, means this question is already on screen, so
        // nothing is rebuilt.
        if (q != null && q.uid.equals(question.uid, true)) {
            return
        }

        isPlaybackReady = false

        val qv = findCachedView(R.id.mQuestionLayoutContainer) as RevealFrameLayout
        // The container holds one question view at a time, so the old one is removed before the
        // new one is added.
        qv.removeAllViews()

        // inflate the question view
        val newQuestion =
            LayoutInflater.from(this).inflate(
                R.layout.layout_question,
                findCachedView(R.id.mMainLayout) as RevealFrameLayout,
                false
            ) as QuestionView

        // Inflated against mMainLayout only for its layout params, with attachToRoot false; it is
        // added to the question container further down.
        this@LiveGameActivity.questionView = newQuestion

        newQuestion.setQuestion(question)

        setQuestionInteractive(true)

        // A question with no type is reported as "normal-question".
        questionMode = question.questionType ?: "normal-question"
        var canAnswerQuestion = question.isCanAnswer
        // The shared flag takes the server value before the userAnswer check. For an already
        // answered question it stays true, while the local copy passed to configureAnswers becomes
        // false.
        canAnswer = canAnswerQuestion

        // update can answer and if already answered, set the value and false
        question.userAnswer?.let {
            // An empty userAnswer counts as unanswered.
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
            gameContest.userStatus.getStatusCode(),
            canAnswer,
            gameContest.isMoneyBasedGame
        )
        newQuestion.applyStripData(question.specialQuestionData)

        // add to UI
        qv.addView(newQuestion)
        // set variables
        currentQuestion = question

        // When handleQuestion returns true, no countdown, tick or delayed show is started for this
        // view.
        if (handleQuestion(question, newQuestion)) {
            return
        }

        // Runs before the postDelayed below queues a new task under the same "question" tag.
        cancelPending("question")

        val css = newQuestion.findChildView(R.id.mCountDownView) as AlitaCircleProgressView?

        css?.setTextEnabled(false)
        css?.setStartAngle(270f)
        css?.setInterpolator(LinearInterpolator())
        css?.setProgress(0f)
        css?.animateProgress(
            100f,
            question.timeRemainingMills.toInt()
        )

        startCountdownTick(newQuestion)

        postDelayed(120, "question") {
            // try show the question
            tryShowQuestion(question, newQuestion)

            val timeRemaining = question.timeRemaining

            if (!newQuestion.mIsTimeOutShown) {
                scheduleQuestion(timeRemaining, newQuestion)
            }

            // check if it is timeout
            if (question.isTimeOut) {

                // if already shown, skip
                if (newQuestion.mIsTimeOutShown) return@postDelayed

                // Marking the view makes this timeout block run at most once per view.
                newQuestion.mIsTimeOutShown = true

                bindQuestionView(newQuestion)

                val watch = newQuestion.findChildView(R.id.mWatch) as ImageView?

                if (watch != null) {
                    watch.visible()
                    watch.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_bounce))
                }

                // The watch is looked up again after 2 seconds, then hidden and its shake
                // animation cleared.
                postDelayedSeconds(2, "questionTimer") {
                    val watch2 = newQuestion.findChildView(R.id.mWatch) as ImageView?
                    if (watch2 != null) {
                        watch2.gone()
                        watch2.clearAnimation()
                    }
                }
            }
        }
    }

    /**
     * Serialised on the activity. MediaPlayer.stop() throws in some states, and that is caught
     * here so callers continue.
     */
    fun releaseMediaPlayer() = synchronized(this) {
        try {
            Log.d("LocoAudio", "released media instance ${mediaPlayer?.toString() ?: "none"}")
            mediaPlayer?.stop()
            mediaPlayer?.release()
            // Cleared after release so later calls find no player and do nothing.
            mediaPlayer = null
        } catch (e: Throwable) {
            Log.d("LocoAudio", "Error playing music")
        }
    }

    fun cancelJobs() {
        player?.S0()
        player = null
        // A cancelled Job stays cancelled, and work launched on it afterwards is cancelled at
        // once.
        questionJob.cancel()
    }


    /**
     * Only acts while feedback is hidden. The casts throw if any of these views is missing.
     */
    fun showResultLayout(questionView: QuestionView?) {
        if (questionView == null || !questionView.isFeedbackHidden()) return

        (questionView.findChildView(R.id.mWatch) as ImageView).visible()
        (questionView.findChildView(R.id.mCountDownView) as AlitaCircleProgressView).invisible()
        (questionView.findChildView(R.id.mTimeTextView) as TextView).invisible()
        (questionView.findChildView(R.id.mCorrectLayout) as LottieAnimationView).gone()
        (questionView.findChildView(R.id.mWrongLayout) as LinearLayout).gone()
    }

    fun applyQuestionUpdate(question: Question) {
        cancelCountdown()
        question.questionRank
        trackCount("question_view_total")
        releaseMediaPlayer()
        hideRulesLayout(findCachedView(R.id.mRulesLayout))

        // cancel jobs
        this.processJob.cancel()

        // The contest statuses are copied before showQuestion runs, because showQuestion reads
        // gameContest.userStatus when it calls updateStatus on the new view.
        this@LiveGameActivity.gameContest.gameStatus = question.gameStatus
        this@LiveGameActivity.gameContest.userStatus = question.userStatus
        applyUserStatus(this@LiveGameActivity.gameContest.userStatus)

        // Captured before showQuestion overwrites currentQuestion, so notifyQuestionChanged
        // receives both the previous and the new question.
        val lastQuestion = currentQuestion
        showQuestion(question)

        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        notifyQuestionChanged(lastQuestion, question)

        this@LiveGameActivity.questionRank = question.questionRank
        this@LiveGameActivity.initGameInfo()
    }

    fun showWinners(
        winners: List<Winner>,
        programmedWinnerCount: Int
    ) {

        AppLogger.log("Winner", "rendered -> ${winners.size}")

        cancelCountdown()

        val menuLayout = findCachedView(R.id.mWinnerListLayout)
        animateRulesIn(menuLayout)

        AppLogger.log("Winner", "card shown")

        // Never more than the list holds; 5 programmed winners with 3 in the list gives 3. A count
        // of 0 uses the plural string.
        val realCount = programmedWinnerCount.coerceAtMost(winners.size)
        val format = String.format(
            Locale.ENGLISH,
            if (realCount == 1) getString(R.string.winner) else getString(R.string.winners),
            realCount
        )
        (findCachedView(R.id.mWinnerCount) as TextView).text = format


        if (realCount > 0) {
            (findCachedView(R.id.fireworkThree) as LottieAnimationView).visible()
            (findCachedView(R.id.fireworkTwo) as LottieAnimationView).visible()
            (findCachedView(R.id.fireworkOne) as LottieAnimationView).visible()
            (findCachedView(R.id.mWinnerRecyclerView) as GridRecyclerView).visible()

            // A failure here is swallowed. The fireworks and the list are already visible by then,
            // and the empty view keeps its previous state.
            try {
                val adapter = WinnerAdapter(this, winners)
                val recyclerView = findCachedView(R.id.mWinnerRecyclerView) as GridRecyclerView
                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged()
                menuLayout.findViewById<View>(R.id.winner_empty_view).gone()
                startWinnerAutoScroll()
            } catch (e: Exception) {
            }
        } else {
            (findCachedView(R.id.mWinnerRecyclerView) as GridRecyclerView).gone()
            menuLayout.findViewById<View>(R.id.winner_empty_view).visible()

            (findCachedView(R.id.fireworkThree) as LottieAnimationView).gone()
            (findCachedView(R.id.fireworkTwo) as LottieAnimationView).gone()
            (findCachedView(R.id.fireworkOne) as LottieAnimationView).gone()
        }
    }

    fun resetAnswerState() {

        answerLocked = false
        isAnswered2 = false
        bufferRetries = 0

    }

    fun animateCircularReveal(view: View?, reverse: Boolean, millis: Int, end: Runnable?) {
        val layout = findCachedView(R.id.mMainLayout)

        val cx = (layout.left + layout.right) / 2
        val cy = (layout.top + layout.bottom) / 2
        val cw = cx.coerceAtMost(layout.width - cx)
        val ch = cy.coerceAtMost(layout.height - cy)

        // With the layout at 0,0 this is the hypotenuse of half-width and half-height; a 1080 by
        // 1920 layout gives cx 540, cy 960 and a radius of about 1101.5.
        val radius = hypot(cw.toDouble(), ch.toDouble()).toFloat()
        var startRadius = radius
        var endRadius = 0f

        // Without reverse the reveal shrinks from the full radius to 0; with reverse it grows from
        // 0 to the full radius.
        if (reverse) {
            endRadius = startRadius
            startRadius = 0f
        }

        this.showAnimator?.cancel()

        this.showAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, startRadius, endRadius)
        this.showAnimator?.interpolator = AccelerateDecelerateInterpolator()
        this.showAnimator?.duration = millis.toLong()
        this.showAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                end?.run()
                setEnterAnimator(null)
            }

            // end also runs on cancel, but setEnterAnimator(null) is only called from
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
        try {
            val properties = JSONObject()
            // An empty uid is sent when no question is current.
            properties.put("question_uid", currentQuestion?.uid ?: "")
            properties.put("contest_uid", gameContest.uid)
            liveGameViewModel.logEvent("revived", properties)
        } catch (exp: Exception) {
            // supressed
        }
    }


    fun sendQuestionAnswerEvent(contestStatus: ContestStatus) {
        try {
            val status = contestStatus.userContestStatus?.statusString ?: ""
            // Falls back to the stored lives count, which is replaced below when the server status
            // is present.
            var currentLives = PreferenceStore.getInstance().getLives().getValue(0)
            val isPlaying = contestStatus.userContestStatus?.isPlaying ?: false
            contestStatus.userContestStatus?.userAnswer?.let {
                // Only updated when the server reports an answer; otherwise the value left from
                // before is sent.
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
            // A local tap counts as playing even when the server status says otherwise.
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
            // Reset only after the event is sent. If building or sending throws, both values carry
            // over to the next question.
            isAnswerCorrect = false
            isAnswerTapped = false
        } catch (e: Exception) {
            // ignore this error
        }
    }

    override fun g(quality: g.f.h0.a.c) {
        logDebug("quality - $quality")
    }

    //endregion Analytics

    fun showVideoDialog() {
        if (isFirstLoad) {
            return
        }

        player?.let {
            val state = it.G()
            if (state == 2 || state == 1) (findCachedView(
                R.id.mVideoViewLoader
            ) as LottieAnimationView).visibility = View.VISIBLE
        }

        findCachedView(R.id.mVideoDialog).findViewById<View>(R.id.video_background).visibility = View.VISIBLE

        applyStatusBarColor(R.color.black)
    }

    var isFirstLoad: Boolean = false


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

    var player: w1? = null

    var isAnswered2: Boolean = false

    var bufferRetries = 0

    //region Questions Vars
    var currentQuestion: Question? = null

    var questionView: QuestionView? = null
    var questionJob: t_2 = Job()
    var processJob: t_2 = Job()
    var timerJob: t_2 = Job()

    //endregion Vars


}
