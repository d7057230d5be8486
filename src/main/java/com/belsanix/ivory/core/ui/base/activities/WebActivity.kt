package com.belsanix.ivory.core.ui.base.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.MailTo
import android.net.ParseException
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import app.shared.lib.core.analytics.ScreenName
import app.shared.lib.core.ui.base.BaseActivity
import app.shared.lib.core.ui.base.web.DashboardInterface
import app.shared.lib.core.utils.AppLogger
import app.shared.lib.core.utils.getAccessToken
import app.shared.lib.core.utils.getAppConfig
import app.shared.lib.core.utils.getUser
import app.shared.lib.core.utils.isPartnersUrl
import app.shared.lib.core.utils.setVisible
import app.shared.lib.core.utils.trackScreen

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.belsanix.ivory.core.R

import i.d.a.g_2

import java.net.URISyntaxException

import kotlinx.android.synthetic.main.layout_web_view_ivory.*

open class WebActivity : BaseActivity() {

    // Lazy, so the config is read only when a mailto link first needs a fallback recipient.
    private val supportEmail by lazy { getAppConfig().url.supportEmail }
    // Non-null while a page waits for a picked file; it must be answered once and then cleared.
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    // Stays null until the push token request completes, so support taps before then do nothing.
    private var supportHelper: g_2? = null
    override fun getLayoutResId(): Int = R.layout.layout_web_view_ivory
    // When true the toolbar is hidden, swipe refresh is enabled and back presses are ignored.
    private var isStreamerDashboard: Boolean = false
    private var webAccessToken: String? = null
    private var webRequestToken: String? = null
    // Set in onCreate only when the first URL is a partner URL; while it is null,
    // updateDashboardBridge returns at once.
    private var dashboardInterface: DashboardInterface? = null
    override fun onFlagChanged(isEnabled: Boolean) {

    }

    // Callers run this before the page loads, because an added or removed JavaScript interface
    // applies from the next page load, not the current one.
    private fun updateDashboardBridge(view: WebView?, url: String) {
        val bridge = dashboardInterface ?: return
        if (url.isPartnersUrl()) view?.addJavascriptInterface(bridge, "DashboardInterface")
        else view?.removeJavascriptInterface("DashboardInterface")
    }

    private fun setupSupportChat() {
        val user = getUser()
        // With no signed-in user, or a user without a uid, the access token serves as the
        // identifier.
        val userUid = user?.uid ?: getAccessToken()
        val chatConfig = i.d.a.h_2("YOUR_CLIENT_ID", userUid)
        chatConfig.o(user?.phone)
        chatConfig.n(user?.username)
        chatConfig.g("user_uid", user?.uid ?: "")
        chatConfig.g("app_version_code", 10523.toString())
        chatConfig.g("app_version_name", "5.3.2")
        chatConfig.g("source", "profile")
        chatConfig.l(user?.email)
        chatConfig.k(false)
        chatConfig.j(getAppConfig().id.zenvivelRecipeId)

        // the chat helper is created once the push token request has finished
        FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {
            // Runs on success and on failure alike, so the helper is always built; only a
            // successful fetch adds the token to the config.
            override fun onComplete(instanceIdResult: Task<String>) {
                if (instanceIdResult.isSuccessful) {
                    chatConfig.i(instanceIdResult.result?.toString())
                }
                supportHelper = g_2(this@WebActivity, chatConfig)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code passed to startActivityForResult in onShowFileChooser.
        if(requestCode == 100) {    // request code of the image chooser opened in onShowFileChooser
            // A result with no pending callback, for example one already answered, is dropped.
            if(filePathCallback == null) return
            // parseResult turns the chooser result into the URI array the page expects; a
            // cancelled pick gives null, which tells the page that no file was chosen.
            filePathCallback!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode,  data))
            filePathCallback = null
        }
    }


    override fun onBackPressed() {
        // The toolbar back button also calls this method, so on the dashboard neither way of going
        // back has any effect.
        if(isStreamerDashboard) return
        else if (webView.canGoBack()) {
            val history = webView.copyBackForwardList()
            // The bridge is updated for the entry just before the current one, which goGoBack then
            // shows; for example, with currentIndex 2 it uses entry 1.
            updateDashboardBridge(webView, history.getItemAtIndex(history.currentIndex - 1)?.url.toString())
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webAccessToken = this.intent.getStringExtra("webAccessToken")
        webRequestToken = this.intent.getStringExtra("webRequestToken")
        val webUrl = this.intent.getStringExtra("web_url")
        isStreamerDashboard = this.intent.getBooleanExtra("streamerDashboard", false)
        // Only a URL that is present but empty closes the screen here.
        if (webUrl != null && webUrl.isEmpty()) {
            finish()
            return
        }

        if (isStreamerDashboard) {
            trackScreen(this, ScreenName.MOBILE_DASHBOARD)
        }


        webBackButton?.setOnClickListener {
            onBackPressed()
        }
        val toolBarTitle = intent.getStringExtra("toolBarTitle") ?: ""

        val isSupportVisible = intent.getBooleanExtra("showSupport", false)
        webSupportCta?.setVisible(isSupportVisible)
        if (isSupportVisible) {
            setupSupportChat()
        }
        webToolbar.setVisible(!isStreamerDashboard)
        // Pull-to-refresh works only on the dashboard.
        webSwipeRefresh.isEnabled = isStreamerDashboard

        webSupportCta?.setOnClickListener {
            supportHelper?.c()
        }

        webSwipeRefresh.setRefreshing(false)

        webSwipeRefresh.setOnRefreshListener {
            // The spinner stops at once instead of waiting for the reload to finish.
            webSwipeRefresh.setRefreshing(false)
            webView.reload()

        }

        webTitle.text = toolBarTitle
        webView.settings.setAppCacheEnabled(true)
        webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webView.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webView.settings.domStorageEnabled = true
        webView.settings.allowContentAccess = true
        webView.settings.allowFileAccess = false
        // This sets the cookie with path / before the first load, so requests to that site carry
        // the current access token.
        val cookie = "accessToken=${getAccessToken()}; path=/"
        CookieManager.getInstance().apply {
            setCookie("https://zorvo.example/", cookie)
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (progressBar != null) {
                    // The bar hides once progress passes 70; nothing here makes it visible again,
                    // so this happens only once per screen.
                    if(newProgress > 70) {
                        if(progressBar.visibility == View.VISIBLE) {
                            progressBar.visibility = View.GONE
                            webView.invalidate()
                        }
                    }

                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (title != null) {
                    // Longer titles get a smaller font; for example, a 20-character title falls in
                    // 16..25 and gets 14sp, and a 30-character title gets 12sp.
                    val spSize = when (title.length) {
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
                    webTitle.textSize = spSize
                    webTitle.text = title
                }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams): Boolean {
                AppLogger.log("ZorvoFileChooser", "opening file chooser")
                // An earlier request that was never answered gets null first, so the page is not
                // left waiting.
                if(this@WebActivity.filePathCallback != null) {
                    this@WebActivity.filePathCallback?.onReceiveValue(null)
                    this@WebActivity.filePathCallback = null
                }
                // The callback is stored before the chooser starts, because the result may arrive
                // in onActivityResult after this method returns.
                this@WebActivity.filePathCallback = filePathCallback    // run this before we call intent

                val  i = Intent(Intent.ACTION_GET_CONTENT)  // make an intent with action get_content
                i.addCategory(Intent.CATEGORY_OPENABLE) // add this category
                i.type = "image/*"  // images only
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)   // wrap it in a chooser dialog
                chooserIntent.putExtra(Intent.EXTRA_INTENT, i)  // pass intent
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                try {
                    startActivityForResult(chooserIntent, 100) // result arrives in onActivityResult
                } catch(activityNotFoundException : ActivityNotFoundException ) {
                    this@WebActivity.filePathCallback = null
                    Toast.makeText(applicationContext, "Cannot Open File Chooser", Toast.LENGTH_LONG).show()
                    // The callback is cleared so onActivityResult cannot answer it, and false
                    // reports that no chooser was shown.
                    return false
                }
                return true
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedHttpAuthRequest(webView: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                // Credentials are given only when the challenge comes from the host of the
                // starting URL; any other host, or a missing start URL, cancels the request.
                if (host == webUrl?.let(Uri::parse)?.host) {
                    handler.proceed("YOUR_HTTP_AUTH_USER", "YOUR_HTTP_AUTH_PASSWORD")
                } else {
                    handler.cancel()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                if(request?.url.toString().startsWith(prefix = "mailto:")) {
                    var to: String
                    var subject = "Zorvo Help"
                    var body = ""
                    try {
                        val mailTo = MailTo.parse(request?.url.toString())
                        // Fields missing from the link fall back to supportEmail, the default
                        // subject and an empty body; if parsing fails, only the recipient is set
                        // and the defaults stay.
                        to = mailTo.to ?: supportEmail
                        subject = mailTo.subject ?: "Zorvo Help"
                        body = mailTo.body ?: ""
                    } catch (e: ParseException) {
                        to = supportEmail
                    }
                    val intent =   createEmailIntent(to, subject, body)
                    startActivity(intent)
                    return true
                }
                else if (request?.url.toString().startsWith("intent://")) {
                    return try {
                        val context: Context = this@WebActivity
                        // URI_INTENT_SCHEME rebuilds the full Intent, including action, package
                        // and extras, from the link text.
                        val intent = Intent.parseUri(request?.url.toString(), Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            // a link may only open browsable activities
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // With component and selector cleared, the link cannot target a named
                            // activity; resolution goes by its action, data and categories.
                            intent.component = null
                            intent.selector = null
                            val packageManager: PackageManager = context.packageManager
                            // If no activity matches, the screen closes and a toast is shown
                            // instead of starting the activity.
                            val info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                            if (info != null) {
                                context.startActivity(intent)
                            } else {
                                finish()
                                showToast("Not able to the link!")
                            }
                            true
                        } else {
                            false
                        }
                    } catch (e: URISyntaxException) {
                        finish()
                        showToast("Not able to the link!")
                        // A malformed link closes the screen, and false leaves the URL to the
                        // WebView's own handling.
                        false
                    }
                }
                // Every other URL loads inside this WebView, and the bridge is attached or removed
                // to match the new page before it loads.
                updateDashboardBridge(view, request?.url.toString())
                view?.loadUrl(request?.url.toString())
                return true
            }

        }
        // JavaScript is turned on after both clients are installed and before the first load.
        webView.settings.javaScriptEnabled = true
        // Whether to create the bridge depends on the starting URL; later pages only attach or
        // remove this same instance.
        if(webUrl.isPartnersUrl()) {
            // partner pages read the dashboard tokens through this bridge
            val webAccessToken = webAccessToken ?: "N/A "
            val webRequestToken = webRequestToken ?: "N/A"
            val dashboardInterface = DashboardInterface(this, webAccessToken, webRequestToken)
            this.dashboardInterface = dashboardInterface
            webView.addJavascriptInterface(dashboardInterface, "DashboardInterface")
        }
        webView.loadUrl(webUrl)
    }
}
