/*
 * Shows the scratch card attached to the cached streak, lets the user scratch it to claim the
 * reward, and logs the outcome as analytics events. onCreate exits early when no card can be
 * shown. Otherwise it fills the card from the cached ScratchCard, wires the reveal listener and
 * observes the view model's error and claim LiveData. Revealing the card triggers claimReward,
 * hides the close button and blocks back presses until one of the observers fires. On success they
 * are restored, the post-scratch text is shown and a confetti animation chosen by streak day
 * plays; on error a toast is shown and the activity finishes.
 */
package com.belsanix.ivory.view.activities

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.di.viewmodel.ViewModelFactory
import com.belsanix.ivory.core.model.Screen
import com.belsanix.ivory.core.model.data.streak.ScratchCard
import com.belsanix.ivory.core.model.data.streak.Streak
import com.belsanix.ivory.core.ui.base.custom.views.AlitaScratchCard
import com.belsanix.ivory.core.util.StreakManager
import com.belsanix.ivory.core.util.canShowScratchCard
import com.belsanix.ivory.core.util.getColorCompat
import com.belsanix.ivory.core.util.lastScreenInfo
import com.belsanix.ivory.core.util.setCurrentScreen
import com.belsanix.ivory.core.util.setImageUrl
import com.belsanix.ivory.core.util.trackEvent
import com.belsanix.ivory.core.viewmodels.ScratchCardViewModel

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_scratch_card.*

import org.json.JSONObject

import app.injection.Hilt_ScratchCardActivity
import app.util.gone
import app.util.visible
import currency.CurrencyType
import deeplink.DeepLinkHandler

class ScratchCardActivity : Hilt_ScratchCardActivity() {

    /**
     * Read once from the StreakManager cache on first access, so later cache changes are not seen
     * by this activity.
     */
    private val currentStreak: Streak? by lazy {
        StreakManager.getInstance().getStreakCache().get()
    }

    /**
     * Null when there is no cached streak or it has no card, in which case onCreate finishes
     * before anything else uses it.
     */
    private val scratchCard: ScratchCard? by lazy {
        currentStreak?.scratchCard
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazy, so it is only built at its first use, which is no earlier than the observe calls in
     * onCreate, after the factory field is injected.
     */
    private val scratchCardViewModel: ScratchCardViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelFactory
        ).get(ScratchCardViewModel::class.java)
    }

    /**
     * Read from Firebase Remote Config on the first tap of the link, then parsed and passed to
     * DeepLinkHandler.
     */
    private val earnGoldUri: Uri by lazy { Uri.parse(FirebaseRemoteConfig.getInstance().getString("scratch_earn_gold_deeplink")) }

    /**
     * Builds "You can earn more Gold now. Click here to know how", colouring "Gold" and making
     * "Click here" a link. Each span runs from 0 to its own fragment's length.
     */
    private val moreGoldSpannable: Spannable by lazy {
        SpannableStringBuilder("You can earn more ")
            .append(SpannableString("Gold").apply {
                setSpan(
                    ForegroundColorSpan(
                        getColorCompat(
                            this@ScratchCardActivity,
                            R.color.sunflower_yellow
                        )
                    ), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            })
            .append(" now. ")
            .append(SpannableString("Click here").apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        DeepLinkHandler(this@ScratchCardActivity)
                            .handle(earnGoldUri)
                    }
                }, 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }).append(" to know how").let { SpannableString.valueOf(it) }
    }

    private val alphaAnimator: ValueAnimator by lazy { ValueAnimator.ofInt(0, 1) }

    private var sourceName: String? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scratch_card)

        // Finishing here, before any listener or observer is attached, means nothing below runs
        // without a card. The layout is already set, so onDestroy can still reach the views.
        if (!canShowScratchCard() || scratchCard == null) {
            finish()
            return
        }

        // The extra defaults to true, so the promo text is hidden only when a caller explicitly
        // passes false.
        if (!intent.getBooleanExtra("can_show_extra_gold", true)) {
            moreGoldText.gone()
        }

        // An IllegalStateException from setting the orientation is swallowed, leaving the activity
        // in its current orientation.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: IllegalStateException) {
        }

        moreGoldText.apply {
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = moreGoldSpannable
        }

        scratchCardView.setRevealListener(object : AlitaScratchCard.RevealListener {
            // Back is blocked and the close button hidden so the user cannot leave while the claim
            // is pending. The claimResponse observer restores both; the errorMessage observer
            // finishes instead.
            override fun onRevealed(scratchCardView: AlitaScratchCard) {
                scratchAboveText.gone()
                scratchBelowText.gone()
                rewardProgress.visible()
                closeScratchCard.gone()
                backPressAllowed = false
                scratchCardViewModel.claimReward()
            }

            override fun onRevealPercentChanged(scratchCardView: AlitaScratchCard?, visiblePercent: Float) {

            }

        })

        // Prefer the explicit source of the previous screen, else the previous screen's name
        sourceName = if (lastScreenInfo()?.source.isNullOrEmpty()) {
            lastScreenInfo()?.screen?.screenName
        } else {
            lastScreenInfo()?.source
        }

        setCurrentScreen(this, Screen.SCRATCH_CARD)

        closeScratchCard.setOnClickListener {
            // A revealed card has already been claimed and tracked, so closing just finishes. An
            // unrevealed card logs a dismissal with the streak day, or 0 when there is no streak.
            if (scratchCardView.isRevealed()) {
                finish()
            } else {
                val props = JSONObject().apply {
                    put("streak_day", currentStreak?.currentStreakCount ?: 0)
                    put("source_name", sourceName)
                }
                trackEvent(
                    "scratch_card_dismissed",
                    props
                )
                finish()
            }
        }

        // Any claim error ends the screen after logging the reveal with credited false.
        // reward_value falls back to 0 and currency to GOLD when the card is missing.
        scratchCardViewModel.errorMessage.observe(this, Observer {
            Toast.makeText(this@ScratchCardActivity, it, Toast.LENGTH_SHORT).show()
            val props = JSONObject().apply {
                put("streak_day", currentStreak?.currentStreakCount ?: 0)
                put("source_name", sourceName)
                put("reward_value", scratchCard?.amount ?: 0L)
                put(
                    "credited",
                    false
                )
                put(
                    "currency",
                    scratchCard?.currencyType?.displayName() ?: CurrencyType.GOLD.displayName()
                )
            }
            trackEvent(
                "scratch_card_revealed",
                props
            )
            finish()
        })

        scratchCardViewModel.claimResponse.observe(this, Observer {
            closeScratchCard.visible()
            rewardProgress.gone()
            backPressAllowed = true
            // Each "<coin>" is replaced with an inline image tag, e.g. "Won 10 <coin>" becomes
            // "Won 10  [img src=ic_coin_10dp/] ". Without a detail, the pre-scratch texts are
            // shown again unchanged.
            it?.afterScratchDetail?.let {
                scratchAboveText.text =
                    it.afterScratchTitle.replace("<coin>", " [img src=ic_coin_10dp/] ")
                scratchBelowText.text =
                    it.afterScratchDesc.replace("<coin>", " [img src=ic_coin_10dp/] ")
            }
            scratchAboveText.visible()
            scratchBelowText.visible()
            scratchCard?.let {
                scratchAmount.text = it.amount.toString()
            }
            // A missing streak counts as day 0, which gets the everyday confetti.
            showConfetti(currentStreak?.currentStreakCount ?: 0)
            val props = JSONObject().apply {
                put("streak_day", currentStreak?.currentStreakCount ?: 0)
                put("source_name", sourceName)
                put("reward_value", scratchCard?.amount ?: 0L)
                put(
                    "credited",
                    true
                )
                put(
                    "currency",
                    scratchCard?.currencyType?.displayName() ?: CurrencyType.GOLD.displayName()
                )
            }
            trackEvent(
                "scratch_card_revealed",
                props
            )
        })

        populateCard()
    }

    /**
     * A null before-scratch title or description leaves the layout's own text in place. The
     * progress indicator is hidden until a reveal shows it.
     */
    private fun populateCard() {
        rewardProgress.gone()
        scratchCard?.apply {
            beforeScratchTitle?.let {
                scratchAboveText.text = it
            }

            beforeScratchDesc?.let {
                scratchBelowText.text = it
            }

            scratchRewardImage.setImageUrl(rewardIcon)

            scratchRewardTitle.text = rewardTitle

            scratchRewardDesc.text = rewardDesc
        }
    }

    /**
     * Days 7, 14, 21 and 28 play the seven-day milestone animation and 35 plays its own. Every
     * other value, e.g. 0 or 42, plays the everyday one.
     */
    private fun showConfetti(streakDay: Int) {
        when (streakDay) {
            7, 14, 21, 28 -> confetti_milestone_seven.apply {
                visible()
                playAnimation()
            }
            35 -> confetti_milestone_thirty_five.apply {
                visible()
                playAnimation()
            }
            else -> confetti_everyday.apply {
                visible()
                playAnimation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also runs after the early finish in onCreate, which is fine because the view was
        // inflated before that check.
        scratchCardView.release()
    }

    /**
     * Cleared on reveal and set again when the claim succeeds. The error path never resets it
     * because that path finishes the activity.
     */
    private var backPressAllowed = true

    /**
     * Back presses are dropped while a claim is pending, and handled normally otherwise.
     */
    override fun onBackPressed() {
        if (backPressAllowed) {
            super.onBackPressed()
        }
    }
}
