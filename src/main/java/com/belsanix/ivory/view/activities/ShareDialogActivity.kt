/*
 * Shows a web page in a dialog-style screen with a share button, and receives the calls a
 * JavaScript bridge makes back into the app. onCreate reads the intent extras, wires the close
 * button and sets up the WebView, and the share button stays disabled until the page reports
 * enough load progress. Tokens and bridge objects are attached only when the starting URL passes
 * isAppDomainUrl, and navigation to other URLs is then sent outside the WebView. Page callbacks
 * store state such as a reload flag and a pending analytics event, and onBackPressed reports that
 * event with the share flag and streamer details added.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import com.belsanix.ivory.R
import app.binding.ShareDialogBinding
import deeplink.DeepLinkHandler
import app.injection.ShareDialogInjectActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import permissions.UserPermissionsViewModel
import app.util.AppLogger
import app.util.DebugConfig
import app.util.EventHelper
import app.util.addLanguageQuery
import app.util.decodeBase64Bitmap
import app.util.getStringRes
import app.util.isAppDomainUrl
import app.util.openUrlOnUiThread
import app.util.shareAchievementsCard
import app.util.shareText
import wallet.viewmodel.WalletViewModel
import app.webbridge.JavaScriptBridge
import app.webbridge.ScopedWebJsInterface
import app.webbridge.WebInterfaceListener

class ShareDialogActivity : ShareDialogInjectActivity(), WebInterfaceListener {

    private var loadUrl: String? = null
    lateinit var binding: ShareDialogBinding
    private var accessToken: String? = null
    private var refreshAccessToken: String? = null
    private var pendingAction: String? = null
    private var streamerId: String = ""
    private var streamerName: String = ""
    /**
     * Set together with eventProperties by storeEventPayload; reportEvent logs only while this is
     * non-null.
     */
    private var pendingEventName: String? = null
    private var eventProperties: JSONObject = JSONObject()
    /**
     * Set once the share button is tapped and never reset, so it is reported as is_share for the
     * rest of this screen's life.
     */
    private var shared: Boolean = false
    /**
     * Set only by reloadWebview, and never cleared, so every later onStart reloads the page.
     */
    private var pageLoaded: Boolean = false

    private val shareViewModel: UserPermissionsViewModel by viewModels()
    private val rewardViewModel: WalletViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShareDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        setupCloseButton()
        setupWebView()
        // shared becomes true as soon as the share flow starts, whatever the user does in it
        // afterwards.
        binding.shareButton.setOnClickListener {
            shareAchievementsCard(
                streamerId,
                null,
                binding.webViewContainer,
                supportFragmentManager
            )
            shared = true
        }
    }

    /**
     * Goes through onBackPressed so that exits started from code also report the event and set
     * RESULT_OK.
     */
    private fun finishActivity() {
        onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // The page asked to be reloaded once the user comes back
        if (pageLoaded) {
            // At this point loadUrl already carries the language query, because setupWebView
            // reassigns it.
            loadUrl?.let {
                binding.webView.loadUrl(it)
            }
        }
    }

    override fun setBackButtonDisabled(enable: Boolean) {
    }

    override fun setNativeHeaderVisible(enable: Boolean) {
    }

    override fun reloadGachaProfile() {
    }

    override fun setNativeWebViewTitle(title: String) {
    }

    override fun openGuidelines(url: String) {
    }

    private fun readIntentExtras() {
        loadUrl = intent?.getStringExtra("load_url")
        accessToken = intent?.getStringExtra("access_token")
        refreshAccessToken = intent?.getStringExtra("refresh_access_token")
        // toString() keeps these fields non-null: a missing extra becomes the four-letter text
        // "null".
        streamerId = intent?.getStringExtra("streamer_id").toString()
        streamerName = intent?.getStringExtra("streamer_name").toString()
    }

    private fun openRewardsHistory() {
        val intent = Intent(this, RewardsHistoryActivity::class.java).apply {
            // FLAG_ACTIVITY_FORWARD_RESULT passes any result from the history screen to this
            // activity's own caller, since this activity finishes right after.
            putExtra("rewards_history_caller", 2)
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }
        startActivity(intent)
        finishActivity()
    }

    private fun openUrlInScreen(url: String?) {
        // A null url becomes an empty string; request code 10042 matches the branch in
        // onActivityResult.
        ScopedWebViewActivity.createIntent(
            this,
            url.orEmpty(),
            null,
            getStringRes(R.string.reward_rules),
            requestCode = 10042
        )
    }

    override fun setSwipeToRefreshEnabled(enable: Boolean) {
    }

    private fun setupWebView() {
        // Re-enabled by onProgressChanged once progress passes 70.
        binding.shareButton.isEnabled = false
        if (DebugConfig.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // The tokens and the native bridge are only exposed to trusted pages
        val bridgeAttached = isAppDomainUrl(loadUrl)
        if (bridgeAttached) {
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.addJavascriptInterface(
                ScopedWebJsInterface(accessToken ?: "N/A", refreshAccessToken ?: "N/A"),
                "DashboardInterface"
            )
            binding.webView.addJavascriptInterface(
                JavaScriptBridge(this, loadUrl ?: ""),
                "NativeUIWebInterface"
            )

        }
        // With LOAD_NO_CACHE, each load, including the reloads from onStart, is fetched again.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.allowFileAccess = true
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // Hide the loader and allow sharing once most of the page is loaded
                if (newProgress > 70 && binding.webProgressBar.visibility == View.VISIBLE) {
                    binding.webProgressBar.visibility = View.GONE
                    binding.webView.invalidate()
                    binding.shareButton.isEnabled = true
                }
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Pages outside the trusted set open externally, away from the bridge
                if (bridgeAttached && !isAppDomainUrl(url)) {
                    url?.let { this@ShareDialogActivity.openUrlOnUiThread(it) }
                    return true
                }
                return false
            }
        }
        // The query is added after bridgeAttached is computed, so the domain check sees the URL
        // exactly as it came in the intent.
        loadUrl = loadUrl?.addLanguageQuery()
        loadUrl?.let {
            binding.webView.loadUrl(it)
        }
    }

    override fun share(message: String) {
        // Sends the text with no image from a coroutine on Dispatchers.IO.
        CoroutineScope(Dispatchers.IO).launch {
            this@ShareDialogActivity.shareText(message, null as android.graphics.Bitmap?)
        }
    }

    override fun shareImage(image64: String, message: String) {
        CoroutineScope(Dispatchers.IO).launch {
            // runOnUiThread moves the Base64 decoding and the share call onto the main thread.
            runOnUiThread {
                image64.decodeBase64Bitmap().let {
                    this@ShareDialogActivity.shareText(message, it)
                }
            }
        }
    }

    override fun openDeeplink(deeplink: String) {
        runOnUiThread {
            DeepLinkHandler(this).handleUri(Uri.parse(deeplink))
        }
    }

    override fun openRedeemHistory() {
        runOnUiThread {
            openRewardsHistory()
        }
    }

    override fun reloadWebview() {
        // Only marks the page for reloading; the load itself happens on the next onStart.
        pageLoaded = true
    }

    override fun reloadWallet() {
        rewardViewModel.loadWallet()
    }

    override fun refreshVipMembership() {
        shareViewModel.fetchVIPValidityData()
    }

    override fun exit() {
        runOnUiThread {
            finishActivity()
        }
    }

    override fun openIap() {
    }

    override fun openPlayStoreForRedemption(promocode: String) {
        this.openUrlOnUiThread(promocode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.logDebug("Reward Web", "requestCode-> $requestCode")
        AppLogger.logDebug("Reward Web", "resultCode-> $resultCode")
        when (requestCode) {
            10042 -> {
                // 10042 is the code given in openUrlInScreen, so coming back from that screen
                // tells the page it is in the foreground again.
                onForeground()
            }
        }
    }

    override fun onForeground() {
        val eventName = "onForeground"
        val payload = "null"
        binding.webView.post {
            // This builds window.dispatchEvent(new CustomEvent('onForeground', { detail:null }));
            // post runs it on the WebView's own thread.
            binding.webView.loadUrl("javascript:window.dispatchEvent(new CustomEvent('$eventName', { " +
                    " detail:" +
                    "$payload" +
                    " }" +
                    "))")
        }
    }

    override fun onBackPressed() {
        // The event is reported before the result is set and the activity closes, so the close
        // icon, exit() and opening rewards history all report it.
        reportEvent()
        setResult(Activity.RESULT_OK, Intent())
        super.onBackPressed()
    }

    override fun openTermsAndConditions(url: String) {
        runOnUiThread {
            openUrlInScreen(url)
        }
    }

    override fun openInExternalBrowser(url: String) {
        openUrlOnUiThread(url)
    }

    override fun copyToClipboard(message: String) {
        runOnUiThread {
            android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRedeemAction(action: String) {
        runOnUiThread {
            // Written on the UI thread, which orders it with the other UI-thread callbacks.
            pendingAction = action
        }
    }

    @Throws(JSONException::class)
    override fun logAmplitudeEvent(eventName: String, eventProperties: String) {
        storeEventPayload(eventName, eventProperties)
    }

    @Throws(JSONException::class)
    fun storeEventPayload(eventName: String, payload: String) {
        this.pendingEventName = eventName
        // If the payload is not valid JSON, JSONObject throws after pendingEventName has already
        // changed, so the new name is paired with the previous properties.
        eventProperties = JSONObject(payload)
    }

    private fun reportEvent() {
        eventProperties.apply {
            // org.json drops the key when put receives null, so "source" is left out when no tab
            // info is available.
            put("source", EventHelper.getTabInfo()?.getDisplayTabName())
            put("streamer_id", streamerId)
            put("streamer_name", streamerName)
            put("is_share", shared)
        }
        // Nothing is logged if the page never called logAmplitudeEvent, although the extra fields
        // are still added to eventProperties.
        pendingEventName?.let {
            EventHelper.logTrackedJsonEvent(this, eventName = it, eventProperties = eventProperties)
        }
    }

    private fun setupCloseButton() {
        binding.closeIcon.setOnClickListener {
            onBackPressed()
        }
    }

    companion object
}
