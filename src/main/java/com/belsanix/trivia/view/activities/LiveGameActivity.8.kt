package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.google.firebase.analytics.FirebaseAnalytics
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.Streams
import com.belsanix.trivia.R
import com.belsanix.trivia.view.custom.AnswerView
import com.belsanix.trivia.view.custom.QuestionView
import g.h.a.c.w1
import lib.platform.base.app.ui.activity.BaseActivity
import lib.platform.base.app.util.*
import lib.sdk.events.core.listener.EventCallback
import java.util.concurrent.ConcurrentHashMap

import kotlinx.android.synthetic.main.activity_live_game.*

import l.j0.f_2
import l.m0.r

import m.a.e_2
import m.a.t_2
import m.a.y0

import org.json.JSONObject

class LiveGameActivity : BaseActivity(), EventCallback {
    private lateinit var gameContest: Contest
    private var gameId: String? = null
    private var gameSlot: String? = null
    private var gameType: Any? = null
    private var isExtraLifeUsed = false
    private var answerLocked = false
    private var currentQuestion: Question? = null
    private var questionView: QuestionView? = null
    private var questionIndex = 0
    private var attemptCount = 0
    private var isMuteRequested = false
    private var winAmount = 0.0
    private var mediaPlayer: MediaPlayer? = null
    private var showAnimator: Animator? = null
    private var exitAnimator: Animator? = null
    private var timerJob: t_2? = null
    private var isReconnecting = false
    private var isFirstLoad = false

    fun resetSmallVideoBackground(visible: Boolean) {
        if (mQuestionLayoutContainer.childCount > 0 && mQuestionLayoutContainer.getChildAt(0) is QuestionView) {
            mQuestionLayoutContainer.getChildAt(0).findViewById<View>(R.id.small_video_placeholder)
                .setBackgroundResource(R.drawable.black_circle)
        }
    }

    fun createAnswerListener(b: QuestionView, c: Question): QuestionView.AnswerClickListener {
        return QuestionView.AnswerClickListener { option ->
            b.configureAnswers(false, null)
            Logger.log("SocketAnswer", isDebugEnabled().toString())
            if (isDebugEnabled()) {
                val time =
                    ((currentTimeMs() - c.currentTime) / 1000).toInt()
                questionIndex = time
                val o = JSONObject()
                o.put("question_uid", c.uid)
                o.put("option_uid", option?.uid ?: "")
                if (!skipLocalAnswerTracking())
                    currentLabel = option?.uid ?: ""
                o.put("contest_uid", gameContest.uid)
                answerCount++
                getViewModel().send("answer", o)
                Logger.log("SocketAnswer", o.toString())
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
        // A locked answer always shows the plain elimination text with the timeout hint, even when
        // an option is selected.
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
            // The first branch catches a null selection, so mSelectedAnswerView is non-null here.
            mEliminatedLayout.findViewById<AnswerView>(R.id.wrong_ans).setFromAnswerView(q.mSelectedAnswerView!!)
            mEliminatedLayout.findViewById<TextView>(R.id.wrongQuestionText).text = q.mQuestion?.questionText ?: ""
        }
    }

    fun setQuestionInteractive(interactive: Boolean) {
        // Only live-host contests have the video dialog to show or hide.
        if (gameContest.isLiveHost) {
            resetSmallVideoBackground(interactive)
            if (interactive) {
                mVideoDialog.show()
            } else if (isFirstLoad) {
                mVideoDialog.makeInvisible()
            }
        }
    }

    fun handleContestStarted(currentContest: Contest) {
        if (currentContest.isStarted && !isFinishing) {
            // The uid is stored before onContestUpdated runs, so the stored value is already
            // current if that call leads back here.
            if (!r.u(currentContest.uid, appPreferences().contestPrefs().lastStartedContestUid(), true)) {
                appPreferences().contestPrefs().setLastStartedContestUid(currentContest.uid)
                onContestUpdated(currentContest)
            }
        }
    }

    fun setupContest() {
        getLiveGameViewModel().bindContest(gameContest)
        if (gameContest.isLiveHost) {
            setVideoModeEnabled(true)
        } else {
            mModeSwitch.hide()
        }
        // Before questioning starts, the contest may still need its start handling. Once questions
        // are running, only the play event is logged.
        if (!gameContest.isQuestioningStarted) {
            handleContestStarted(gameContest)
        } else {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            mFirebaseAnalytics.logEvent("quiz_play", Bundle())
        }
    }

    fun sendWinnerCardEvent() {
        // JSONObject.put throws for a NaN or infinite winAmount. Any exception here is swallowed,
        // so the event is simply not logged.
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

    fun initGameAnalyticsInfo() {
        // Each field is filled from the contest only while unset, so values assigned earlier are
        // kept.
        if (gameId == null) {
            gameId = gameContest.uid
        }
        if (gameType == null) {
            gameType = gameContest.contestCategoryName
        }
        if (gameSlot == null) {
            gameSlot = gameContest.gameSlotString
        }
    }

    fun setMediaVolume(volume: Float) {
        try {
            // setVolume is skipped unless the player exists and is playing. State errors thrown by
            // the player are still caught below.
            if (mediaPlayer == null || !mediaPlayer!!.isPlaying) {
                return
            }
            mediaPlayer!!.setVolume(volume, volume)
        } catch (e: IllegalStateException) {
            // player is not in a state that allows changing the volume
        }
    }

    var player: w1? = null
    private val pageLoads = ConcurrentHashMap<Long, Long>()
    fun checkForChangeInStreamQuality() {
        e_2.d(this, y0.b()) {
            for (k in pageLoads.entries) {
                // Only the first entry above the threshold (2 while live, 5 otherwise) is acted
                // on. The loop breaks there even if playback has already started, so later entries
                // are never checked.
                if (k.value <= (if (checkIsLive()) 2 else 5))
                    continue
                if (!isPlaybackStarted()) {
                    restartStream()
                    maxLives += 1
                    startTimeMillis = currentTimeMs()
                }
                break
            }
        }
    }

    private var isHdMode = false
    fun updateStreamMode(streamUrl: String?) {
        // Nothing is restarted once the activity is finishing.
        if (isFinishing) return
        streamUrl?.let {
            if (isHdMode) {
                val currentHdMode = player?.L0()?.n
                if (null != currentHdMode) {
                    mMode.text = qualityLabel(currentHdMode, false)
                } else {
                    mMode.text = stringRes(this, R.string.hd_video_hint)
                }
                // In HD mode the label shows the player's current quality when known, otherwise
                // the HD hint.
                startDashPlayer(it)
            } else {
                // Without a streamConfig the stream starts as SD and the mode text stays as it
                // was.
                var videoType = Streams.VideoMode.SD
                gameContest.streamConfig?.let {
                    videoType = it.getUrlType(streamUrl)
                    mMode.text = it.getStreamModeHintString(streamUrl)
                }
                startPlayer(streamUrl, videoType)
            }
        }
    }

    fun setDefaultVideoLayout() {
        setVideoDialogLayout(
            dpToPx(32), dpToPx(24),
            dpToPx(24), dpToPx(32), Gravity.END
        )
    }

    fun setVideoDialogLayout(
        top: Int,
        bottom: Int,
        left: Int,
        right: Int,
        aligning: Int
    ) {
        // The loader is hidden and the background made invisible before the dialog shrinks to the
        // 82 dp wide corner layout.
        mVideoViewLoader.visibility = View.GONE
        mVideoDialog.findViewById<View>(R.id.video_background).visibility = View.INVISIBLE
        var newLayout = mVideoDialog.layoutParams as FrameLayout.LayoutParams
        newLayout.width = dpToPx(82)
        newLayout.height = Dimens.px(146)
        newLayout.gravity = aligning
        newLayout.topMargin = top
        newLayout.rightMargin = right
        // Left margin gets an extra half-pixel offset on top of the requested value.
        newLayout.leftMargin = left + Dimens.pxFromFloat(0.5f)
        newLayout.bottomMargin = bottom
        mVideoDialog.layoutParams = newLayout
        mVideoView.setPath(true)
        setStatusBarColor(
            R.color.triviaPrimaryColor
        )
    }

    fun moveQuestionToTop(q: QuestionView?) {
        // With no question view the dialog layout is left unchanged.
        q ?: return

        setVideoDialogLayout(
            dpToPx(132),
            0, 0, 0, Gravity.CENTER_HORIZONTAL
        )
    }

    fun setLiveMode(liveMode: Boolean) {
        if (isFinishing) return

        // isFirstLoad holds the current mode, so asking for the mode already in effect does
        // nothing.
        if (liveMode == isFirstLoad) return

        if (!gameContest.isLiveHost) return

        isFirstLoad = liveMode

        // Don't switch back to the full screen video while a question is still running
        if (!liveMode) {
            val question = currentQuestion
            if (question != null && !question.isTimeOut) {
                return
            }
        }

        if (liveMode) {
            // A question on screen pushes the video down to 132 dp from the top and centres it.
            // Otherwise the video takes the default corner position.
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
            val cx = (mVideoDialog.getLeft() - mVideoDialog.getRight()) / 2
            val cy = (mVideoDialog.getTop() - mVideoDialog.getBottom()) / 2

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

            // The previous reveal is cancelled so two animations never drive mVideoDialog at once.
            exitAnimator?.cancel()
            exitAnimator =
                circularReveal(
                    mVideoDialog,
                    true,
                    300,
                    Runnable {
                        reloadState()
                    },
                    cx,
                    cy,
                    f_2.b(cx, mMainLayout.width - cx),
                    f_2.b(cy, mMainLayout.height - cy),
                    dpToPx(82) / 2.0f
                )
        }
    }

    fun installUncaughtExceptionHandler() {
        // The previous default handler is passed to the new one. Calling this again wraps the
        // handler that is already installed.
        val defaultUEH = Thread.getDefaultUncaughtExceptionHandler()
        // setup the exception handler
        Thread.setDefaultUncaughtExceptionHandler(
            ExceptionFilterHandler(defaultUEH)
        )
    }

    companion object {

        val isActive: Boolean
            get() = isRunning
    }
}
