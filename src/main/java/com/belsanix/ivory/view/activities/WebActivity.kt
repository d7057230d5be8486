/*
 * Hosts a single web page named by intent extras in a WebView and acts as the native side that the
 * page's JavaScript bridges call back into. onBindingCreated reads the extras, wires the toolbar,
 * swipe refresh and support button, installs the Chrome and view clients, registers bridges for
 * app-domain pages, and then loads the URL. The webBridges map is shared state: it is passed to
 * updateBridges before every navigation the activity drives, which covers link clicks, back steps
 * and deferred reloads. fileCallback links onShowFileChooser to onActivityResult through request
 * code 100. reloadWebview sets a flag that only the next onStart acts on.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.MailTo
import android.net.ParseException
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.net.toUri
import androidx.core.view.isVisible

import analytics.AnalyticsScreen
import com.belsanix.ivory.R
import app.binding.ScopedWebViewBinding
import deeplink.DeepLinkHandler
import app.injection.BaseWebActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import permissions.UserPermissionsViewModel
import app.util.AlitaLogger
import app.util.DebugConfig
import app.util.RemoteConfig
import app.util.updateBridges
import app.util.addLanguageQuery
import app.util.getAppConfig
import app.util.getAppId
import app.util.appStore
import app.util.decodeBase64Bitmap
import app.util.getTabInfo
import app.util.getUser
import app.util.isAppDomainUrl
import app.util.logJsonEvent
import app.util.openTab
import app.util.openUrlOnUiThread
import app.util.setVisibleOrGone
import app.util.shareText
import zenvivel.ShareRequest
import zenvivel.ZenvivelChat
import wallet.viewmodel.WalletViewModel
import app.webbridge.JavaScriptBridge
import app.webbridge.ScopedWebJsInterface
import app.webbridge.WebInterfaceListener

import java.net.URISyntaxException

/**
 * Open so other screens can inherit all the page callbacks, and the layout is bound through
 * ScopedWebViewBinding::bind.
 */
open class WebActivity : BaseWebActivity<ScopedWebViewBinding>(ScopedWebViewBinding::bind), WebInterfaceListener {

    /**
     * Built only when the showSupport extra is true; otherwise it stays null and the support
     * button's ?.launch() does nothing.
     */
    private var shareSession: ZenvivelChat? = null
    /**
     * When true, the toolbar is hidden, pull-to-refresh is enabled, the dashboard tab is opened
     * and back presses are ignored.
     */
    private var streamerDashboard: Boolean = false

    /**
     * The page's pending upload callback, held between starting the chooser and receiving its
     * result, and cleared once answered.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Both tokens come from extras and reach ScopedWebJsInterface, with fallback text when they
     * are absent.
     */
    private var webAccessToken: String? = null
    private var webRequestToken: String? = null

    /**
     * Set by the page through setBackButtonDisabled; while true, onBackPressed returns before
     * touching history.
     */
    private var blockBack: Boolean = false
    /**
     * Set by reloadWebview and reset by onStart after it reloads once.
     */
    private var reloadOnStart: Boolean = false
    /**
     * Resolved only on first use, which is when a mailto link lacks a recipient or fails to parse.
     */
    private val supportEmail: String by lazy { getAppConfig().url.supportEmail }

    /**
     * A missing extra leaves this null, so it passes the empty check below and nothing is loaded.
     */
    private var webUrl: String? = ""
    // The bridges of an app-domain page, by name; a page of another site opened in this view loses them.
    private val webBridges = mutableMapOf<String, Any>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_scoped_web_view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onBindingCreated() {
        webAccessToken = intent.getStringExtra("webAccessToken")
        webRequestToken = intent.getStringExtra("webRequestToken")

        webUrl = intent.getStringExtra("web_url")
        streamerDashboard = intent.getBooleanExtra("streamerDashboard", false)

        // Only an empty string closes the screen; null does not.
        if (webUrl?.isEmpty() == true) {
            finish()
            return
        }

        // The language query is appended before both the bridge and the page receive the URL, so
        // both see the same string.
        webUrl = webUrl?.addLanguageQuery()
        if (streamerDashboard) {
            openTab(AnalyticsScreen.MOBILE_DASHBOARD)
        }

        binding.webBackButton.setOnClickListener {
            onBackPressed()
        }

        val title = intent.getStringExtra("toolBarTitle") ?: ""
        val showSupport = intent.getBooleanExtra("showSupport", false)

        binding.webSupportCta.setVisibleOrGone(showSupport)
        if (showSupport) {
            buildShareSession()
        }

        // Toolbar and pull-to-refresh are set opposite each other here, and the page can change
        // either later through setNativeHeaderVisible and setSwipeToRefreshEnabled.
        binding.webToolbar.setVisibleOrGone(!streamerDashboard)
        binding.webSwipeRefresh.isEnabled = streamerDashboard
        binding.webSupportCta.setOnClickListener {
            shareSession?.launch()
        }

        binding.webSwipeRefresh.isRefreshing = false
        // The spinner is cleared at once instead of following the load, and the WebView reloads
        // its current page, not webUrl.
        binding.webSwipeRefresh.setOnRefreshListener {
            binding.webSwipeRefresh.isRefreshing = false
            binding.webView.reload()
        }

        binding.webTitle.text = title

        // Every load goes to the network instead of the HTTP cache.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.allowFileAccess = false

        // The cookie carries getAppId() and is set before the first loadUrl, so the first request
        // already includes it.
        CookieManager.getInstance().setCookie("https://webapp.example/", "accessToken=${getAppId()}; path=/")

        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar is hidden once progress passes 70 while in the foreground, and the
                // isVisible check stops repeated invalidates because nothing here shows it again.
                if (this@WebActivity.isInForeground() && newProgress > 70 && binding.progressBar.isVisible) {
                    binding.progressBar.isVisible = false
                    binding.webView.invalidate()
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                title?.let {
                    // For example, a 20-character title falls in 16..25 and gets 14f, and a
                    // 30-character title gets 12f; an empty title also falls to else.
                    val textSize = when (it.length) {
                        in 1..15 -> {
                            16f
                        }

                        in 16..25 -> {
                            14f
                        }

                        else -> {
                            12f
                        }
                    }

                    binding.webTitle.setTextSize(textSize)
                    binding.webTitle.text = it
                }
            }


            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {
                AlitaLogger.log("WebFileChooser", "opening file chooser")
                // Any earlier request still waiting is answered with null before the new callback
                // replaces it, so that earlier page request is not left unanswered.
                if (fileCallback != null) {
                    fileCallback?.onReceiveValue(null)
                    fileCallback = null
                }
                fileCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "*/*"
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser")
                try {
                    // Code 100 is the value onActivityResult matches to route the result back to
                    // fileCallback.
                    startActivityForResult(chooserIntent, 100)
                } catch (e: ActivityNotFoundException) {
                    // Returning false tells the WebView no chooser was shown, so the callback is
                    // dropped instead of being kept.
                    fileCallback = null
                    Toast.makeText(applicationContext, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                    return false
                }
                return true
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                // Credentials are given only when the challenging host equals the host of the
                // starting webUrl, and a challenge from any other host is cancelled.
                if (host == webUrl?.toUri()?.host) {
                    handler.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD")
                } else {
                    handler.cancel()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // mailto links open an email intent instead of loading; a missing to, subject or
                // body falls back to supportEmail, "Help Request" or empty, and a parse failure
                // uses all three defaults.
                if (request?.url.toString().startsWith("mailto:")) {
                    var to: String
                    var subject: String
                    var body: String

                    try {
                        var mailTo = MailTo.parse(request?.url.toString())

                        to = mailTo.to ?: supportEmail
                        subject = mailTo.subject ?: "Help Request"
                        body = mailTo.body ?: ""
                    } catch (eE: ParseException) {
                        to = supportEmail
                        subject = "Help Request"
                        body = ""
                    }

                    startActivity(buildHelpEmailIntent(to, subject, body))

                    return true
                } else if (request?.url?.toString()?.startsWith("intent://") == true) {
                    try {
                        val intent = Intent.parseUri(request?.url.toString(), Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            // Web content may only open browsable activities
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // Clearing component and selector means resolution is based only on
                            // action, data and categories, so the BROWSABLE category above limits
                            // which activities can match.
                            intent.component = null
                            intent.selector = null
                            // Resolving first means startActivity is reached only when some
                            // activity matches; with no match the screen closes and a toast is
                            // shown.
                            if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                                startActivity(intent)
                            } else {
                                finish()
                                showToast("Not able to the link!")
                            }
                            return true
                        }
                        return false
                    } catch (ex: URISyntaxException) {
                        finish()
                        showToast("Not able to the link!")
                        return false
                    }
                }

                // Every other URL is loaded by hand in this same view after the bridge set is
                // updated for it, and returning true stops the WebView from loading it again.
                binding.webView.updateBridges(webBridges, request?.url.toString())
                view?.loadUrl(request?.url.toString())
                return true
            }
        }

        // JavaScript is turned on after both clients are in place and before the first load.
        binding.webView.settings.javaScriptEnabled = true

        // Bridges are registered only when the starting URL is on the app domain, and the map keys
        // are the names the page uses to reach them.
        if (isAppDomainUrl(webUrl)) {
            webBridges["DashboardInterface"] = ScopedWebJsInterface(webAccessToken ?: "N/A ", webRequestToken ?: "N/A")
            webBridges["NativeUIWebInterface"] = JavaScriptBridge(this, webUrl ?: "")
            binding.webView.updateBridges(webBridges, webUrl)
        }
        // The load happens last so the cookie, clients, settings and bridges already apply to the
        // first request.
        webUrl?.let {
            binding.webView.loadUrl(
                it
            )
        }

        // Remote inspection of page contents is turned on only in debug builds.
        if (DebugConfig.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Builds the support chat session from the current user, with each user field passed through
     * as it is (possibly null); a null user gives an empty user_uid and a userId of getAppId().
     */
    private fun buildShareSession() {
        val user = app.util.getUser()
        val shareParams: ArrayList<ShareRequest.ShareParam> = arrayListOf()

        shareParams.apply {
            add(ShareRequest.ShareParam("user_uid", user?.uid ?: "", source = ShareRequest.ShareSource.USER))

            add(
                ShareRequest.ShareParam(
                    "app_version_code",
                    "10905",
                    source = ShareRequest.ShareSource.USER
                )
            )

            add(
                ShareRequest.ShareParam(
                    "app_version_name",
                    "5.6.5",
                    source = ShareRequest.ShareSource.USER
                )
            )

            // This field uses the ROOM source, while the three above use USER.
            add(ShareRequest.ShareParam("source", "profile", source = ShareRequest.ShareSource.ROOM))
        }

        val initReq =
            ShareRequest.ShareRequestBuilder()
                .clientId("YOUR_CHAT_CLIENT_ID")
                .userId(user?.uid ?: getAppId())
                .userName(user?.username)
                .userPhone(user?.phone)
                .userEmail(user?.email)
                .debugMode(false)
                .recipeId(RemoteConfig.supportRecipeConfig.defaultRecipe)
                .notificationToken(appStore.deviceToken.get())
                .fields(shareParams)
                .build()

        // Launched later only by the support button's click listener.
        shareSession =  ZenvivelChat(this, initReq)
    }

    /**
     * Dispatches a window CustomEvent named onForeground into the page, posting to the WebView
     * from the UI thread. The data string is placed into the script as it stands.
     */
    override fun onForeground() {
        runOnUiThread {
            binding.webView.post {
                // Tell the page that the activity came back to the foreground.
                val eventName = "onForeground"
                val data = ""
                binding.webView.loadUrl(
                    "javascript:window.dispatchEvent(new CustomEvent('$eventName', {  detail:$data }))"
                )
            }
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // NA
    }

    /**
     * The reload does not happen now; it is deferred to the next onStart.
     */
    override fun reloadWebview() {
        reloadOnStart = true
    }

    /**
     * Applies the same length-to-size rule as onReceivedTitle, on the UI thread so a call from off
     * the main thread can still touch views.
     */
    override fun setNativeWebViewTitle(title: String) {
        runOnUiThread {
            val textSize = when (title.length) {
                in 1..15 -> {
                    16f
                }

                in 16..25 -> {
                    14f
                }

                else -> {
                    12f
                }
            }

            binding.webTitle.setTextSize(textSize)
            binding.webTitle.text = title
        }
    }

    override fun exit() {
        finish()
    }

    override fun openIap() {
        // NA
    }

    /**
     * Decoding happens on the UI thread, and a string that decodes to no bitmap falls back to a
     * text-only share.
     */
    override fun shareImage(image64: String, message: String) {
        launch {
            runOnUiThread {
                val bmp: Bitmap? = image64.decodeBase64Bitmap()
                if (bmp != null) {
                    this@WebActivity.shareText(message, bmp)
                } else {
                    this@WebActivity.shareText(message, null as Bitmap?)
                }
            }
        }
    }

    override fun share(message: String) {
        launch {
            runOnUiThread {
                this@WebActivity.shareText(message, null as Bitmap?)
            }
        }
    }

    /**
     * parseResult turns the result code and returned data into the Uri array the page's upload
     * request expects.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 100) {
            // A result with no pending callback is ignored.
            if (fileCallback == null) return
            fileCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            fileCallback = null
        }
    }

    /**
     * Checked in order: dashboard mode, the page's block flag, then web history, and finally the
     * default back behaviour.
     */
    override fun onBackPressed() {
        // For streamer dashboard.
        if (streamerDashboard) {
            return
        }

        if (blockBack) {
            return
        }

        if (binding.webView.canGoBack()) {
            val history = binding.webView.copyBackForwardList()
            // The bridges are updated for the entry goBack will show, one below the current index
            // (for example, from index 2 to entry 1), before the navigation starts.
            binding.webView.updateBridges(webBridges, history.getItemAtIndex(history.currentIndex - 1)?.url)
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Resets the flag before reloading so the reload runs once per request, and it loads the
     * starting webUrl, not the page currently shown.
     */
    override fun onStart() {
        super.onStart()
        if (reloadOnStart) {
            reloadOnStart = false
            webUrl?.let {
                binding.webView.updateBridges(webBridges, it)
                binding.webView.loadUrl(
                    it
                )
            }
        }
    }

    private val primaryViewModel: WalletViewModel by viewModels()
    /**
     * Triggers a wallet reload through the lazily created WalletViewModel.
     */
    override fun reloadWallet() {
        primaryViewModel.loadWallet()
    }

    override fun openPlayStoreForRedemption(url: String) {
        openUrlOnUiThread(url)
    }

    private val secondaryViewModel: UserPermissionsViewModel by viewModels()
    override fun refreshVipMembership() {
        // Asks the permissions view model to fetch VIP validity data.
        secondaryViewModel.fetchVIPValidityData()
    }

    override fun setSwipeToRefreshEnabled(enable: Boolean) {
        runOnUiThread {
            binding.webSwipeRefresh.isEnabled = enable
        }
    }

    override fun openInExternalBrowser(url: String) {
        openUrlOnUiThread(url)
    }

    override fun openTermsAndConditions(url: String) {
        // NA
    }

    /**
     * true blocks back presses and false allows them again.
     */
    override fun setBackButtonDisabled(enable: Boolean) {
        blockBack = enable
    }

    override fun onRedeemAction(action: String) {
        // NA
    }

    override fun setNativeHeaderVisible(enable: Boolean) {
        runOnUiThread {
            binding.webToolbar.setVisibleOrGone(enable)
        }
    }

    override fun openGuidelines(url: String) {
        // NA
    }

    /**
     * The deep link string is parsed into a Uri and handled on the UI thread by DeepLinkHandler.
     */
    override fun openDeeplink(deeplink: String) {
        runOnUiThread {
            DeepLinkHandler(this).handleUri(deeplink.toUri())
        }
    }

    override fun logAmplitudeEvent(eventName: String, eventProperties: String) {
        runOnUiThread {
            // eventProperties must be JSON object text; JSONObject throws for anything else. The
            // current tab name is added as source_name before logging.
            val properties = JSONObject(eventProperties)
            val currentTabInfo = getTabInfo()
            properties.put("source_name", currentTabInfo?.getDisplayTabName())
            logJsonEvent(eventName, properties)
        }
    }

    override fun openRedeemHistory() {
        // NA
    }

    override fun reloadGachaProfile() {
    }

    /**
     * Shows the message as a toast on the UI thread.
     */
    override fun copyToClipboard(message: String) {
        runOnUiThread {
            this@WebActivity.showToast(message)
        }
    }

    companion object
}
