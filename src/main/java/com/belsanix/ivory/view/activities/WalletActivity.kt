/*
 * Shows the user's gold and diamond balances, a streak panel, an optional reward card and a
 * diamond store overlay, and sends taps to related screens. Balances are read from getWallet() on
 * resume and each time the view model's wallet LiveData emits. Streak, reward-claim and error
 * results come back through observers registered in onCreate. A page id passed through start() is
 * read once in onCreate to open reward history or the store, and REDEEM_BUNDLE is acted on later,
 * when the reward card binds. The store is a fragment placed in iapContainer, and iapFragment is
 * non-null only while it is shown.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.ads.rewarded.RewardedAds
import analytics.TabEventData
import analytics.AnalyticsScreen
import transaction.TransactionStatus as PurchaseStatus
import deeplink.DeepLinkHandler
import app.binding.ActivityWalletBinding
import app.injection.Hilt_WalletActivity
import app.util.DeepLinkType
import app.util.RemoteConfig
import app.util.getWallet
import app.util.getAppConfig
import com.app.ivory.core.util.hide
import app.util.isLoggedIn
import app.util.isVisible
import app.util.loadImageFromUrl
import com.app.client.common.util.onPurchaseCompleted
import app.injection.startWebActivity
import com.app.ivory.core.util.show
import com.belsanix.ivory.core.util.trackEvent
import app.util.logVisitTab
import app.util.setProfileProperties
import app.util.setVisibleOrGone
import app.home2.IapFragment
import wallet.viewmodel.WalletViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.core.model.data.iap.IAPTransactionInfo
import com.belsanix.ivory.core.model.data.streak.Streak
import com.belsanix.ivory.core.model.data.streak.StreakDetail
import com.belsanix.ivory.core.model.data.wallet.Reward
import com.belsanix.ivory.core.ui.base.custom.views.AlitaStreakView
import com.belsanix.ivory.core.util.ImageSpannedTextView
import com.belsanix.trivia.view.activities.WinningsActivity

import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity : Hilt_WalletActivity<ActivityWalletBinding>(ActivityWalletBinding::bind), IapFragment.Callback,
    IapFragment.IapTransactionListener {

    // Fetched lazily from the default factory, so the same view model instance is kept for this
    // activity.
    private val walletViewModel: WalletViewModel by lazy {
        ViewModelProvider(this, defaultViewModelProviderFactory).get(WalletViewModel::class.java)
    }

    // Read once on first use, so the flag stays fixed for the life of this activity even if remote
    // config changes later.
    private val rewardsEnabled  by lazy {
        RemoteConfig.isWalletRewardEnabled
    }

    // Read only when the earn-gold card is tapped; an unset key gives the remote config default
    // string.
    private val howToEarnGold by lazy {
        FirebaseRemoteConfig.getInstance().getString("how_to_earn_gold_url")
    }

    private val howToEarnGoldCopy by lazy {
        FirebaseRemoteConfig.getInstance().getString("how_to_earn_gold_copy")
    }

    // Set in showIapFragment and cleared whenever the store closes; onBackPressed uses it to
    // decide whether the store gets the back press.
    private var iapFragment: IapFragment? = null

    // -1 means no section was requested. It is matched against DeepLinkType values, and bindReward
    // resets it after it opens rewards.
    private var pageId: Int = -1

    companion object {
        // Starts the wallet; pageId tells which section to open right away
        fun start(context: Context, pageId: DeepLinkType) {
            // Stores the page id under the same key that onCreate reads and onStop resets.
            val intent = Intent(context, WalletActivity::class.java)
            intent.putExtra("page_Id_key", pageId.value)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_wallet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageId = intent.getIntExtra("page_Id_key", -1)
        setupClickListeners()

        // Stays hidden until bindReward decides from the remote flag and the wallet data.
        walletRewardCard.setVisibleOrGone(false)

        observeViewModel()
        walletDiamondCard.setVisibleOrGone(getAppConfig().flags.diamondStickerEnabled)
        // For example, a goldPerMinute of 5 gives "You can also earn 5 Gold/min by watching Live
        // Streams".
        val goldPerMinText =
            "You can also earn ${getAppConfig().flags.goldPerMinute} Gold/min by watching Live Streams"
        goldInfo.text = goldPerMinText
        diamondInfo.text = getAppConfig().copies.walletDiamondInfo
        quizWalletCTA.setVisibleOrGone(FirebaseRemoteConfig.getInstance().getBoolean("quiz_wallet_enabled"))
        // Each section opens only if its feature is enabled. Other page ids, including -1, fall
        // through with no action here, and REDEEM_BUNDLE is handled in bindReward.
        when {
            pageId == DeepLinkType.REDEEM_REWARDS.value && rewardsEnabled -> {
                openRewardHistory()
            }
            pageId == DeepLinkType.DIAMOND_STORE.value && getAppConfig().flags.diamondStickerEnabled -> {
                showIapFragment()
            }
        }
        streakLayout.findViewById<AppCompatTextView>(R.id.btnStreakTranscn).setOnClickListener {
            startActivity(Intent(this, StreakTransactionsActivity::class.java))
        }


    }

    override fun onResume() {
        super.onResume()
        // Balances may change while another screen is in front, such as after a purchase or a
        // scratch card, so they are re-read on every resume.
        refreshBalances()
        // When the flag is off, the panel is hidden and no fetch is made. When it is on, the
        // result arrives through the streak observer.
        val enable = FirebaseRemoteConfig.getInstance().getBoolean("is_streak_enabled")
        streakLayout.setVisibleOrGone(enable)
        if (enable) {
            walletViewModel.fetchStreak()
        }

    }

    override fun onBackPressed() {
        // While the store is shown, the fragment handles Back and the activity does not. If the
        // container is visible but no fragment is held, the default back behaviour runs.
        if(iapContainer.isVisible) {
            iapFragment?.run {
                handleBackPress()
                return
            } ?: run {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        logVisitTab(TabEventData(AnalyticsScreen.IVORY_WALLET))
    }

    override fun onStop() {
        super.onStop()
        // Clears the deep-link data and sets the page id to -1 in the held intent, so a later read
        // of this intent does not ask for the same section again.
        intent.data = null
        intent.putExtra("page_Id_key", -1)
        intent.extras?.clear()
    }

    private fun setupClickListeners() {
        walletBackButton.setOnClickListener {
            onBackPressed()
        }

        earnGoldCardCta.setOnClickListener {
            startWebActivity(howToEarnGoldCopy, howToEarnGold)
        }

        iapTransactionsCTA.setOnClickListener {
            startActivity(Intent(this, IAPTransactionActivity::class.java))
        }
        watchNowCta.setOnClickListener {
            // The ad result comes back through onRewardedAdCompleted or onRewardedAdSkipped, and
            // the button state is set in onRewardedAdAvailabilityChanged.
            RewardedAds.show(getRewardedAdPlacement())
        }

        quizWalletCTA.setOnClickListener {
            startActivity(Intent(this, WinningsActivity::class.java))
        }

        walletHelp.setOnClickListener {
            startWebActivity("Wallet", getAppConfig().url.walletFaq)
        }
        // Guests get the login dialog tagged "refer" instead of the referral screen.
        referFriendCTA.setOnClickListener {
            if (isLoggedIn()) {
                startActivity(Intent(this, ReferActivity::class.java))
            } else {
                launchLoginDialog("refer")
            }
        }

        buyDiamondCta.setOnClickListener {
            showIapFragment()
        }

        rewardHistoryCta.setOnClickListener { openRewardHistory() }

        walletRewardCta.setOnClickListener { openRewards() }

        // The tap goes through DeepLinkHandler with a fixed deep link instead of starting an
        // activity directly.
        arenaCta.setOnClickListener {
            DeepLinkHandler(this).handle(Uri.parse("https://dl.links.example//client?type=10"))
        }
    }

    private fun openRewardHistory() {
        startActivity(Intent(this, RewardsHistoryActivity::class.java))
    }

    private fun openRewards() {
        startActivity(Intent(this, RewardsActivity::class.java))
    }

    private fun observeViewModel() {
        // Each emission refreshes the balance text and pushes the gold and diamond counts as
        // profile properties. A missing wallet is sent as 0.
        walletViewModel.wallet.observe(this, Observer {
            refreshBalances()
            val eventMap = HashMap<String, Any?>()
            eventMap["wallet_gold"] = it?.selfWallet?.gold ?: 0
            eventMap["wallet_diamond"] = it?.selfWallet?.diamond ?: 0
            setProfileProperties(eventMap)

            // bindReward runs only when rewards are on. With rewards off, the card keeps the
            // hidden state set in onCreate.
            if (rewardsEnabled) {
                bindReward(it?.reward)
            }
        })
        walletViewModel.streak.observe(this, Observer {
            bindStreak(it)
        })

        // An error ends any progress shown by onRewardedAdCompleted, so the spinner does not stay
        // up.
        walletViewModel.errorMessage.observe(this, Observer {
            hideProgress()
            showToast(it)
        })

        walletViewModel.rewardTransaction.observe(this, Observer {
            hideProgress()
            // A null transaction, or an amount of 0, counts as a failed claim.
            if (it?.amount ?: 0L == 0L) {
                showToast(
                    "Not able to process reward at this moment, please try again later"
                )
            } else {
                showDialog(
                    "Congratulations",
                    TextUtils.concat(
                        SpannableString(
                            "${it.amount} gold"
                        ).apply {
                            // The span runs from 0 to length, so the whole amount text is bold.
                            // For an amount of 50, all 7 characters of "50 gold" are bold,
                            // followed by the plain sentence.
                            this.setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
                        },
                        " successfully added\nto your wallet."
                    ),
                    "OKAY",
                    R.drawable.ic_party_cap,
                    true
                )
            }
        })
    }

    private fun showIapFragment() {
        // A new fragment is built on each call and replaces whatever the container held, so
        // opening the store twice leaves one fragment.
        iapFragment = IapFragment.newInstance(1, IAPEventInfo("wallet"))
        iapContainer.show()
        iapFragment?.let {
            supportFragmentManager.beginTransaction().run {
                replace(com.showtimeapp.R.id.iapContainer, it)
                commit()
            }
            // Registering this activity lets onTransactionComplete close the store and refresh the
            // balances after a purchase.
            it.setTransactionListener(this)
        }

    }

    // The store's back arrow, and Back in its product list, close the store and show the wallet.
    override fun onPurchaseRequested(isPurchased: Boolean) {
        // Removes the store, drops the reference and hides the container, in that order, so
        // onBackPressed falls back to the default. The balances are then re-read.
        iapFragment?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        iapFragment = null
        iapContainer.hide()
        refreshBalances()
    }

    private fun sendAdCompleteToMixpanel(isAdCompleted: Boolean) {
        val wrappedAdCompleted = Property("ad_completed", isAdCompleted)
        // The balance is read when the ad ends, before any reward is credited. It is 0 when no
        // wallet is cached.
        val goldBeforeAd = getWallet()?.selfWallet?.gold ?: 0L
        trackEvent(
            "wallet_rewarded_video",
            wrappedAdCompleted.add("gold_before_ad", goldBeforeAd)
        )
    }


    private fun bindStreakDetail(streakDetail: StreakDetail?) {
        streakDetail?.let { detail ->
            streakLayout.run {
                findViewById<ImageSpannedTextView>(R.id.tvCurrentStreakInfo).text = detail.currentStreakInfo
                // The week line shows only when the server sends it. Each "<coin>" marker becomes
                // an inline coin-image tag, so "Earn 10 <coin>" becomes "Earn 10  [img
                // src=ic_coin_10dp/] ".
                detail.currentWeekInfo?.run {
                    findViewById<ImageSpannedTextView>(R.id.tvCurrentWeekInfo).show()
                    findViewById<ImageSpannedTextView>(R.id.tvCurrentWeekInfo).text = this.replace(
                        "<coin>",
                        " [img src=ic_coin_10dp/] "
                    )

                } ?: run { findViewById<ImageSpannedTextView>(R.id.tvCurrentWeekInfo).hide() }

                // A null nextScratchCardInfo or claimTextBar sets the text to null, while the
                // current-week line is hidden instead.
                findViewById<ImageSpannedTextView>(R.id.tvNextScratchCardInfo).text =
                    detail.nextScratchCardInfo?.run {
                        this.replace(
                            "<coin>",
                            " [img src=ic_coin_10dp/] "
                        )
                    }

                findViewById<ImageSpannedTextView>(R.id.tvClaimTextBar).text =
                    detail.claimTextBar?.run {
                        this.replace(
                            "<coin>",
                            " [img src=ic_coin_10dp/] "
                        )
                    }

            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindStreak(streak: Streak?) {

        streak?.run {
            // When a scratch card exists, the scratch icon is shown and opens ScratchCardActivity
            // with can_show_extra_gold set to false. The streak view then gets false as its third
            // argument.
            if (streak.scratchCard != null) {
                streakLayout.run {
                    findViewById<AppCompatImageView>(R.id.ivScratch).setOnClickListener {
                        val intent = Intent(this@WalletActivity, ScratchCardActivity::class.java)
                        intent.putExtra("can_show_extra_gold", false)
                        startActivity(intent)
                    }
                    findViewById<AppCompatImageView>(R.id.ivScratch).show()
                    findViewById<AlitaStreakView>(R.id.streakView).updateStreak(
                        streak.currentStreakCount,
                        streak.maxStreakCountDisplay, false
                    )
                }

            } else {
                // With no card, the click listener is removed as well as hidden. The amount falls
                // back to "0" when streakDetail is missing, and the streak view gets true as its
                // third argument.
                streakLayout.run {
                    findViewById<AppCompatImageView>(R.id.ivScratch).setOnClickListener(null)
                    findViewById<AppCompatImageView>(R.id.ivScratch).hide()
                    streak.streakDetail?.let {
                        findViewById<AppCompatTextView>(R.id.tvScratchAmount).text = it.amount.toString()
                    } ?: run {
                        findViewById<AppCompatTextView>(R.id.tvScratchAmount).text = "0"
                    }

                    findViewById<AlitaStreakView>(R.id.streakView).updateStreak(
                        streak.currentStreakCount,
                        streak.maxStreakCountDisplay, true
                    )
                }
            }
            // The detail lines are bound in both branches. A null detail leaves them unchanged.
            bindStreakDetail(streak.streakDetail)
        } ?: run {

            // A null streak hides the whole panel, even though onResume showed it when the flag
            // was on.
            streakLayout.hide()
        }

    }

    private fun refreshBalances() {
        val selfWallet = getWallet()
        // The view update is skipped until the base class reports it is initialized. A missing
        // wallet shows "0" for both balances.
        if (isInitialized) {
            walletGoldValue.text = (selfWallet?.selfWallet?.gold ?: 0L).toString()
            walletDiamondValue.text = (selfWallet?.selfWallet?.diamond ?: 0L).toString()
        }
    }

    private fun bindReward(rewardObj: Reward?) {
        // With rewards off, the card is set to gone and nothing else is bound.
        walletRewardCard.setVisibleOrGone(rewardsEnabled)
        if (!rewardsEnabled)
            return

        // The card shows only when the wallet carries a reward. The active flag then sets the
        // button's background, enabled, clickable and focusable states together.
        walletRewardCard.setVisibleOrGone((rewardObj != null))
        rewardObj?.run {
            walletRewardLabel.text = this.title
            walletRewardArt.loadImageFromUrl(this.icon)
            walletRewardCta.text = this.ctaText
            walletRewardDesc.text = this.desc
            walletRewardStatus.text = this.status
            walletRewardCta.setBackgroundResource(if (this.active) R.drawable.primary_button_bg else R.drawable.disabled_btn_bg)
            walletRewardCta.run {
                isEnabled = active
                isClickable = active
                isFocusable = active
            }
            // Opens rewards once for a REDEEM_BUNDLE deep link, and only when the reward can be
            // claimed. Resetting pageId stops later wallet emissions from opening it again.
            if (pageId == DeepLinkType.REDEEM_BUNDLE.value && this.active) {
                openRewards()
                pageId = -1
            }
        }

    }

    override fun onBindingCreated() {}

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    override fun onProtectionChanged(isProtected: Boolean) {

    }

    override fun onRewardedAdCompleted() {
        sendAdCompleteToMixpanel(true)
        // The ad outcome is logged first. The claim is sent only once views are ready, and its
        // result hides the progress in the rewardTransaction or errorMessage observer.
        if (this.isInitialized) {
            showProgress("Crediting Reward ...", false)
            performAction(1, "wallet_reward") {
                walletViewModel.claimReward()
            }
        }
    }

    override fun onRewardedAdSkipped() {
        sendAdCompleteToMixpanel(false)
    }

    // When the views are not yet initialized, the availability change is ignored, so the button
    // keeps its previous state.
    override fun onRewardedAdAvailabilityChanged(isCompleted: Boolean) {
        if(isInitialized) {
            watchNowCta.isEnabled = isCompleted
            watchNowCta.setBackgroundResource(if (isCompleted) R.drawable.primary_button_bg else R.drawable.disabled_button_bg)
        }
    }

    override fun getRewardedAdPlacement(): String {
        return "LOCO_RV_Wallet"
    }

    override fun onTransactionComplete(iapTransactionInfo: IAPTransactionInfo) {

        // The store is closed and the balances are refreshed before the result is handled, so a
        // failure can reopen a new store cleanly.
        iapFragment?.let {
            supportFragmentManager.beginTransaction().run {
                remove(it)
                commit()
            }
        }
        dismissModal()
        iapFragment = null
        iapContainer.hide()
        refreshBalances()

        // If the first value is true, the purchase counts as completed. Otherwise the status value
        // decides the outcome.
        IapFragment.handleTransaction(this, iapTransactionInfo) {
            if (it.first) {
                this@WalletActivity.onPurchaseCompleted(
                    AnalyticsScreen.IVORY_WALLET
                )
            } else {
                // SUCCESS and PENDING both count as a completed purchase. Any status not listed
                // here does nothing.
                when (it.second) {
                    PurchaseStatus.SUCCESS.value,
                    PurchaseStatus.PENDING.value -> {
                        this@WalletActivity.onPurchaseCompleted(
                            AnalyticsScreen.IVORY_WALLET
                        )
                    }

                    // FAILURE reopens the store so the user can try again.
                    PurchaseStatus.FAILURE.value -> {
                        showIapFragment()
                    }
                }
            }
        }

    }
}
