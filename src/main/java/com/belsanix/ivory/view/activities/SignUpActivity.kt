/*
 * Runs the sign-in screen. It offers Facebook, Google, TrueSDK profile sharing, OtpLessManager
 * WhatsApp login and a separate phone-number screen, each shown or hidden by
 * RemoteConfig.onBoardingConfig, above a tutorial carousel. Each provider callback records
 * loginMethod, email and error fields and hands a token or profile to LoginViewModel. The activity
 * observes loginResult and either routes the user onward through HomeActivity or
 * OnboardingNavigator, or signs out of the providers and clears stored tokens. The error fields
 * are shared state that trackLoginEvent reads and then resets, so each path sets them just before
 * calling it.
 */
package com.belsanix.ivory.view.activities

import analytics.AdPlacement
import analytics.SocialPlatform
import analytics.ViewType
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.adapters.TutorialAdapter
import app.ads.banner.VmaxAdHelper2
import app.clip.OnboardingNavigator
import app.injection.SignUpInjectActivity
import app.injection.startWebActivity
import app.otpless.OtpLessManager
import app.otpless.result.OtpLessResult
import app.util.AlitaLogger
import app.util.AndroidUtils
import app.util.RemoteConfig
import app.util.getAppConfig
import app.util.getColorRes
import app.util.getStringRes
import app.util.getUser
import app.util.getUserStore
import app.util.initIronSource
import app.util.isPackageInstalled
import app.util.logAppsFlyerEvent
import app.util.logFirebaseEvent
import app.util.logAppsFlyerEvent
import app.util.logPropertyEvent
import app.util.logFirebaseEvent
import app.util.logTrackedEvent
import app.util.logUserAttributes
import app.util.logUserIdentityOnce
import app.util.setGone
import app.util.syncUserId
import app.util.setInvisibleOrShown
import app.util.setUserProperties
import app.util.setVisible
import app.util.setVisibleOrGone
import app.viewmodels.LoginViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.appevents.AppEventsLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.onboarding.Tutorial
import app.binding.LoginBinding
import com.truecaller.android.sdk.ITrueCallback
import com.truecaller.android.sdk.TrueError
import com.truecaller.android.sdk.TrueProfile
import com.truecaller.android.sdk.TrueSDK
import com.truecaller.android.sdk.TrueSdkScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the TrueSDK ITrueCallback. TrueSDK profile results come back to the three override
 * methods near the end of this class.
 */
class SignUpActivity : SignUpInjectActivity<LoginBinding>(LoginBinding::bind),
    ITrueCallback {

    companion object {
        /**
         * Copies the calling activity's data URI and all its extras into the new intent, then adds
         * on_boarded. finishAffinity then closes the caller and the activities below it in the
         * task that share its affinity, so Back does not return to them.
         */
        fun start(activity: Activity, onBoarded: Boolean) {
            activity.apply {
                val intent = Intent(this, SignUpActivity::class.java).apply {
                    data = activity.intent.data
                    activity.intent.extras?.let { extras ->
                        putExtras(extras)
                    }
                }
                intent.putExtra("on_boarded", onBoarded)
                startActivity(intent)
                finishAffinity()
            }
        }
    }

    /**
     * Created in onBindingCreated before initView. initFbLogin dereferences it with !!, and
     * onActivityResult forwards every result to it.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Stays null until initGoogleLogin runs. While it is null, the Google button does nothing and
     * signOutGoogle is a no-op.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Becomes the event name in trackLoginEvent on success. Every provider path overwrites it
     * before calling the view model, so a success is logged under the provider started most
     * recently.
     */
    private var loginMethod = "login_prompt"
    /**
     * Set from the Google account or the Facebook Graph response. It is attached to every later
     * login event, and trackLoginEvent never clears it.
     */
    private var email: String? = null
    /**
     * errorMessage, trueCallerErrorCode and errorCode are one-shot values. trackLoginEvent copies
     * whichever are non-null into the event and then sets all three back to null.
     */
    private var errorMessage: String? = null
    private var trueCallerErrorCode: String? = null
    private var errorCode: String? = null
    /**
     * Read from the on_boarded extra that start writes. It defaults to false when the screen is
     * opened another way, and it decides where Skip leads.
     */
    private var onBoarded: Boolean = false
    private val viewModel by viewModels<LoginViewModel>()

    /**
     * Filled once by buildTutorials. TutorialAdapter receives this same list, and
     * updateTutorialTitle indexes into it by page position.
     */
    private val tutorials = ArrayList<Tutorial>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_sign_up
    }

    override fun onBindingCreated() {
        OnboardingNavigator.currentScreenId = AdPlacement.LOGIN.screenName
        onBoarded = intent.getBooleanExtra("on_boarded", false)
        // Must exist before initView, because initFbLogin registers the Facebook callback against
        // it with a non-null assertion.
        callbackManager = CallbackManager.Factory.create()
        // Must run before initView. setupLoginButtonsVisibility reads
        // TrueSDK.getInstance().isUsable(), which needs the SDK initialised.
        initTruecallerSdk()
        initView()
        observeLoginState()
        OtpLessManager.getInstance().register(this)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    private fun initSocialLogins() {
        initGoogleLogin()
        initFbLogin()
    }

    /**
     * Passes this activity as both the context and the callback, so profile outcomes arrive in
     * onSuccessProfileShared, onFailureProfileShared or onVerificationRequired. The terms URL
     * comes from the app config. TrueSDK.init has to run before any isUsable or getUserProfile
     * call on TrueSDK.getInstance().
     */
    private fun initTruecallerSdk() {
        val builder = TrueSdkScope.Builder(this, this)
            .consentMode(4)
            .loginTextPrefix(0)
            .loginTextSuffix(0)
            .ctaTextPrefix(0)
            .buttonShapeOptions(1024)
            .privacyPolicyUrl("<<YOUR_PRIVACY_POLICY_LINK>>")
            .termsOfServiceUrl(getAppConfig().url.tnc)
            .footerType(64)
            .consentTitleOption(0)
            .sdkOptions(16)
        val sdkScope = builder.build()
        TrueSDK.init(sdkScope)
    }

    /**
     * Everything here runs on the main thread in one call. The Google and Facebook clients are
     * created last, but they still exist before any registered click listener can fire.
     */
    private fun initView() {
        setupTermsAndConditions()
        setupVisibility()
        setupLoginButtonsVisibility()
        initCarousel()
        setupClickListeners()
        initSocialLogins()
    }

    /**
     * Builds the text as the "by continuing" prefix followed by the terms label. Only the label
     * gets the click, colour and underline spans, which all cover [index, builder.length). For
     * example, a 25-character prefix and a 20-character label give spans over 25..45.
     * LinkMovementMethod is what lets the ClickableSpan receive taps.
     */
    private fun setupTermsAndConditions() {
        binding.termsConditionText.apply {
            movementMethod = LinkMovementMethod.getInstance()
            val builder = SpannableStringBuilder()
            builder.append(getStringRes(R.string.by_continuing_you_agree_to))
            val padding = UnderlineSpan()
            var index = builder.length
            val foregroundColorSpan = ForegroundColorSpan(getColorRes(R.color.text_primary))

            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    this@SignUpActivity.startWebActivity(
                        getStringRes(R.string.terms_and_conditions),
                        getAppConfig().url.tnc
                    )
                }
            }
            index = builder.length
            builder.append(getStringRes(R.string.terms_and_conditions))
            builder.setSpan(
                clickableSpan,
                index,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                foregroundColorSpan,
                index,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                padding,
                index,
                builder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Freezes the builder into an immutable SpannedString before handing it to the view.
            val spannedString = SpannedString(builder)
            text = spannedString
        }
    }

    /**
     * The == true and == false checks treat a null config value as false for both. A null
     * forceLogin therefore hides Skip, and a null googleEnabled or fbEnabled hides that button.
     */
    private fun setupVisibility() {
        val config = RemoteConfig.onBoardingConfig
        binding.skipButton.setVisibleOrGone(config.forceLogin == false)
        binding.googleLoginButton.setVisibleOrGone(config.googleEnabled == true)
        binding.fbLoginWrapper.setVisibleOrGone(config.fbEnabled == true)
    }

    /**
     * Shows at most one of three buttons, in priority order: WhatsApp (enabled and com.whatsapp
     * installed), then TrueSDK (enabled and usable), then phone OTP (enabled). For example, with
     * WhatsApp enabled but not installed and TrueSDK usable, only the TrueSDK button shows.
     * onFailureProfileShared calls this again to recompute the choice.
     */
    private fun setupLoginButtonsVisibility() {
        val config = RemoteConfig.onBoardingConfig
        val isWaAppInstalled =
            config.whatsAppEnabled == true && isPackageInstalled(
                "com.whatsapp"
            )
        val shouldShowTrueCaller =
            config.trueCallerEnabled == true && TrueSDK.getInstance().isUsable
        val isOtpButtonApplicable =
            config.otpEnabled == true
        binding.signUpWithOtpLessButton.setVisibleOrGone(isWaAppInstalled)
        binding.trueCallerButton.setVisibleOrGone(!isWaAppInstalled && shouldShowTrueCaller)
        binding.signUpWithPhoneNoButton.setVisibleOrGone(
            !isWaAppInstalled && !shouldShowTrueCaller && isOtpButtonApplicable
        )
    }

    private fun setupClickListeners() {
        binding.trueCallerButton.setOnClickListener { onTrueCallerButtonClick(it) }
        binding.fbLoginWrapper.setOnClickListener { onFbWrapperClick(it) }
        binding.googleLoginButton.setOnClickListener { onGoogleButtonClick(it) }
        binding.signUpWithPhoneNoButton.setOnClickListener { onPhoneButtonClick(it) }
        binding.signUpWithOtpLessButton.setOnClickListener { onWhatsAppButtonClick(it) }
        binding.skipButton.setOnClickListener { onSkipButtonClick(it) }
    }

    /**
     * Forwards the tap to facebookLoginButton, the view that holds the registered FacebookCallback
     * and email permission.
     */
    private fun onFbWrapperClick(view: View) {
        binding.facebookLoginButton.performClick()
    }

    private fun onGoogleButtonClick(view: View) {
        googleSignInClient?.signInIntent?.let { googleSignInLauncher.launch(it) }
    }

    private fun onPhoneButtonClick(view: View) {
        openPhoneSignUp()
    }

    private fun onWhatsAppButtonClick(view: View) {
        startWhatsAppLogin()
    }

    /**
     * Both branches navigate first, and the skip event is logged afterwards either way.
     */
    private fun onSkipButtonClick(view: View) {
        if (onBoarded) {
            HomeActivity.start(this)
        } else {
            OnboardingNavigator.navigateToNext(this, true)
        }
        logTrackedEvent("skip_onboarding", Property("skipped_at", "onboarding_login"))
    }

    /**
     * Starts the TrueSDK profile flow. The outcome comes back through the ITrueCallback overrides,
     * not as a return value.
     */
    private fun onTrueCallerButtonClick(view: View) {
        loginMethod = "truecaller"
        TrueSDK.getInstance().getUserProfile(this)
    }

    private fun observeLoginState() {
        viewModel.loading.observe(this) { isLoading ->
            binding.progressBar.setVisibleOrGone(isLoading)
        }

        // A single observer handles both outcomes. Success goes to handleSuccessfulLogin. Failure
        // adjusts the buttons, tracks the error, clears provider sessions and tokens, and shows
        // the error text.
        viewModel.loginResult.observe(this) { result ->
            when {
                result.isSuccess -> {
                    handleSuccessfulLogin(result.tokenResponse, result.socialPlatform)
                }
                else -> {
                    // Adjust which login options remain available after a failed attempt
                    when (result.socialPlatform) {
                        // After a TrueSDK failure, the phone and TrueSDK buttons are hidden. After
                        // an OTP_LESS failure, the phone button becomes the fallback and the other
                        // two are hidden. Other platforms leave the buttons as they are.
                        SocialPlatform.TRUCALLER -> {
                            binding.signUpWithPhoneNoButton.setGone()
                            binding.trueCallerButton.setGone()
                            binding.signUpWithOtpLessButton.setInvisibleOrShown(false)
                        }
                        SocialPlatform.OTP_LESS -> {
                            binding.signUpWithPhoneNoButton.setVisible()
                            binding.trueCallerButton.setGone()
                            binding.signUpWithOtpLessButton.setGone()
                        }
                        else -> {}
                    }

                    // Track failure
                    errorCode = result.errorCode
                    errorMessage = result.apiErrorText
                    trackLoginEvent(loginMethod, false)

                    // Clear tokens
                    LoginManager.getInstance().logOut()
                    signOutGoogle()
                    getUserStore().authToken.set(null)
                    getUserStore().authRefreshToken.set(null)

                    // Matches the code against a string resource. SuspendedUserActivity is
                    // started, but the error message below is still shown.
                    if (result.errorCode == getStringRes(R.string.suspended_account_error_code)) {
                        SuspendedUserActivity.start(this)
                    }

                    onErrorMessage(result.errorText)
                }
            }
        }
    }

    /**
     * Logs the success and registration events and user attributes, then routes the user. If
     * isSignup is true, the user goes to onboarding with signUpFlag true. Otherwise, if
     * tokenResponse.onBoarded is set, the user goes to HomeActivity. In every other case,
     * including a null tokenResponse, the user goes to onboarding with signUpFlag false. Whether
     * the onboarding path was taken is passed to onLoginPerformed.
     */
    private fun handleSuccessfulLogin(
        tokenResponse: TokenResponse?,
        socialPlatform: SocialPlatform?
    ) {
        trackLoginEvent(
            source = loginMethod,
            success = true,
            isNewUser = tokenResponse?.isSignup
        )

        logFirebaseEvent("registration")
        logAppsFlyerEvent("registration")
        AppEventsLogger.newLogger(this).logEvent("registration")
        logUserIdentityOnce()
        logUserAttributes()
        setUserProperties()
        // syncUserId runs only when the current user has a uid.
        app.util.getUser()?.uid?.let {
            syncUserId()
        }

        // Maps the four known platforms to medium names. A null or any other platform gives null,
        // and then no medium property is added.
        val source = socialPlatform.let {
            var method: String? = null
            if (it == SocialPlatform.FB) {
                method = "facebook"
            }
            if (it == SocialPlatform.GOOGLE) {
                method = "google"
            }
            if (it == SocialPlatform.TRUCALLER) {
                method = "truecaller"
            }
            if (it == SocialPlatform.OTP_LESS) {
                method = "otpless"
            }
            method
        }

        // Only non-null values are added, so an event can carry anywhere from zero to three
        // properties.
        val property = Property().apply {
            if (source != null) {
                add("medium", source)
            }
            app.util.getUser()?.email?.let {
                add("email", it)
            }
            tokenResponse?.isSignup?.let {
                add("is_new_user", it)
            }
        }
        logPropertyEvent("login_success", property)
        logAppsFlyerEvent("login_success", property)
        logFirebaseEvent("login_success", property)

        var isOnBoardingFlow = false
        if (tokenResponse != null && tokenResponse.isSignup == true) {
            logTrackedEvent(
                "earned_gold_signup",
                Property("gold_earned", tokenResponse.bonus?.amount ?: 0L)
            )
            logFirebaseEvent("newuser_signup_true")
            OnboardingNavigator.signUpFlag = true
            OnboardingNavigator.navigateToNext(this, true)
            isOnBoardingFlow = true
        } else {
            logFirebaseEvent("newuser_signup_false")

            if (tokenResponse != null && tokenResponse.onBoarded) {
                HomeActivity.start(this)
            } else {
                OnboardingNavigator.signUpFlag = false
                OnboardingNavigator.navigateToNext(this, true)
                isOnBoardingFlow = true
            }
        }
        // Runs after routing on every branch, so ad setup restarts whether the user goes home or
        // to onboarding.
        initIronSource()
        VmaxAdHelper2.restart(this)
        onLoginPerformed(isOnBoardingFlow)
    }

    private fun signOutGoogle() {
        googleSignInClient?.signOut()
    }

    /**
     * Requests only the email field for the logged-in user, and the callback runs asynchronously.
     * getString throws JSONException when the response has no email key; that message is stored in
     * errorMessage and the login still goes ahead. viewModel.login always receives the Facebook
     * access token, whether or not an email was found.
     */
    private fun loginWithFacebook(loginResult: LoginResult) {
        var fbUserEmail: String? = null
        val request = GraphRequest.newMeRequest(
            loginResult.accessToken
        ) { `object`: JSONObject?, response: GraphResponse? ->
            loginMethod = "login_facebook"
            try {
                fbUserEmail = response?.jsonObject?.getString("email").also { if (it != null) email = it }
            } catch (exception: JSONException) {
                errorMessage = exception.message
            }
            AlitaLogger.logDebug(
                "facebookLogin",
                "Success"
            )
            viewModel.login(loginResult.accessToken.token, SocialPlatform.FB)
        }
        val parameters = Bundle()
        parameters.putString(
            "fields",
            "email"
        )
        request.parameters = parameters
        request.executeAsync()
    }

    /**
     * getResult throws ApiException when the sign-in task failed. A missing ID token becomes an
     * empty string that is still sent to the view model. Only "empty" or "received" is logged,
     * never the token itself.
     */
    private fun handleGoogleSignIn(completedTask: Task<GoogleSignInAccount>) {
        try {
            loginMethod = "login_google"
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            email = account?.email
            val googleToken = account?.idToken ?: ""
            AlitaLogger.logDebug(
                "googleToken",
                if (googleToken.isEmpty()) "empty" else "received"
            )
            viewModel.login(account?.idToken ?: "", SocialPlatform.GOOGLE)
        } catch (error: ApiException) {
            loginMethod = "login_google"
            // A cancellation calls onLoginCancelled and shows no error text. Any other status code
            // shows the generic problem message. Both cases are tracked as failed login_google
            // events.
            if (error.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                onLoginCancelled()
                loginMethod = "login_google"
                errorMessage = error.message
                trackLoginEvent("login_google", success = false)
                return
            }
            loginMethod = "login_google"
            errorMessage = error.message
            trackLoginEvent("login_google", success = false)
            onErrorMessage(getStringRes(R.string.problem_while_logging_in))
        }
    }

    /**
     * The ID token requested for the web client id is what handleGoogleSignIn later passes to
     * viewModel.login.
     */
    private fun initGoogleLogin() {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken(getString(R.string.google_web_client_id))
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    /**
     * Success chains into loginWithFacebook for the Graph email lookup. Cancel and error are
     * tracked as failures, and only error shows a message to the user.
     */
    private fun initFbLogin() {
        binding.facebookLoginButton.setPermissions("email")
        binding.facebookLoginButton.registerCallback(
            callbackManager!!,
            object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    loginMethod = "login_facebook"
                    errorMessage = "login_cancelled"
                    trackLoginEvent("login_facebook", success = false)
                    AlitaLogger.logDebug("facebookLogin", "Cancelled")
                    onLoginCancelled()
                }

                override fun onError(exception: FacebookException) {
                    loginMethod = "login_facebook"
                    errorMessage = exception.message
                    trackLoginEvent("login_facebook", success = false)
                    AlitaLogger.logDebug("facebookLogin", "Failed -> " + exception.message)
                    onErrorMessage(
                        getStringRes(R.string.problem_while_logging_in)
                    )
                }

                override fun onSuccess(result: LoginResult) {
                    loginWithFacebook(result)
                }
            })
    }

    // Activity result handlers
    private val googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK results reach this point; other result codes pass through with no
                // tracking. If the task is not successful, it is treated as a cancellation, not as
                // an error.
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                if (task.isSuccessful) {
                    handleGoogleSignIn(task)
                } else {
                    loginMethod = "login_google"
                    errorMessage = "login_cancelled"
                    trackLoginEvent("login_google", success = false)
                    onLoginCancelled()
                }
            }
        }

    /**
     * Only a non-null token triggers loginWithOtpLess. A null result or a null token only updates
     * loginMethod.
     */
    private fun onWhatsAppLoginResult(res: OtpLessResult?) {
        loginMethod = "login_whatsapp"
        res?.token?.let { token ->
            viewModel.loginWithOtpLess(token)
        }
    }

    /**
     * Uses getInstance()?. so that a null manager skips the login. The result is delivered
     * asynchronously to onWhatsAppLoginResult.
     */
    private fun startWhatsAppLogin() {
        OtpLessManager.getInstance()?.startLogin(
            this,
            "https://login.example"
        ) { query ->
            onWhatsAppLoginResult(query)
        }
    }

    /**
     * Always includes trigger=onboarding. response, failure_msg, true_caller_error_code,
     * error_code, is_new_user and email are added only when non-null. For example, a cancelled
     * Facebook login yields trigger, response=fail and failure_msg=login_cancelled, plus email if
     * one is already known.
     */
    private fun trackLoginEvent(
        source: String,
        success: Boolean? = null,
        isNewUser: Boolean? = null
    ) {
        val property = Property()
        property.add("trigger", "onboarding")
        email?.let {
            property.add("email", it)
        }

        success?.let {
            property.add("response", if (it) "success" else "fail")
        }
        errorMessage?.let {
            property.add("failure_msg", it)
        }
        trueCallerErrorCode?.let {
            property.add("true_caller_error_code", it)
        }
        errorCode?.let {
            property.add("error_code", it)
        }
        isNewUser?.let {
            property.add("is_new_user", it)
        }
        // The chained assignments pass null from errorCode to errorMessage and then to
        // trueCallerErrorCode. The next event therefore starts with all three empty, while the
        // Property already built still holds their values.
        errorCode = null
        errorMessage = errorCode
        trueCallerErrorCode = errorMessage
        logTrackedEvent(source, property)
    }

    /**
     * Forwards this screen's data URI and extras, as start does. Unlike start, this activity stays
     * open behind the phone screen.
     */
    private fun openPhoneSignUp() {
        Intent(this, EnterPhoneNoActivity::class.java).also {
            it.data = intent.data
            intent.extras?.let { extras ->
                it.putExtras(extras)
            }
            startActivity(it)
        }
    }

    /**
     * Every result goes to the Facebook callbackManager. Only request code 100 is also handed to
     * TrueSDK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            TrueSDK.getInstance()
                .onActivityResultObtained(this, requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
    }

    /**
     * Chooses the view by item type. EARN_GOLD items use rewardsTitleText, and all other types use
     * titleText; the other view's visibility is switched accordingly. The start colour depends on
     * the type, with unknown types falling back to the CHAT colour. tutorials[index] is read
     * before launch, so an out-of-range index throws to the caller.
     */
    private fun updateTutorialTitle(index: Int) {
        val currentItem: Tutorial = tutorials[index]
        CoroutineScope(Dispatchers.Main).launch {
            val startColor =
                if (currentItem.type == ViewType.CHAT.id) "#FFA661" else if (currentItem.type == ViewType.BATTLE_UP.id) "#EB8ABC" else if (currentItem.type == ViewType.EARN_GOLD.id) "#57BDDE" else if (currentItem.type == ViewType.REWARDS.id) "#16986A" else "#FFA661"
            val endColor =
                if (index == ViewType.CHAT.id) "#E5670B" else if (index == ViewType.BATTLE_UP.id) "#7B61FF" else if (index == ViewType.EARN_GOLD.id) "#46A663" else if (index == ViewType.REWARDS.id) "#5FE08F" else "#E5670B"

            binding.rewardsTitleText.setInvisibleOrShown(currentItem.type != ViewType.EARN_GOLD.id)
            binding.titleText.setInvisibleOrShown(currentItem.type == ViewType.EARN_GOLD.id)

            if (currentItem.type == ViewType.EARN_GOLD.id) {
                binding.rewardsTitleText.text = tutorials[index].title
            } else {
                binding.titleText.text = tutorials[index].title
            }
            // Measures with the paint of the view that shows the title, so the gradient spans the
            // drawn text. For example, a 300px-wide title with 48px titleText size gets a gradient
            // from (0,0) to (300,48), and CLAMP repeats the edge colours beyond that.
            val paintWidth = if (currentItem.type == ViewType.EARN_GOLD.id) {
                binding.rewardsTitleText.paint.measureText(tutorials[index].title)
            } else {
                binding.titleText.paint.measureText(tutorials[index].title)
            }

            val textShader: Shader = LinearGradient(
                0f, 0f, paintWidth, binding.titleText.textSize,
                intArrayOf(
                    Color.parseColor(startColor),
                    Color.parseColor(endColor)
                ), null, Shader.TileMode.CLAMP
            )

            if (currentItem.type == ViewType.EARN_GOLD.id) {
                binding.rewardsTitleText.paint?.shader = textShader
            } else {
                binding.titleText.paint?.shader = textShader
            }
        }
    }

    /**
     * Stores the error type as a string, and type 2 is recorded as login_cancelled. After
     * tracking, type 1 shows the internet toast. Types 10, 15, 3, 4 and 5 recompute which login
     * buttons show and toast a failure. Any other type is only tracked.
     */
    override fun onFailureProfileShared(trueError: TrueError) {
        loginMethod = "login_truecaller"
        trueCallerErrorCode = trueError.errorType.toString()

        if (trueError.errorType == 2) {
            errorMessage = "login_cancelled"
        }

        trackLoginEvent(loginMethod, success = false)
        when (trueError.errorType) {
            1 -> showToast(getStringRes(R.string.check_your_internet_connection))

            10, 15, 3, 4, 5 -> {
                setupLoginButtonsVisibility()
                showToast(getStringRes(R.string.login_with_true_caller_failed))
            }

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume as well as in onBindingCreated, so currentScreenId points back to
        // the login screen whenever it is visible.
        OnboardingNavigator.currentScreenId = AdPlacement.LOGIN.screenName
    }

    /**
     * Tracked as a failure. If trueError is null, Kotlin's nullable toString records the code as
     * the string "null".
     */
    override fun onVerificationRequired(trueError: TrueError?) {
        loginMethod = "login_truecaller"
        trueCallerErrorCode = trueError?.errorType.toString()
        trackLoginEvent(loginMethod, success = false)
    }

    override fun onSuccessProfileShared(trueProfile: TrueProfile) {
        loginMethod = "login_truecaller"
        // Hands the whole profile to the view model. The result arrives through the loginResult
        // observer like every other provider.
        viewModel.loginWithTruecaller(trueProfile, SocialPlatform.TRUCALLER)
    }

    /**
     * Chat and battle titles use the current user's username when it is non-empty, and generic
     * strings otherwise. Page order depends on OnboardingNavigator. A win-rewards intent gives
     * rewards, chat, battle. A referral link gives earn-gold, chat, rewards, battle. Otherwise the
     * order is chat, rewards, battle. Pages are appended without clearing the list, so this runs
     * once per activity.
     */
    private fun buildTutorials() {
        val user = OnboardingNavigator.currentUser

        val streamerName = OnboardingNavigator.currentUser?.username
        val chatTitle = if (streamerName.isNullOrEmpty()) {
            getStringRes(R.string.chat_with_streamer)
        } else {
            String.format(getStringRes(R.string.chat_with), user?.username)
        }
        val battleStreamerName = OnboardingNavigator.currentUser?.username
        val battleTitle = if (battleStreamerName.isNullOrEmpty()) {
            getStringRes(R.string.battle_up_with_streamer)
        } else {
            String.format(getStringRes(R.string.battle_up_with), user?.username)
        }
        val rewardsTitle = getStringRes(R.string.win_rewards_and_giveaway)

        if (OnboardingNavigator.hasWinRewardsIntent()) {
            tutorials.add(Tutorial(ViewType.REWARDS.id, rewardsTitle, user))
            tutorials.add(Tutorial(ViewType.CHAT.id, chatTitle, user))
            tutorials.add(Tutorial(ViewType.BATTLE_UP.id, battleTitle, user))
        } else if (OnboardingNavigator.fromReferralLink) {
            tutorials.add(Tutorial(ViewType.EARN_GOLD.id, "LOGIn to get 5 [img src=ic_coin_20dp/] ", user))
            tutorials.add(Tutorial(ViewType.CHAT.id, chatTitle, user))
            tutorials.add(Tutorial(ViewType.REWARDS.id, rewardsTitle, user))
            tutorials.add(Tutorial(ViewType.BATTLE_UP.id, battleTitle, user))
        } else {
            tutorials.add(Tutorial(ViewType.CHAT.id, chatTitle, user))
            tutorials.add(Tutorial(ViewType.REWARDS.id, rewardsTitle, user))
            tutorials.add(Tutorial(ViewType.BATTLE_UP.id, battleTitle, user))
        }
    }

    /**
     * Makes the pager square by setting its height to the screen width. offscreenPageLimit 3 keeps
     * the neighbouring tutorial pages built.
     */
    private fun initCarousel() {
        buildTutorials()
        val remoteConfig = RemoteConfig.onBoardingConfig
        binding.viewPager.apply {
            val screenWidth = AndroidUtils.screenWidth(context)
            layoutParams = (layoutParams as? RelativeLayout.LayoutParams)?.apply {
                height = screenWidth
            }
            offscreenPageLimit = 3
            adapter = TutorialAdapter(tutorials, remoteConfig.autoScrollCarousel == true)
        }

        // Initialize DotsIndicator only if auto scroll is disabled
        binding.indicator.setVisibleOrGone(remoteConfig.autoScrollCarousel == false)
        // Posting defers attaching the indicator until the pager has been laid out. The indicator
        // is used only when auto scroll is off.
        if (remoteConfig.autoScrollCarousel == false) {
            binding.viewPager.post { updateDotsIndicator() }
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                try {
                    // With auto scroll, positions wrap onto the list. For example, 3 tutorials and
                    // position 7 give item 1. Without auto scroll the position is used directly,
                    // and an out-of-range index is caught below.
                    val useItemPosition =
                        if (remoteConfig.autoScrollCarousel == true) position % tutorials.size else position
                    updateTutorialTitle(useItemPosition)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun updateDotsIndicator() {
        binding.indicator.setViewPager2(binding.viewPager)
    }

    /**
     * Does nothing unless autoScrollCarousel is true. It waits autoScrollSeconds, or 1 second when
     * that is null, then advances the pager by one page under the sign_up_tutorial task tag.
     */
    private fun startAutoScroll(viewPager: ViewPager2) {
        val config = RemoteConfig.onBoardingConfig
        val autoScroll = config.autoScrollCarousel == true
        if (!autoScroll) return

        val delaySeconds = config.autoScrollSeconds ?: 1
        postTimedTaskSeconds(delaySeconds, "sign_up_tutorial") {
            viewPager.currentItem = viewPager.currentItem + 1
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from other screens, not only on first creation.
        startAutoScroll(binding.viewPager)
    }
}
