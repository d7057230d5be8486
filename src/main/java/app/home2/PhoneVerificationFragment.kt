/*
 * Runs a phone-number linking flow on a view flipper: phone entry, an SMS request through the view
 * model, four-digit OTP entry, then verification. The step counter mirrors the flipper page, and
 * every page change goes through goToNextStepInstance or goToPreviousStepInstance so the two stay
 * in step. View model results come back as LiveData. A sent SMS moves to OTP entry, starts the
 * 30-second resend countdown and subscribes to EventBus for OTP events. An OTP error steps back
 * with an error state. A linked result saves the phone on the stored user, logs the outcome and
 * finishes the activity. Coroutines launched here run under resendJob, so cancelling it stops the
 * countdown.
 */
package app.home2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import app.binding.PhoneVerificationBinding2
import app.profile.PhoneVerificationViewModel
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getAppId
import app.util.getAppStore
import app.util.getColorRes
import app.util.getStringFromFragment
import app.util.getUser
import app.util.saveUser
import app.util.showToastOnActivity

import zenvivel.ShareRequest
import zenvivel.ZenvivelChat

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belsanix.ivory.core.model.data.core.OtpEvent
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.view.activities.PhoneVerificationActivity
import com.showtimeapp.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.ArrayList

import kotlin.coroutines.CoroutineContext

class PhoneVerificationFragment :
    BaseBindingFragment<PhoneVerificationBinding2>(
        PhoneVerificationBinding2::inflate
    ) {
    companion object {
        /**
         * Builds the fragment with the keys that onCreate reads back; countryPhoneCode may be null
         * and is then stored as null.
         */
        fun newInstance(phoneNumber: String, param2: String, countryPhoneCode: String?) =
            PhoneVerificationFragment().apply {
                arguments =
                    Bundle().apply {
                        putString("phone_number", phoneNumber)
                        putString("phone_code", countryPhoneCode)
                        putString("param2", param2)
                    }
            }
    }

    /** Joins the four OTP digits; focuses the first empty field and returns null if any is empty. */
    private fun readOtpCode(): String? {
        val digits = arrayOf(binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4)
        var code = ""
        for (field in digits) {
            val s = field.text.toString()
            if (s.isEmpty()) {
                field.requestFocus()
                return null
            }
            // Concatenates each field's text as it stands, so fields holding 1, 2, 3 and 4 give
            // "1234"; a field holding more than one character gives a longer code, which submitOtp
            // rejects by length.
            code += s
        }
        return code
    }

    /**
     * Scoped to this fragment, so the view model and its LiveData survive view recreation but not
     * the fragment itself.
     */
    private val viewModel: PhoneVerificationViewModel by viewModels()

    // Current flipper page: 2 phone entry, 3 OTP entry, 4 validating.
    private var step: Int = 2
    /**
     * Starts from the arguments and is replaced by the typed number on each SMS request;
     * reportLinkResult writes it onto the saved user.
     */
    private var phoneNumber: String? = null
    private var phoneCode: String? = null
    private var previousAction: String? = null
    private var source: String? = null
    private var screenName = "login_prompt_screen"
    /**
     * Built in onCreate and launched only from the help action of the account-exists sheet.
     */
    private var smsClient: ZenvivelChat? = null

    /**
     * Read once, on first access in setupCountryPicker; the value is treated as a comma-separated
     * list of country codes.
     */
    private val countryCodes: String by lazy {
        FirebaseRemoteConfig.getInstance().getString("country_codes_android")
    }

    /**
     * Each animation loads on first use with the current context, so it must first be touched
     * while the fragment is attached.
     */
    private val slideInRightAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_in_from_right)
    }
    private val slideOutLeftAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_to_left)
    }
    private val slideInLeftAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_in_from_left)
    }
    private val slideOutRightAnimation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_to_right)
    }

    /**
     * Parent job for every coroutine this fragment launches. It is replaced, not reused, after
     * cancellation, because a cancelled job would cancel any new child at once.
     */
    private var resendJob: CompletableJob = Job()

    /**
     * Rebuilt on each access, so launches made after startResendTimer swaps resendJob attach to
     * the new job.
     */
    override val coroutineContext: CoroutineContext
        get() = resendJob + Dispatchers.Main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments must be read before setupZenvivelChat, which needs a context and is safe here
        // because onCreate runs after attach.
        arguments?.let {
            phoneNumber = it.getString("phone_number")
            phoneCode = it.getString("phone_code")
            source = it.getString("param2")
        }
        setupZenvivelChat()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and observers are wired here rather than in onCreate because they touch
        // binding and viewLifecycleOwner, which exist only once the view does.
        setupListeners()
        observeViewModel()
        setupCountryPicker()
    }

    private fun observeViewModel() {
        // Whatever value arrives, the activity finishes with RESULT_OK; the value only decides
        // whether the user is saved and which response is logged.
        viewModel.phoneLinked.observe(viewLifecycleOwner) { success ->
            reportLinkResult(success, "link", null)
            activity?.setResult(Activity.RESULT_OK)
            resendJob.cancel()
            activity?.finish()
        }

        viewModel.smsSent.observe(viewLifecycleOwner) { success ->
            if (success) {
                // Advances only from the phone page. A resend from the OTP page (step 3) stays on
                // that page but still restarts the SMS retriever and the countdown.
                if (step == 2) {
                    goToNextStepInstance()
                    screenName = "enter_otp_screen"
                }
                binding.otpStatus.text = getStringFromFragment(R.string.receive_otp)
                binding.otpStatus.isVisible = false
                binding.otpStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.text_primary))
                showToastOnActivity(getStringFromFragment(R.string.otp_sent))
                requestSmsRetriever()
                startResendTimer()
            } else {
                showToastOnActivity(getString(R.string.not_able_to_send_otp))
            }
        }

        // The event destructures into an error code and a message. Stepping back from the
        // validating page (4) lands on OTP entry (3) with no animation, because
        // goToPreviousStepInstance skips it when leaving step 4.
        viewModel.otpError.observe(viewLifecycleOwner) { (code, message) ->
            val digits = arrayOf(binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4)
            reportLinkResult(false, "unlink", message)
            digits.forEach { field ->
                field.setBackgroundResource(R.drawable.otp_error_bg)
            }
            goToPreviousStepInstance()
            screenName = "validating_otp"
            // For code I013 the inline status is hidden and the account-exists sheet is shown
            // instead, but only when the host is a PhoneVerificationActivity.
            if (code == "I013") {
                binding.otpStatus.isVisible = false
                (activity as? PhoneVerificationActivity)?.let {
                    showAccountExistsDialog(it)
                }
            } else {
                binding.otpStatus.text = message ?: getString(R.string.error_linking_phone_number)
                binding.otpStatus.isVisible = true
            }
            errorKey = "invalid_otp"
            binding.otpStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.errorRed),
            )
        }
    }

    private fun setupOtpFields() {
        val digits = arrayOf(binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4)
        digits.forEach { field ->
            field.setDeleteListener { deletedView ->
                for (i in 1..digits.lastIndex) {
                    if (deletedView?.id == digits[i].id) {
                        digits[i - 1].apply {
                            setText("")
                            requestFocus()
                        }
                        break
                    }
                }
            }
            field.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) = Unit

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Finds this field's index. A filled last field submits at once. Any other
                        // filled field moves focus forward and tries to submit. For example,
                        // typing into digit 1 while digit 2 is empty makes readOtpCode refocus
                        // digit 2 and return null, so nothing is sent.
                        for (i in digits.indices) {
                            if (field.id == digits[i].id) {
                                if (i == digits.lastIndex && !field.text?.toString().isNullOrEmpty()) {
                                    submitOtp()
                                    break
                                }
                                if (!field.text?.toString().isNullOrEmpty()) {
                                    if (i != digits.lastIndex) {
                                        digits[i + 1].requestFocus()
                                    }
                                    submitOtp()
                                }
                                break
                            }
                        }
                        // Clearing a field restores the neutral background, removing the error
                        // background set by the OTP error observer.
                        if (s.isNullOrEmpty()) {
                            field.setBackgroundResource(R.drawable.ic_phone_verification_otp_bg)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) = Unit
                },
            )
        }
    }

    /**
     * Builds the support chat client from the stored user. The user id falls back to getAppId when
     * no user is saved, and the other user fields pass through as they are, possibly null.
     */
    private fun setupZenvivelChat() {
        val user = getUser()
        val userMetaDatas = ArrayList<ShareRequest.ShareParam>()
        userMetaDatas.add(ShareRequest.ShareParam("user_uid", user?.uid.orEmpty(), ShareRequest.ShareSource.USER))
        userMetaDatas.add(ShareRequest.ShareParam("app_version_code", "10905", ShareRequest.ShareSource.USER))
        userMetaDatas.add(ShareRequest.ShareParam("app_version_name", "5.6.5", ShareRequest.ShareSource.USER))
        userMetaDatas.add(ShareRequest.ShareParam("source", "profile", ShareRequest.ShareSource.ROOM))

        val shareRequest =
            ShareRequest.ShareRequestBuilder()
                .clientId("locoapp")
                .userId(user?.uid ?: getAppId())
                .userName(user?.username)
                .userPhone(user?.phone)
                .userEmail(user?.email)
                .debugMode(false)
                .recipeId(RemoteConfig.supportRecipeConfig.defaultRecipe)
                .notificationToken(getAppStore().fcmToken.get())
                .fields(userMetaDatas)
                .build()
        smsClient = ZenvivelChat(requireContext(), shareRequest)
    }

    private fun setupCountryPicker() {
        // Keeps the parent from taking touch events meant for the picker.
        binding.countryCodePicker.parent?.requestDisallowInterceptTouchEvent(true)
        binding.countryCodePicker.setCustomMasterCountries(countryCodes)
        binding.countryCodePicker.setCcpClickable(true)
        // Search is enabled only for more than 15 configured entries: "IN,US" splits into 2 and
        // gets no search. An empty config still splits into one entry.
        binding.countryCodePicker.setSearchAllowed(countryCodes.split(",").size > 15)
    }

    /**
     * Inflates the sheet without a parent and hands it to the activity. Both actions dismiss it
     * through the activity, and help also opens the support chat.
     */
    private fun showAccountExistsDialog(activity: PhoneVerificationActivity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.account_exists_bottom_sheet_dialog, null, false)
        val createAction = view.findViewById<TextView>(R.id.cardDialogDesc)
        val cancelAction = view.findViewById<TextView>(R.id.cancel_action)
        val helpAction = view.findViewById<TextView>(R.id.help_action)
        createAction.text = getStringFromFragment(R.string.phone_number_already_exist)
        helpAction.setOnClickListener {
            smsClient?.launch()
            activity.dismissBottomSheet()
        }

        cancelAction.setOnClickListener { activity.dismissBottomSheet() }

        activity.showBottomSheet(view)
    }

    private fun requestSmsRetriever() {
        // EventBus throws when the same subscriber registers twice, and this runs on every
        // successful send, resends included.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val client = SmsRetriever.getClient(requireContext())
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {
        }
        task.addOnFailureListener {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOtp(otpEvent: OtpEvent) {
        // Ignores events unless the fragment is visible and on OTP entry, so a code arriving
        // during validation or on the phone page changes nothing.
        if (isVisible.not() || step != 3) return
        val otp = otpEvent.otp
        if (otp.length == 4) {
            val digits = arrayOf(binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4)
            // Fields are cleared before filling so each setText fires the text watchers in order.
            // Only setting the fourth digit completes the code, and that triggers the automatic
            // submit.
            digits.forEach { it.setText("") }
            digits.forEachIndexed { index, editText -> editText.setText(otp[index].toString()) }
        }
    }

    private var errorKey: String? = null

    private fun setupListeners() {
        binding.verifyOtpButton.setOnClickListener {
            submitOtp()
        }
        // Repeats the get-OTP button's validation for the keyboard Done action. It returns true to
        // consume Done and false for any other action.
        binding.phoneNumberEditText.setOnEditorActionListener { tv, actionId, event ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val length = binding.phoneNumberEditText.text.length
                    // Accepts 4 to 10 characters inclusive: 3 digits show the error and 10 are
                    // sent. No check is made on which characters were entered.
                    if (length < 4 || length > 10) {
                        binding.phoneNumberEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.phone_edit_error_bg)
                        binding.rlCountryCode.background = ContextCompat.getDrawable(requireContext(), R.drawable.country_code_error_bg)
                        binding.phoneNumberError.isVisible = true
                        binding.phoneNumberError.text = getStringFromFragment(R.string.phone_number_invalid)
                    } else {
                        binding.phoneNumberError.isVisible = false
                        binding.rlCountryCode.background = ContextCompat.getDrawable(requireContext(), R.drawable.country_code_neutral_bg)
                        binding.phoneNumberEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.phone_edit_neutral_bg)
                        binding.otpNumber.text = binding.phoneNumberEditText.text.toString()
                        phoneNumber = binding.phoneNumberEditText.text.toString()
                        viewModel.sendSms(binding.phoneNumberEditText.text.toString(), binding.countryCodePicker.selectedCountryNameCode)
                    }
                    true
                }
                else -> false
            }
        }
        // Tapping the shown number returns to phone entry. It clears the digits, stops the
        // countdown and unregisters from EventBus so later SMS codes are ignored.
        binding.otpNumber.setOnClickListener { v ->
            goToPreviousStepInstance()
            screenName = "enter_phone_number_screen"
            previousAction = "edit_phone_number"
            val digits = arrayOf(binding.otpDigit1, binding.otpDigit2, binding.otpDigit3, binding.otpDigit4)
            digits.forEach { it.setText("") }
            resendJob.cancel()
            EventBus.getDefault().unregister(this)
        }

        binding.getOtpButton.setOnClickListener { v ->
            val length = binding.phoneNumberEditText.text.length
            if (length < 4 || length > 10) {
                binding.phoneNumberEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.phone_edit_error_bg)
                binding.rlCountryCode.background = ContextCompat.getDrawable(requireContext(), R.drawable.country_code_error_bg)
                binding.phoneNumberError.isVisible = true
                binding.phoneNumberError.text = getStringFromFragment(R.string.phone_number_invalid)
            } else {
                binding.phoneNumberError.isVisible = false
                binding.rlCountryCode.background = ContextCompat.getDrawable(requireContext(), R.drawable.country_code_neutral_bg)
                binding.phoneNumberEditText.background = ContextCompat.getDrawable(requireContext(), R.drawable.phone_edit_neutral_bg)
                binding.otpNumber.text = binding.phoneNumberEditText.text.toString()
                phoneNumber = binding.phoneNumberEditText.text.toString()
                viewModel.sendSms(binding.phoneNumberEditText.text.toString(), binding.countryCodePicker.selectedCountryNameCode)
            }
        }
        // Unlike tapping the number, this steps back without clearing digits or stopping the
        // countdown.
        binding.editPhoneNo.setOnClickListener {
            goToPreviousStepInstance()
        }
        setupOtpFields()
    }

    @SuppressLint("SetTextI18n")
    private fun startResendTimer(seconds: Int = 30) {
        // The format string takes the remaining seconds as its single argument.
        binding.resendOtpButton.text = java.lang.String.format(getStringFromFragment(R.string.resend_otp_seconds), seconds)
        // Make it unclickable
        binding.resendOtpButton.setOnClickListener(null)
        binding.resendOtpButton.setTextColor(requireContext().getColorRes(R.color.theme_grey))
        // Cancelling and replacing the job keeps at most one countdown running when SMS is resent.
        resendJob.cancel()
        resendJob = Job()
        launch(resendJob) {
            // Counting 30 down to 1 and showing i - 1 after each second displays 29 through 0,
            // then the resend label replaces it. The delay runs on IO while the text updates run
            // on Main, and isBindingAvailable skips updates once the view is gone.
            for (i in seconds.downTo(1)) {
                withContext(Dispatchers.IO) {
                    delay(1000L)
                }
                if (isBindingAvailable()) binding.resendOtpButton.text = java.lang.String.format(getStringFromFragment(R.string.resend_otp_seconds), i - 1)
            }
            // Enable the button again
            if (isBindingAvailable()) {
                binding.resendOtpButton.text = getStringFromFragment(R.string.resend_otp)
                binding.resendOtpButton.setTextColor(requireContext().getColorRes(R.color.colorAccent))
                binding.resendOtpButton.isClickable = true
                // Resending reads the number field again rather than the stored phoneNumber, so an
                // edit made since the first send is used.
                binding.resendOtpButton.setOnClickListener {
                    val phoneNo = binding.phoneNumberEditText.text.toString()
                    phoneNumber = phoneNo
                    viewModel.sendSms(phoneNo, binding.countryCodePicker.selectedCountryNameCode)
                }
            }
        }
    }

    private fun submitOtp() {
        // Returns silently when a field is empty, because readOtpCode has already focused that
        // field.
        val code = readOtpCode() ?: return
        if (code.length != 4) {
            binding.otpStatus.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.errorRed),
            )
            binding.otpStatus.isVisible = true
            binding.otpStatus.text = getStringFromFragment(R.string.enter_valid_otp)
            return
        }
        // Hides the keyboard before moving to the validating page, going from 3 to 4 with no
        // animation.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(binding.otpDigit4.windowToken, 0)
        goToNextStepInstance()
        screenName = "validating_otp"
        viewModel.verifyOtp(code)
    }

    fun goToPreviousStepInstance() {
        // Leaving the validating page (4) switches animations off. Any other backward move slides
        // in from the left.
        if (step != 4) {
            binding.phoneVerificationFlipper.inAnimation = slideInLeftAnimation
            binding.phoneVerificationFlipper.outAnimation = slideOutRightAnimation
        } else {
            binding.phoneVerificationFlipper.inAnimation = null
            binding.phoneVerificationFlipper.outAnimation = null
        }
        binding.phoneVerificationFlipper.showPrevious()
        step--
    }

    fun goToNextStepInstance() {
        // Moving from OTP entry (3) to validating has no animation. Other forward moves slide in
        // from the right.
        if (step != 3) {
            binding.phoneVerificationFlipper.inAnimation = slideInRightAnimation
            binding.phoneVerificationFlipper.outAnimation = slideOutLeftAnimation
        } else {
            binding.phoneVerificationFlipper.inAnimation = null
            binding.phoneVerificationFlipper.outAnimation = null
        }
        binding.phoneVerificationFlipper.showNext()
        step++
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * On success it copies a non-blank phoneNumber onto the stored user, saves it and logs
     * identity properties. The tracked event is logged for both outcomes, with source defaulting
     * to "profile_update" and a failure message only when one is given.
     */
    private fun reportLinkResult(
        success: Boolean,
        type: String,
        errorMessage: String?
    ) {
        if (success) {
            var network = getUser()
            if (network != null && !phoneNumber.isNullOrBlank()) {
                network?.phone = phoneNumber
            }
            saveUser(network)
            activity?.let { EventHelper.logIdentityProperties(it) }
        }
        val property =
            Property()
                .add("type", type)
                .add("response", if (success) "success" else "failure")
                .add("source", source ?: "profile_update")
                .add("link_mode", "otp")
                .addNullable("failure_message", errorMessage)
        EventHelper.logFragmentTrackedEvent(this, "link_phone_number", property)
    }

    override fun onStart() {
        super.onStart()
        // Re-subscribes after a restart only from OTP entry onward, pairing with the unconditional
        // unregister in onStop.
        if (step >= 3 && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * From phone entry the activity closes. From any later page the flipper goes back one page,
     * and the countdown stops when leaving OTP entry.
     */
    fun onBackPressed() {
        if (step == 2) activity?.finish() else {
            if (step == 3) resendJob.cancel()
            goToPreviousStepInstance()
        }
    }
}
