/*
 * Runs the phone-number OTP screen. Four one-digit fields collect a code, either typed or filled
 * from an SMS-retriever event. verifyOtp sends the code and phone number to LoginViewModel, and
 * observers of its LiveData handle the results: a successful login sends analytics and goes to
 * onboarding or home, while a failure clears the stored session and logs a failure event.
 * failureMsg, errorCode and resendCount are shared state that trackOtpEvent reads into one event
 * and then resets, so they must be set just before each call. A coroutine countdown gates the
 * resend button, and each successful resend restarts it and the SMS retriever.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import app.ads.banner.VmaxAdHelper2
import app.clip.OnboardingNavigator
import app.injection.BaseVerifyPhoneNoActivity
import app.util.EventHelper
import app.util.initIronSource
import app.util.syncUserId
import app.util.AlitaLogger
import app.util.getColorRes
import app.util.getStringRes
import app.util.getUser
import app.util.getUserStore
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.viewmodels.LoginViewModel
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.OtpEvent
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.ui.base.custom.views.OtpEditText
import app.binding.OtpVerificationBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VerifyPhoneNoActivity :
    BaseVerifyPhoneNoActivity<OtpVerificationBinding>(OtpVerificationBinding::bind) {
    /**
     * Comes from the "phone_no" extra and may be null; onResendClick sends nothing while it is
     * null.
     */
    private var phoneNo: String? = null
    /**
     * Always assigned in onBindingCreated, falling back to "" when the extra is missing.
     */
    private lateinit var countryCode: String
    private val viewModel: LoginViewModel by viewModels()

    override fun getLayoutResId(): Int = R.layout.activity_verify_phone_no
    /**
     * Pending details for the next trackOtpEvent call, which reads and then clears them.
     */
    private var failureMsg: String? = null
    private var errorCode: String? = null
    /**
     * Starts at 0, and trackOtpEvent sets it to -1. Each successful send adds 1, so after a logged
     * event the next resend brings it back to 0.
     */
    private var resendCount: Int = 0
    private var otpVerified = false  // true once the login succeeded
    /**
     * Used as the event name for trackOtpEvent. Every assignment here is "login_otp", so the
     * resend-count and phone parameters are included whenever resendCount is not negative.
     */
    private var otpType: String = "login_otp"
    /**
     * Confirm runs verifyOtp, which returns silently until all four digits are present.
     */
    private fun bindClickListeners() {
        binding.backButton.setOnClickListener { onBackClick(it) }

        binding.editPhoneNumber.setOnClickListener { onCloseClick(it) }

        binding.confirmButton.setOnClickListener { onVerifyClick(it) }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onCloseClick(v: View) {
        onBackPressed()
    }

    private fun onVerifyClick(v: View) {
        verifyOtp()
    }

    // --- ViewModel & LiveData Observers ---
    private fun observeViewModel() {
        viewModel.loading.observe(this) { show ->
            binding.progressBar.setVisibleOrGone(show)

        }

        // A failed login clears the Facebook login and the stored token and user, so no partial
        // session is left. Success goes on to analytics and routing.
        viewModel.loginResult.observe(this) { result ->
            if (!result.isSuccess) {
                errorCode = result.errorCode
                failureMsg = result.apiErrorText
                // For login_otp, the API text is replaced with the fixed "invalid_otp" before the
                // event is logged.
                if (otpType == "login_otp") {
                    failureMsg = "invalid_otp"
                }
                trackOtpEvent(otpType, false)
                LoginManager.getInstance().logOut()
                getUserStore().authToken.set(null)
                getUserStore().user.set(null)
                // The user sees errorText, while the tracked event uses apiErrorText.
                onErrorMessage(result.errorText) // display error
                return@observe
            }

            // Set before navigating so that onDestroy does not log a cancelled login.
            otpVerified = true
            val tokenResponse = result.tokenResponse

            trackOtpEvent(otpType, true, tokenResponse?.isSignup)
            EventHelper.logFirebaseEvent(this, "registration")
            EventHelper.logAppsFlyerEvent(this, "registration")
            AppEventsLogger.newLogger(this).logEvent("registration")

            EventHelper.logUserIdentityOnce(this)
            EventHelper.logUserAttributes()
            EventHelper.setUserProperties(this)

            initIronSource()
            VmaxAdHelper2.restart(this)
            // syncUserId runs only when the current user has a uid.
            app.util.getUser()?.uid?.let { uid ->
                syncUserId()
            }

            val logExtra = Property()
            logExtra.add("medium", "phone")
            app.util.getUser()?.phone?.let { phone ->
                logExtra.add("phone", phone)
            }
            // is_new_user is added only when the server reported it.
            val isSignup = tokenResponse?.isSignup
            if (isSignup != null) {
                logExtra.add("is_new_user", isSignup)
            }
            EventHelper.logPropertyEvent(this, "login_success", logExtra)
            EventHelper.logAppsFlyerEvent(this, "login_success", logExtra)
            EventHelper.logFirebaseEvent(this, "login_success", logExtra)
            // Routing: a signup goes to onboarding with signUpFlag true. An onboarded non-signup
            // goes to Home and reports loginPerformed false. Anything else, including a null
            // tokenResponse, goes to onboarding with the flag false and loginPerformed true.
            var loginPerformed = true
            if (tokenResponse != null && tokenResponse.isSignup == true) {
                val customProperty = Property(
                    "gold_earned",
                    tokenResponse.bonus?.amount ?: 0L
                )
                EventHelper.logTrackedEvent(
                    this@VerifyPhoneNoActivity, "earned_gold_signup", customProperty
                )
                EventHelper.logFirebaseEvent(this, "newuser_signup_true")
                OnboardingNavigator.signUpFlag = true
                OnboardingNavigator.navigateToNext(this, true)
            } else {
                EventHelper.logFirebaseEvent(this, "newuser_signup_false")
                if (tokenResponse != null && tokenResponse.onBoarded) {
                    HomeActivity.start(this)
                    loginPerformed = false
                } else {
                    OnboardingNavigator.signUpFlag = false
                    OnboardingNavigator.navigateToNext(this, true)
                }
            }
            onLoginPerformed(loginPerformed)
        }

        // A successful send counts as a resend, restarts SMS auto-detection and the 30-second
        // timer, and hides the error. A failure shows the send error and logs it.
        viewModel.sendSmsResult.observe(this) { result ->
            if (result.isSuccess) {
                resendCount++
                otpType = "login_otp"
                showToast(
                    getStringRes(
                        R.string.otp_will_auto_detect
                    )
                )
                startSmsRetriever2()
                startResendTimer()
                binding.errorText.setGone()
            } else {
                errorCode = result.errorCode
                failureMsg = result.apiErrorText
                trackOtpEvent(otpType, false)
                binding.errorText.text = getStringRes(R.string.not_abel_to_send_otp)
                binding.errorText.setVisible()
            }
        }

        // Each emission is handled as a rejected code: all four fields get the error background
        // and the invalid-OTP text is shown. A matching suspended-account error code also opens
        // SuspendedUserActivity.
        viewModel.otpResult.observe(this) { result ->
            binding.otpDigit1.setBackgroundResource(R.drawable.otp_error_bg)
            binding.otpDigit2.setBackgroundResource(R.drawable.otp_error_bg)
            binding.otpDigit3.setBackgroundResource(R.drawable.otp_error_bg)
            binding.otpDigit4.setBackgroundResource(R.drawable.otp_error_bg)

            otpType = "login_otp"
            binding.errorText.text = getStringRes(R.string.invalid_otp)
            binding.errorText.setVisible()
            errorCode = result.errorCode
            failureMsg = result.apiErrorText
            trackOtpEvent(otpType, false)
            if (result.errorCode == getStringRes(R.string.suspended_account_error_code)) {
                SuspendedUserActivity.start(this)
            }
        }
    }

    /**
     * Example: with failureMsg "login_cancelled", errorCode null and resendCount 2, it logs
     * trigger, response "fail", failure_msg, otp_resend_count 2 and phone_number. It then resets
     * resendCount to -1, so a second call before any resend leaves out the count and the phone.
     */
    private fun trackOtpEvent(
        eventName: String, success: Boolean? = null, isNewUser: Boolean? = null
    ) {
        val params = Property()
        params.add("trigger", "onboarding")
        success?.let { params.add("response", if (it) "success" else "fail") }
        failureMsg?.let { params.add("failure_msg", it) }
        if (resendCount > -1 && eventName.equals("login_otp", ignoreCase = true)) {
            params.add("otp_resend_count", resendCount)
            params.add("phone_number", "$phoneNo")
        }
        errorCode?.let { params.add("error_code", it) }
        isNewUser?.let { params.add("is_new_user", it) }
        failureMsg = null
        errorCode = null
        resendCount = -1
        EventHelper.logTrackedEvent(this, eventName, params)
    }

    // --- Lifecycle ---
    override fun onBindingCreated() {
        // The extras are read before the header is formatted. The timer starts right away, so
        // resend stays disabled for the first 30 seconds.
        phoneNo = intent.getStringExtra("phone_no")
        countryCode = intent.getStringExtra("country_code") ?: ""
        binding.phoneNumber.text = String.format(getStringRes(R.string.otp_send_to), phoneNo)
        bindClickListeners()
        observeViewModel()
        startResendTimer()
        setupOtpFields()
    }

    /**
     * Every field gets listeners that share the same ordered array, so a field's position is found
     * by matching view ids.
     */
    fun setupOtpFields() {
        val otpFields = arrayOf(
            binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4
        )

        otpFields.forEach { editText ->
            editText.setDeleteListener(OtpBackspaceListener(otpFields))
            editText.addTextChangedListener(
                OtpTextWatcher(
                    otpFields, editText, this
                )
            )
        }
    }

    private class OtpBackspaceListener(private val otpFields: Array<OtpEditText>) :
        OtpEditText.OnDeleteListener {
        /**
         * Backspace in field i clears field i-1 and moves focus there. The loop starts at 1
         * because the first field has nothing before it.
         */
        override fun onDelete(v: android.widget.EditText?) {
            for (i in 1..otpFields.lastIndex) {
                if (v != null && v.id == otpFields[i].id) {
                    otpFields[i - 1].setText("")
                    otpFields[i - 1].requestFocus()
                    break
                }
            }
        }
    }

    private class OtpTextWatcher(
        private val otpFields: Array<OtpEditText>,
        private val currentEditText: OtpEditText,
        private val activity: VerifyPhoneNoActivity
    ) : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        /**
         * Once the current field holds a digit, focus moves to the next field (except from the
         * last one) and verifyOtp is called. verifyOtp only proceeds when all four fields are
         * filled, so the call that completes the code triggers verification.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            for (i in 0..otpFields.lastIndex) {
                if (currentEditText.id == otpFields[i].id) {
                    if (i == otpFields.lastIndex && !currentEditText.text?.toString().isNullOrEmpty()) {
                        activity.verifyOtp()
                        break
                    } else { // move focus to the next
                        if (!currentEditText.text?.toString().isNullOrEmpty()) {
                            if (i != otpFields.lastIndex) {
                                otpFields[i + 1].requestFocus()
                            }
                            activity.verifyOtp()
                            break
                        }
                    }
                }
            }
        }

        override fun afterTextChanged(s: android.text.Editable?) {}
    }

    /**
     * Joins the digits in order. Example: "1","2","","4" moves focus to the third field and
     * returns null.
     */
    fun getOtpCode(): String? {
        val otpFields = listOf(
            binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4
        )
        var otp = ""
        for (field in otpFields) {
            val value = field.text?.toString()
            if (value != null && value.isEmpty()) {
                field.requestFocus()
                return null
            }
            otp += value
        }
        return otp
    }

    // --- Start SMS Retriever API ---
    private fun startSmsRetriever2() {
        // Guarded because this runs on each resume and each successful send, while onStop
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val client = SmsRetriever.getClient(this)
        // The success callback does nothing here; retrieved codes arrive through EventBus in
        // onOtp.
        client.startSmsRetriever().addOnSuccessListener {}.addOnFailureListener { e ->
            onSmsFailure(e)
        }
    }

    private fun onSmsFailure(it: Exception) {
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    @SuppressLint("SetTextI18n")
    fun startResendTimer(seconds: Int = 30) {
        binding.resendOtpButton.text = String.format(getStringRes(R.string.resend_otp_in), seconds)
        binding.resendOtpButton.setOnClickListener(null)
        binding.resendOtpButton.setTextColor(getColorRes(R.color.text_secondary))
        launch {
            var i = seconds
            while (i > 0) {
                withContext(Dispatchers.IO) {
                    kotlinx.coroutines.delay(1000)
                }
                binding.resendOtpButton.text = String.format(
                    this@VerifyPhoneNoActivity.getStringRes(R.string.resend_otp_in), i - 1
                )
                i--
            }
            binding.resendOtpButton.text = this@VerifyPhoneNoActivity.getStringRes(R.string.resend_otp)
            binding.resendOtpButton.setTextColor(
                this@VerifyPhoneNoActivity.getColorRes(
                    R.color.text_primary
                )
            )
            binding.resendOtpButton.isClickable = true
            binding.resendOtpButton.setOnClickListener { onResendClick(it) }
        }
    }

    private fun onResendClick(v: View) {
        viewModel.sendSms(
            phoneNo ?: return,
            countryCode
        )
    }

    // --- Verify OTP ---
    private fun verifyOtp() {
        // Needs all four fields and exactly four characters. It hides the keyboard, then calls
        // viewModel.verifyOtp after a 300 ms delay.
        val otp = getOtpCode() ?: return
        if (otp.length != 4) return
        // Hide keyboard
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager

        imm?.hideSoftInputFromWindow(binding.otpDigit4.windowToken, 0)

        launch {
            kotlinx.coroutines.delay(300)
            viewModel.verifyOtp(otp, phoneNo)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AlitaLogger.logDebug("VerifyPhoneNoActivity", " onDestroy called")
        // A configuration change such as rotation recreates the activity, so it is not counted as
        // a cancel. Only a real exit without a successful login is logged as "login_cancelled".
        if (!otpVerified && !isChangingConfigurations) {
            failureMsg = "login_cancelled"
            trackOtpEvent(otpType, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtp(otpEvent: OtpEvent) {
        // Only four-character codes are used. All fields are cleared first, so the verifyOtp calls
        // made while the first three digits are set return early. Setting the fourth digit
        // completes the code, and the text watcher then starts verification.
        if (otpEvent.otp.length == 4) {
            binding.otpDigit1.setText("")
            binding.otpDigit2.setText("")
            binding.otpDigit3.setText("")
            binding.otpDigit4.setText("")
            binding.otpDigit1.setText(otpEvent.otp[0].toString())
            binding.otpDigit2.setText(otpEvent.otp[1].toString())
            binding.otpDigit3.setText(otpEvent.otp[2].toString())
            binding.otpDigit4.setText(otpEvent.otp[3].toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-registers with EventBus and restarts the retriever. Paired with the unregister in
        // onStop, OtpEvent is received only between resume and stop.
        startSmsRetriever2()
    }

    override fun onStop() {
        super.onStop()
        cancelDelayedTask("phoneHint")
        EventBus.getDefault().unregister(this)
    }
}
