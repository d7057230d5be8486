package com.belsanix.trivia.view.activities

import android.animation.Animator
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.core.common.listener.DialogCallback
import com.app.core.common.ui.base.BaseActivity
import com.app.core.common.utils.AppState
import com.app.core.common.utils.AppUtils
import com.app.core.common.utils.LiveLoadControl
import com.app.core.common.utils.Logger
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.Streams
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView
import com.belsanix.trivia.R
import com.belsanix.trivia.view.custom.AlitaVideoView
import com.belsanix.trivia.view.custom.QuestionView
import g.h.a.c.a1
import g.h.a.c.m2.j0
import g.h.a.c.o0
import g.h.a.c.o2.d
import g.h.a.c.w1
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.cancel
import m.a.t_2

class LiveGameActivity : BaseActivity(), g.f.h0.a.b.c {
  private lateinit var gameContest: Contest
  private lateinit var contestStatus: ContestStatus
  var isExtraLifeUsed = false
  private var contestChanged = false
  private var sandboxOverlaysVisible = false
  private lateinit var currentQuestion: Question
  private var isPaused = false
  private var currentLabel: String? = null
  private var winAmount = 0.0
  private var mediaPlayer: MediaPlayer? = null
  private var showAnimator: Animator? = null
  private var exitAnimator: Animator? = null
  private lateinit var gameJob: t_2
  private var player: w1? = null

  private var isMuted = false
  private var currentStreamUrl: String? = null
  private var lastRetryTime = 0L
  private lateinit var backgroundJob: t_2
  private var currentQuality: String? = null
  private var videoMode: Streams.VideoMode? = null

  private val pageLoads = ConcurrentHashMap<Long, Long>()

  private var elapsedMillis = 0L
  private val handler = Handler(Looper.getMainLooper())

  companion object {
    var isActive = false
  }

  private fun setUpClickListeners() {
    (findCachedViewById(R.id.specialCardClose) as ImageView).setOnClickListener {
      hideView(findCachedViewById(R.id.mSpecialCardLayout))
    }
    (findCachedViewById(R.id.winnerClose) as ImageView).setOnClickListener {
      hideView(findCachedViewById(R.id.mWinnerCardLayout))
    }
    (findCachedViewById(R.id.winnerListClose) as ImageView).setOnClickListener {
      // The game job is cancelled first so no further updates arrive after the list is dismissed.
      gameJob.cancel()
      hideView(findCachedViewById(R.id.mWinnerListLayout))
      // Hosts stay on this screen. Everyone else is marked exited and moved to the end screen.
      if (!gameContest.isLiveHost) {
        AppState.getInstance().getExitTracker().markExited(gameContest.uid)
        showEndScreen()
      }
    }
    (findCachedViewById(R.id.specialCardCta) as Button).setOnClickListener {
      hideView(findCachedViewById(R.id.mSpecialCardLayout))
    }
    (findCachedViewById(R.id.gameCloseButton) as ImageButton).setOnClickListener {
      showAlertDialog("Quit Game", "Are you sure you want to quit?", "Yes", "no", true, object : DialogCallback {
        override fun onPositiveClick() {
          // The exit key here is uid followed by startTime, while closing the winner list marks
          // uid alone.
          AppState.getInstance().getExitTracker().markExited(gameContest.uid + gameContest.startTime)
          showEndScreen()
        }

        override fun onNegativeClick() {}

        override fun onDismiss() {}
      })
    }
    (findCachedViewById(R.id.videoModeAnchor) as RelativeLayout).setOnClickListener {
      resetState()
    }
    (findCachedViewById(R.id.mModeSwitch) as FrameLayout).setOnClickListener {

      // Items are rebuilt only while the menu is hidden, so repeated taps do not duplicate
      // entries.
      if (!AppUtils.isVisible(findCachedViewById(R.id.videoModeMenu) as LinearLayout))
      {
        (findCachedViewById(R.id.videoModeMenu) as LinearLayout).removeAllViews()
        for ((index, label) in arrayOf("High Quality Video Mode",
            "Medium Quality Video Mode",
            "Low Quality Video Mode").withIndex()) {
          val tv = LayoutInflater.from(this@LiveGameActivity).inflate(R.layout.layout_menu_item, findCachedViewById(R.id.videoModeMenu) as LinearLayout, false) as AlitaTextView
          tv.text = label
          // The tag holds the index that isVideoMode maps: 0 is HD, 1 is SD and 2 is LD.
          tv.tag = index

          if (index == 2)
            tv.background = null

          tv.setTextColor(AppUtils.getColorCompat(this@LiveGameActivity, R.color.white))

          if (isInBackground)
            animateTextView(tv, index)
          else updateTextView(tv, index)

        }
      }
      // The pending hide is removed before reposting, so every tap restarts the 8-second
      // auto-hide.
      handler.removeCallbacks(hideMenuRunnable)
      showOverlay(findCachedViewById(R.id.videoModeMenu) as LinearLayout)
      val anchor = findCachedViewById(R.id.videoModeAnchor) as RelativeLayout

      anchor.visibility = View.VISIBLE
      handler.postDelayed(hideMenuRunnable, 8000L)

    }

  }

  private fun observeViewModel2() {

    liveGameViewModel2.getContest().g(this) { t -> applyContest(t) }
    liveGameViewModel2.getGameEnded().g(this) {
      showEndScreen()
    }
    liveGameViewModel2.getOverlay().g(this) { bindOverlay(it) }

    liveGameViewModel2.getContestStatus().g(this) { applyStatus(it) }


    liveGameViewModel2.getQuestion().g(this) {
      showQuestion(it)
    }
    liveGameViewModel2.getMessage().g(this) {
      showMessageText(it)
    }

    liveGameViewModel2.getProgress().g(this) {q->
      updateProgress(q)
    }

    liveGameViewModel2.getWinnerResult().g(this) {
      showWinnerResult(it)
    }

    liveGameViewModel2.getMuted().g(this) {
      updateMute(it)
    }

  }

  private fun updateModeText()
  {
    // Nothing changes when there is no player or no format yet.
    val player = this.player ?: return
    val format = player.L0() ?: return
    val mode = format.n
    (findCachedViewById(R.id.mMode) as TextView).post {
      (findCachedViewById(R.id.mMode) as TextView).text = getQualityText(mode, false)
    }
    // This throws if getQualityText returns null for the current mode.
    val currentQuality = getQualityText(mode, true)!!
    this.currentQuality = currentQuality
  }



  private fun startPlayer(url: String, mode: Streams.VideoMode)
  {
    currentStreamUrl = url
    // Page-load timings are kept per stream and start empty for each new URL.
    pageLoads.clear()
    videoMode = mode
    Logger.log("STREAM_URL", url)
    // Earlier scheduled jobs are cancelled before a new player is built, so old ticks cannot act
    // on the replaced player.
    cancelJobs()

    val trackSelectionFactory = d.b()

    val trackSelector = DefaultTrackSelector(this, trackSelectionFactory)
    val defaultRenderersFactory = o0(this@LiveGameActivity)
    // extension renderer mode off
    defaultRenderersFactory.i(0)
    val builder = w1.b(this, defaultRenderersFactory)
    builder.D(trackSelector)
    builder.A(LiveLoadControl())
    player = builder.w()
    (findCachedViewById(R.id.mPlayerView) as PlayerView).player = player
    val mediaSource = j0.b(g.h.a.c.h2.b.b(), g.h.a.c.i2.h_2())
        .a(a1.b(Uri.parse("$url live=1 buffer=0")))
    player?.W0(mediaSource)
    player?.e()
    if (!isMuted) {
      player?.a(0.0f)
    }
    // The lookup runs again after one second because the named thread may not exist yet on the
    // first attempt.
    stopThread(findThreadByName("Loader:ExtractorMediaPeriod"))
    postDelayedSeconds(1, "threadFix") {
      stopThread(findThreadByName("Loader:ExtractorMediaPeriod"))
    }
    val uid = gameContest.uid
    player?.t(
        PlayerEventListener(
            this,
            uid,
            url
        )
    )
    player?.C(true)
    scheduleMillis(500L, "playerSeek") {
      // With no player, this cancels the activity's coroutine scope instead of only skipping this
      // tick.
      val p = player ?: run {
        this@LiveGameActivity.cancel(); return@scheduleMillis
      }
      val duration = p.J0()
      val currentPosition = p.currentPosition
      // Seeks only when the gap passes 1500. For example, with position 3000 and J0() at 5000, it
      // jumps to 3000 + 5000 - 1000 = 7000.
      if (duration - currentPosition > 1500) {
        setLastTickMillis(AppUtils.now())
        this.player!!.b0(this.player!!.currentPosition + this.player!!.J0() - 1000)
      }
    }
    lastRetryTime = AppUtils.now()
    // If a player still exists after 20 seconds, the waiting state is shown.
    scheduleSeconds(20, "quality") {
      player?.let {
        showWaiting()
      }
    }
  }

  private fun updateTimer(elapsedMillisNew: Long, view: QuestionView) {
    // The input is scaled by 10. For example, 3 gives 30 and a timerProgress of 70, and 10 gives
    // 100 and a progress of 0.
    val timePassedSinceStartMillis = (10 * elapsedMillisNew).toInt()
    val timerProgress = 100 - timePassedSinceStartMillis
    // Repeated ticks with the same value are skipped. At exactly 0, neither branch runs, so the
    // label keeps its last state.
    if (timerProgress > 0 && elapsedMillis != elapsedMillisNew) {
      elapsedMillis = elapsedMillisNew
      // The shown count is one ahead, so an input of 0 displays "1".
      view.setTime((elapsedMillisNew + 1).toString())
      AppUtils.show(view.findCachedView(R.id.mTimeTextView) as TextView)
      // The scale pop plays only while progress is above 60, which means inputs 0 to 3.
      if (timerProgress > 60) {
        (view.findCachedView(R.id.mTimeTextView) as TextView).animate().withEndAction {
          (view.findCachedView(R.id.mTimeTextView) as TextView).animate().scaleX(1.0f).scaleY(1.0f)
        }.scaleX(1.4f).scaleY(1.4f).duration = 120L
      }
    } else if (timerProgress < 0) {
      AppUtils.hide(view.findCachedView(R.id.mTimeTextView) as TextView)
    }
    // At exactly 60, neither toggle fires, so interactivity stays as it was.
    if (timerProgress > 60 && AppUtils.isVisible(findCachedViewById(R.id.mVideoDialog))) {
      setQuestionInteractive(false)
    }
    if (timerProgress < 60 && AppUtils.isGone(findCachedViewById(R.id.mVideoDialog))) {
      setQuestionInteractive(true)
    }
  }

  private fun isSameStream(): Boolean {
    // The comparison ignores case and is true when both the stream value and currentStreamUrl are
    // null.
    return gameContest.streamConfig?.ld.equals(currentStreamUrl, true)
  }

  private fun updateLiveCount(count: Int) {
    cancelCountdown()
    // The count shows only when it is positive and the contest has started or changed.
    if ((gameContest.isStarted || contestChanged) && count > 0) {
      (findCachedViewById(R.id.mLiveCountTextView) as TextView).text = AppUtils.formatCount(count)
      AppUtils.show(findCachedViewById(R.id.mLiveCountLayout) as LinearLayout)
    } else {
      AppUtils.hide(findCachedViewById(R.id.mLiveCountLayout) as LinearLayout)
    }
  }

  private fun requestRefresh() {
    liveGameViewModel2.refresh()
  }


  /**
   * Any index outside 0 to 2 is treated as SD.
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


  private fun resetVolume2() {
    resetVolume(0f)
  }

  private fun handleQuestion(h: Question, i: QuestionView): Boolean {
    if (h.isTimeOut && i.canAnswer) {
      i.updateAnswerState(false, null)
    }
    // While isPaused stays true, later timeouts do not post another delayed loading update.
    if (h.isTimeOut && !isPaused) {
      isPaused = true
      (findCachedViewById(R.id.mVideoView) as AlitaVideoView).postDelayed({ updateLoading(false) }, 4000L)
    }
    // The stats check runs again after 4 seconds, and hosts never get the loading view.
    if (h.isTimeOut) postDelayedSeconds(4, "questionLoading") {
      if (!h.canGetStats() && !gameContest.isLiveHost)
        i.showLoading()
    }
    // Once stats are available, the question task stops and the caller receives true.
    if (h.canGetStats()) {
      cancelTask("question")
      return true
    }
    return false
  }
}
