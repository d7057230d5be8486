/*
 * Runs the onboarding step where a user links a phone number and, when no Facebook email is on
 * file, a Google account before moving on. The view model reports which identities are missing,
 * and the missing-info observer either advances the onboarding flow or rebuilds the rows and the
 * verify button. That button starts Google sign-in, a WhatsApp login through OtpLessManager, or
 * PhoneVerificationActivity. Each route ends in a link result or a phone-screen result that asks
 * the view model for missing info again, and a link error opens a bottom sheet that can open the
 * support chat built in setupSession.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import analytics.AdPlacement
import analytics.LinkMode
import analytics.SocialPlatform
import app.base.BaseActivity
import app.clip.OnboardingNavigator
import app.injection.SocialLinkInjectActivity
import app.profile.CanStreamViewModel
import app.util.*
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import app.binding.AccountLinkingBinding2
import app.otpless.OtpLessManager
import zenvivel.ShareRequest
import zenvivel.ZenvivelChat

class SocialLinkActivity :
    SocialLinkInjectActivity<AccountLinkingBinding2>(AccountLinkingBinding2::bind) {

    companion object {
        /**
         * Copies the caller's intent data and extras onto the new intent, so values passed into
         * the calling screen also reach this one.
         */
        fun start(activity: BaseActivity<*>) {
            val intent = Intent(activity, SocialLinkActivity::class.java)
            intent.data = activity.intent.data
            activity.intent.extras?.let {
                intent.putExtras(it)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * The two Google fields stay null until initGoogleSignIn runs from onBindingCreated, which is
     * why later uses go through safe calls.
     */
    private var signInOptions: GoogleSignInOptions? = null
    private var signInClient: GoogleSignInClient? = null
    /**
     * Support chat built by setupSession and opened only from the help button of the
     * account-exists sheet.
     */
    private var dialog: ZenvivelChat? = null
    /**
     * Starts as the widest mode, and updateLinkUi narrows it when OTP or WhatsApp is unavailable.
     * The CTA reads it when the user taps it, not when the listener is set.
     */
    private var linkMode = LinkMode.WHATSAPP_OTP
    /**
     * Used only when linkMode is WHATSAPP_OTP, to choose between the WhatsApp login and the OTP
     * screen; setWhatsAppSelected keeps the indicators in step with it.
     */
    private var whatsAppSelected = true

    private val viewModel: CanStreamViewModel by viewModels()

    /**
     * Both launchers are property initialisers, so they are registered while the activity is being
     * constructed, before it is started, as the Activity Result API requires.
     */
    private val googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleGoogleSignInResult(it)
        }

    private val phoneVerificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handlePhoneLinkResult(it)
        }

    override fun getLayoutResId(): Int = R.layout.activity_social_link

    /**
     * Builds the support chat request from the current user. When there is no user, the user id
     * falls back to getAppId and the uid field to an empty string, while name, phone and email
     * pass through as null.
     */
    fun setupSession() {
        val user = app.util.getUser()
        val recipeParams = arrayListOf(
            ShareRequest.ShareParam("user_uid", user?.uid ?: "", ShareRequest.ShareSource.USER),
            ShareRequest.ShareParam(
                "app_version_code",
                "10905",
                ShareRequest.ShareSource.USER
            ),
            ShareRequest.ShareParam(
                "app_version_name",
                "5.6.5",
                ShareRequest.ShareSource.USER
            ),
            ShareRequest.ShareParam("source", "onboarding", ShareRequest.ShareSource.ROOM)
        )

        val request = ShareRequest.ShareRequestBuilder()
            .clientId("YOUR_CLIENT_ID")
            .userId(user?.uid ?: getAppId())
            .userName(user?.username)
            .userPhone(user?.phone)
            .userEmail(user?.email).debugMode(false)
            .recipeId(RemoteConfig.supportRecipeConfig.defaultRecipe)
            .notificationToken(appStore.fcmToken.get())
            .fields(recipeParams)
            .build()
        this.dialog = ZenvivelChat(this, request)
    }

    override fun onBindingCreated() {
        // Sets the current screen id before setupClickListeners reads getCurrentScreenConfig, so
        // the skip button follows this screen's config.
        OnboardingNavigator.currentScreenId = AdPlacement.STREAMER_LINK_PROFILE.screenName
        setupSession()
        initGoogleSignIn()
        observeLoginState()
        setupClickListeners()
        // Registers this activity with OtpLessManager before any WhatsApp login can be started
        // from the verify button.
        OtpLessManager.getInstance().register(this)
        // Starts the first missing-info load; the observers registered just above handle its
        // result.
        viewModel.getMissingInfoForStreaming()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    private fun observeLoginState() {
        viewModel.errorMessageLiveData.observe(this) {
            showToast(getStringRes(it))
        }

        viewModel.loadingLiveData.observe(this) {
            binding.progressBar.setVisibleOrGone(it)
        }

        // The payload is a triple whose first value is the message shown in the sheet and whose
        // third is the platform that failed. Revoking the Google grant means a later sign-in does
        // not silently reuse the rejected account.
        viewModel.socialLinkErrorLiveData.observe(this) {
            signInClient?.revokeAccess()?.addOnSuccessListener {
            }
            showAccountExistsDialog(it.first)
            logLinkEvent(false, it.third, it.first)
        }

        viewModel.missingInfoLiveData.observe(this) { info ->
            RemoteConfig.onBoardingConfig
            val hasPhone = !info.phoneNumber.isNullOrBlank()
            val hasGoogle = !info.googleEmail.isNullOrBlank()
            val hasFacebook = !info.facebookEmail.isNullOrBlank()
            // Phone plus either Google or Facebook is enough to leave this screen. For example,
            // phone and Google with no Facebook navigates on, while Google and Facebook with no
            // phone stays here.
            val canMoveToFindCreator = (hasPhone && hasFacebook) || (hasPhone && hasGoogle)
            if (canMoveToFindCreator) {
                OnboardingNavigator.navigateToNext(this)
            } else {
                binding.verifyCta.setVisible()

                // A Facebook email makes a Google link unnecessary, so the Google row is hidden;
                // updateLinkUi applies the same rule again.
                if (hasFacebook) {
                    binding.googleLinkContainer.setGone()
                }
                val googleRow = findViewById<View>(R.id.googleLinkContainer)
                val googleIndicator = findViewById<ImageView>(R.id.googleConnectedIndicator)
                val googleText = findViewById<TextView>(R.id.emailText)
                updateConnectionRow(
                    googleRow,
                    googleIndicator,
                    googleText,
                    hasGoogle,
                    info.googleEmail ?: getStringRes(R.string.link_your_google_account)
                )

                updateLinkUi(hasPhone, hasFacebook, hasGoogle, info.phoneNumber)
            }
        }

        viewModel.socialLinkSuccessLiveData.observe(this) {
            // Reloads missing info so the screen either advances or redraws with the newly linked
            // identity marked.
            viewModel.getMissingInfoForStreaming()
            val platForm = it.third
            logLinkEvent(true, platForm, null)
            val token = it.first
            if (!token.isNullOrEmpty()) {
                saveUser(app.util.getUser()?.apply { email = it.first })
            }
            EventHelper.logIdentityProperties(this)
            showToast(getStringRes(it.second))
        }
    }

    private fun handleGoogleSignInTask(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a sign-in failure as ApiException, which the catch below turns
            // into a toast.
            val account = completedTask.getResult(ApiException::class.java)
            val googleToken = account?.idToken
            // The ID token is stored before linking, and a null token is sent to linkSocial as an
            // empty string.
            userStore.googleAccessToken.set(googleToken)
            viewModel.linkSocial(account?.email, googleToken ?: "", SocialPlatform.GOOGLE)
        } catch (ex: ApiException) {
            if (ex.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                showToast(getStringRes(R.string.error_signin_google))
            } else {
                showToast(getStringRes(R.string.error_signin_google))
            }
        }
    }

    private fun initGoogleSignIn() {
        signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_web_client_id))
                .build()
        signInClient = GoogleSignIn.getClient(this, signInOptions!!)
    }

    private fun setupClickListeners() {
        val config = OnboardingNavigator.getCurrentScreenConfig()
        // The skip button shows only when the screen config exists and its showSkip is true.
        binding.skipButton.setVisibleOrGone(config?.showSkip == true)
        binding.backButton.setOnClickListener { onBackPressed() }
        binding.skipButton.setOnClickListener {
            OnboardingNavigator.navigateToNext(this)
        }
        // WhatsApp is the default choice before any row is tapped.
        setWhatsAppSelected()
        binding.whatsappLayout.setOnClickListener {
            setWhatsAppSelected()
        }
        binding.otpLayout.setOnClickListener {
            setWhatsAppSelected(false)
        }
    }

    private fun startOtpLessLogin() {
        OtpLessManager.getInstance()
            ?.startLogin(
                this,
                "https://brand.authlink.example"
            ) { result ->

                val token = result?.token
                // A null result or null token ends the flow with no message or link call.
                if (token != null)
                    viewModel.linkSocial(null, token, SocialPlatform.OTP_LESS)
            }
    }

    private fun handleGoogleSignInResult(result: ActivityResult) {
        // Cancelled or failed results are dropped, and a task that is not successful is also
        // ignored without a toast.
        if (result.resultCode != Activity.RESULT_OK) return
        val googleTask = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        if (googleTask.isSuccessful)
            handleGoogleSignInTask(googleTask)
    }

    private fun handlePhoneLinkResult(result: ActivityResult) {
        // This only refreshes. The phone link itself happens inside PhoneVerificationActivity, and
        // a non-OK result leaves the screen unchanged.
        if (result.resultCode != Activity.RESULT_OK) return
        showToast(getStringRes(R.string.phone_number_linked_successfully))
        viewModel.getMissingInfoForStreaming()
    }

    private fun updateLinkUi(
        hasPhoneNumber: Boolean,
        hasFacebook: Boolean,
        hasGoogle: Boolean,
        phoneNumber: String?
    ) {
        val config = RemoteConfig.onBoardingConfig
        val phoneBg =
            if (!hasPhoneNumber) R.drawable.dashboard_to_be_linked_background else R.drawable.dashboard_linked_background
        if (hasPhoneNumber) {
            binding.otpLayout.setVisibleOrGone(false)
            if (!phoneNumber.isNullOrBlank()) {
                // The stored number is shown with a fixed +91 prefix.
                binding.whatsappText.text = "+91 $phoneNumber"
            }
            binding.whatsappConnectedIndicator.setImageResource(R.drawable.ic_already_linked)
        } else {
            binding.phoneLinkContainer.background = ContextCompat.getDrawable(this, phoneBg)
            val otpEnabled = config.otpEnabled == true
            // WhatsApp counts as available only when remote config enables it and the WhatsApp
            // package is installed.
            val whatsAppEnabled =
                config.whatsAppEnabled == true && isPackageInstalled("com.whatsapp")
            binding.otpLayout.setVisibleOrGone(otpEnabled)
            binding.whatsappLayout.setVisibleOrGone(whatsAppEnabled)
            // Narrow the link mode to the options that are enabled and available
            if (!otpEnabled) {
                linkMode = LinkMode.WHATSAPP_NO_OTP
            }
            // Removing WhatsApp keeps whatever the OTP step chose. For example, OTP off and
            // WhatsApp off gives NO_WHATSAPP_NO_OTP, and OTP on with WhatsApp missing gives
            // NO_WHATSAPP_OTP.
            if (!whatsAppEnabled) {
                linkMode =
                    if (linkMode == LinkMode.WHATSAPP_NO_OTP) LinkMode.NO_WHATSAPP_NO_OTP else LinkMode.NO_WHATSAPP_OTP
            }
            binding.phoneConnectedIndicator.setImageResource(R.drawable.unselected_indicator)
            binding.whatsappText.text = getStringRes(R.string.use_whatsapp)
            binding.phoneText.text = getStringRes(R.string.use_otp)
            // Each branch then refines the row visibility set above. setInvisible keeps a row's
            // space in the layout, while setVisibleOrGone(false) removes it.
            when (linkMode) {
                LinkMode.NO_WHATSAPP_NO_OTP -> {
                    binding.otpLayout.setVisibleOrGone(false)
                    binding.whatsappLayout.setVisibleOrGone(false)
                    binding.tvDownloadWhatsapp.setInvisible()
                    // With neither method available the verify button is disabled, so its phone
                    // listener below cannot be triggered.
                    binding.verifyCta.isEnabled = false
                }

                LinkMode.WHATSAPP_NO_OTP -> {
                    binding.otpLayout.setVisibleOrGone(false)
                    binding.whatsappLayout.setInvisible()
                    binding.tvDownloadWhatsapp.setVisibleOrGone(false)
                    binding.whatsappConnectedIndicator.setImageResource(R.drawable.ic_to_link)
                }

                LinkMode.NO_WHATSAPP_OTP -> {
                    binding.otpLayout.setInvisible()
                    binding.whatsappLayout.setVisibleOrGone(false)
                    binding.tvDownloadWhatsapp.setVisibleOrGone(false)
                    binding.phoneConnectedIndicator.setImageResource(R.drawable.ic_to_link)
                }

                LinkMode.WHATSAPP_OTP -> {
                    binding.otpLayout.setInvisible()
                    binding.whatsappLayout.setInvisible()
                    binding.tvDownloadWhatsapp.setVisibleOrGone(false)
                }

                else -> {}
            }
        }

        if (hasFacebook) {
            binding.googleLinkContainer.setGone()
        } else {
            binding.googleLinkContainer.setVisible()
            // This listener starts Google sign-in only while Google is unlinked, and it reads
            // hasGoogle as captured on this call.
            binding.verifyCta.setOnClickListener {
                if (!hasGoogle) {
                    signInClient?.signInIntent?.let { googleSignInLauncher.launch(it) }
                }
            }
        }

        binding.phoneLinkContainer.setVisible()
        if (!hasPhoneNumber) {
            // A second setOnClickListener replaces the Google one, so while the phone is unlinked
            // the button links the phone first. Google sign-in is reachable only after the phone
            // is linked.
            binding.verifyCta.setOnClickListener {
                when (linkMode) {
                    LinkMode.WHATSAPP_NO_OTP -> startOtpLessLogin()
                    LinkMode.NO_WHATSAPP_OTP -> phoneVerificationLauncher.launch(
                        Intent(
                            this,
                            PhoneVerificationActivity::class.java
                        )
                    )

                    LinkMode.WHATSAPP_OTP -> {
                        // whatsAppSelected is read at tap time, so switching rows after this
                        // listener is set changes which flow starts.
                        if (whatsAppSelected)
                            startOtpLessLogin()
                        else {
                            phoneVerificationLauncher.launch(
                                Intent(
                                    this,
                                    PhoneVerificationActivity::class.java
                                )
                            )
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun updateConnectionRow(
        background: View,
        indicator: ImageView,
        valueTextView: TextView,
        isConnected: Boolean,
        value: String,
    ) {
        // A connected row gets the linked background and the already-linked icon. For example,
        // isConnected = false shows the to-be-linked background with ic_to_link.
        val bgRes =
            if (!isConnected) R.drawable.dashboard_to_be_linked_background else R.drawable.dashboard_linked_background
        val iconRes =
            if (!isConnected) R.drawable.ic_to_link else R.drawable.ic_already_linked
        valueTextView.text = value
        background.background = ContextCompat.getDrawable(this, bgRes)
        indicator.setImageResource(iconRes)
    }

    private fun showAccountExistsDialog(descriptionText: String) {
        // Inflating against rootContainer with attachToRoot false gives the sheet the container's
        // layout parameters without adding it to the screen.
        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.account_exists_bottom_sheet_dialog,
            binding.rootContainer, false
        )
        val description = dialogView.findViewById<TextView>(R.id.cardDialogDesc)
        val cancelButton = dialogView.findViewById<TextView>(R.id.cancel_action)
        val chatWithSupportBtn = dialogView.findViewById<TextView>(R.id.help_action)

        description.text = descriptionText
        cancelButton.setOnClickListener { dismissBottomSheet() }
        chatWithSupportBtn.setOnClickListener {
            // Launches the chat built in setupSession, then closes the sheet. A null dialog only
            // closes the sheet.
            this.dialog?.launch()
            dismissBottomSheet()
        }
        showBottomSheet(dialogView)
    }

    private fun setWhatsAppSelected(isWhatsApp: Boolean = true) {
        whatsAppSelected = isWhatsApp
        // The chosen method shows the to-link icon and the other shows the unselected indicator.
        if (isWhatsApp) {
            binding.whatsappConnectedIndicator.setImageResource(R.drawable.ic_to_link)
            binding.phoneConnectedIndicator.setImageResource(R.drawable.unselected_indicator)
        } else {
            binding.whatsappConnectedIndicator.setImageResource(R.drawable.unselected_indicator)
            binding.phoneConnectedIndicator.setImageResource(R.drawable.ic_to_link)
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores this screen as current when returning from sign-in, phone verification or the
        // chat, since those flows can leave it changed.
        OnboardingNavigator.currentScreenId = AdPlacement.STREAMER_LINK_PROFILE.screenName
    }

    fun logLinkEvent(
        isSuccess: Boolean,
        linkPlatfrom: SocialPlatform,
        errorMessage: String?
    ) {

        // Every platform other than Google and Facebook is logged as phone_number. For example, an
        // OTP_LESS success is logged as link_phone_number with link_mode whatsapp and response
        // success, while a failed Google link is logged as link_google with response failure and
        // the error text.
        val platform = when (linkPlatfrom) {
            SocialPlatform.GOOGLE -> "google"
            SocialPlatform.FB -> "facebook"
            else -> "phone_number"
        }
        val property = Property()
            .add("type", "link")
            .add("response", if (isSuccess) "success" else "failure")
            .add("source", "onboarding")
            .addNullable("failure_message", errorMessage)
        if (linkPlatfrom == SocialPlatform.OTP_LESS) {
            property.add("link_mode", "whatsapp")
        }
        EventHelper.logPropertyEvent(this, "link_$platform", property)
    }
}
