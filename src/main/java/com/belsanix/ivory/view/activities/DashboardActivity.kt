/*
 * Decides whether the user may open the streamer web dashboard and, if not, walks them through
 * linking a phone number plus a Google or Facebook identity. On creation it either requests a
 * token for the "stream_now" scope directly or asks the view model which identities are still
 * missing. The LiveData observers then run the flow: a complete set of links triggers the token
 * fetch, and a token opens the web dashboard and finishes this screen. An incomplete set redraws
 * the linking UI. The verify button starts Google sign-in, the AuthLink WhatsApp flow or phone
 * verification, and each link result re-queries missing info, closing the loop. The fields otpMode
 * and whatsAppSelected are written by updateLinkState and the tab clicks and read by the verify
 * button's click handler.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.auth.AuthLinkClient
import app.injection.HiltDashboardActivity
import app.injection.startWebActivity
import app.profile.CanStreamViewModel
import app.util.AlitaLogger
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.getAppId
import app.util.getAppStore
import app.util.getStringRes
import app.util.getUserPermission
import app.util.getUserStore
import app.util.isPackageInstalled
import app.util.saveUser
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import analytics.AnalyticsScreen
import analytics.OtpMode
import analytics.SocialPlatform
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.databinding.ActivityDashboardBinding
import zenvivel.ShareRequest
import zenvivel.ZenvivelChat

/**
 * The layout is bound through ActivityDashboardBinding::bind, and setup happens in
 * onBindingCreated rather than onCreate.
 */
class DashboardActivity :
        HiltDashboardActivity<ActivityDashboardBinding>(ActivityDashboardBinding::bind) {

    /**
     * Both Google fields stay null until setupGoogleClient runs in onBindingCreated, so every use
     * goes through a null-safe call.
     */
    private var googleSignInOptions: GoogleSignInOptions? = null
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Built in initTracker and launched only from the help action of the account-exists sheet.
     */
    private var eventTracker: ZenvivelChat? = null

    private val viewModel: CanStreamViewModel by viewModels()

    /**
     * Starts as WHATSAPP_OTP, and no statement sets it back to that value. updateLinkState narrows
     * it from the remote config and WhatsApp availability, and the verify click handler branches
     * on it.
     */
    private var otpMode = OtpMode.WHATSAPP_OTP
    /**
     * Read only in the WHATSAPP_OTP branch of the verify handler, to choose between AuthLink and
     * phone verification.
     */
    private var whatsAppSelected = true

    /**
     * Any result other than RESULT_OK is ignored without feedback. On success, missing info is
     * re-queried so the observer can re-check whether linking is complete.
     */
    private val phoneVerificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            showToast(getStringRes(R.string.phone_number_linked_successfully))
            viewModel.getMissingInfoForStreaming()
        }

    /**
     * A cancelled or failed sign-in activity returns silently here. Only a RESULT_OK intent is
     * turned into a sign-in task.
     */
    private val googleSignInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode != RESULT_OK) return@registerForActivityResult
        val resultData = it.data
        val task = GoogleSignIn.getSignedInAccountFromIntent(resultData)

        if (task.isSuccessful) {
            handleGoogleAccount(task)
        } else {
            showToast(getString(R.string.could_not_sign_in_google))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        // Generic errors only dismiss the progress indicator and leave the current UI as it is.
        viewModel.errorMessageLiveData.observe(this) { hideProgress() }
        // The error carries a message, an unused second value and the platform that was being
        // linked. Google access is revoked so the rejected account is no longer signed in on the
        // client. The user then sees the account-exists sheet, and a failed link event is logged.
        viewModel.socialLinkErrorLiveData.observe(this) { (errorMessage, _, platform) ->
            hideProgress()
            googleSignInClient?.revokeAccess()?.addOnSuccessListener { }
            showAccountExistsDialog(errorMessage)
            trackLinkResult(false, platform, "link", errorMessage)
        }

        viewModel.missingInfoLiveData.observe(this) { info ->
            RemoteConfig.onBoardingConfig

            // A blank string counts as not linked, the same as null.
            val phoneLinked = !info.phoneNumber.isNullOrBlank()
            val googleLinked = !info.googleEmail.isNullOrBlank()
            val facebookLinked = !info.facebookEmail.isNullOrBlank()

            // Completion needs a phone number plus either social email. For example, phone
            // "9876543210", googleEmail null and facebookEmail set gives true. The token is then
            // fetched, and the progress indicator stays up until the token observer hides it.
            val isVerificationComplete = phoneLinked && (facebookLinked || googleLinked)
            if (isVerificationComplete) {
                viewModel.fetchTokenForScope("stream_now")
                return@observe
            }
            // Reaching this point means linking is incomplete, so the waiting state ends and the
            // verify button and linking explanation appear.
            hideProgress()
            binding.verifyCta.setVisible()
            binding.linkingInfo.setVisible()

            // A linked Facebook account makes the Google option unnecessary. updateLinkState
            // applies the same rule again.
            if (facebookLinked) binding.googleLinkContainer.setGone()

            // The Google row shows the linked email, or the prompt text when no email is present,
            // with a background and icon that match the state.
            this.findViewById<View>(R.id.google_link_container).applyConnectionState(
                this.findViewById(R.id.google_connected_indicator),
                findViewById(R.id.email_text),
                googleLinked,
                info.googleEmail ?: getStringRes(R.string.link_google_account)
            )

            // This call redraws the phone row and rewires the verify button for the current state.
            updateLinkState(phoneLinked, facebookLinked, googleLinked, info.phoneNumber)
        }

        // After a successful link, missing info is re-queried. The resulting missingInfo update
        // either fetches the token or redraws the remaining steps.
        viewModel.socialLinkSuccessLiveData.observe(this) { (identifier, message, platform) ->
            viewModel.getMissingInfoForStreaming()
            trackLinkResult(true, platform, "link", null)

            if (!identifier.isNullOrEmpty()) {
                // A non-empty identifier returned by the link replaces the stored user's email and
                // is saved back.
                app.util.getUser()?.apply { email = identifier }.also { saveUser(it) }
            }

            EventHelper.logIdentityProperties(this)

            showToast(getStringRes(message))
        }

        // Streamers are left alone here. For any other user, a user update triggers a fresh
        // missing-info check.
        viewModel.userLiveData.observe(this) { user ->
            if (!user.isStreamer()) viewModel.getMissingInfoForStreaming()
        }

        // The activity finishes whether or not a token arrived, so it serves a single attempt to
        // open the dashboard.
        viewModel.tokenLiveData.observe(this) { tokenResponse ->
            if (tokenResponse != null) {
                startWebActivity(
                    getStringRes(R.string.streamer_dashboard),
                    getAppConfig().url.mobileWebDashboardURL(),
                    isStreamerDashboard = true,
                    tokenResponse = tokenResponse
                )
            } else {
                showToast(getStringRes(R.string.problem_launching_dashboard))
            }
            hideProgress()
            finish()
        }
        // Dashboard errors arrive as string resource ids. Like a null token, they end the
        // activity.
        viewModel.dashboardErrorLiveData.observe(this) {
            showToast(getStringRes(it))
            hideProgress()
            finish()
        }
    }

    /**
     * getResult throws ApiException when sign-in failed. On success, the ID token is stored in the
     * user store and sent to linkSocial with the account email, and an empty string is sent when
     * no token is present.
     */
    private fun handleGoogleAccount(task: Task<GoogleSignInAccount>) {
        try {
            val account = task.getResult(ApiException::class.java)

            val googleToken = account?.idToken

            // The token itself is a credential and is kept out of the log
            AlitaLogger.logDebug(
                "edit profile googleToken",
                if (googleToken.isNullOrEmpty()) "" else "<redacted>"
            )

            // The token is saved even when null, so the user store reflects the latest sign-in.
            getUserStore().googleAccessToken.set(googleToken)

            // Progress stays visible until one of the link observers hides it.
            showProgress(getString(R.string.linking))
            viewModel.linkSocial(account?.email, googleToken ?: "", SocialPlatform.GOOGLE)
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure
            // reason. Please refer to the GoogleSignInStatusCodes class
            // reference for more information.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {

                // A cancelled sign-in and any other failure show the same message.
                showToast(getStringRes(R.string.error_signin_google))
            } else {
                showToast(getStringRes(R.string.error_signin_google))
            }
        }
    }

    /**
     * Setup google client
     */
    private fun setupGoogleClient() {
        // The ID token is only issued because requestIdToken is given the web client id.
        // requestEmail is what makes account.email available.
        googleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_web_client_id))
                .build()
        googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions!!)
    }

    /**
     * Collects user and app parameters for the support chat. When no user is stored, the app id is
     * used as the user id, and the other user fields may be null.
     */
    private fun initTracker() {
        val user = app.util.getUser()
        val params = mutableListOf<ShareRequest.ShareParam>()
        params.add(ShareRequest.ShareParam("user_uid", user?.uid.orEmpty(), ShareRequest.ShareSource.USER))
        params.add(ShareRequest.ShareParam("app_version_code", "10905", ShareRequest.ShareSource.USER))
        params.add(ShareRequest.ShareParam("app_version_name", "5.6.5", ShareRequest.ShareSource.USER))
        // This parameter is tagged with the ROOM source, while the others are tagged with USER.
        params.add(ShareRequest.ShareParam("source", "profile", ShareRequest.ShareSource.ROOM))

        val shareRequest = ShareRequest.ShareRequestBuilder().clientId("YOUR_CLIENT_ID")
            .userId(user?.uid ?: getAppId())
            .userName(user?.username)
            .userPhone(user?.phone)
            .userEmail(user?.email)
            .debugMode(false)
            .recipeId(RemoteConfig.supportRecipeConfig.defaultRecipe)
            .notificationToken(getAppStore().deviceToken.get())
            .fields(params)
            .build()
        // The chat object is only built here and opens later through launch() from the help
        // action.
        eventTracker = ZenvivelChat(this, shareRequest)
    }

    /**
     * Starts the AuthLink WhatsApp flow. A non-null token in the response is linked as OTP_LESS
     * with no email. A null response or a null value ends the flow silently.
     */
    private fun showAuthLinkDialog() {
        AuthLinkClient.getInstance()?.startAuth(
            this, "https://app.authlink.example"
        ) { response ->
            if (response != null) {
                response.value?.let { token ->
                    viewModel.linkSocial(null, token, SocialPlatform.OTP_LESS)
                }
            }
        }
    }

    /**
     * Logs an event named "link_" plus the source. For example, a failed GOOGLE link logs
     * "link_google" with response "failure" and the error as failure_message. OTP_LESS falls under
     * "phone_number" and gets link_mode "whatsapp" added.
     */
    private fun trackLinkResult(
        success: Boolean, platform: SocialPlatform, type: String, errorMessage: String?
    ) {
        val source = when (platform) {
            SocialPlatform.GOOGLE -> "google"
            SocialPlatform.FB -> "facebook"
            else -> "phone_number"
        }

        val properties =
            Property().add("type", type).add("response", if (success) "success" else "failure")
                .add("source", "profile_update").addNullable("failure_message", errorMessage)

        if (platform == SocialPlatform.OTP_LESS) {
            properties.add("link_mode", "whatsapp")
        }

        EventHelper.logPropertyEvent(this, "link_$source", properties)
    }

    /**
     * Tells the base activity which layout to inflate.
     */
    override fun getLayoutResId() = R.layout.activity_dashboard

    /**
     * Login-state changes need no handling on this screen.
     */
    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * The toolbar, Google client, observers, tracker and AuthLink client are all set up before the
     * first request at the end. The close icon stands in for the up arrow, and the title is
     * hidden.
     */
    override fun onBindingCreated() {
        setSupportActionBar(binding.dashboardToolbar)

        EventHelper.openTab(this, AnalyticsScreen.STREAMER_VERIFICATION)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_24dp)
            setDisplayShowTitleEnabled(false)
        }

        setupGoogleClient()
        observeViewModel()
        initTracker()
        AuthLinkClient.getInstance().init(this)

        // The WhatsApp tab starts selected, and the two tab layouts switch the choice afterwards.
        setWhatsAppSelected()

        binding.whatsappLayout.setOnClickListener {
            setWhatsAppSelected()
        }

        binding.otpLayout.setOnClickListener {
            setWhatsAppSelected(false)
        }

        // This progress indicator is dismissed by the error, missing-info or token observers.
        showProgress(getStringRes(R.string.verifying_please_wait))
        // Users already allowed to stream skip the link check and go straight to the token
        // request.
        if (getUserPermission().canStream == 1) viewModel.fetchTokenForScope("stream_now")
        else viewModel.getMissingInfoForStreaming()
    }

    /**
     * The close icon in the toolbar behaves like back, and the item is still passed on to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Draws a link row on its container view: background and indicator icon by connection state,
     * and the given text.
     */
    private fun View.applyConnectionState(
        indicator: ImageView, valueTextView: TextView, connected: Boolean, value: String
    ) {
        val indicatorIcon =
             if (connected) R.drawable.ic_already_linked else R.drawable.ic_to_link

        background = ContextCompat.getDrawable(
            this@DashboardActivity,
            if (!connected) R.drawable.dashboard_to_be_linked_background else R.drawable.dashboard_linked_background,
        )
        indicator.setImageResource(indicatorIcon)
        valueTextView.text = value
    }

    /**
     * Inflates the account-exists layout into the base class's bottom sheet. Help opens the
     * support chat and closes the sheet, and cancel only closes it.
     */
    private fun showAccountExistsDialog(descriptionText: String) {
        val inflater = LayoutInflater.from(this)
        val sheetView = inflater.inflate(R.layout.account_exists_bottom_sheet_dialog, null, false)

        val description: TextView = sheetView.findViewById(R.id.cardDialogDesc)
        val cancelAction: TextView = sheetView.findViewById(R.id.cancel_action)
        val helpAction: TextView = sheetView.findViewById(R.id.help_action)

        description.text = descriptionText

        helpAction.setOnClickListener {
            eventTracker?.launch()
            dismissBottomSheet()
        }
        cancelAction.setOnClickListener {
            dismissBottomSheet()
        }

        showBottomSheet(sheetView)
    }


    // region Dashboard helpers
    private fun updateLinkState(
        isPhoneLinked: Boolean,
        isFbLinked: Boolean,
        isGoogleLinked: Boolean,
        phoneNumber: String?
    ) {
        val config = RemoteConfig.onBoardingConfig

        // The phone row's background follows the same linked and to-be-linked pair as the Google
        // row.
        val layoutRes = if (isPhoneLinked) R.drawable.dashboard_linked_background else R.drawable.dashboard_to_be_linked_background

        if (isPhoneLinked) {
            // When the phone is linked, the OTP tab is hidden and the number is shown with a "+91"
            // prefix.
            binding.otpLayout.setVisibleOrGone(false)
            if (!phoneNumber.isNullOrBlank()) {
                binding.whatsappText?.text = "+91 $phoneNumber"
            }
            binding.whatsappConnectedIndicator.setImageResource(R.drawable.ic_already_linked)
            binding.phoneLinkContainer.background = ContextCompat.getDrawable(this, layoutRes)
        } else {
            binding.phoneLinkContainer.background =  ContextCompat.getDrawable( this, layoutRes)

            // Both flags are nullable, and only an explicit true enables an option. WhatsApp also
            // requires the com.whatsapp package to be installed.
            val otpEnabled = config.otpEnabled == true
            val whatsAppUsable = config.whatsAppEnabled == true && isPackageInstalled("com.whatsapp")

            binding.otpLayout.setVisibleOrGone(otpEnabled)
            binding.whatsappLayout.setVisibleOrGone(whatsAppUsable)

            // Example: OTP disabled with WhatsApp usable gives WHATSAPP_NO_OTP. OTP enabled with
            // WhatsApp missing gives NO_WHATSAPP_OTP. Both unavailable gives NO_WHATSAPP_NO_OTP.
            if (!otpEnabled) otpMode = OtpMode.WHATSAPP_NO_OTP
            if (!whatsAppUsable) {
                otpMode = if (otpMode == OtpMode.WHATSAPP_NO_OTP)
                    OtpMode.NO_WHATSAPP_NO_OTP
                else
                    OtpMode.NO_WHATSAPP_OTP
            }

            // The phone indicator and both labels are reset before the per-mode branch adjusts the
            // indicators.
            binding.phoneConnectedIndicator.setImageResource(R.drawable.unselected_indicator)

            binding.whatsappText?.text = getStringRes(R.string.use_whatsapp)
            binding.phoneText?.text = getStringRes(R.string.use_otp)

            when (otpMode) {
                // With neither route available, the download-WhatsApp prompt is shown and the
                // verify button is disabled.
                OtpMode.NO_WHATSAPP_NO_OTP -> {
                    binding.otpLayout.setVisibleOrGone(false)
                    binding.whatsappLayout.setVisibleOrGone(false)
                    binding.tvDownloadWhatsapp.setVisibleOrGone()

                    binding.verifyCta.isEnabled = false
                }

                OtpMode.WHATSAPP_NO_OTP -> {
                    binding.otpLayout.setVisibleOrGone(false)
                    binding.whatsappLayout.setVisibleOrGone()
                    binding.tvDownloadWhatsapp.setVisibleOrGone(false)
                    binding.whatsappConnectedIndicator.setImageResource(R.drawable.ic_to_link)
                }

                OtpMode.NO_WHATSAPP_OTP -> {
                    binding.otpLayout.setVisibleOrGone()
                    binding.whatsappLayout.setVisibleOrGone(false)
                    binding.tvDownloadWhatsapp.setVisibleOrGone(false)
                    binding.phoneConnectedIndicator.setImageResource(R.drawable.ic_to_link)
                }

                OtpMode.WHATSAPP_OTP -> {
                    binding.otpLayout.setVisibleOrGone()
                    binding.whatsappLayout.setVisibleOrGone()
                    binding.tvDownloadWhatsapp.setVisibleOrGone(false)
                }
            }
        }

        // When Facebook is not linked, the verify button starts Google sign-in, but only while
        // Google is also unlinked.
        if (isFbLinked) {
            binding.googleLinkContainer.setGone()
        } else {
            binding.googleLinkContainer.setVisible()
            binding.verifyCta.setOnClickListener {
                if (!isGoogleLinked) {
                    googleSignInClient?.let { googleSignInLauncher.launch(it.signInIntent) }
                }
            }
        }

        // When the phone is unlinked, the listener below replaces the Google one set above. The
        // button therefore links the phone first and offers Google only after the phone is linked.
        binding.phoneLinkContainer.setVisible()
        if (!isPhoneLinked) {
            binding.verifyCta.setOnClickListener {
                when (otpMode) {
                    OtpMode.WHATSAPP_NO_OTP -> {
                        showAuthLinkDialog()
                    }

                    OtpMode.NO_WHATSAPP_OTP -> {
                        val intent = Intent(this, PhoneVerificationActivity::class.java)
                        phoneVerificationLauncher.launch(intent)
                    }

                    // The button is already disabled in this mode, so a click has nothing to do.
                    OtpMode.NO_WHATSAPP_NO_OTP -> {
                        //Do nothing
                    }

                    // With both routes available, the tab the user picked decides between the
                    // AuthLink flow and phone verification.
                    OtpMode.WHATSAPP_OTP -> {
                        if (whatsAppSelected) {
                            showAuthLinkDialog()
                        } else {
                            val intent = Intent(this, PhoneVerificationActivity::class.java)
                            phoneVerificationLauncher.launch(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * The selected tab is shown in semi-bold white text, and the null check covers a binding text
     * view that may be absent.
     */
    private fun styleSelectedTab(tv: TextView?) {
        tv?.typeface = ResourcesCompat.getFont(this, R.font.os_semi_bold)
        tv?.setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun styleUnselectedTab(tv: TextView?) {
        tv?.typeface = ResourcesCompat.getFont(this, R.font.os_regular)
        tv?.setTextColor(ContextCompat.getColor(this, R.color.text_unselected_color))
    }

    /**
     * Records the chosen route and restyles both tabs and indicators to match. It is called with
     * the default of true during setup and by each tab's click listener.
     */
    private fun setWhatsAppSelected(isWhatsApp: Boolean = true) {
        whatsAppSelected = isWhatsApp
        if (isWhatsApp) {
            styleSelectedTab(binding.whatsappText)
            styleUnselectedTab(binding.phoneText)
            binding.whatsappConnectedIndicator.setImageResource(R.drawable.ic_to_link)
            binding.phoneConnectedIndicator.setImageResource(R.drawable.unselected_indicator)
        } else {
            styleSelectedTab(binding.phoneText)
            styleUnselectedTab(binding.whatsappText)
            binding.whatsappConnectedIndicator.setImageResource(R.drawable.unselected_indicator)
            binding.phoneConnectedIndicator.setImageResource(R.drawable.ic_to_link)
        }
    }
    // endregion
}
