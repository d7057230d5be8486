package com.belsanix.trivia.view.activities

import android.view.View
import android.widget.TextView
import com.app.core.base.model.game.GameStatus
import com.app.core.base.util.Analytics
import com.app.core.base.util.AppLog
import com.app.core.base.util.AppServices
import com.app.core.base.util.AppUtils
import com.app.core.base.util.ShareHelper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.trivia.R
import com.belsanix.trivia.view.custom.QuestionView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveGameActivity {

    private object EmptyRunnable : Runnable {
        override fun run() {}
    }

    // Ignores a known animation crash and forwards every other exception.
    private class ExceptionFilterHandler(private val handler: Thread.UncaughtExceptionHandler?) :
        Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread?, e: Throwable?) {
            if (e != null) {
                // Logged before the filter so that swallowed exceptions still leave a record.
                AppLog.log("MAIN_EXCEPTION", e.message)
            }
            if (e?.message?.contains("Animate failed to remove from current frame list") == true) {
                return
            }
            handler?.uncaughtException(thread!!, e!!)
        }
    }

    private class PlayerEventListener(
        private val activity: LiveGameActivity,
        private val uid: String,
        private val videoUrl: String
    ) : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            activity.logMessage("onPlayerError RTMP ${error.message} with status ${getGameContest(activity).gameStatus}")
            // Once the game is over, a player error closes the video dialog. Otherwise each error
            // schedules one reload of the same URL a second later.
            if (getGameContest(activity).gameStatus == GameStatus.OVER) {
                dismissView(activity, activity.findViewById<View>(R.id.mVideoDialog))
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
            if (playbackState == Player.STATE_BUFFERING) {
                // Buffer events are counted per wall-clock minute. For example, 125000 ms falls in
                // bucket 125000 / 60000 = 2, so all buffering within one minute adds to one entry.
                val min = AppUtils.nowMillis() / (60 * 1000)
                activity.mPlayerBufferCache[min] =
                    (activity.mPlayerBufferCache[min] ?: 0L) + 1
                updateUi(activity)
                Analytics.logEvent("video_buffer")
            }
            // Loader visibility is decided 200 ms later from the player's state at that moment,
            // not from the playbackState passed in.
            activity.findViewById<View>(R.id.mVideoViewLoader).postDelayed(
                {
                    if (getPlayer(activity)?.playbackState == Player.STATE_READY || isFirstLoad(activity)) {
                        AppUtils.hide(activity.findViewById(R.id.mVideoViewLoader))
                    } else {
                        AppUtils.show(activity.findViewById(R.id.mVideoViewLoader))
                    }
                },
                200
            )
            if (playbackState == Player.STATE_ENDED) {
                // The stream ending only means a restart while this listener's uid still matches
                // the current contest and the game is not over. Anything else goes straight to the
                // end screen.
                if (uid.equals(getGameContest(activity).uid, ignoreCase = true) && getGameContest(activity).gameStatus != GameStatus.OVER) {
                    activity.postDelayedSeconds(
                        1,
                        "streamEnd",
                        {
                            // Checked again after the one-second wait because the contest may have
                            // changed or finished in the meantime.
                            if (uid.equals(getGameContest(activity).uid, ignoreCase = true) && getGameContest(activity).gameStatus != GameStatus.OVER) {
                                applyVideoUrl(activity, videoUrl)
                            } else {
                                showEndScreen(activity)
                            }
                        }
                    )
                } else {
                    showEndScreen(activity)
                }
            }
        }
    }

    private class ClearUidAndFinishAction (
        private val activity: LiveGameActivity,
        private val uid: String,
        private val videoUrl: String
    ) : (() -> Unit) {
        fun proceedOrClearAndFinish() {
            // When the contest moved on or is over, the cache entry for the current contest uid is
            // removed before the end screen shows.
            if (uid.equals(getGameContest(activity).uid, ignoreCase = true) && getGameContest(activity).gameStatus != GameStatus.OVER) {
                applyVideoUrl(activity, videoUrl)
            } else {
                AppServices.session().cache().remove(getGameContest(activity).uid)
                showEndScreen(activity)
            }
        }

        override fun invoke() {
            proceedOrClearAndFinish()
        }

    }

    private class RetryLoadAction (
        private val activity: LiveGameActivity,
        private val videoUrl: String
    ) : (() -> Unit) {
        fun proceedToNext() {
            applyVideoUrl(activity, videoUrl)
        }

        override fun invoke() {
            proceedToNext()
        }

    }

    private class ShowLoaderNotReadyRunnable(private val activity: LiveGameActivity, private val state: Int) : Runnable {
        override fun run() {
            if (getPlayer(activity)?.playbackState == Player.STATE_READY || isFirstLoad(activity)) {
                AppUtils.hide(activity.findViewById(R.id.mVideoViewLoader))
            } else {
                AppLog.debug("LiveGame", "state not ready - $state")
                AppUtils.show(activity.findViewById(R.id.mVideoViewLoader))
            }
        }
    }

    private class TimerScaleAnimator(private val questionView: QuestionView) : Runnable {
        override fun run() {
            // Returns the timer text to normal size over 120 ms.
            questionView.findViewById<TextView>(R.id.mTimeTextView).animate().scaleX(1f)
                .scaleY(1f).setDuration(120)
        }
    }

    private class HideViewRunnable(private val view: View) : Runnable {
        override fun run() {
            AppUtils.hide(view)
        }
    }

    private class ShareWinnerClickListener(private val activity: LiveGameActivity, private val status: ContestStatus) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.launch {
                val message = AppServices.get().shareMessage.triviaWinnerMessage(
                    (status.userContestStatus?.won ?: 0).toString()
                )
                ShareHelper.share(activity, message, loadThumbnail(activity))
            }
        }
    }

    // Checks the player every second until it goes idle; long buffering also ends the game.
    private suspend fun pollGameStatus(activity: LiveGameActivity) {
        // A tick counts as buffering only if the player is buffering when it wakes, and any other
        // state resets the count to 0. Six buffering seconds in a row push the count to 6, which
        // is above 5 and ends the game.
        while (getPlayer(activity) != null && getPlayer(activity)!!.playbackState != Player.STATE_IDLE) {
            delay(1000)
            if (getPlayer(activity)!!.playbackState == Player.STATE_BUFFERING) {
                setCurrentRound(activity, getCurrentRound(activity) + 1)
            } else {
                setCurrentRound(activity, 0)
            }
            if (getCurrentRound(activity) > 5) {
                getPollJob(activity)?.cancel()
                showEndScreen(activity)
            }
        }
        getPollJob(activity)?.cancel()
        setPollJob(activity, null)
        showEndScreen(activity)
    }

}
