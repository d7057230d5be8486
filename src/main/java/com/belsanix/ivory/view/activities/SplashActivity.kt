/*
 * Shows the splash screen while it gathers startup timings and deep-link data, then sends the user
 * to the sign-up, user-intent, home or profile-setup screen. onBindingCreated starts a performance
 * trace, records a shared start timestamp and registers observers on the view model's deep-link,
 * fetch-result and token LiveData. Each token response is stored, and the first one also triggers
 * a flexible update request. finishWithResult hands the stored response to navigateFromSplash,
 * which navigates at once in the foreground or defers to onResume through pendingNavigation.
 * navigateNext chooses the destination from login state and remote onboarding config, forwards
 * link data and, on the home/profile path only, logs the collected timings.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import analytics.AnalyticsScreen
import app.injection.InjectedSplashActivity
import com.facebook.applinks.AppLinkData
import com.google.firebase.Firebase
import com.google.firebase.perf.performance
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.wallet.Transaction
import app.binding.LogoBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.clip.OnboardingNavigator
import splash.SplashViewModel
import app.unicorn.UnicornTracker
import app.util.AppLogger
import app.util.EmulatorDetector
import app.util.EventHelper
import app.util.RemoteConfig
import app.util.getAppStore
import app.util.getDeviceToken
import app.util.getLastSyncTime
import app.util.getStringRes
import app.util.getUser
import app.util.isLoggedIn
import app.util.logAppProperties
import app.util.setObjectProperty
import app.util.now
import java.util.Date

@SuppressLint("CustomSplashScreen")
class SplashActivity : InjectedSplashActivity<LogoBinding>(LogoBinding::bind) {
    /**
     * Guards requestFlexibleUpdate so it runs only for the first token response, however many the
     * observer receives.
     */
    private var tokenReceived = false
    private var startTimeMs:Long = 0
    private val config by lazy { FirebaseCrashlytics.getInstance() }
    /**
     * Set when navigation is requested while the activity is not in the foreground; onResume
     * checks it to navigate then.
     */
    private var pendingNavigation = false
    /**
     * Latest non-null URI from deepLinkLiveData; in navigateNext it replaces any data copied from
     * this activity's intent.
     */
    private var deepLinkUri: Uri? = null
    /**
     * Milliseconds from app.util.timestamp until the posted logo-container callback ran.
     */
    private var uiRenderMs: Long? = null
    private var tokenResponse: TokenResponse? = null
    /**
     * Milliseconds from app.util.timestamp to the most recent token response; each later response
     * overwrites it.
     */
    private var totalTimeMs: Long? = null
    val viewModel: SplashViewModel by viewModels()
    /**
     * Started in onBindingCreated and stopped in onDestroy, so the trace spans the whole splash
     * lifetime.
     */
    private val splashTrace = Firebase.performance.newTrace("splash_trace")

    override fun getLayoutResId() = R.layout.activity_splash

    override fun onBindingCreated() {
        splashTrace.start()
        viewModel.setTrace(splashTrace)
        // Shared baseline: recordUiRenderTime and onTokenResponse both subtract this value from
        // now().
        app.util.timestamp = now()
        // The posted block runs only after onBindingCreated returns, so uiRenderMs covers setup
        // plus the wait for the view's queue.
        binding.logoContainer.post {
            recordUiRenderTime()
        }

        viewModel.updateInstalledGamesToServer(this)

        // Log the "CHANNEL" value from the application meta-data, or "g" when it is empty
        val metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        // A missing key or null metaData logs nothing; a whitespace-only value is non-empty, so it
        // is trimmed and logged as an empty string.
        metaData?.getString("CHANNEL")?.let {
            AppLogger.logWithDetails("LSN", if (it.isNotEmpty()) it.trim() else "g")
        }

        // The Facebook SDK delivers this callback asynchronously, so intent.data may change after
        // startDeepLinkHandling has already read it.
        AppLinkData.fetchDeferredAppLinkData(this) { applyAppLinkData(it) }
        AppLogger.logWithDetails("LocoAppsFlyer", "[IntentData] ${intent.data}")
        viewModel.startDeepLinkHandling(intent.data?.toString(), this)

        val user = app.util.getUser()
        user?.uid?.let { config.setUserId(it) }

        config.setCustomKey("system_animations", EmulatorDetector.getPopupStatus())
        logAppProperties()

        startTimeMs = System.currentTimeMillis()

        observeTokens()

        EventHelper.openTab(this, AnalyticsScreen.SPLASH)
        // Null emissions are ignored, keeping any earlier URI.
        viewModel.deepLinkLiveData.observe(this) { uri ->
            uri?.let {
                intent.data = uri
                deepLinkUri = uri
            }
        }
        // Only an explicit false logs out; true or null leaves the session alone.
        viewModel.fetchDoneLiveData.observe(this) { fetchDone ->
            if (fetchDone == false) {
                showToast(getStringRes(R.string.facebook_login_session_expired))
                logout()
            }

        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * resultCode is ignored; navigation always uses the last stored token response.
     */
    override fun finishWithResult(resultCode: Int) {
        navigateFromSplash(tokenResponse)
    }

    override fun onDestroy() {
        super.onDestroy()
        // observeForever is not tied to the lifecycle, so without this removal the observer would
        // keep referencing the destroyed activity.
        viewModel.tokenLiveData.removeObserver(tokenObserver)
        splashTrace.stop()

    }

    private val tokenObserver = Observer<TokenResponse?> { res ->
        onTokenResponse(res)
    }

    private fun observeTokens() {
        viewModel.tokenLiveData.observeForever(tokenObserver)
    }
    private fun applyAppLinkData(appLinkData: AppLinkData?) {
        appLinkData?.let {
            intent.data = it.targetUri
        }
    }

    override fun onResume() {
        super.onResume()
        // A plain let runs even when tokenResponse is null; then bonus is null and onBoarded is
        // true, so a missing response counts as onboarded.
        if (pendingNavigation) tokenResponse.let { res -> navigateNext(res?.bonus, (res == null) || res.onBoarded) }
    }

    private fun onTokenResponse(res: TokenResponse?) {

        // Example: timestamp 1000 and now() 3500 give totalTimeMs 2500.
        app.util.timestamp?.let {
            val loadTime = now() - it
            totalTimeMs = loadTime
        }
        if (isLoggedIn()) {
            EventHelper.logUserIdentityOnce(this)
            EventHelper.setUserProperties(this)
        }
        tokenResponse = res
        if (!tokenReceived) {
            requestFlexibleUpdate(true)
            tokenReceived = true
        }
    }

    private fun recordUiRenderTime() {
        app.util.timestamp?.let {
            uiRenderMs = now() - it
        }
    }

    fun navigateFromSplash(res: TokenResponse?) {
        CoroutineScope(Dispatchers.Main).launch {
            if (isInForeground()) {
                navigateNext(res?.bonus, (res == null) || res.onBoarded)
            } else {
                // When backgrounded, navigation waits for onResume, which calls navigateNext with
                // the bonus and onboarded state of the latest token response.
                pendingNavigation = true
            }
        }
    }

    fun navigateNext(bonus: Transaction? = null, onBoarded:Boolean = true) {
        val onBoardingConfig = RemoteConfig.onBoardingConfig
        // Comparing with true treats a null flag as false; the same holds for the three provider
        // flags below.
        val forceLoginFlag = onBoardingConfig.forceLogin == true

        val fbEnabled = onBoardingConfig.fbEnabled == true
        val googleEnabled = onBoardingConfig.googleEnabled == true
        val otpEnabled = onBoardingConfig.otpEnabled == true

        setObjectProperty("force_login", forceLoginFlag)
        EventHelper.logBooleanAttribute("force_login", forceLoginFlag)
        OnboardingNavigator.onBoarded = onBoarded

        refreshSession()
        // A last sync time of 0 means none was recorded, so the current time in seconds is stored
        // as the popup timestamp.
        if (getLastSyncTime() == 0L) {
            var updateTime = 0L
            try {
                updateTime = Date().time / 1000
            } catch (ignored: Exception) {
            }
            getAppStore().pushPopupShowTimeStamp.set(updateTime)
        }
        // Example: logged out, forceLogin true and only otpEnabled true gives true; any one
        // provider enabled is enough.
        val enableOnboarding = (!isLoggedIn() && forceLoginFlag && (fbEnabled || googleEnabled || otpEnabled))

        // showSignUpFirstTime is read with true as its default and cleared on this branch, so this
        // fallback sends a logged-out user to auth only until it is first taken.
        val goToAuth = enableOnboarding || (!isLoggedIn() && getAppStore().showSignUpFirstTime.get(true))

        if (goToAuth) {
            getAppStore().showSignUpFirstTime.set(false)

            val activityClass: Class<*> =
                if (OnboardingNavigator.currentUser == null && onBoardingConfig.showIntentScreen == true) {
                    UserIntentActivity::class.java
                } else
                    SignUpActivity::class.java

            val i = Intent(this, activityClass)
            // The incoming link and extras are forwarded when the device or the user holds a
            // token; deepLinkUri below is applied either way and wins.
            if (getDeviceToken() != null || isLoggedIn()) {
                i.data = this.intent.data
                intent.extras?.let { i.putExtras(it) }
                bonus?.let { i.putExtra("update_bonus", it) }
            }
            i.putExtra("on_boarded", onBoarded)
            deepLinkUri?.let { i.data = it }
            startActivity(i)
            overridePendingTransition(0, 0)
            finish()

        } else {
            // onBoarded false routes to ProfileSetupActivity instead of HomeActivity.
            val intent = Intent(this, if (onBoarded) HomeActivity::class.java else ProfileSetupActivity::class.java).apply {
                if (getDeviceToken() != null || isLoggedIn()) {
                    data = this@SplashActivity.intent.data
                    this@SplashActivity.intent.extras?.let { putExtras(it) }
                    bonus?.let { putExtra("update_bonus", it) }
                }
                deepLinkUri?.let {
                    data = it
                }
            }
            startActivity(intent)
            overridePendingTransition(0, 0)
            // Timings are logged only on this branch; the auth branch finishes without
            // logPerformance.
            logPerformance()
            finish()
        }
    }

    fun refreshSession() {
        val now = Date().time
        // 30 minutes in milliseconds (1,800,000). Example: a stored time 31 minutes old reapplies
        // localisation, while a missing value reads as 0 and always does.
        val offset = 60 * 30 * 1000
        val lastSession = getAppStore().localisationFlagUpdateTime?.get(0L) ?: 0L
        if (now - lastSession > offset) {
            RemoteConfig.applyLocalisationEnabled()
        }

    }

    fun logPerformance() {
        // Each timing is added only when non-null; skylab_response_type is added unconditionally.
        val appLoadTime = Property().apply {
            totalTimeMs?.let { add("total_time_ms", it) }
            viewModel.skylabFetchMs?.let { add("skylab_config_fetch_ms", it.toLong()) }
            viewModel.registerFetchMs?.let { add("register_device_api_ms", it.toLong()) }
            viewModel.responseType?.let { add("register_device_response_type", it) }
            viewModel.errorMessage?.let { add("register_device_fail_reason", it) }
            this@SplashActivity.uiRenderMs?.let { add("ui_render_ms", it) }
            add("skylab_response_type", viewModel.skylabResponseType)
            viewModel.failureReason?.let { add("skylab_fail_reason", it) }
        }

        val eventType = "perf_splash"
        // The property event depends on the remote flag, while UnicornTracker receives the same
        // data every time.
        if (RemoteConfig.isPerformanceLogEnabled) {
            EventHelper.logPropertyEvent(this, eventType, appLoadTime)
        }
        UnicornTracker.logEvent(eventType, appLoadTime.get())
    }

}
