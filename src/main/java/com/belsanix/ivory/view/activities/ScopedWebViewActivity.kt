/*
 * Shows one web page in a WebView and connects it to native features such as sharing, deep links,
 * in-app purchase and a support chat. onBindingCreated reads the extras that createIntent writes,
 * sets up the toolbar, the support button, swipe-to-refresh and both WebView clients, then calls
 * loadWebPage. When a scope is given, loading waits for the token LiveData; otherwise the URL
 * loads at once. The webBridges map is shared state: each navigation path (link taps, back, reload
 * on start) passes its target URL to updateBridges before loading. JavaScript calls arrive through
 * the WebInterfaceListener methods, most of which switch to the UI thread first.
 */
package com.belsanix.ivory.view.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.MailTo
import android.net.ParseException
import android.net.Uri
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.net.toUri
import analytics.WebPageType
import app.home2.IapFragment
import app.injection.HiltScopedWebViewActivity
import app.model.ReloadGachaProfile
import app.profile.CanStreamViewModel
import app.util.AlitaLogger
import app.util.DebugConfig
import app.util.RemoteConfig
import app.util.updateBridges
import app.util.addLanguageQuery
import app.util.copyToClipboard
import app.util.decodeBase64Bitmap
import app.util.getAppConfig
import app.util.getAppId
import app.util.getAppStore
import app.util.getStringRes
import app.util.getUser
import app.util.getWallet
import app.util.isAppDomainUrl
import app.util.logTrackedJsonEvent
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.shareText
import app.util.getTabInfo
import app.webbridge.JavaScriptBridge
import app.webbridge.ScopedWebJsInterface
import app.webbridge.WebInterfaceListener
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import app.binding.ScopedWebViewBinding
import deeplink.DeepLinkHandler
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import permissions.UserPermissionsViewModel
import zenvivel.ShareRequest
import zenvivel.ZenvivelChat
import wallet.viewmodel.WalletViewModel
import java.net.URISyntaxException

class ScopedWebViewActivity : HiltScopedWebViewActivity<ScopedWebViewBinding>(ScopedWebViewBinding::bind), IapFragment.IapTransactionListener, WebInterfaceListener {
    /**
     * True when the scope extra is non-empty; the page then loads only after the token observer in
     * loadWebPage fires.
     */
    private var scoped: Boolean = false
    /**
     * Set by reloadWebview and consumed once by the next onStart.
     */
    private var reloadOnStart = false
    private val mainViewModel: CanStreamViewModel by viewModels()
    private val shareViewModel: WalletViewModel by viewModels()
    private val supportViewModel by viewModels<UserPermissionsViewModel>()
    private var supportHelper: ZenvivelChat? = null
    private var iapFragment: IapFragment? = null
    /**
     * While true, onBackPressed returns at once, so neither WebView history nor closing the
     * activity is reachable.
     */
    private var backBlocked = false

    /**
     * Lazy, so the app config is read only when a mailto link needs a fallback recipient.
     */
    private val supportEmail: String by lazy { getAppConfig().url.supportEmail }

    /**
     * Holds the WebView's pending file-chooser callback from onShowFileChooser until the activity
     * result arrives; it is cleared after each reply so a later result cannot reach a request that
     * was already answered.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches the started state.
     */
    private val fileChooserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // parseResult turns the returned intent into the Uri array that the page's file
                // input expects.
                filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data))
                filePathCallback = null
            } else {
                // A cancelled pick still answers with null, because the page's file input stays
                // waiting until its callback receives a value.
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        }

    // Custom attributes
    private var copyToClipMsg: String? = null
    private var supportSource: String? = null
    private var supportRecipeId: String? = RemoteConfig.supportRecipeConfig.defaultRecipe
    private var supportCustomFields: String? = null
    private var toastLayoutId = R.layout.layout_custom_toast
    /**
     * Becomes null when the extra is absent; an empty string makes onBindingCreated finish the
     * activity.
     */
    private var webUrl: String? = ""
    // The bridges of an app-domain page, by name; a page of another site opened in this view loses them.
    private val webBridges = mutableMapOf<String, Any>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_scoped_web_view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onBindingCreated() {
        webUrl = intent.getStringExtra("web_url")

        // Only an empty string finishes here. A null URL falls to the else branch, the safe call
        // keeps it null, and every later loadUrl is skipped by its let.
        when (webUrl?.isEmpty()) {
            true -> {
                finish()
                return
            }
            else -> webUrl = webUrl?.addLanguageQuery()
        }

        binding.webBackButton.setOnClickListener {
            onBackPressed()
        }

        val webTitle = intent.getStringExtra("toolBarTitle") ?: ""
        // The scope extra is not cleared between launches; a missing or empty value means the page
        // needs no token.
        val scopeName = intent.getStringExtra("scope")
        val webViewType = intent.getIntExtra("web_view_type", WebPageType.EXTERNAL_WEB_PAGE.value)
        val showSupport = intent.getBooleanExtra("showSupport", false)
        copyToClipMsg = intent.getStringExtra("copyToClipMsg")
        toastLayoutId = intent.getIntExtra("toastLayoutId", R.layout.layout_custom_toast)
        supportCustomFields = intent.getStringExtra("support_custom_fields")
        supportSource = intent.getStringExtra("support_source")
        supportRecipeId = intent.getStringExtra("support_recipe_id")

        scoped = !scopeName.isNullOrEmpty()
        if (this.scoped) {
            // The token result arrives asynchronously in tokenLiveData, which loadWebPage
            // observes.
            scopeName.let { mainViewModel.fetchTokenForScope(it!!) }
        }

        binding.webSupportCta.setVisibleOrGone(showSupport)
        if (showSupport) {
            initSupport()
        }
        // supportHelper is null unless showSupport was true, so in that case the click does
        // nothing.
        binding.webSupportCta.setOnClickListener {
            supportHelper?.launch()
        }
        binding.webSwipeRefresh.isRefreshing = false
        binding.webSwipeRefresh.setOnRefreshListener {
            // The swipe indicator is cleared right away; a swipe simply reloads whatever page the
            // WebView is currently showing.
            binding.webSwipeRefresh.isRefreshing = false
            binding.webView.reload()
        }

        // External pages always show the toolbar; other page types show it only for URLs outside
        // the app domain.
        if (webViewType == WebPageType.EXTERNAL_WEB_PAGE.value) {
            binding.webToolbar.setVisible()
        } else {
            binding.webToolbar.setVisibleOrGone(!isAppDomainUrl(webUrl))
        }
        binding.webTitle.text = webTitle
        if (DebugConfig.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.allowFileAccess = true

        // The native UI bridge is attached only for app-domain URLs, and updateBridges receives
        // the URL so it can match the bridge set to the page.
        if (isAppDomainUrl(webUrl)) {
            webBridges["NativeUIWebInterface"] = JavaScriptBridge(this, webUrl ?: "")
            binding.webView.updateBridges(webBridges, webUrl)
        }
        // Captures the title from the intent; a page's own title replaces the toolbar text only
        // when no title was passed.
        val b = webTitle
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The progress bar is hidden once, the first time progress passes 70 while the
                // activity is in the foreground; after that the visibility check keeps this from
                // running again.
                if (isInForeground() && newProgress > 70 && binding.progressBar.visibility == View.VISIBLE) {
                    binding.progressBar.setVisibility(View.GONE)
                    binding.webView.invalidate()
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (b.isEmpty() && title != null) {
                    // Example: a 20-character title falls in 16..25 and gets 14f, a 30-character
                    // one gets 12f; an empty title has length 0 and also gets 12f.
                    val fontSize =
                        if (title.length in 1..15) {
                            16f // Large font for short titles
                        } else if (title.length in 16..25) {
                            14f // Medium font for medium length titles
                        } else {
                            12f // Small font for long titles
                        }
                    binding.webTitle.textSize = fontSize
                    binding.webTitle.text = title
                }
            }

            override fun onShowFileChooser(
                mWebView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {
                AlitaLogger.logDebug(
                    "WebFileChooser",
                    "opening file chooser"
                )
                // Double check that we don't have any existing callbacks
                if (this@ScopedWebViewActivity.filePathCallback != null) {
                    // The older request is answered with null first, so its page is not left
                    // waiting once the new callback replaces it.
                    this@ScopedWebViewActivity.filePathCallback?.onReceiveValue(null)
                    this@ScopedWebViewActivity.filePathCallback = null
                }
                this@ScopedWebViewActivity.filePathCallback = filePathCallback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.setType("*/*")

                // Create intent to show chooser
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser")
                try {
                    fileChooserLauncher.launch(chooserIntent)
                } catch (e: ActivityNotFoundException) {
                    // Returning false reports that no chooser was shown, so the stored callback is
                    // dropped instead of being answered later.
                    this@ScopedWebViewActivity.filePathCallback = null
                    Toast.makeText(
                        this@ScopedWebViewActivity.applicationContext,
                        getStringRes(R.string.cannot_open_file_chooser),
                        Toast.LENGTH_LONG
                    ).show()
                    return false
                }
                return true
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpAuthRequest(
                view: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String,
            ) {
                // Credentials are given only when the challenge comes from the same host as the
                // initial URL; a challenge from any other host, or one that arrives while webUrl
                // is null, is cancelled.
                if (host == webUrl?.toUri()?.host) {
                    handler.proceed("YOUR_HTTP_AUTH_USERNAME", "YOUR_HTTP_AUTH_PASSWORD")
                } else {
                    handler.cancel()
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // mailto links go to a mail app. Missing parts fall back one by one: the recipient
                // to supportEmail, the subject to the help string, the body to empty. A parse
                // failure uses the first two fallbacks and leaves the body empty.
                if (request?.url.toString().startsWith("mailto:")) {
                    var mTO = ""
                    var mSubject = ""
                    var mBody = ""
                    try {
                        val mailTo = MailTo.parse(request?.url.toString())
                        mTO = mailTo.to ?: supportEmail
                        mSubject = mailTo.subject ?: getStringRes(R.string.loco_help)
                        mBody = mailTo.body ?: ""
                    } catch (ex: ParseException) {
                        mTO = supportEmail
                        mSubject = getStringRes(R.string.loco_help)
                    }
                    var newIntent = buildHelpEmailIntent(mTO, mSubject, mBody)
                    startActivity(newIntent)
                    return true
                } else if (request?.url?.toString()?.startsWith("intent://") == true) {
                    try {
                        val intent: Intent? = Intent.parseUri(request?.url.toString(), Intent.URI_INTENT_SCHEME)
                        return if (intent == null) {
                            false
                        } else {
                            if (packageManager.resolveActivity(
                                    intent,
                                    PackageManager.MATCH_DEFAULT_ONLY
                                ) != null
                            ) {
                                startActivity(intent)
                            } else { // Let's handle this failure gracefully. Close and issue a toast!
                                finish()
                                showToast(getStringRes(R.string.not_able_to_open_link))
                            }
                            return true
                        }
                    } catch (e: URISyntaxException) {
                        finish()
                        showToast(getStringRes(R.string.not_able_to_open_link))
                    }
                    return false
                }

                // Every other URL loads in this same WebView; the bridges are updated first so the
                // new page gets the set that matches its address.
                if (view != null) {
                    binding.webView.updateBridges(webBridges, request?.url.toString())
                    view.loadUrl(request?.url.toString())
                    return true
                }
                return false
            }
        }

        // JavaScript is enabled after both clients are set and before the first load in
        // loadWebPage.
        binding.webView.settings.javaScriptEnabled = true

        loadWebPage()
    }

    /**
     * Sends a DOM CustomEvent named onForeground to the page; posting through the WebView's queue
     * runs it after any pending view work.
     */
    override fun onForeground() {
        val eventName = "onForeground"
        val eventData = ""
        runOnUiThread {
            binding.webView.post {
                binding.webView.apply {
                    loadUrl("javascript:window.dispatchEvent(new CustomEvent('$eventName', {  detail:$eventData }))")
                }
            }
        }
    }

    /**
     * Must run after the WebView is configured. Both observers are bound to this activity's
     * lifecycle, and only unscoped pages load directly.
     */
    private fun loadWebPage() {
        mainViewModel.tokenLiveData.observe(this) { tokenData ->
            tokenData?.run {
                // Missing token values are passed as "N/A". The DashboardInterface bridge is added
                // only for app-domain URLs, but the URL is loaded either way.
                if (isAppDomainUrl(webUrl)) webBridges["DashboardInterface"] = ScopedWebJsInterface(
                    token ?: "N/A",
                    refreshToken ?: "N/A"
                )
                binding.webView.updateBridges(webBridges, webUrl)
                webUrl?.let { binding.webView.loadUrl(it) }
            } ?: showToast(getStringRes(R.string.problem_launching_page))
            hideProgress()
        }
        mainViewModel.dashboardErrorLiveData.observe(this) { error ->
            showToast(getStringRes(error ?: R.string.problem_launching_page))
            hideProgress()
            finish()
        }
        if (!scoped) {
            webUrl?.let { binding.webView.loadUrl(it) }
        }
    }

    /**
     * Builds the support chat request from the current user, the fixed version fields, the source
     * and any custom fields, then keeps the chat helper for the support button.
     */
    private fun initSupport() {
        val user = app.util.getUser()
        val extraFields = arrayListOf<ShareRequest.ShareParam>()
        extraFields.add(ShareRequest.ShareParam("user_uid", user?.uid ?: "", ShareRequest.ShareSource.USER))
        extraFields.add(ShareRequest.ShareParam("app_version_code", "10905", ShareRequest.ShareSource.USER))
        extraFields.add(ShareRequest.ShareParam("app_version_name", "5.6.5", ShareRequest.ShareSource.USER))
        // The source field is tagged with a different share source than the user fields and is
        // empty when no source was passed.
        extraFields.add(ShareRequest.ShareParam("source", supportSource.orEmpty(), ShareRequest.ShareSource.ROOM))

        // Each top-level key of the JSON object becomes one field whose value is its string form.
        // Example: {"plan":"gold","count":3} adds plan=gold and count=3. Text that is not a JSON
        // object throws JSONException out of initSupport.
        supportCustomFields?.apply {
            JSONObject(this).keys().forEach { key ->
                extraFields.add(ShareRequest.ShareParam(key, JSONObject(this).get(key).toString(), ShareRequest.ShareSource.USER))
            }
        }

        // With no signed-in user, the app id stands in as the chat user id, while the name, phone
        // and email are passed as null.
        val zenvivelUserId = user?.uid ?: getAppId()
        val request =
            ShareRequest
                .ShareRequestBuilder()
                .clientId("YOUR_CHAT_CLIENT_ID")
                .userId(zenvivelUserId)
                .userName(user?.username)
                .userPhone(user?.phone)
                .userEmail(user?.email)
                .debugMode(false)
                .recipeId(supportRecipeId)
                .notificationToken(getAppStore().fcmToken.get())
                .fields(extraFields)
                .build()
        supportHelper = ZenvivelChat(this, request)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) { }

    /**
     * Only sets a flag; the page itself reloads on the next onStart.
     */
    override fun reloadWebview() {
        reloadOnStart = true
    }

    //region Web Interface Implementation
    override fun openGuidelines(url: String) {
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW, outside this WebView.
     */
    override fun openInExternalBrowser(url: String) = runOnUiThread {
        val webpage: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, webpage)
        startActivity(intent)
    }

    override fun openTermsAndConditions(url: String) {
    }

    /**
     * Uses the same length-based font sizing as onReceivedTitle but always applies it, even when
     * the intent supplied a title.
     */
    override fun setNativeWebViewTitle(title: String) = runOnUiThread {
        binding.webTitle.let { titleTextView ->
            val fontSize =
                if (title.length in 1..15) {
                    16f // Large font for short titles
                } else if (title.length in 16..25) {
                    14f // Medium font for medium length titles
                } else {
                    12f // Small font for long titles
                }
            titleTextView.textSize = fontSize
            titleTextView.text = title
        }
    }

    override fun setSwipeToRefreshEnabled(enable: Boolean) = runOnUiThread {
        binding.webSwipeRefresh.isEnabled = enable
    }

    override fun setNativeHeaderVisible(enable: Boolean) = runOnUiThread {
        binding.webToolbar.setVisibleOrGone(enable)
    }

    /**
     * Decoding runs on the UI thread; if the string does not decode to a bitmap, only the message
     * text is shared.
     */
    override fun shareImage(image64: String, message: String) {
        launch {
            runOnUiThread {
                val bitmap = image64.decodeBase64Bitmap()
                if (bitmap != null) {
                    this@ScopedWebViewActivity.shareText(message, bitmap)
                } else {
                    this@ScopedWebViewActivity.shareText(message, null as Bitmap?)
                }
            }
        }
    }

    override fun share(message: String) {
        launch {
            runOnUiThread {
                this@ScopedWebViewActivity.shareText(message, null as Bitmap?)
            }
        }
    }

    override fun reloadWallet() {
        shareViewModel.loadWallet()
    }

    override fun refreshVipMembership() {
        supportViewModel.fetchVIPValidityData()
    }

    /**
     * Shows the IAP container and places a new fragment in it; onPurchaseRequested reverses these
     * steps when the fragment reports back.
     */
    override fun openIap() = runOnUiThread {
        binding.webIapContainer.setVisible()
        iapFragment = IapFragment.newInstance(1, IAPEventInfo("web"))
        iapFragment?.let { supportFragmentManager.beginTransaction().replace(R.id.webIAPContainer, it).commit() }
        iapFragment?.setTransactionListener(this)
    }

    override fun openRedeemHistory() = runOnUiThread {
        startActivity(Intent(this, RewardsHistoryActivity::class.java))
    }

    override fun onRedeemAction(action: String) { /* no-op */ }

    /**
     * The deep link is handed to a new DeepLinkHandler bound to this activity.
     */
    override fun openDeeplink(deeplink: String) = runOnUiThread {
        val deepLinkUri = Uri.parse(deeplink)
        val deepLinkManager = DeepLinkHandler(this)
        deepLinkManager.handleUri(deepLinkUri)
    }

    /**
     * The confirmation message and toast layout come from the launch extras, or the default
     * layout.
     */
    override fun copyToClipboard(message: String) = runOnUiThread {
        (this as Context).copyToClipboard(message, message = copyToClipMsg, layoutId = toastLayoutId)
    }

    override fun logAmplitudeEvent(
        eventName: String,
        eventProperties: String,
    ) = runOnUiThread {
        // eventProperties must be a JSON object string. source_name is added to every event, and
        // gold_balance only for reward_history_details. org.json's put with a null value removes
        // the key rather than storing null.
        val eventProps = JSONObject(eventProperties)
        eventProps.put("source_name", getTabInfo()?.getDisplayTabName())
        if (eventName == "reward_history_details") {
            eventProps.put("gold_balance", getWallet()?.selfWallet?.gold)
        }
        this@ScopedWebViewActivity.logTrackedJsonEvent(eventName, eventProps)
    }

    override fun reloadGachaProfile() {
        // Posts to the default EventBus, so any registered subscriber can reload the profile.
        EventBus.getDefault().post(ReloadGachaProfile(true))
    }

    override fun openPlayStoreForRedemption(url: String) {
        runOnUiThread {
            // The inner catch turns a missing handler into a toast; any other Throwable is printed
            // and swallowed.
            try {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    showToast(getStringRes(R.string.not_able_to_open_link))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun exit() = runOnUiThread {
        finish()
    }

    /**
     * Despite the parameter name, true blocks the back button.
     */
    override fun setBackButtonDisabled(enable: Boolean) {
        backBlocked = enable
    }
    //endregion

    //region IAP Implementation
    override fun onPurchaseRequested(isPurchased: Boolean) {
        // The fragment transaction is skipped while the activity is finishing, but the reference
        // and the container are reset either way.
        if (!isFinishing) {
            iapFragment?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        }
        iapFragment = null
        binding.webIapContainer.setGone()
    }
    //endregion

    override fun onBackPressed() {
        // Order matters: a blocked back does nothing, then WebView history is used, and only when
        // no history is left does the activity close with RESULT_OK.
        if (backBlocked) {
            return
        } else if (binding.webView.canGoBack()) {
            val history = binding.webView.copyBackForwardList()
            // canGoBack guarantees an entry at currentIndex - 1, whose URL selects the bridges
            // before goBack shows that page.
            binding.webView.updateBridges(webBridges, history.getItemAtIndex(history.currentIndex - 1)?.url)
            binding.webView.goBack()
        } else {
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()

        // The flag is cleared before reloading, so each reloadWebview call causes at most one
        // reload of the original URL.
        if(reloadOnStart) {
            reloadOnStart = false
            webUrl?.let { binding.webView.updateBridges(webBridges, it); binding.webView.loadUrl(it) }
        }
    }

    companion object {
        /**
         * Writes the extra keys that onBindingCreated reads, then starts the activity and returns
         * the intent. With a requestCode and an Activity context it uses startActivityForResult;
         * if the context is not an Activity, the safe cast yields null and the elvis falls back to
         * startActivity.
         */
        fun createIntent(
            context: Context,
            url: String,
            scope: String?,
            title: String?,
            webViewType: WebPageType = WebPageType.EXTERNAL_WEB_PAGE,
            showSupport: Boolean = false,
            supportRecipeId: String? = RemoteConfig.supportRecipeConfig.defaultRecipe,
            supportSource: String? = null,
            copyToClipMsg: String? = null,
            toastLayoutId: Int = R.layout.layout_custom_toast,
            supportCustomFields: String? = null,
            requestCode: Int? = null,
        ) =
            Intent(context, ScopedWebViewActivity::class.java).apply {
                putExtra("web_url", url)
                putExtra("scope", scope)
                putExtra("toolBarTitle", title)
                putExtra("web_view_type", webViewType.value)
                putExtra("showSupport", showSupport)
                putExtra("copyToClipMsg", copyToClipMsg)
                putExtra("toastLayoutId", toastLayoutId)
                putExtra("support_custom_fields", supportCustomFields)
                putExtra("support_recipe_id", supportRecipeId)
                putExtra("support_source", supportSource)

                // Launches from PlayerActivity get FLAG_ACTIVITY_NEW_TASK, which setFlags applies
                // as the only flag.
                if (context is PlayerActivity) setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                requestCode?.let { code ->
                    (context as? Activity)?.startActivityForResult(it, code)
                } ?: context.startActivity(it)
            }
    }
}
