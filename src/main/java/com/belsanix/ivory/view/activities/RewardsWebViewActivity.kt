/*
 * Hosts a rewards web page in a WebView and acts as the native side of that page's JavaScript
 * bridge. onCreate reads the URL, tokens and a RewardSection from the intent, configures the
 * WebView and loads the page with a language query added. Two JavaScript interfaces are attached
 * only while the URL passes isAppDomainUrl, and this is checked again on each main-frame
 * navigation. The page calls the WebInterfaceListener overrides, which mostly switch to the UI
 * thread and then change activity state (back blocking, swipe refresh, a pending reload) or open
 * other screens. Native code reaches the page by firing a DOM CustomEvent through a javascript:
 * URL.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import deeplink.DeepLinkHandler
import app.injection.HiltRewardsWebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import permissions.UserPermissionsViewModel
import app.util.AlitaLogger
import app.util.DebugConfig
import app.util.EventHelper
import app.util.addLanguageQuery
import app.util.decodeBase64Bitmap
import app.util.getStringRes
import app.util.getWallet
import app.util.isAppDomainUrl
import app.util.openUrlOnUiThread
import app.util.shareText
import app.binding.RewardsWebviewBinding
import wallet.viewmodel.WalletViewModel
import app.webbridge.JavaScriptBridge
import app.webbridge.ScopedWebJsInterface
import app.webbridge.WebInterfaceListener

class RewardsWebViewActivity : HiltRewardsWebViewActivity(), WebInterfaceListener {

    /**
     * The URL from the intent. setupWebView replaces it with the language-query version, and
     * onStart reloads that version.
     */
    private var loadUrl: String? = null
    /**
     * Both tokens are read only once, when dashboardInterface is first used.
     */
    private var accessToken: String? = null
    private var refreshAccessToken: String? = null

    // Last action reported by the web page.
    private var pendingAction: String? = null

    /**
     * Set by reloadWebview and consumed by onStart.
     */
    private var reloadOnStart: Boolean = false
    /**
     * Used only by buildEventProperties, as a fallback when no wallet gold balance is available.
     */
    private var rewardSection: RewardSection? = null

    // When true, back presses are ignored.
    private var backBlocked = false

    lateinit var binding: RewardsWebviewBinding
    /**
     * True between onStart and onStop. The progress listener hides the bar only while this is
     * true.
     */
    private var started = false

    private val walletViewModel: WalletViewModel by viewModels()
    private val rewardViewModel: UserPermissionsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RewardsWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If setting the orientation throws IllegalStateException, it is swallowed so that
        // creation continues in the current orientation.
        try { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT } catch (e: IllegalStateException) { /* no-op */ }

        // The order matters: setupWebView uses loadUrl for both the first interface check and the
        // first load, so the extras must be read first.
        readIntentExtras()
        setupBackButton()
        setupWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        onDestroyCleanup()
    }

    override fun onStart() {
        super.onStart()
        started = true
        // The flag is reset here, so only the first onStart() after reloadWebview() reloads the page.
        if (reloadOnStart) {
            reloadOnStart = false
            loadUrl?.let { binding.webView.loadUrl(it) }
        }
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AlitaLogger.logDebug("Reward Web", "requestCode-> $requestCode")
        AlitaLogger.logDebug("Reward Web", "resultCode-> $resultCode")
        // Returning from the reward rules screen
        if (requestCode == 10042) {
            onForeground()
        }
    }

    override fun onBackPressed() {
        // The close button also routes here, so while the page blocks back, both the system back
        // and the close button do nothing. Otherwise the caller gets RESULT_OK with an empty
        // intent.
        if (backBlocked) return

        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }

    private fun readIntentExtras() {
        loadUrl = intent?.getStringExtra("rewards_load_url")
        accessToken = intent?.getStringExtra("rewards_access_token")
        refreshAccessToken = intent?.getStringExtra("rewards_refresh_access_token")
        rewardSection = intent?.let {
            // API 33 and later use the typed getParcelableExtra. Older versions use the deprecated
            // untyped form with a safe cast, so an extra of the wrong type gives null instead of a
            // crash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("reward_data", RewardSection::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra<Parcelable>("reward_data") as? RewardSection
            }
        }
    }

    private fun setupBackButton() {
        binding.ivClose.setOnClickListener { onBackPressed() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        // Remote inspection of the WebView's content is turned on only in debug builds.
        if (DebugConfig.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        binding.webView.settings.javaScriptEnabled = true

        // The interfaces are chosen before the first load, so an app-domain page has them from the
        // start. At this point loadUrl does not yet have the language query.
        updateJsInterfaces(loadUrl)

        binding.webFragmentSwipeRefreshView.isRefreshing = false
        binding.webFragmentSwipeRefreshView.setOnRefreshListener { refreshWebView() }

        binding.webView.settings.apply {
            // With LOAD_NO_CACHE, every load, including onStart reloads and pull-to-refresh, goes
            // to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
        }

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                // The bar is hidden once progress passes 70, not at 100. If that happens while the
                // activity is stopped, the bar stays until a later progress callback after
                // onStart.
                if (started && progress > 70) {
                    if (binding.webFragmentProgressBar.visibility == View.VISIBLE) {
                        binding.webFragmentProgressBar.visibility = View.GONE
                        binding.webView.invalidate()
                    }
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Subframe navigations are ignored, so an iframe cannot change the main page's
                // interfaces. A null request counts as main-frame. Returning false lets the
                // WebView load the URL itself.
                if (request == null || request.isForMainFrame) {
                    updateJsInterfaces(request?.url?.toString())
                }
                return false
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                updateJsInterfaces(url)
                return false
            }
        }
        // The query is added after the interfaces are chosen. Later reloads from onStart use this
        // updated value.
        loadUrl = loadUrl?.addLanguageQuery()
        loadUrl?.let { binding.webView.loadUrl(it) }
    }

    /**
     * The bridge is lazy, so it captures loadUrl at first use. For an app-domain URL, that is the
     * first updateJsInterfaces call in setupWebView, before the language query is added.
     */
    private val nativeUiBridge by lazy { JavaScriptBridge(this@RewardsWebViewActivity, loadUrl ?: "") }

    /**
     * WebView applies added or removed interfaces only from the next page load on. That is why
     * navigation callbacks make this check before the new page loads.
     */
    private fun updateJsInterfaces(url: String?) {
        if (isAppDomainUrl(url)) {
            binding.webView.addJavascriptInterface(dashboardInterface, "DashboardInterface")
            binding.webView.addJavascriptInterface(nativeUiBridge, "NativeUIWebInterface")
        } else {
            binding.webView.removeJavascriptInterface("DashboardInterface")
            binding.webView.removeJavascriptInterface("NativeUIWebInterface")
        }
    }

    private fun refreshWebView() {
        // The spinner is cleared at once instead of waiting for the reload to finish.
        binding.webFragmentSwipeRefreshView.isRefreshing = false
        binding.webView.reload()
    }

    fun onDestroyCleanup() {
    }

    /**
     * Each token falls back to "NA" separately when its extra is missing.
     */
    val dashboardInterface by lazy { ScopedWebJsInterface(accessToken ?: "NA", refreshAccessToken ?: "NA") }
    private fun sendAnalyticsEvent(eventName: String, eventProperties: String) {
        // eventProperties must be JSON object text, or the JSONObject constructor throws
        // JSONException, which is not caught here.
        val props = buildEventProperties(eventName, JSONObject(eventProperties))
        EventHelper.logJsonEvent(this, eventName, props)
    }

    private fun dispatchForegroundEvent(eventName: String, data: String) {
        AlitaLogger.log("rewardRedemptionOnForeground:'$eventName'", data)
        // data is spliced in unchanged as the detail value. loadUrl must run on the UI thread,
        // which is why onForeground posts to the WebView.
        binding.webView.loadUrl("javascript:window.dispatchEvent(new CustomEvent('$eventName', {  detail:$data }))")
    }

    private fun launchDeeplink(deeplink: String) {
        val uri = Uri.parse(deeplink)
        // A new handler is created for every deeplink.
        val deepLinkHandler = DeepLinkHandler(this)
        deepLinkHandler.handleUri(uri)
    }

    private fun setSwipeEnabled(enabled: Boolean) {
        binding.webFragmentSwipeRefreshView.isEnabled = enabled
    }

    private fun showToastOnUi(message: String) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show()
    }

    private fun finishIfNotFinishing() {
        // goBack goes through onBackPressed, so an exit from the page is also ignored while
        // backBlocked is true.
        if (!isFinishing) {
            goBack()
        }
    }

    fun openRewardHistory() {
        val intent = Intent(this, RewardsHistoryActivity::class.java)
        intent.putExtra("rewards_history_caller", 2)
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the history screen.
        // goBack then closes this screen, unless back is blocked.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(intent)
        goBack()
    }

    fun goBack() {
        onBackPressed()
    }

    override fun onRedeemAction(action: String) {
        pendingAction = action
    }

    override fun onForeground() {
        // Bridge calls arrive on a background thread, so the event is posted to the WebView's
        // thread.
        binding.webView.post {
            dispatchForegroundEvent("onForeground", "")
        }
    }

    override fun refreshVipMembership() {
        rewardViewModel.fetchVIPValidityData()
    }

    override fun openPlayStoreForRedemption(promocode: String) {
        this@RewardsWebViewActivity.openUrlOnUiThread(promocode)
    }

    override fun setNativeHeaderVisible(enabled: Boolean) {
    }

    override fun openRedeemHistory() {
        runOnUiThread { openRewardHistory() }
    }

    override fun setBackButtonDisabled(disabled: Boolean) {
        // onBackPressed reads this flag, so it controls the close button, system back and exit()
        // alike.
        backBlocked = disabled
    }

    override fun logAmplitudeEvent(eventName: String, eventProperties: String) {
        sendAnalyticsEvent(eventName, eventProperties)
    }

    override fun openDeeplink(deeplink: String) {
        runOnUiThread { launchDeeplink(deeplink) }
    }

    override fun copyToClipboard(message: String) {
        runOnUiThread { showToastOnUi(message) }
    }

    override fun share(message: String) {
        // The coroutine moves the share onto the main dispatcher. The null is typed as Bitmap? to
        // match shareText's image parameter.
        CoroutineScope(Dispatchers.Main).launch {
            this@RewardsWebViewActivity.shareText(message, null as android.graphics.Bitmap?)
        }
    }

    override fun shareImage(image64: String, message: String) {
        val activity = this@RewardsWebViewActivity
        CoroutineScope(Dispatchers.Main).launch {
            runOnUiThread {
                val bitmap = image64.decodeBase64Bitmap()
                // If the base64 text does not decode to a bitmap, the message is still shared
                // without an image.
                if (bitmap != null)
                    activity.shareText(message, bitmap)
                else
                    activity.shareText(message, null as android.graphics.Bitmap?)
            }
        }
    }

    override fun setNativeWebViewTitle(title: String) {
    }

    override fun openInExternalBrowser(url: String) {
        this@RewardsWebViewActivity.openUrlOnUiThread(url)
    }

    override fun exit() {
        runOnUiThread { finishIfNotFinishing() }
    }

    override fun reloadWallet() {
        walletViewModel.loadWallet()
    }

    override fun reloadWebview() {
        // The page is reloaded on the next onStart().
        reloadOnStart = true
    }

    override fun reloadGachaProfile() {
    }

    override fun setSwipeToRefreshEnabled(enabled: Boolean) {
        // Bridge calls arrive off the UI thread, and view state must change on it.
        runOnUiThread { setSwipeEnabled(enabled) }
    }

    override fun openGuidelines(url: String) {
    }

    override fun openTermsAndConditions(url: String) {
        runOnUiThread { openRewardRules(url) }
    }

    override fun openIap() {
    }

    fun openRewardRules(url: String) {
        // The helper receives requestCode 10042, which onActivityResult checks when this screen
        // returns.
        ScopedWebViewActivity.createIntent(
            context = this@RewardsWebViewActivity,
            url = url,
            scope = null,
            title = getStringRes(R.string.reward_rules),
            showSupport = false,
            requestCode = 10042
        )
    }

    fun buildEventProperties(eventName: String, properties: JSONObject): JSONObject {
        val tabInfo = EventHelper.getTabInfo()
        // With org.json, put with a null value removes the key. So source_name is absent when
        // there is no tab info, and any "source" sent by the page is dropped.
        properties.put("source_name", tabInfo?.getDisplayTabName())
        properties.put("source", null)

        // The passed JSONObject is changed in place and also returned.
        if (eventName == "reward_redeemed") {
            val localWallet = getWallet()
            // This is the wallet's gold when known, otherwise the negated reward amount. For
            // example, reward_amount 500 with no wallet gives -500, and with neither value present
            // it gives 0.
            val goldBalance =
                localWallet?.selfWallet?.gold
                    ?: (0L - (rewardSection?.reward_amount
                        ?: 0L))
            properties.put("gold_balance", goldBalance)
        }
        return properties
    }

    companion object
}
