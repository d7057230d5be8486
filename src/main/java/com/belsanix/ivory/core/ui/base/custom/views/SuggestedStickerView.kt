/*
 * Swipeable panel that shows suggested stickers in a row. On a tap it passes the chosen sticker to
 * a listener, or opens a login dialog for a logged-out user. onFinishInflate adds the inner layout
 * and binds its container, title and progress bar, so showStickers, showFor and getProgressSeconds
 * work only after inflation. showStickers builds the rows. showFor reveals the panel for a timed
 * progress run that hides it again, and showIfUnderLimit calls demonstrate at most twice. Each
 * row's touch listener passes events to handleMotion first, so swipes are taken before taps.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.base.BaseActivity
import app.share.sheet.SwipeView
import app.util.animateProgressUp
import app.util.appStore
import app.util.isLoggedIn
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.sticker.Sticker
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SuggestedStickerView(context: Context, attributeSet: AttributeSet) :
    SwipeView(context, attributeSet) {

    interface OnStickerClickListener {
        fun onStickerClick(sticker: Sticker, position: Int)
    }

    private lateinit var container: LinearLayout

    private lateinit var title: TextView

    private lateinit var progress: ProgressBar

    private var stickerClickListener: OnStickerClickListener? = null

    /**
     * Integer division of the bar's progress value; for example, 4500 gives 4.
     */
    fun getProgressSeconds() = progress.progress / 1000

    fun setStickerClickListener(stickerClickListener: OnStickerClickListener) {
        this.stickerClickListener = stickerClickListener
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun showStickers(streamerName: String, stickers: List<Sticker>) {
        title.text = "Support $streamerName by sending them special stickers"
        container.removeAllViews()

        // With no stickers, the panel hides itself and keeps none of the old rows.
        if (stickers.isEmpty()) {
            setGone()
            return
        }

        // The weight sum equals the sticker count; for example, three stickers give 3.0.
        container.weightSum = stickers.size.toFloat()

        // Login state is read once per call, so a later login changes neither the amounts nor the
        // tap behaviour until showStickers runs again.
        val showAmountInfo = isLoggedIn()

        stickers.forEachIndexed { index, sticker ->
            val queueView = LayoutInflater.from(context)
                .inflate(R.layout.item_suggested_sticker, container, false)
            queueView.findViewById<AlitaStickerView>(R.id.ssStickerAnimView)
                .loadSticker(sticker)

            queueView.findViewById<LinearLayout>(R.id.ssStickerValueView).apply {
                setVisibleOrGone(showAmountInfo)

                if (showAmountInfo) {
                    findViewById<TextView>(R.id.ssStickerCurrencyValue).text =
                        sticker.amount.toString()
                    findViewById<ImageView>(R.id.ssStickerCurrency).setImageResource(sticker.currencyType.iconRes)
                }
            }

            queueView.setOnTouchListener { v, event ->
                if (!handleMotion(event)) {
                    when (event.actionMasked) {
                        MotionEvent.ACTION_UP -> {
                            // When logged out, the tap opens the login dialog only if the context
                            // is a BaseActivity; otherwise nothing happens.
                            if (showAmountInfo)
                                stickerClickListener?.apply {
                                    sticker.isSuggested = true
                                    // The sticker is marked as suggested before it is passed on
                                    // with a 1-based position, so the first sticker is position 1.
                                    onStickerClick(sticker, index + 1)
                                }
                            else (context as? BaseActivity<*>)?.launchLoginDialog("suggested_sticker")
                        }
                    }
                }
                // Every event is consumed, so the row never gets default touch handling.
                true
            }

            container.addView(queueView)
        }

        requestLayout()
    }

    /**
     * Never intercepts, so touches reach the rows first and swipes are seen through the rows'
     * listeners.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false

    /**
     * Makes the panel visible on the main thread and runs the progress animation over duration;
     * the end callback hides the panel and cancels the coroutine. The returned job is the scope's
     * parent, so cancelling it cancels the launched coroutine.
     */
    fun showFor(duration: Int): CompletableJob {
        val completableJob = Job()
        val scope = CoroutineScope(Dispatchers.Main.plus(completableJob))
        scope.launch {
            this@SuggestedStickerView.setVisible()
            progress.animateProgressUp(duration) {
                this@SuggestedStickerView.setGone()
                this@launch.cancel()
            }
        }
        return completableJob
    }

    fun showIfUnderLimit(): CompletableJob {
        // Count of past demonstrations, read as 0 when unset.
        val shown = appStore.timesSuggestedDemonstratedPreferences.get(0)

        // Counts 0 and 1 are raised to 1 and 2 before demonstrate runs. From 2 onward, a new Job
        // tied to nothing is returned and nothing is shown.
        return if (shown < 2) {
            appStore.timesSuggestedDemonstratedPreferences.set(shown + 1)
            demonstrate()
        } else Job()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The view hierarchy is built here rather than in init, so the lateinit views stay unset
        // until this runs.
        addView(LayoutInflater.from(context).inflate(R.layout.view_suggested_sticker, this, false).apply {
            container = findViewById(R.id.ssContainer)
            title = findViewById(R.id.ssTitle)
            progress = findViewById(R.id.ssProgress)
        })
    }
}
