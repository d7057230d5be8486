/*
 * Shows a registration form for one event, collects the user's in-game ID and terms consent, and
 * submits the registration through EventRegisterViewModel. onCreate reads the event details from
 * intent extras, prefills the ID from the session-wide game-ID map, asks for the user profile,
 * then wires the listeners and LiveData observers. The submit button stays disabled until the ID
 * is non-blank and the terms box is checked. Tapping it opens a confirmation dialog whose confirm
 * button saves the ID into the session map and calls registerPwm. The success, failure and error
 * observers show the submit button again, log analytics and show a dialog or toast; the success
 * dialog closes the screen with RESULT_OK.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.checkbox.MaterialCheckBox
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.playwithme.BuyIn
import com.belsanix.ivory.core.model.data.playwithme.GameUserIdMap

import analytics.AnalyticsEvent
import currency.CurrencyType
import com.belsanix.ivory.core.util.Analytics
import com.belsanix.trivia.util.AppSession
import com.app.core.base.util.AppUtils
import com.app.core.base.util.ShareHelper
import app.injection.startWebActivity
import app.util.getAppConfig
import com.app.ivory.viewmodels.playwithme.EventRegisterViewModel
import com.belsanix.ivory.core.ui.base.BaseActivity

class EventRegisterActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_event_register

    /**
     * Built lazily with viewModelFactory on first access, which is the getUserProfile call in
     * onCreate.
     */
    private val eventRegisterViewModel by lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(EventRegisterViewModel::class.java)
    }
    /**
     * Event fields are set only from intent extras in onCreate; outside code can read them but not
     * change them.
     */
    var eventId: String? = null
        private set
    var currencyValue = 0
        private set
    var totalDiamondSpots = 0
        private set
    var totalGoldSpots = 0
        private set
    var totalSpots = 0
        private set
    /**
     * Stays -1 when there are no extras at all; with extras but no currency_type key, getInt
     * returns 0. Every use maps any value other than 20 to 10.
     */
    var currencyType: Int = -1
        private set
    /**
     * Key into the session game-ID map, both for prefilling the ID field and for saving the
     * confirmed ID.
     */
    private var gameId: String = ""
    /**
     * Kept in step with the ID field by the TextWatcher, so it always holds the text the user will
     * confirm.
     */
    var gameUserId: String = ""
    var gameName: String = ""
        private set
    var streamerName: String = ""
        private set

    /**
     * Left empty, so this callback has no effect on this screen.
     */
    override fun onStateChanged(isEnabled: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val registrationToolbar = findViewById<Toolbar>(R.id.registration_toolbar)
        setSupportActionBar(registrationToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The keys read here must match the ones written by createIntent. Missing values fall back
        // to the defaults shown: currencyValue becomes -1, streamerName "N/A", and the spot counts
        // 0.
        val extras = intent.extras
        if (extras != null) {
            eventId = extras.getString("event_id")
            currencyType = extras.getInt("currency_type")
            gameName = extras.getString("game_name", "")
            gameId = extras.getString("game_id", "")
            currencyValue = extras.getInt("currency_value", -1)
            streamerName = extras.getString("streamer_name", "N/A")
            totalDiamondSpots = extras.getInt("total_diamond_spots_available", 0)
            totalGoldSpots = extras.getInt("total_gold_spots_available", 0)
            totalSpots = extras.getInt("total_spots", totalSpots)
        }


        // Prefill comes from IDs saved earlier in this session for the same gameId; it falls back
        // to an empty string when the map or the entry is missing.
        val globalGameUserIds = AppSession.services().gameUserIdMap.get()
        if (globalGameUserIds != null) {
            gameUserId = globalGameUserIds.map[gameId] ?: ""
        }

        // The TextWatcher is not attached yet, so this setText does not fire it; gameUserId
        // already holds the same value.
        findViewById<EditText>(R.id.user_game_id).setText(gameUserId)
        val registrationDescription = findViewById<TextView>(R.id.registration_description)
        // Reading registrationPageTopText here creates the lazy value, and it must happen after
        // the extras are read. Reading it earlier would lock in the default currencyValue and
        // currencyType.
        registrationDescription.text = registrationPageTopText
        val gameIdLabel = findViewById<TextView>(R.id.game_user_uid_info_text)
        gameIdLabel.text =
            String.format("Enter your %s In-Game User ID", gameName)

        val etGameId = findViewById<EditText>(R.id.user_game_id)
        etGameId.hint =
            String.format("Enter your %s user ID", gameName)

        // The loader shown next is hidden by the userProfileLiveData or errorLiveData observer.
        eventRegisterViewModel.getUserProfile()
        showLoader("Loading...", false)

        setupListeners()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Runs the back action for the toolbar's up arrow; super is still called for every
            // item.
            super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Logs the registration-details event on every resume, so returning to the screen logs it
        // again.
        trackDetailsRegistration()
    }

    private fun hideSubmitButton() {
        val registerButton = findViewById<Button>(R.id.submit_button)
        registerButton.visibility = View.GONE
    }

    private fun setupListeners() {
        // Sets the starting button state: disabled unless a prefilled ID exists and the box starts
        // checked.
        updateSubmitState()
        findViewById<MaterialCheckBox>(R.id.tncCheckBox).text = tncText
        findViewById<MaterialCheckBox>(R.id.tncCheckBox).setOnCheckedChangeListener { _, _ ->
            updateSubmitState()
        }
        findViewById<EditText>(R.id.user_game_id).addTextChangedListener(object :
            TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Every edit goes through here, including setText calls from the profile observer,
                // so gameUserId and the button state never fall behind the field.
                gameUserId = s.toString()
                updateSubmitState()
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
            }
        })

        val registerButton = findViewById<Button>(R.id.submit_button)
        registerButton.setOnClickListener(View.OnClickListener {
            hideKeyboard()
            // With no event ID the tap only hides the keyboard and opens no dialog.
            val currentEventId = eventId ?: return@OnClickListener

            val confirmationMessage = TextUtils.concat(
                SpannableString("Thanks for registering. Confirm your user ID "),
                SpannableString("$gameUserId ").apply {
                    // The span end is exclusive, so bolding up to lastIndex leaves the trailing
                    // space unbolded. For example, with "abc " (length 4, lastIndex 3) only "abc"
                    // is bold.
                    setSpan(StyleSpan(Typeface.BOLD), 0, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                },
                SpannableString("to proceed.")
            )

            // With dismissOnClick false, tapping the dialog background does nothing; only confirm
            // or edit closes it.
            val confirmationDialog = createConfirmationDialog(
                message = confirmationMessage,
                dismissOnClick = false
            )
            confirmationDialog.findViewById<TextView>(R.id.confirm_button).setOnClickListener {
                // The submit button stays hidden until the success, failure or error observer
                // shows it again.
                hideSubmitButton()
                val globalGameUserIds = AppSession.services().gameUserIdMap.get()
                // set returns Unit, so run executes only when the stored map object or its map is
                // null. In that case a new map holding just this game is stored in its place.
                globalGameUserIds?.map?.set(gameId, gameUserId) ?: run {
                    AppSession.services().gameUserIdMap
                        .set(GameUserIdMap(hashMapOf(gameId to gameUserId)))
                }
                // Uses currentEventId, the non-null copy taken when the submit button was tapped.
                eventRegisterViewModel.registerPwm(gameId, currentEventId, gameUserId, currencyType)
                dismissDialog(confirmationDialog)
            }
        })

    }

    private fun observeViewModel() {

        eventRegisterViewModel.userProfileLiveData.observe(this, Observer {
            hideLoader()
            // Only the first profile entry whose gameId matches is used. A blank or null UID
            // leaves the current field text, including any prefill, as it is.
            it.gameIds?.forEach {
                if (gameId == it.gameId) {
                    if (it.gameUserUID?.isNotBlank() == true) {
                        findViewById<EditText>(R.id.user_game_id).setText(it.gameUserUID)
                    }

                    return@Observer
                }
            }
        })

        eventRegisterViewModel.pwmRegistrationSuccessLiveData.observe(this, Observer {
            // Analytics falls back to "N/A" as the user ID when there is no current user.
            val uid = AppSession.currentUser()?.uid ?: "N/A"
            val properties = Property()
                .add("registration_status", "success")
                .add("user_id", uid)
                .add("streamer_name", streamerName)
                .add("game_name", gameName)
                .add("game_id", gameId)
                .add("total_spots", totalSpots)
                .add("total_diamond_spots_available", totalDiamondSpots)
                .add("total_golds_spots_available", totalGoldSpots)
                .add(
                    "registration_currency",
                    CurrencyType.fromValue(if (currencyType == 20) currencyType else 10).displayName()
                )
                .add("registration_time", AppUtils.now())
            Analytics.logEvent(
                this,
                "play_with_me_registration", properties
            )
            // Same 20-or-10 mapping as above. The trailing space is kept, so contains matches on
            // the display name plus that space.
            val currencyLabel =
                "${CurrencyType.fromValue(if (currencyType == 20) currencyType else 10).displayName()} "
            // The checks are case-sensitive and gold is checked first. A display name with neither
            // word gives "N/A".
            val buyinType = when {
                currencyLabel.contains("gold") -> "Gold"
                currencyLabel.contains("diamond") -> "Diamonds"
                else -> "N/A"
            }
            // "Gold" gives "has" through the case-insensitive match; "Diamonds" and "N/A" both
            // give "have".
            val contestantWillStatement =
                "has".takeIf {
                    buyinType.equals("gold", true)
                } ?: kotlin.run {
                    "have"
                }
            val postRegMessage = TextUtils.concat(
                SpannableString("Thanks for registering for a Battle Up with $streamerName. "),
                SpannableString("$currencyValue $buyinType ").apply {
                    setSpan(StyleSpan(Typeface.BOLD), 0, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                },
                SpannableString("$contestantWillStatement been deducted from your wallet. You can find the event details in 'Your Events' section")
            )

            // Shows the submit button again before the dialog; the dialog blocks the form until
            // its CTA finishes the activity.
            showSubmitButton()
            val dialog = createPostRegistrationDialog(message = postRegMessage, dismissOnClick = false)
            Analytics.trackEvent(this, AnalyticsEvent.PWM_REGISTRATION_SUCCESS)

            // Logs the details event once more, then returns RESULT_OK so the launching screen can
            // react to the registration.
            dialog.findViewById<TextView>(R.id.dialogCta)
                .setOnClickListener {
                    trackDetailsRegistration()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
        })

        // The failure reason is used both as an analytics property and as the dialog text.
        eventRegisterViewModel.pwmRegistrationFailureLiveData.observe(this, Observer { reason ->
            showSubmitButton()
            val uid = AppSession.currentUser()?.uid ?: "N/A"
            val properties = Property()
                .add("registration_status", "failed")
                .add("user_id", uid)
                .add("failure_reason", reason)
                .add("streamer_name", streamerName)
                .add("game_name", gameName)
                .add("game_id", gameId)
                .add("total_spots", totalSpots)
                .add("total_diamond_spots_available", totalDiamondSpots)
                .add("total_golds_spots_available", totalGoldSpots)
                .add(
                    "registration_currency",
                    CurrencyType.fromValue(if (currencyType == 20) currencyType else 10).displayName()
                )
                .add("registration_time", AppUtils.now())
            Analytics.logEvent(
                this,
                "play_with_me_registration", properties
            )
            Analytics.trackEvent(this, AnalyticsEvent.PWM_REGISTRATION_FAILURE)
            showMessageDialog(
                title = "oops",
                message = reason,
                btnText = "Okay",
                iconRes = R.drawable.ic_sad_emoji,
                dismissOnBtnClick = true
            )
        })

        // Shared error path for both the profile request and the registration. It clears the
        // loader and brings the submit button back so the user can retry.
        eventRegisterViewModel.errorLiveData.observe(this, Observer {
            hideLoader()
            showSubmitButton()
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Logs a per-currency event. After the mapping, any currency other than DIAMOND or GOLD logs
     * nothing.
     */
    private fun trackDetailsRegistration() {
        // Any buy-in type other than 20 is treated as type 10
        when (CurrencyType.fromValue(if (currencyType != 20) 10 else currencyType)) {
            CurrencyType.DIAMOND -> Analytics.trackEvent(
                this,
                AnalyticsEvent.PWM_EVENT_DETAILS_REGISTER_DIAMOND
            )
            CurrencyType.GOLD -> Analytics.trackEvent(
                this,
                AnalyticsEvent.PWM_EVENT_DETAILS_REGISTER_GOLD
            )
            else -> Unit
        }
    }

    /**
     * Lazy, so currencyValue and currencyType are read the first time onCreate uses this, after
     * the extras are parsed.
     */
    private val registrationPageTopText: CharSequence by lazy {
        TextUtils.concat(
            SpannableString("You are registering for a Battle Up event for "),
            SpannableString(
                "$currencyValue ${CurrencyType.fromValue(if (currencyType == 20) currencyType else 10).displayName()} "
            ).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            },
            SpannableString("-  the amount will be deduced from your user wallet.")
        )
    }

    /**
     * The clickable span opens the terms URL from the app config in a web activity. The color span
     * uses the accent color over the same range.
     */
    private val tncText: CharSequence by lazy {
        TextUtils.concat(
            SpannableString("By continuing, you agree to our "),
            SpannableString("Terms & Conditions.").apply {
                setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        this@EventRegisterActivity.startWebActivity(
                            "Terms & Conditions",
                            getAppConfig().url.tnc
                        )
                    }
                },
                    0,
                    this.lastIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(
                        AppUtils.getColorCompat(
                            this@EventRegisterActivity,
                            R.color.colorAccent
                        )
                    ),
                    0,
                    this.lastIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        )
    }

    /**
     * Inflates the confirmation layout and returns its root so the caller can attach a confirm
     * handler. The edit button always closes the dialog and calls onClick(false); a background tap
     * calls onClick(true) only when dismissOnClick is true.
     */
    fun createConfirmationDialog(
        message: CharSequence,
        dismissOnClick: Boolean = true,
        onClick: (btnAccepted: Boolean) -> Unit = {}
    ): View {
        val dialog = showCustomDialog(R.layout.user_gameuid_confirmation_dialog)
        dialog.findViewById<ConstraintLayout>(R.id.dialogRoot)
            .setOnClickListener {
                if (!dismissOnClick) return@setOnClickListener
                dismissDialog(dialog)
                onClick(true)
            }
        // title here is the activity's own title property.
        dialog.findViewById<TextView>(R.id.dialogTitle).text = title
        dialog.findViewById<TextView>(R.id.confirmation_message).text = message
        dialog.findViewById<TextView>(R.id.edit_cta)
            .setOnClickListener {
                dismissDialog(dialog)
                onClick(false)
            }

        return dialog
    }

    private fun showSubmitButton() {
        val registerButton = findViewById<Button>(R.id.submit_button)
        registerButton.visibility = View.VISIBLE
    }

    /**
     * Same dismiss rule as createConfirmationDialog. The share button leaves the dialog open and
     * passes an empty event ID when eventId is null.
     */
    fun createPostRegistrationDialog(
        message: CharSequence,
        dismissOnClick: Boolean = true,
        onClick: (btnAccepted: Boolean) -> Unit = {}
    ): View {
        val dialog = showCustomDialog(R.layout.post_registration_dialog)
        dialog.findViewById<ConstraintLayout>(R.id.dialogRoot)
            .setOnClickListener {
                if (!dismissOnClick) return@setOnClickListener
                dismissDialog(dialog)
                onClick(true)
            }
        dialog.findViewById<TextView>(com.showtimeapp.R.id.registration_description).text = message
        dialog.findViewById<TextView>(com.showtimeapp.R.id.share_cta)
            .setOnClickListener {
                ShareHelper.shareEvent(this, eventId.orEmpty(), streamerName)
            }

        return dialog
    }

    /**
     * Enabled only when the ID has a non-whitespace character and the terms box is checked. For
     * example, "   " with the box checked stays disabled.
     */
    fun updateSubmitState() {
        if (!(gameUserId.isNotBlank() && findViewById<MaterialCheckBox>(R.id.tncCheckBox).isChecked)) {
            findViewById<Button>(R.id.submit_button).isEnabled = false
            findViewById<Button>(R.id.submit_button).setBackgroundResource(R.drawable.disabled_btn)
        } else {
            findViewById<Button>(R.id.submit_button).isEnabled = true
            findViewById<Button>(R.id.submit_button).setBackgroundResource(R.drawable.register_cta_active_bg)
        }
    }

    companion object {
        /**
         * Builds the launch intent. Each extra key here must match the key read in onCreate. The
         * buy-in's type and amount become currency_type and currency_value.
         */
        fun createIntent(
            context: Activity, eventId: String, buyIn: BuyIn, gameName: String,
            gameId: String, streamerName: String, totalDiamondSpots: Int,
            totalGoldSpots: Int, totalSpots: Int
        ): Intent {
            return Intent(context, EventRegisterActivity::class.java).apply {
                putExtra("event_id", eventId)
                putExtra("currency_type", buyIn.buyInType)
                putExtra("currency_value", buyIn.buyIn)
                putExtra("game_name", gameName)
                putExtra("game_id", gameId)
                putExtra("streamer_name", streamerName)
                putExtra("total_diamond_spots_available", totalDiamondSpots)
                putExtra("total_gold_spots_available", totalGoldSpots)
                putExtra("total_spots", totalSpots)
            }
        }
    }
}
