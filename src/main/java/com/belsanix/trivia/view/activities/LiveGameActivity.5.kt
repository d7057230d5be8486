package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.GameStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.RevivalStatus
import com.belsanix.ivory.core.model.data.trivia.UserStatus
import com.belsanix.trivia.R
import com.belsanix.trivia.util.AppSession
import com.belsanix.trivia.util.Prefs
import com.belsanix.trivia.util.ViewUtils
import com.belsanix.trivia.view.base.BaseActivity
import com.belsanix.trivia.view.custom.AlitaCircleProgressView
import com.belsanix.trivia.view.custom.GridRecyclerView
import com.belsanix.trivia.view.custom.QuestionView
import io.codetail.widget.RevealFrameLayout
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class LiveGameActivity : BaseActivity(), g.f.h0.a.b.c {
  var player: g.h.a.c.w1? = null
  lateinit var gameContest: Contest
  var timerJob: CompletableJob? = null
  var activityScope: CompletableJob = Job()
  val pageLoads = ConcurrentHashMap<Long, Long>()
  var gameId: String? = null
  /**
   * Contest ids are compared ignoring case; if the current uid is null, no change is detected.
   */
  fun updateContest(contest: Contest) {
    gameContest.uid?.let {
      if (!it.equals(contest.uid, true)) { // Not the same contest
        if (gameContest.isLiveHost) {
          when (player?.G()) {
            1 -> onVideoPlayComplete()
            2 -> onVideoBuffering()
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
    // Status is copied before handleContestStarted so that handler sees the new game status.
    gameContest.gameStatus = contest.gameStatus

    handleContestStarted(contest)
  }
  fun bindWinnerCard(status: ContestStatus): Boolean {
    if (status.userContestStatus?.userStatus == UserStatus.WINNER) {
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

      val layoutParams = findViewById<ImageView>(R.id.winnerPrizeType)
        .layoutParams as LinearLayout.LayoutParams

      // Money games get a 15 dp green-tinted coin; other games get a 24 dp white-tinted one.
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

      // Reassigning the params and requesting layout makes the new icon size take effect.
      findViewById<ImageView>(R.id.winnerPrizeType).layoutParams = layoutParams
      findViewById<ImageView>(R.id.winnerPrizeType).requestLayout()

      if (user?.fullName?.length ?: 0 > 0) {
        findViewById<TextView>(R.id.winFullName).text = user?.fullName ?: ""
        ViewUtils.show(findViewById<TextView>(R.id.winFullName))
      } else {
        ViewUtils.hide(findViewById<TextView>(R.id.winFullName))
      }
      findViewById<TextView>(R.id.winUserName).text = user?.username
      isMuteRequested = true
      winAmount = status.userContestStatus?.won ?: 0.0
      // Records when this device last showed a win, as localized date-time text.
      Prefs.putString(
        "last_game_win_date",
        DateFormat.getDateTimeInstance().format(Date())
      )
    }
    // Runs for every status, winner or not; it is skipped if the activity is finishing after 8 s.
    findViewById<View>(R.id.mWinnerCardLayout).postDelayed({
      if (!isFinishing) {
        showStreamStatus(status.userContestStatus?.userStatus)
      }
    }, 8000)

    // Returns true only when the game is over, after the winner-card event and completion handling
    // have run.
    if (status.gameStatus == GameStatus.OVER) {
      sendWinnerCardEvent()
      onContestComplete()
      return true
    }
    return false
  }
  fun onContestComplete() {
    // A pending timer means completion is already scheduled, so repeated calls never schedule a
    // second end screen.
    if (timerJob == null) {
      if (player != null && player!!.G() != 1) {
        if (player != null) {
          timerJob?.cancel()
          timerJob = Job()
          launch(timerJob!!) {
            // After 30 s the cached questions for this contest are evicted before the end screen
            // shows.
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
  fun verifyAndEnableWinnerAutoScroll(): Job {
    return launch(activityScope) {
      delay(500)
      val winnerList = findViewById<GridRecyclerView>(R.id.mWinnerRecyclerView)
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
              // The finger ending lower than it started stops auto-scroll.
              if (startY < endY) {
                // stop auto scrolling on scroll down
                gameJob.cancel()
              }
            }
          }
          // Returning false leaves the touch unconsumed, so the list still scrolls by hand.
          return false
        }
      })
      // On API 23 and below the touch listener is set but no auto-scroll runs.
      if (Build.VERSION.SDK_INT <= 23) {
        return@launch
      }
      if (!winnerList.canScrollVertically(1)) {
        gameJob.cancel()
        return@launch
      }
      delay(3000)
      // Scrolls by the main layout height less 20 dp every 3 s until the list cannot scroll
      // further down.
      while (true) {
        try {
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
  fun showToast(msg: String) {
    showCustomToast(msg, layoutId = R.layout.layout_trivia_toast)
  }
  var contestStatus: ContestStatus? = null
  var eliminated = false
  var contestChanged = false
  var revivalStatus: RevivalStatus? = null
  var currentQuestion: Question? = null
  var questionView: QuestionView? = null
  var currentQuestionIndex = 0
  var isMuteRequested: Boolean = false
  var winAmount: Double = 0.0
  fun onReviveResult(success: Boolean) {
    // The countdown is cancelled even when revivalStatus is null, in which case no toast shows.
    cancelCountdown()
    revivalStatus?.let {
      if (success == true) {
        showToast("Successfully Revived")
        AppSession.services().lives.b(it.livesAfterRevival)
        Prefs.putInt("wallet_quiz_lives", AppSession.services().lives.a(0))
        // Key is the contest uid followed directly by its start time.
        AppSession.services().rememberedGames.b("${gameContest.uid}${gameContest.startTime}")
        updateLifeIndicator()
        contestStatus?.let { sendQuestionAnswerEvent(it) }
      } else {
        showToast("Failed to Revive")
      }
    }
  }
  override fun postDelayed2(delayMillis: Long, tag: String, block: () -> Unit) {
    // The block is dropped if the activity is finishing by the time the delay ends.
    Handler().postDelayed({
      if (!isFinishing) {
        block()
      }
    }, delayMillis)
  }
  fun toggleVideoModeMenu() {
    if (ViewUtils.isVisible(findViewById<LinearLayout>(R.id.videoModeMenu))) {
      ViewUtils.hide(findViewById<RelativeLayout>(R.id.videoModeAnchor))
      hideRulesLayout(findViewById<LinearLayout>(R.id.videoModeMenu))
    }
  }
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
  fun startCountdownTick(view: QuestionView?) {
    if (view == null)
      return
    val question = view.mQuestion ?: return
    // Offset is how far into the 10 s tick sound playback should start; for example, 7000 ms
    // remaining gives 3000, and 12000 remaining gives -2000. With 1000 ms or less left (offset
    // 9000 or more), no tick plays.
    val offset = 10000 - question.timeRemainingMills
    if (offset < 9000) {
      if (offset > 0) {
        playSoundOnce(R.raw.ten_sec_tick_tick, offset.toInt())
      } else {
        // Question not yet in its last 10 s: wait -offset ms, then recompute the position from the
        // time remaining at that moment, clamped at 0.
        view.findViewById<AlitaCircleProgressView>(R.id.mCountDownView).postDelayed({
          if (!isFinishing) {
            val mQuestion = view.mQuestion!!
            val position = 10000 - (mQuestion.timeRemainingMills.toInt())
            animateScore(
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
  var showAnimator: Animator? = null
  var exitAnimator: Animator? = null
  companion object {
    private var active = false
    fun isActive(): Boolean = active
  }
}
