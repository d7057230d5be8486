/*
 * Collects a phone number and country on an onboarding screen, asks the view model to send an SMS
 * code, and on success opens VerifyPhoneNoActivity with the returned number. Shortly after
 * binding, a one-time phone number hint is requested. A picked number has a +91 prefix and a
 * leading zero trimmed, is put in the field, and is submitted by a click on the OTP button. The
 * button and the IME done action both require a length of 4 to 10. A text watcher separately
 * enables the button using Patterns.PHONE. Failure details from a send result are held until the
 * next analytics event consumes them.
 */
package com.belsanix.ivory.view.activities

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.databinding.ActivityEnterPhoneNoBinding
import app.injection.PhoneNoInjectActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.util.getStringRes
import app.util.logMessage
import app.util.logPropertyEvent
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.viewmodels.LoginViewModel

class EnterPhoneNoActivity :
    PhoneNoInjectActivity<ActivityEnterPhoneNoBinding>(ActivityEnterPhoneNoBinding::bind) {

    private val viewModel: LoginViewModel by viewModels()

    /**
     * Guards requestPhoneHintOnce so this activity instance shows the hint dialog at most once.
     */
    private var hintRequested: Boolean = false
    /**
     * Holds the details of the last failed send result. trackPhoneEntry adds them to its event and
     * then clears them, so a later success event carries none.
     */
    private var errorCode: String? = null
    private var failureMessage: String? = null

    override fun getLayoutResId(): Int = R.layout.activity_enter_phone_no

    override fun onBindingCreated() {
        bindClickListeners()
        observeViewModel()
        // Delayed by 300 ms and tagged so onStop can cancel it. An IllegalStateException is
        // printed rather than crashing the screen.
        postDelayedMillis(300, tag = "phoneHint") {
            try {
                requestPhoneHintOnce()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
        setupCountryPicker()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // no-op
    }

    override fun onStop() {
        super.onStop()
        // Drops a hint request that is still pending so it does not fire after the screen is
        // stopped.
        cancelDelayedTask("phoneHint")
    }

    /** Comma-separated country codes offered by the picker. */
    private val countryCodes: String by lazy {
        // Read from Remote Config on first access in setupCountryPicker and not re-read
        // afterwards.
        FirebaseRemoteConfig.getInstance().getString("country_codes_android")
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.getOtpButton.setOnClickListener {
            // A null text fails the range test. "98765" (5 chars) is sent, while an 11-char entry
            // shows invalid_number. The country falls back to "IN" when the picker gives no name
            // code.
            if (binding.phoneNumberET.text?.length in 4..10) {
                viewModel.sendSms(
                    binding.phoneNumberET.text?.toString().orEmpty(),
                    binding.countryCodePicker.selectedCountryNameCode ?: "IN"
                )
            } else {
                showToast(getStringRes(R.string.invalid_number))
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this) { loading ->
            binding.progressBar.setVisibleOrGone(loading)
        }
        viewModel.sendSmsResult.observe(this) { data ->
            if (data.isSuccess) {
                showToast(getStringRes(R.string.otp_will_be_auto_detected))
                trackPhoneEntry(true)
                binding.errorTV.setGone()
                startVerifyPhone(data.number, data.countryCode)
            } else {
                // Stored before trackPhoneEntry(false) so the failure event includes them.
                errorCode = data.errorCode
                failureMessage = data.apiErrorText
                trackPhoneEntry(false)
                binding.errorTV.setVisible()
                binding.errorTV.text = getStringRes(R.string.not_abel_to_send_otp)
            }
        }
        // Applies the same 4..10 check but shows invalid_phone_no. It returns true only for the
        // done action, so other actions are left unhandled.
        binding.phoneNumberET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (binding.phoneNumberET.text?.length in 4..10) {
                    viewModel.sendSms(
                        binding.phoneNumberET.text?.toString().orEmpty(),
                        binding.countryCodePicker.selectedCountryNameCode ?: "IN"
                    )
                } else {
                    showToast(getStringRes(R.string.invalid_phone_no))
                }
                true
            } else {
                false
            }
        }
        binding.phoneNumberET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // This check is independent of the length rule. "98765 43210" matches the pattern
                // and enables the button, but at 11 chars a click shows a toast. Empty text fails
                // the pattern and shows the error.
                val valid = isValidPhone(s?.toString().orEmpty())
                if (valid) {
                    binding.errorTV.setGone()
                    binding.getOtpButton.isEnabled = true
                } else {
                    binding.errorTV.setVisible()
                    binding.errorTV.text = getStringRes(R.string.invalid_phone_no)
                    binding.getOtpButton.isEnabled = false
                }
            }
        })
    }

    /* Activity Result functions */
    /** Phone number hint listener. */
    private val phoneHintLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            try {
                // If no number can be read from the result, this throws and the outer catch only
                // logs.
                val phoneNumber =
                    Identity.getSignInClient(this).getPhoneNumberFromIntent(result.data)
                try {
                    val phone =
                        if (phoneNumber.startsWith("+91")) phoneNumber.substring(3) else phoneNumber
                    val newText = if (phone.startsWith("0")) phone.substring(1) else phone
                    binding.phoneNumberET.setText(newText)
                    binding.phoneNumberET.setSelection(binding.phoneNumberET.length())
                    // The synthetic click runs the same validation as a tap, 100 ms after the text
                    // is set.
                    Handler(Looper.getMainLooper()).postDelayed({
                        binding.getOtpButton.performClick()
                    }, 100)
                } catch (e: Exception) {
                    // If filling the field fails, this falls back to manual entry with the
                    // keyboard shown.
                    try {
                        binding.phoneNumberET.requestFocus()
                        showKeyboard()
                    } catch (e: Exception) {
                        logMessage("Hint", "Phone Number Hint failed")
                    }
                }
            } catch (e: Exception) {
                logMessage("Hint", "Phone Number Hint failed")
            }
        }

    /** Requests the phone number hint intent and launches it. */
    private fun showPhoneHintDialog() {
        val request = GetPhoneNumberHintIntentRequest.builder().build()
        // The hint intent's sender is launched through phoneHintLauncher. Any failure is only
        // logged, which leaves the user to type the number.
        Identity.getSignInClient(this).getPhoneNumberHintIntent(request)
            .addOnSuccessListener { result ->
                try {
                    val intentSenderRequest = IntentSenderRequest.Builder(result.intentSender).build()
                    phoneHintLauncher.launch(intentSenderRequest)
                } catch (e: Exception) {
                    logMessage("Hint", "Launching the PendingIntent failed")
                }
            }
            .addOnFailureListener {
                logMessage("Hint", "Phone Number Hint failed")
            }
    }

    private fun requestPhoneHintOnce() {
        // show Phone number hint once
        if (hintRequested) return
        hintRequested = true
        showPhoneHintDialog()
    }

    private fun setupCountryPicker() {
        binding.countryCodePicker.setCustomMasterCountries(countryCodes)
        binding.countryCodePicker.setCcpClickable(true)
        // Search is offered only above 15 entries. "IN,US" splits into 2 and gets no search.
        binding.countryCodePicker.setSearchAllowed(countryCodes.split(",").size > 15)
        // Asks the picker's parent not to intercept its touch events.
        binding.countryCodePicker.parent?.requestDisallowInterceptTouchEvent(true)
    }

    private fun trackPhoneEntry(status: Boolean?) {
        val property = Property().apply {
            add("trigger", "onboarding")
            // A null status leaves out the response key. Both callers pass true or false.
            if (status != null) add("response", if (status) "success" else "fail")
            failureMessage?.let { add("failure_msg", it) }
            errorCode?.let { add("error_code", it) }
        }
        // Cleared after building the event so stale failure details never reach a later event.
        failureMessage = null
        errorCode = null
        logPropertyEvent("enter_phone_number", property)
    }

    private fun startVerifyPhone(number: String, countryCode: String) {
        val intent = Intent(this, VerifyPhoneNoActivity::class.java).apply {
            // Forwards this screen's incoming data and extras to the verification screen. phone_no
            // and country_code are put after putExtras, so they override any extras with the same
            // keys.
            data = getIntent().data
            getIntent().extras?.let { putExtras(it) }
            putExtra("phone_no", number)
            putExtra("country_code", countryCode)
        }
        startActivity(intent)
    }

    private fun isValidPhone(phone: String) = android.util.Patterns.PHONE.matcher(phone).matches()
}
