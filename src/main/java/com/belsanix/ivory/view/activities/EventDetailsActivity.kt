/*
 * Shows one event: it loads the event by the id passed in the launching intent, then fills the
 * screen with the streamer, dates, tags, buy-in options, rules and participant avatars. Control
 * starts in onCreate, which shows a progress state, asks the view model to load, and wires clicks
 * and observers; each details emission runs bindEventDetails and its helpers bindBuyInOptions and
 * bindParticipants. Registering goes through RegisterClickListener, which checks login, validity,
 * prior registration and wallet balance before starting the registration screen. A successful
 * result reloads the event. When the wallet falls short, a bottom sheet offers an in-app purchase
 * flow hosted in iapContainer, or a referral screen.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.belsanix.ivory.R
import com.belsanix.common.core.constants.ScreenName
import currency.CurrencyType
import transaction.TransactionStatus as IapStatus
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.core.model.data.iap.IAPTransactionInfo
import com.belsanix.ivory.core.model.data.playwithme.BuyIn
import com.belsanix.ivory.core.model.data.playwithme.EventDetails
import com.belsanix.ivory.core.ui.base.BaseActivity
import lib.platform.base.app.util.Dimens
import app.util.getAppConfig
import app.util.getWallet
import app.util.isLoggedIn
import com.belsanix.ivory.core.utils.captureAndShare
import app.util.setGone
import app.util.loadImageFromUrl
import app.injection.startWebActivity
import com.belsanix.ivory.core.utils.scrollToBottom
import com.belsanix.ivory.core.utils.share
import app.util.setVisible
import com.belsanix.ivory.core.utils.track
import com.belsanix.ivory.core.utils.trackScreen
import com.belsanix.ivory.view.fragments.IapFragment
import com.belsanix.ivory.view.widgets.CurrencyRegisterView
import com.belsanix.ivory.viewmodels.playwithme.EventDetailsViewModel

import kotlinx.android.synthetic.main.activity_event_details.*

class EventDetailsActivity : BaseActivity(), IapFragment.Listener {

    // Held so onIapTransactionComplete can remove the same fragment that startIapFlow added; null
    // whenever no purchase flow is showing.
    private var iapFragment: IapFragment? = null
    // Stays null until the first details bind, so onCreateOptionsMenu leaves the share item
    // visible before data arrives.
    private var registrationTimeOver: Boolean? = null
    // Empty until bindEventDetails runs, so share and profile taps made before loading finishes
    // use "".
    private var streamerName: String = ""
    private var streamerUid: String = ""

    // Created lazily on first use in onCreate, from the factory the base activity supplies, and
    // scoped to this activity.
    private val viewModel: EventDetailsViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(EventDetailsViewModel::class.java)
    }

    override fun getLayoutResId() = R.layout.activity_event_details

    private var eventId = ""

    // The order matters: the toolbar is set up first, then the id is read, and loading plus
    // listeners and observers happen only when the id is non-blank.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(event_details_toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
        // A missing extra becomes "" and is then rejected by the blank check below.
        eventId = intent.getStringExtra(EVENT_ID) ?: ""

        // With a blank id the screen stays as inflated: no progress, no click handlers and no
        // observers are attached.
        if (eventId.isNullOrBlank()) return

        // The progress state hides content and error views until the first details or error
        // emission swaps them.
        showProgress("Loading event...")
        viewModel.loadEvent(eventId ?: throw IllegalArgumentException("Event Id cannot be null"))
        setupClickListeners()
        observeViewModel()
    }

    private fun setupClickListeners() {
        // Opens the configured how-to-play page, falling back to a fixed page when the config has
        // no URL.
        how_to_play_cta.setOnClickListener {
            startWebActivity(
                "How to play",
                getAppConfig().url.howToPlay ?: "https://nova.example/howtoplay/"
            )
        }

        // Toggles the rules list and divider together and flips the arrow icon to match the new
        // state.
        rules_button.setOnClickListener {
            if (events_rules.visibility != View.GONE) {
                events_rules.visibility = View.GONE
                divider.visibility = View.GONE
                rules_toggle.setImageResource(R.drawable.ic_arrow_down_24dp)

            } else {
                events_rules.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
                rules_toggle.setImageResource(R.drawable.ic_arrow_up_24dp)

                // The delay gives the newly shown rules time to be laid out, so the scroll reaches
                // the real bottom.
                event_details_root_scroll.postDelayed(object : Runnable {
                    override fun run() {
                        scrollToBottom(event_details_root_scroll)
                    }
                }, 500)
            }
        }

        // The share button is hidden for the duration of the share call and then shown again;
        // share receives the event id, the streamer name and the event_bg view.
        share_cta.setOnClickListener {
            share_cta.visibility = View.GONE
            share(
                eventId,
                streamerName,
                event_bg
            )
            share_cta.visibility = View.VISIBLE
        }

        // Both the avatar and the name open the streamer's profile using streamerUid, which
        // bindEventDetails stores.
        streamer_profile_picture.setOnClickListener {
            startActivity(ProfileActivity.createIntent(this, streamerUid)?.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }

        streamer_name.setOnClickListener {
            startActivity(ProfileActivity.createIntent(this, streamerUid)?.apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
        }
    }

    private fun observeViewModel() {
        // Every details emission reveals content and rebinds the whole screen, so a reload after
        // registering redraws all sections.
        viewModel.eventDetails.observe(this, Observer { eventDetails ->
            showEventContent()
            bindEventDetails(eventDetails)
        })
        // Any error shows a fixed message; passing a null listener makes showErrorState hide the
        // retry button.
        viewModel.error.observe(this, Observer {
            showErrorState("Oops", "Couldn't load this page", null)
        })
    }

    // The sections are bound in this order, and bindParticipants runs after the registered-user
    // block, so its visibility choice for user_game_id_info_layout is the one that remains.
    private fun bindEventDetails(details: EventDetails) {
        registrationTimeOver = details.isRegistrationTimeOver
        streamer_name.text = details.streamerName
        streamerName = details.streamerName ?: ""
        streamerUid = details.streamerUid ?: ""
        streamer_profile_picture.loadImageFromUrl(details.streamerProfilePictureUrl)
        // event_bg is sized from the screen width minus 32 dp, and its height is a fixed fraction
        // of that width; with a 1000 px width the height becomes 548 px.
        val deviceWidth = resources.displayMetrics.widthPixels
        event_bg?.apply {
            val lp = layoutParams as ConstraintLayout.LayoutParams
            lp.width = (deviceWidth - Dimens.pxFromFloat(32f))
            val ratioHeight = (lp.width * 0.5487805f).toInt()
            lp.height = ratioHeight
            layoutParams = lp
        }

        if (details.isRegistered) {
            // Example: for a user ID of abc the span text is "abc " and the bold span covers
            // indices 0 to 2.
            user_game_id_info.text =
                TextUtils.concat(SpannableString("You have registered for this event with user ID "), SpannableString("${details.userGameUId} ").apply {
                    // The trailing space stays regular weight
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        this.lastIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                })
        } else {
            user_game_id_info_layout.visibility = View.GONE
        }

        event_name.text = details.eventName
        // Every "am" substring is uppercased, so "7:30 am" becomes "7:30 AM".
        event_date.text = details.eventDateText.replace("am", "AM")
        events_bg.loadImageFromUrl(details.eventBackgroundUrl)

        tag.renderTags(
            categories = details.categories
        )

        // A blank time-left text hides the whole time-left row; otherwise a leading space
        // separates it from the preceding content in the layout.
        val timeLeft = details.registrationTimeLeftText
        if (timeLeft.isBlank()) {
            registration_time_left_layout.visibility = View.GONE
        } else {
            time_left_text.text = " $timeLeft left to register"
        }

        // minSlots is inserted straight into the cancellation notice.
        event_description.text =
            "For this event, a minimum of ${details.minSlots} spots have to be filled. Otherwise the event will be cancelled, and all entry fees deducted will be automatically refunded to the users\u2019 Nova wallet."

        bindBuyInOptions(details)
        bindParticipants(details)

        // Posted so it runs after event_bg has been laid out with the new size and image request;
        // the share button is hidden around the capture call.
        event_bg.post {
            share_cta.visibility = View.GONE
            captureAndShare(this, event_bg)
            share_cta.visibility = View.VISIBLE
        }

        // Once registration is closed the menu is rebuilt, so onCreateOptionsMenu hides the share
        // item, and the share button gets an inactive look and a listener that ignores taps.
        if (details.isRegistrationTimeOver) {
            invalidateOptionsMenu()
            share_cta.setBackgroundResource(R.drawable.registration_cta_inactive_bg)
            share_cta.setOnClickListener(NoOpClickListener)
        }
    }

    // Rebuilds the participant row from scratch on each bind: overlapping avatars, an optional
    // "+N" counter, then a caption.
    private fun bindParticipants(details: EventDetails) {

        // The user-ID box shows only when at least one spot is booked and this user is registered.
        // Otherwise it is hidden with zero height and margin; when shown it wraps its content with
        // a 16 dp top margin.
        if (details.totalBookedSpots < 1 || !details.isRegistered) {
            user_game_id_info_layout.visibility = View.GONE
            user_game_id_info_layout.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.height = 0
                lp.topMargin = 0
                layoutParams = lp
            }
        } else {
            user_game_id_info_layout.visibility = View.VISIBLE
            user_game_id_info_layout.apply {
                val lp = layoutParams as ConstraintLayout.LayoutParams
                lp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                lp.topMargin = Dimens.pxFromFloat(16f)
                layoutParams = lp
            }
        }

        // A null participant list leaves the avatar row untouched; an empty list hides it.
        details.participants?.let { participants ->
            if (participants.isEmpty()) {
                participant_details.visibility = View.GONE
            } else {
                participant_details.visibility = View.VISIBLE
                // Old avatars are cleared first, since binding runs again after every reload.
                participant_details.removeAllViews()
                val imageSize = 32f
                // The negative start margin makes each avatar after the first overlap the one
                // before it by 12 dp.
                val leftMargin = -12f
                // More than five booked spots adds a counter. Example: with 8 booked and 5
                // participants, the loop runs for i from 0 to 5, draws five avatars, then "+ 3".
                if (details.totalBookedSpots > 5) {
                    // One extra pass past the last avatar adds the "+N" counter
                    for (i in 0..participants.size) {
                        if (i < participants.size) {
                            (View.inflate(
                                this,
                                R.layout.event_participant_image,
                                null
                            ) as ImageView).apply {
                                loadImageFromUrl(participants[i].avatarUrl)
                                participant_details.addView(this)
                                val layoutParams = layoutParams as LinearLayout.LayoutParams
                                layoutParams.width = Dimens.pxFromFloat(imageSize)
                                layoutParams.height = Dimens.pxFromFloat(imageSize)
                                if (i > 0) {
                                    layoutParams.marginStart = Dimens.pxFromFloat(leftMargin)
                                }
                                this.layoutParams = layoutParams
                            }
                        } else {
                            // The count comes from the booked total, not from the list, so spots
                            // without a listed participant still show in the counter.
                            val remaining = details.totalBookedSpots - participants.size
                            (View.inflate(
                                this,
                                R.layout.participant_count_image,
                                null
                            ) as TextView).apply {
                                text = "+ $remaining"
                                participant_details.addView(this)
                                val layoutParams = layoutParams as LinearLayout.LayoutParams
                                layoutParams.width = Dimens.pxFromFloat(imageSize)
                                layoutParams.height = Dimens.pxFromFloat(imageSize)
                                layoutParams.marginStart = Dimens.pxFromFloat(leftMargin)
                                this.layoutParams = layoutParams
                            }
                        }
                    }
                } else {
                    // With five or fewer booked spots, only the listed avatars are drawn and no
                    // counter is added.
                    for (i in 0 until participants.size) {
                        (View.inflate(
                            this,
                            R.layout.event_participant_image,
                            null
                        ) as ImageView).apply {
                            loadImageFromUrl(participants[i].avatarUrl)
                            participant_details.addView(this)
                            val layoutParams = layoutParams as LinearLayout.LayoutParams
                            layoutParams.width = Dimens.pxFromFloat(imageSize)
                            layoutParams.height = Dimens.pxFromFloat(imageSize)
                            if (i > 0) {
                                layoutParams.marginStart = Dimens.pxFromFloat(leftMargin)
                            }
                            this.layoutParams = layoutParams
                        }
                    }
                }
            }
        }

        (TextView(this)).apply {
            // The caption is always appended after the avatars, but it is visible only for a
            // non-empty participant list; null or empty hides it.
            setTextColor(Color.parseColor("#80ffffff"))
            // A plain float assignment sets the size in sp.
            textSize = 12f
            details.participants?.let { participants ->
                if (participants.isEmpty()) visibility = View.GONE
                else {
                    visibility = View.VISIBLE
                    text = "people have registered"
                }
            } ?: kotlin.run {
                visibility = View.GONE
            }
            participant_details.addView(this)
            val layoutParams = layoutParams as LinearLayout.LayoutParams
            layoutParams.marginStart = Dimens.pxFromFloat(6f)
            this.layoutParams = layoutParams
        }
    }

    // Creates one CurrencyRegisterView per buy-in, each with its own click handler, and then the
    // numbered rules. Both happen only when buyIn is non-null, because the rules block sits inside
    // the same let.
    private fun bindBuyInOptions(details: EventDetails) {
        details.buyIn?.let { buyIn ->

            currency_register.removeAllViews()

            // Old register views were removed just above, so a rebind does not duplicate options.
            for (i in buyIn.indices) {
                val registerView = CurrencyRegisterView(this)
                // Each register view gets a fresh unique id, since several are created from the
                // same class.
                registerView.id = View.generateViewId()
                currency_register.addView(registerView)
                val lp = registerView.layoutParams as LinearLayout.LayoutParams
                lp.topMargin = Dimens.pxFromFloat(16f)
                registerView.layoutParams = lp

                registerView.apply {
                    // The view is bound with the closed flag, its own buy-in and the registered
                    // flag; validate later receives the same three values.
                    bind(details.isRegistrationTimeOver, buyIn[i], details.isRegistered)
                    // The listener keeps the index i, not the BuyIn itself, and reads
                    // buyIns[position] on each tap.
                    findViewById<TextView>(R.id.register_cta).setOnClickListener(
                        RegisterClickListener(
                            this,
                            i,
                            buyIn,
                            this@EventDetailsActivity,
                            details
                        )
                    )
                }
            }

            details.rules?.let { rules ->
                events_rules.removeAllViews()
                for (i in rules.indices) {
                    (View.inflate(
                        this,
                        R.layout.event_rules_text,
                        null
                    ) as TextView).apply {
                        // Rules are numbered from 1 with a leading space, e.g. " 1. No cheating".
                        this.text = " ${i + 1}. ${rules[i]}"
                        events_rules.addView(this)
                    }
                }
            }
        }
    }

    // Replaces the share button's listener once registration is closed, so taps on it do nothing.
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    // Handles a tap on one buy-in's register button. The checks run in this order: login gate,
    // view-level validation, an already-registered exit, then the wallet check, and only then the
    // registration screen starts.
    private class RegisterClickListener(
        private val registerView: CurrencyRegisterView,
        private val position: Int,
        private val buyIns: List<BuyIn>,
        private val activity: EventDetailsActivity,
        private val details: EventDetails
    ) : View.OnClickListener {

        override fun onClick(v: View?) {

            // Guests are sent to the login gate with the "event_register" source, and nothing else
            // runs.
            if(!isLoggedIn()) {
                activity.openGate("event_register")
                return
            }

            if (!registerView.validate(
                    details.isRegistrationTimeOver,
                    buyIns[position],
                    details.isRegistered
                )
            ) return

            // Registered users stop here, after validate has had its chance to react.
            if (details.isRegistered) return

            // A short wallet opens the insufficient-balance sheet for this buy-in's currency and
            // price instead of registering.
            if (!activity.canAffordBuyIn(buyIns[position])) {
                activity.showInsufficientBalanceSheet(
                    buyIns[position].currencyType,
                    buyIns[position].buyIn
                )
                return
            }

            // Registration is started for a result with REGISTER_EVENT, so onActivityResult can
            // reload the event after success. The game name is the first category's label, and the
            // per-currency spot totals come from getTotalSpotsForCurrency.
            activity.startActivityForResult(
                EventRegisterActivity.createIntent(
                    activity,
                    eventId = details.eventId ?: "",
                    buyIn = buyIns[position],
                    gameName = details.categories?.firstOrNull()?.label ?: "",
                    gameId = details.game?.uid ?: "",
                    streamerName = details.streamerName ?: "N/A",
                    totalDiamondSpots = activity.getTotalSpotsForCurrency(
                        buyIns,
                        CurrencyType.DIAMOND
                    ),
                    totalGoldSpots = activity.getTotalSpotsForCurrency(
                        buyIns,
                        CurrencyType.GOLD
                    ),
                    totalSpots = details.totalSpots
                ),
                REGISTER_EVENT
            )
        }

    }

    // Returns totalSpots of the first buy-in in that currency, or 0 when there is none. Example:
    // buy-ins [GOLD 20 spots, DIAMOND 10 spots] give 10 for DIAMOND.
    private fun getTotalSpotsForCurrency(
        buyIns: List<BuyIn>,
        currency: CurrencyType
    ): Int {
        val buyIn = buyIns.find {
            it.currencyType == currency
        }
        return buyIn?.totalSpots ?: 0
    }

    // Builds and shows a bottom sheet for a buy-in the wallet cannot cover. Gold artwork is the
    // default, and the DIAMOND branch overrides it; amount is the buy-in price passed by the
    // caller.
    private fun showInsufficientBalanceSheet(currency: CurrencyType, amount: Int) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.insufficient_currency_bottom_sheet, null, false)
        val insufficientBalanceTitleImage =
            view.findViewById<ImageView>(R.id.insufficient_balance_title_image)
        val currencyIcon = view.findViewById<ImageView>(R.id.currency_icon)
        val title = view.findViewById<TextView>(R.id.insufficient_balance_title)
        val balanceValue = view.findViewById<TextView>(R.id.currency_value)
        val desc = view.findViewById<TextView>(R.id.insufficient_balance_description)
        var cta = view.findViewById<Button>(R.id.insufficient_balance_cta)

        var balanceValueText = ""
        var descText = ""
        var headerTitle = ""
        var titleImage = R.drawable.insufficient_gold_image_title
        var icon = R.drawable.ic_gold_wallet

        // This when has no else, so any other currency would leave the texts at "" with gold
        // artwork.
        when (currency) {
            CurrencyType.GOLD -> {
                headerTitle = "You don\u2019t have enough Gold to participate"
                cta.text = "Refer and earn gold"
                balanceValueText = "$amount Gold"
                descText = "Refer a friend and earn gold"
            }
            CurrencyType.DIAMOND -> {
                headerTitle = "You don\u2019t have enough Diamonds to participate"
                balanceValueText = "$amount Diamonds"
                titleImage = R.drawable.ic_diamond_with_stars
                icon = R.drawable.ic_diamond
                cta.text = "Buy Diamonds"
                descText = "Buy diamonds to participate in the game"
            }
        }

        insufficientBalanceTitleImage.setImageResource(titleImage)
        currencyIcon.setImageResource(icon)
        title.text = headerTitle
        balanceValue.text = balanceValueText
        desc.text = descText
        // DIAMOND opens the purchase flow, and every other currency opens the referral screen.
        // Each path dismisses the sheet only when logged in and otherwise opens the login gate
        // with its own source.
        cta.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                when (currency) {
                    CurrencyType.DIAMOND -> {
                        if(isLoggedIn())  {
                            startIapFlow("play_with_me_insufficient_balance")
                            dismissDialog()
                        } else {
                            openGate("IAP")
                        }
                    }
                    else -> {
                        if(isLoggedIn()) {
                            startActivity(Intent(this@EventDetailsActivity, ReferActivity::class.java))
                            dismissDialog()
                        } else {
                            openGate("refer")
                        }
                    }
                }
            }

        })

        showBottomSheet(view)
    }

    // source is sent as IAPEventInfo.source, and null becomes "".
    private fun startIapFlow(source: String?) {
        // Replaces whatever is in iapContainer with a new purchase fragment; the container is made
        // visible before the commit.
        iapFragment = IapFragment.createInstance(
            2,
            eventInfo = IAPEventInfo(
                source = source ?: ""
            )
        )
        iapContainer.setVisible()
        iapFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.iapContainer, fragment)
                commit()
            }
        }
    }

    // Tears the purchase UI down first: it dismisses the sheet, removes and forgets the fragment,
    // and hides the container. Then it hands the transaction to verification.
    override fun onIapTransactionComplete(iapTransactionInfo: IAPTransactionInfo) {
        dismissDialog()
        iapFragment?.let { fragment ->
            supportFragmentManager.beginTransaction().apply {
                remove(fragment)
                commit()
            }
        }

        iapFragment = null
        iapContainer.setGone()
        IapFragment.verifyTransaction(
            this@EventDetailsActivity,
            iapTransactionInfo
        ) { (isVerificationSucceeded, code) ->
            if (!isVerificationSucceeded) {
                // The returned status code picks the next step. SUCCESS logs wallet balances,
                // FAILURE restarts the purchase flow with source "retry", and PENDING or any other
                // code does nothing.
                when (code) {
                    IapStatus.SUCCESS.value -> {
                        onRegistrationSucceeded()
                    }
                    IapStatus.FAILURE.value -> {
                        startIapFlow("retry")
                    }
                    IapStatus.PENDING.value -> {
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun onRegistrationSucceeded() {
        logWalletBalances()
    }

    // Sends current gold and diamond balances only for logged-in users, using 0 when the wallet or
    // its self entry is missing.
    private fun logWalletBalances() {
        if (isLoggedIn()) {
            val params = HashMap<String, Any>()
            params["wallet_gold"] = getWallet()?.selfWallet?.gold ?: 0
            params["wallet_diamond"] = getWallet()?.selfWallet?.diamond ?: 0
            track(this, params)
        }
    }

    // A missing wallet counts as 0, so any positive price is unaffordable. Example: 50 gold
    // against a 100-gold buy-in returns false, and 100 against 100 returns true.
    private fun canAffordBuyIn(buyIn: BuyIn): Boolean {
        // The price is widened to Long before comparing it with the balance.
        return when (buyIn.currencyType) {
            CurrencyType.GOLD -> (getWallet()?.selfWallet?.gold
                ?: 0L) >= buyIn.buyIn.toLong()
            CurrencyType.DIAMOND -> (getWallet()?.selfWallet?.diamond
                ?: 0L) >= buyIn.buyIn.toLong()
        }
    }

    // Reloads only when the caller asks for a retry.
    override fun onRefreshRequested(retry: Boolean) {
        if (retry) viewModel.loadEvent(eventId)
    }

    // Only a successful return from the registration screen reloads the event, which then rebinds
    // every section.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REGISTER_EVENT && resultCode == Activity.RESULT_OK) {
            viewModel.loadEvent(eventId)
        }
    }

    // Shows content after a successful load, hiding the error and progress views.
    private fun showEventContent() {
        hideErrorView()
        hideProgress()
        event_content.visibility = View.VISIBLE
    }

    // Extends the base hide with this screen's own progress layout.
    override fun hideProgress() {
        super.hideProgress()
        progress_layout.visibility = View.GONE
    }

    // Shows the progress layout with the given message, hiding content and error views.
    private fun showProgress(message: String) {
        progress_layout.visibility = View.VISIBLE
        progress_title.text = message
        hideEventContent()
        hideErrorView()
    }

    private fun hideEventContent() {
        event_content.visibility = View.GONE
    }

    private fun hideErrorView() {
        events_list_error_view.visibility = View.GONE
    }

    // Fills the error view; a null listener hides the CTA, while a non-null one is attached but
    // does not change the CTA's visibility.
    private fun showErrorState(
        errorTitle: String,
        errorMessage: String, ctaListener: View.OnClickListener?
    ) {
        events_error_title.text = errorTitle
        events_error_message.text = errorMessage

        ctaListener?.let {
            events_error_cta.setOnClickListener(it)
        } ?: kotlin.run {
            events_error_cta.setGone()
        }

        hideEventContent()
        hideProgress()
        events_list_error_view.visibility = View.VISIBLE
    }

    // Runs again after invalidateOptionsMenu; share stays visible unless registration is known to
    // be closed.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.event_details_menu, menu)
        registrationTimeOver?.let { registrationTimeOver ->
            if (registrationTimeOver) {
                menu?.let {
                    val shareItem = it.findItem(R.id.share_action)
                    shareItem?.let {
                        it.isVisible = false
                    }
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    // Home acts as back; the menu share item does the same as the share button.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> super.onBackPressed()
            R.id.share_action -> {
                share_cta.visibility = View.GONE
                share(
                    eventId,
                    streamerName,
                    event_bg
                )
                share_cta.visibility = View.VISIBLE
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking fires on every resume, not only on the first creation.
        trackScreen(this, ScreenName.PWM_EVENT_DETAILS)
    }

    override fun onStop() {
        super.onStop()
    }

    // EVENT_ID is the extra key read in onCreate; REGISTER_EVENT is the request code checked in
    // onActivityResult.
    companion object {
        private const val EVENT_ID = "event_id"
        private const val REGISTER_EVENT = 101

        /**
         * The only way this class fills EVENT_ID; without it onCreate returns before loading.
         */
        fun createIntent(eventId: String, context: Activity): Intent {
            val intent = Intent(context, EventDetailsActivity::class.java)
            intent.putExtra(EVENT_ID, eventId)
            return intent
        }
    }
}
