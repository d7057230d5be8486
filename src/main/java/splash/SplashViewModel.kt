/*
 * Runs the splash screen's startup work and reports results to the UI through LiveData posted from
 * background threads. The init block starts independent background jobs for session, gacha,
 * permission, VIP and Facebook-token work. startDeepLinkHandling is the main path: it starts the
 * experiment-config fetch, resolves the incoming link, waits for AppsFlyer attribution, registers
 * the device, stores the returned token and then posts it. The attribution callback fills
 * deepLinkUriValue and the stored referral code, and onTokenReceived reads both to decide whether
 * a user profile is fetched before the token goes out. Timing attributes are written only if
 * setTrace was called before these steps.
 */
package splash

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import androidx.lifecycle.ViewModel

import analytics.SocialPlatform

import app.clip.OnboardingNavigator
import app.push.DeviceIdentifier
import app.repository.AccountApi
import app.repository.IvoryApi
import app.repository.LocoStoreDataSource
import app.repository.LoginDataSource
import app.util.AppLogger
import app.util.EventHelper
import app.util.NetworkUtils
import app.util.RemoteConfig
import app.util.appStore
import app.util.isLoggedIn
import app.util.isPackageInstalled
import app.util.logFirebaseProperty
import app.util.userStore

import attribution.InstallTracker

import com.appsflyer.AppsFlyerLib
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.DeepLinkParams
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.onboarding.InstalledAppBody

import analytics.TokenType

import events.InstallType

import java.net.URI
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import network.ApiClient

import app.util.DeepLinkType

/**
 * Uses four injected data sources; every network call runs in a coroutine, so none of the public
 * methods block the caller.
 */
class SplashViewModel(
    private val loginRepo: LoginDataSource,
    private val locoRepo: AccountApi,
    private val ivoryRepo: IvoryApi,
    private val locoStoreRepo: LocoStoreDataSource
) : ViewModel() {

    /**
     * Gets a value once per startDeepLinkHandling run: the registration token on success, or null
     * when registration failed (for both logged-in and logged-out users).
     */
    val tokenLiveData = MutableLiveData<TokenResponse?>()
    /**
     * Posted from the AppsFlyer callback each time a campaign or share link is parsed into
     * deepLinkUriValue.
     */
    val deepLinkLiveData = MutableLiveData<Uri?>()

    /**
     * Posted only for logged-in Facebook users when the verify flag is on; false only when the
     * Graph API reports an OAuthException.
     */
    val fetchDoneLiveData = MutableLiveData<Boolean>()

    /**
     * Written by the AppsFlyer callback and read by startDeepLinkHandling and onTokenReceived;
     * null means no link was parsed, which sends the token straight out unless a referral code is
     * stored.
     */
    private var deepLinkUriValue: Uri? = null

    /**
     * Every putAttribute call uses a safe call, so with no trace set the timings are dropped.
     */
    private var trace: Trace? = null

    /**
     * Set only when the experiment fetch completes; stays null after a timeout or failure.
     */
    var skylabFetchMs: Long? = null
        private set

    /**
     * Set only when a logged-out user's registration succeeds; the logged-in path leaves it null.
     */
    var registerFetchMs: Long? = null

    /**
     * Starts as "Failed" and ends as "Success", "Timeout" or "Failed" once fetchSkyLabConfig
     * finishes.
     */
    var skylabResponseType: String = "Failed"
        private set

    /**
     * "Success" or "Failed" from the logged-out registration path; stays null when the user was
     * logged in.
     */
    var responseType: String? = null

    /**
     * Set on registration failure: "No Internet" when there is no connection, otherwise the
     * exception message.
     */
    var errorMessage: String? = null

    /**
     * Set only for non-timeout experiment-fetch failures, using the same no-connection rule as
     * errorMessage.
     */
    var failureReason: String? = null
        private set

    /**
     * The remote-config value is read once per view model instance, so later config changes do not
     * affect it.
     */
    private val fbTokenFlagLazy by lazy { FirebaseRemoteConfig.getInstance().getBoolean("verify_fb_token") }
    val isFbTokenFlagEnabled: Boolean
        get() = fbTokenFlagLazy

    /**
     * Each job gets its own IO scope, so the jobs run concurrently with no order between them and
     * are not tied to viewModelScope.
     */
    init {
        CoroutineScope(Dispatchers.IO).launch {
            locoRepo.clearSession()
        }
        CoroutineScope(Dispatchers.IO).launch {
            // fetchGatchProfile itself launches into viewModelScope; this IO coroutine only starts
            // that launch.
            fetchGatchProfile()
        }
        // The Facebook token is checked only when all three hold: logged in, login method stored
        // as FB, and the remote flag enabled.
        if (isLoggedIn() && userStore.loggedInMethod
                .get() == SocialPlatform.FB.name && isFbTokenFlagEnabled
        ) {
            CoroutineScope(Dispatchers.IO).launch {
                fetchDoneLiveData.postValue(checkDebugToken())
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (isLoggedIn()) {
                ivoryRepo.fetchUserPermissions()
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (isLoggedIn()) {
                locoStoreRepo.getVipValidityData()
            }
        }
    }

    /**
     * Must be called before startDeepLinkHandling for its timing attributes to be recorded.
     */
    fun setTrace(myTrace: Trace) {
        trace = myTrace
    }

    /**
     * Picks an id to look up before posting the token. With no deep link and a stored referral
     * code "R1", the id is "R1" and fromReferralLink becomes true. If the link's type query
     * parameter equals the streamer-profile value, streamer_uid replaces it and the flag is reset.
     * With a link of any other type the id is null and the token is posted directly; otherwise
     * getDeepLinkUserInfoForOnBoarding posts it after the lookup.
     */
    private fun onTokenReceived(data: TokenResponse) {
        val type: String? =
            if (deepLinkUriValue == null && appStore.referralCode
                    .get() != null
            ) {
                appStore.referralCode.get().also {
                    OnboardingNavigator.fromReferralLink = true
                }
            } else null
        // A missing or non-numeric type parameter yields null, which never matches the streamer
        // type.
        val deepLinkType =
            deepLinkUriValue?.getQueryParameter("type")?.toIntOrNull()
        val streamerType = DeepLinkType.STREAMER_PROFILE.value
        val streamerUid = if (deepLinkType != null && deepLinkType == streamerType) {
            OnboardingNavigator.fromReferralLink = false
            deepLinkUriValue?.getQueryParameter("streamer_uid")
        } else type
        if (streamerUid != null) {
            getDeepLinkUserInfoForOnBoarding(streamerUid, data)
        } else {
            tokenLiveData.postValue(data)
        }
    }

    // Set Current Install Info
    private fun trackInstall(context: Context?) {
        // Read before recordDaysSinceInstall writes the value: the default 0 means no day count
        // was ever stored, so the event is INSTALL; any stored count of 1 or more gives UPDATE.
        val installVersion = appStore.appInstalledDaysPreferences.get(0)

        if (context != null) {
            InstallTracker.track(
                context,
                if (installVersion == 0) InstallType.INSTALL else InstallType.UPDATE
            )
        }
        // Runs even with a null context, in which case only the stored install time and day count
        // are updated.
        recordDaysSinceInstall(context?.applicationContext)
    }


    // Update Installed Games to Server

    fun updateInstalledGamesToServer(c: Context?): Job {
        // Keeps only the fetched games whose package is installed and submits their category ids.
        // A null context still submits an empty list, and a failed fetch submits nothing.
        return viewModelScope.launch(Dispatchers.IO) {
            when (val gameListResult = ivoryRepo.fetchInstalledGames()) {
                is Success -> {
                    val installedGamesCategoryId = ArrayList<String>()
                    gameListResult.data.forEach {
                        if (c != null) {
                            val applicationContext = c.applicationContext
                            if (applicationContext != null && applicationContext.isPackageInstalled(it.packageName)) {
                                installedGamesCategoryId.add(it.categoryId)
                            }
                        }
                    }
                    val installedAppBody = InstalledAppBody(packageIds = installedGamesCategoryId)
                    ivoryRepo.submitInstalledApps(installedAppBody)
                }

                is ApiError -> {
                    // ignore
                }
            }
        }
    }

    // Fetch Long URL
    private suspend fun getLongUrl(url: String): Uri? {
        // Resolves a short link by reading the "location" header of the redirect response; a
        // missing header or any exception gives null, and the timing is recorded only when a
        // location is found.
        return try {
            val startTime = System.currentTimeMillis()
            val response = ApiClient.urlService().fetchRedirect(url)
            if (response.headers().size != 0 &&
                response.headers()["location"] != null
            ) {
                trace?.putAttribute(
                    "deeplink_long_url_fetch_ms",
                    (System.currentTimeMillis() - startTime).toString()
                )
                Uri.parse(response.headers()["location"])
            } else null
        } catch (e: Exception) {
            null
        }
    }

    // Perform App Attribution by AppsFlyer
    private suspend fun performAppsFlyerAttribution(longUrl: Uri?, context: Context?): Boolean {
        // Resumes true when the AppsFlyer deep-link callback fires, even if it parsed no link. It
        // resumes false at once when there is no long Uri or context, when the application context
        // is null, or when attribution throws IllegalArgumentException or NullPointerException.
        // The subscription is registered before attribution starts so the callback can receive its
        // result.
        return suspendCoroutine {
            trace?.putAttribute("is_from_deeplink", (longUrl != null).toString())
            val startTime = System.currentTimeMillis()
            // The callback may still fire after a false result, so only the first result resumes.
            val resumed = AtomicBoolean(false)
            // Resuming a continuation twice throws IllegalStateException, so the compare-and-set
            // lets only the first caller through.
            fun resumeOnce(value: Boolean) {
                if (resumed.compareAndSet(false, true)) it.resume(value)
            }
            // The stored user's uid is set as the AppsFlyer customer id before subscribing, when a
            // user is stored.
            userStore.user.get()?.let { user ->
                AppsFlyerLib.getInstance().setCustomerUserId(user.uid)
            }
            AppLogger.logDebug("NovaAppsFlyer", "[DeepLink] $longUrl")
            AppsFlyerLib.getInstance().subscribeForDeepLink { result ->
                AppLogger.logDebug(
                    "NovaAppsFlyer",
                    "[SubscriptionResult] $result"
                )
                // A result without a deep link skips parsing and only resumes with true.
                result.deepLink?.let { deepLinkResult ->
                    val isDeferred = deepLinkResult.isDeferred ?: false
                    deepLinkResult.deepLinkValue?.let { value ->
                        // Campaign DeepLink
                        if (value.startsWith("http")) {
                            // Any value starting with "http", including https, is used as the link
                            // itself.
                            deepLinkUriValue = Uri.parse(value)
                            trace?.putAttribute(
                                "appsflyer_init_time_ms",
                                (System.currentTimeMillis() - startTime).toString()
                            )
                            deepLinkLiveData.postValue(deepLinkUriValue)
                            AppLogger.logDebug("NovaAppsFlyer", "[DeepLink][Campaign] -> $value")
                        } else {
                            // Share DeepLink
                            val params = runCatching {
                                // The value is URL-decoded and then parsed as JSON into
                                // DeepLinkParams; bad encoding or malformed JSON becomes null
                                // through runCatching instead of throwing.
                                Gson().fromJson(
                                    URLDecoder.decode(value, "UTF-8"),
                                    DeepLinkParams::class.java
                                )
                            }.getOrNull()
                            // The inner deepLink field is itself URL-encoded, so it is decoded a
                            // second time before parsing.
                            params?.deepLink?.let { deepLink ->
                                deepLinkUriValue = Uri.parse(URLDecoder.decode(deepLink, "UTF-8"))
                                trace?.putAttribute(
                                    "appsflyer_init_time_ms",
                                    (System.currentTimeMillis() - startTime).toString()
                                )
                                deepLinkLiveData.postValue(deepLinkUriValue)
                                AppLogger.logDebug(
                                    "NovaAppsFlyer",
                                    "[DeepLink][Share] -> ${
                                        URLDecoder.decode(
                                            deepLink,
                                            "UTF-8"
                                        )
                                    }"
                                )
                            }
                            AppLogger.logDebug(
                                "NovaAppsFlyer",
                                "[SubscriptionResult] received -> ${deepLinkResult.deepLinkValue} \n $isDeferred"
                            )
                            AppLogger.logWithDetails(
                                "Referral",
                                "[DeepLink] Referral Id -> ${params?.referrerId}"
                            )
                            AppLogger.logDebug(
                                "NovaAppsFlyer",
                                "[DeepLink] Referral Id -> ${params?.referrerId}"
                            )
                            // Overwrites the stored referral code even when params or referrerId
                            // is null, which clears any earlier code; startDeepLinkHandling reads
                            // this value after attribution returns.
                            appStore.referralCode.set(params?.referrerId)
                        }
                    }
                }
                resumeOnce(true)
            }
            // The try expression yields Unit when it completes or catches, so attribution is null
            // only when a link, a context or the application context is missing.
            val attribution = if (longUrl != null && context != null) {
                try {
                    context.applicationContext?.let { application ->
                        AppsFlyerLib.getInstance().performOnAppAttribution(application, URI.create(longUrl.toString()))
                    }
                } catch (e: IllegalArgumentException) {
                    resumeOnce(false)
                } catch (e: NullPointerException) {
                    resumeOnce(false)
                }
            } else null
            if (attribution == null) {
                resumeOnce(false)
            }
        }
    }

    // Register the device and publish the resulting token
    fun startDeepLinkHandling(
        data: String?,
        context: Context?
    ): Job {
        // Runs the experiment fetch alongside link resolution and attribution. Registration starts
        // only after attribution, so the referral code read next already holds what the callback
        // stored. The experiment fetch is awaited before install tracking and before any token is
        // posted.
        return viewModelScope.launch(Dispatchers.IO) {
            // The device identifier is initialized and then queried before registration starts.
            context?.let { DeviceIdentifier.initialize(it) }
            withContext(Dispatchers.IO) {
                context?.let {
                    DeviceIdentifier.getInstance(it)?.getDeviceId()
                }
            }
            // Started with async, so it overlaps the link and attribution steps.
            val skyLabFetch = async(Dispatchers.IO) { fetchSkyLabConfig() }
            val longUri = data?.let {
                // Data containing the marker string is resolved through getLongUrl. Other strings
                // are parsed directly, and null data leaves longUri null, so attribution resumes
                // false at once.
                if (it.contains("nova.example")) {
                    withContext(Dispatchers.Default) { getLongUrl(it) }
                } else {
                    Uri.parse(it)
                }
            }
            // Suspends until attribution resumes, which is what orders the referral read after the
            // callback.
            withContext(Dispatchers.Default) { performAppsFlyerAttribution(longUri, context) }
            val referralId = appStore.referralCode.get()
            AppLogger.logDebug("Referral", "Device register API call with rid -> $referralId")
            val startTime = System.currentTimeMillis()
            // The referral id is sent only for logged-out users; a logged-in registration passes
            // null.
            val registerDeviceCall = async(Dispatchers.IO) {
                loginRepo.registerDevice(
                    if (isLoggedIn()) null else referralId,
                    appStore.fcmToken.get()
                )
            }
            // For a logged-in user the registration answer, which carries the onboarded flag, is
            // posted as it is (null when the call failed); the stored tokens stay. The SkyLab fetch
            // is awaited first on every path before anything is posted.
            if (isLoggedIn()) {
                // Install tracking follows the experiment fetch here too; a failed logged-in
                // registration still tracks the install before posting null.
                skyLabFetch.await()
                trackInstall(context)
                tokenLiveData.postValue((registerDeviceCall.await() as? Success)?.data)
                return@launch
            }
            when (val result = registerDeviceCall.await()) {
                is Success -> {
                    // The elapsed time covers only the registration call, measured from just
                    // before it started.
                    registerFetchMs = System.currentTimeMillis() - startTime
                    responseType = "Success"
                    registerFetchMs?.toString()?.let {
                        trace?.putAttribute("register_device_fetch_ms", it)
                    }
                    trace?.putAttribute("register_device_response_type", responseType ?: "")
                    // The fetch result is ignored; waiting only makes sure the experiment values
                    // are settled before the token is posted.
                    skyLabFetch.await()
                    trackInstall(context)
                    val tokenResponse = result.data
                    // A USER token becomes the auth token and triggers a separate current-user
                    // fetch; any other type is stored as the device token.
                    if (tokenResponse.tokenType == TokenType.USER.value) {
                        userStore.authToken.set(tokenResponse.token)
                        userStore.authRefreshToken.set(tokenResponse.refreshToken)
                        CoroutineScope(Dispatchers.Default).launch {
                            locoRepo.fetchCurrentUser()
                        }
                    } else {
                        appStore.deviceToken.set(tokenResponse.token)
                        appStore.deviceRefreshToken.set(tokenResponse.refreshToken)
                    }
                    // A logged-out user with no link and an empty or null referral code gets the
                    // token at once. A link or a non-empty code sends it through onTokenReceived,
                    // which may fetch a profile first.
                    if (!isLoggedIn()) {
                        if (deepLinkUriValue == null) {
                            if (appStore.referralCode.get().isNullOrEmpty()) {
                                tokenLiveData.postValue(tokenResponse)
                            } else {
                                onTokenReceived(tokenResponse)
                            }
                        } else {
                            onTokenReceived(tokenResponse)
                        }
                    } else {
                        tokenLiveData.postValue(tokenResponse)
                    }
                    // referralId was read before registration, so the stored code is cleared only
                    // after onTokenReceived has read it.
                    if (referralId != null) {
                        AppLogger.logWithDetails("Referral", "Splash | Referral Code | code -> $referralId")
                        appStore.referralCode.set(null)
                    }
                }

                is ApiError -> {
                    // On failure the experiment fetch is still awaited, but install tracking is
                    // skipped.
                    skyLabFetch.await()
                    AppLogger.logDebug("NovaToken", Gson().toJson(result.exception))
                    responseType = "Failed"
                    errorMessage = if (!NetworkUtils.hasInternetConnection()) "No Internet" else result.exception.message
                    trace?.putAttribute("register_device_response_type", responseType ?: "")
                    // Null tells the observer that registration failed.
                    tokenLiveData.postValue(null)
                }
            }
        }
    }

    // Fetch experiment config within the remote-config timeout
    private suspend fun fetchSkyLabConfig(): Boolean {
        // Blocks the IO thread on the fetch future for a timeout chosen by login state; for
        // example, a timeout of 3000 waits up to 3000 ms before TimeoutException resumes false.
        // When the experiment client is null, the safe-call chain skips the fetch, and the result
        // is recorded as a near-instant success.
        return suspendCoroutine {
            try {
                val timeoutMs = if (isLoggedIn()) {
                    FirebaseRemoteConfig.getInstance().getLong("experiment_fetch_timeout_logged_in_user")
                } else {
                    FirebaseRemoteConfig.getInstance().getLong("experiment_fetch_timeout_non_logged_in_user")
                }
                val startTime = System.currentTimeMillis()
                RemoteConfig.experimentClient?.fetch(RemoteConfig.buildExperimentUser())?.get(timeoutMs, TimeUnit.MILLISECONDS)
                skylabFetchMs = System.currentTimeMillis() - startTime
                skylabResponseType = "Success"
                skylabFetchMs?.toString()?.let { fetchMs ->
                    trace?.putAttribute("skylab_config_fetch_ms", fetchMs)
                }
                trace?.putAttribute("skylab_response_type", skylabResponseType)
                it.resume(true)
            } catch (e: TimeoutException) {
                // A timeout records "Timeout" but leaves failureReason unset.
                it.resume(false)
                skylabResponseType = "Timeout"
                trace?.putAttribute("skylab_response_type", "Timeout")
            } catch (e: Exception) {
                skylabResponseType = "Failed"
                failureReason = if (!NetworkUtils.hasInternetConnection()) "No Internet" else e.localizedMessage
                trace?.putAttribute("skylab_response_type", skylabResponseType)
                it.resume(false)
            }
        }
    }

    // Check the Facebook debug token
    private suspend fun checkDebugToken(): Boolean {
        // Calls the Graph API debug_token endpoint with the current access token as input. It
        // resumes false only when the response error type is OAuthException; a clean response, any
        // other error type, or a thrown FacebookException or IllegalArgumentException resumes
        // true.
        return suspendCoroutine {
            try {
                val accessToken = AccessToken.getCurrentAccessToken()
                GraphRequest(
                    accessToken,
                    "/debug_token",
                    Bundle().apply { putString("input_token", AccessToken.getCurrentAccessToken()?.token) },
                    HttpMethod.GET,
                    object : GraphRequest.Callback {
                        override fun onCompleted(response: GraphResponse) {
                            val dataBody = response.error
                            it.resume(
                                when {
                                    dataBody != null -> {
                                        dataBody.errorType != "OAuthException"
                                    }
                                    else -> true
                                }
                            )
                        }
                    }
                ).executeAsync()
            } catch (e: FacebookException) {
                it.resume(true)
            } catch (e: IllegalArgumentException) {
                it.resume(true)
            }
        }
    }

    /**
     * Runs when the remote min-version value is missing or non-numeric, or when the built-in
     * version code is at least that value. For example, "10900" lets it run and "11000" skips it.
     * A stored install time of 0 is treated as unset and replaced with now, so the first run
     * counts from that moment.
     */
    private fun recordDaysSinceInstall(context: Context?) {
        val minVersion =
            FirebaseRemoteConfig.getInstance().getString("min_version_for_days_install_event").toIntOrNull()
        // app version code
        val currentVersion = 10905
        if (minVersion == null || currentVersion >= minVersion) {
            val installTimeStampMs = appStore.appInstalledTime.get(0L)
            if (installTimeStampMs != null && installTimeStampMs == 0L) {
                appStore.appInstalledTime.set(System.currentTimeMillis())
            }

            // Days are floored: 10 hours since install gives 0, which is stored as 1, and 36 hours
            // also gives 1, so the first two days both report 1.
            val messageLatestMs = appStore.appInstalledTime.get(System.currentTimeMillis())
            val days = TimeUnit.MILLISECONDS.toDays(
                System.currentTimeMillis() - messageLatestMs!!
            ).toInt()

            appStore.appInstalledDaysPreferences.set(if (days == 0) 1 else days)
            // The default of 1 applies only if nothing was stored, which the set just above
            // prevents.
            val installDate = appStore.appInstalledDaysPreferences.get(1)

            context?.logFirebaseProperty("days_since_install", installDate.toString())

            context?.let {
                EventHelper.setProfileProperties(it, hashMapOf<String, Any?>("days_since_install" to installDate))
            }

            // While the count is 7 or less, each call logs the matching event, for example
            // "retention_D3", to both Firebase and AppsFlyer, so repeated launches on one day log
            // it again.
            if (installDate <= 7) {
                val eventName = "retention_D${installDate}"
                context?.let { EventHelper.logFirebaseEvent(it, eventName) }
                context?.let { EventHelper.logAppsFlyerEvent(it, eventName) }
            }
        }
    }

    // Fetch Gacha Profile
    private suspend fun fetchGatchProfile(): Job {
        // Returns the launched Job without waiting for it. On success it stores the profile and
        // its display duration; errors leave the stored values untouched.
        return viewModelScope.launch {
            when (val result = locoStoreRepo.fetchGachaProfile()) {
                is Success -> {
                    appStore.gacha.set(result.data)
                    appStore.gachaDisplayDuration().set(result.data.displayDuration)
                }

                is ApiError -> {
                    // ignore
                }
            }
        }
    }

    /**
     * Stores the fetched profile on OnboardingNavigator for onboarding. The token is posted
     * whether the lookup succeeds or fails, so a failed lookup only leaves currentUser unchanged.
     */
    private fun getDeepLinkUserInfoForOnBoarding(streamerUid: String, data: TokenResponse): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            when (val result = ivoryRepo.fetchUser(streamerUid)) {
                is Success -> {
                    OnboardingNavigator.currentUser = result.data
                    tokenLiveData.postValue(data)
                }

                is ApiError -> {
                    tokenLiveData.postValue(data)
                }
            }
        }
    }
}
