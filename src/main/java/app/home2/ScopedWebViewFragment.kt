/*
 * Shows a web page in a WebView and, when a scope argument is given, waits for a scoped token from
 * the view model before loading. newInstance stores url and scope as arguments, onCreate reads
 * them, and onViewCreated configures the WebView, adds the native bridge for app-domain pages,
 * then either loads the page at once or waits for tokenLiveData. Calls back from the page arrive
 * through the WebInterfaceListener overrides, which mostly switch to the UI thread and delegate to
 * companion helpers that take the fragment as vc. Purchases run in a child IapFragment that
 * openIap adds and onPurchaseRequested removes.
 */
package app.home2

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.belsanix.ivory.core.model.data.iap.IAPEventInfo
import com.belsanix.ivory.view.activities.RewardsHistoryActivity
import com.showtimeapp.R
import app.binding.ScopedWebViewBinding
import deeplink.DeepLinkHandler
import kotlinx.coroutines.launch
import app.model.ReloadGachaProfile
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import permissions.UserPermissionsViewModel
import app.profile.CanStreamViewModel
import app.util.EventHelper
import app.util.copyToClipboard
import app.util.decodeBase64Bitmap
import app.util.getStringFromFragment
import app.util.isAppDomainUrl
import app.util.openUrlOnUiThread
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import android.graphics.Bitmap
import app.util.shareText
import wallet.viewmodel.WalletViewModel
import app.webbridge.JavaScriptBridge
import app.webbridge.ScopedWebJsInterface
import app.webbridge.WebInterfaceListener

/**
 * Web view screen that can fetch a scoped access token before loading the page
 */
class ScopedWebViewFragment : BaseBindingFragment<ScopedWebViewBinding>(ScopedWebViewBinding::inflate),  IapFragment.IapTransactionListener,
    WebInterfaceListener {
    // then observe `webModel.clientToken` if `scope` has valid value
    private var url: String? = null
    /**
     * Read from arguments; when null or empty the page loads immediately, otherwise loading waits
     * for the token response.
     */
    private var scope: String? = null
    private val webModel by viewModels<CanStreamViewModel>()
    private val iapModel: WalletViewModel by activityViewModels()
    private val rewardsModel by viewModels<UserPermissionsViewModel>()
    /**
     * Set only by reloadWebview; once true, every later onStart reloads url from scratch.
     */
    private var loaded = false
    /**
     * Non-null only between openIap and onPurchaseRequested, while the purchase screen sits in
     * webIapContainer.
     */
    private var iapFragment: IapFragment? = null

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /**
     * JavaScript interface calls arrive on a WebView background thread, so view changes are posted
     * with runOnUiThread; when the fragment has no activity the call is dropped.
     */
    override fun setNativeWebViewTitle(title: String) {
        activity?.runOnUiThread {
            updateTitle(title, this)
        }
    }

    override fun setNativeHeaderVisible(enable: Boolean) {
        activity?.runOnUiThread {
            updateToolbarVisibility(this, enable)
        }
    }

    override fun setSwipeToRefreshEnabled(enable: Boolean) {
        activity?.runOnUiThread {
            updateRefreshEnabled(this, enable)
        }
    }

    override fun openDeeplink(deeplink: String) {
        activity?.runOnUiThread {
            openDeeplink(this, deeplink)
        }
    }

    override fun refreshVipMembership() {
        rewardsModel.fetchVIPValidityData()
    }

    override fun openRedeemHistory() {
        activity?.runOnUiThread {
            openRewardsHistory(this)
        }
    }

    private var enabled = false

    override fun setBackButtonDisabled(enable: Boolean) {
        enabled = enable
    }

    override fun exit() {
    }

    override fun openInExternalBrowser(url: String) {
        activity?.let {
            it.openUrlOnUiThread(url)
        }
    }

    override fun logAmplitudeEvent(eventName: String, eventProperties: String) {
        activity?.runOnUiThread {
            trackEvent(this, eventName, eventProperties)
        }
    }

    override fun onForeground() {
        activity?.runOnUiThread {
            notifyForeground(this)
        }
    }

    /**
     * If image64 decodes to a bitmap it is shared with message; when decoding yields null, the
     * elvis branch shares the message alone.
     */
    override fun shareImage(image64: String, message: String) {
        launch {
            activity?.runOnUiThread {
                image64.decodeBase64Bitmap()?.let { image ->
                    activity?.let { it.shareText(message, image) }
                }?: activity?.let { it.shareText(message, null as Bitmap?) }

            }
        }
    }

    override fun copyToClipboard(message: String) {
        launch {
            hostActivity?.copyToClipboard(message, showToast = false)
        }
    }

    override fun share(message: String) {
        launch {
            hostActivity?.applicationContext?.shareText(message, null as Bitmap?)
        }
    }

    override fun reloadWebview() {
        // Nothing reloads here; the flag makes the next onStart load url again, for example when
        // the user returns from another activity.
        loaded = true
    }

    override fun reloadWallet() {
        iapModel.loadWallet()
    }

    /**
     * The child transaction is skipped when the activity is finishing, but the reference is
     * cleared and the container hidden in every case, whatever isPurchased is.
     */
    override  fun onPurchaseRequested(isPurchased: Boolean) {
        if (activity?.isFinishing == false) {
            iapFragment
                ?.let { childFragmentManager.beginTransaction().remove(it).commit() }
        }
        iapFragment = null
        binding.webIapContainer.setGone()
    }

    override fun openGuidelines(url: String) {}
    override fun openTermsAndConditions(url: String) {}

    override fun openPlayStoreForRedemption(promocode: String) {
        activity?.let {
            it.openUrlOnUiThread(promocode)
        }
    }

    /**
     * Each call creates a fresh IapFragment that replaces any one already in the container, and
     * registers this fragment so onPurchaseRequested can close it.
     */
    override fun openIap() {
        // open iap in the container
        binding.webIapContainer.setVisible()
        iapFragment = IapFragment.newInstance(1, IAPEventInfo("web"))
        iapFragment?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.webIAPContainer, it)
                .commit()
        }
        iapFragment?.setTransactionListener(this)
    }

    override fun reloadGachaProfile() {
        // Posted on the default EventBus so any subscribers reload the gacha profile; this
        // fragment does not receive it itself.
        EventBus.getDefault().post(ReloadGachaProfile(true))
    }


    override fun onRedeemAction(action: String) {
    }

    class ScopedWebClient: WebViewClient() {
        // pages that carry the native interfaces hand other destinations to the system
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // The WebView keeps the navigation (false) when the current page is off the app domain
            // or the target is on it. Example: an app-domain page linking to an outside site is
            // handed to the system with ACTION_VIEW; NEW_TASK is added because the WebView context
            // may not be an activity. A missing handler is ignored and true is still returned, so
            // the WebView does not load that link either.
            if (!isAppDomainUrl(view.url) || isAppDomainUrl(request.url.toString())) {
                return false
            }
            try {
                view.context.startActivity(
                    Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
            }
            return true
        }
    }

    companion object {
        /**
         * Arguments are read back in onCreate under the same "url" and "scope" keys.
         */
        fun newInstance(url: String, scope: String? = null): ScopedWebViewFragment {
            return ScopedWebViewFragment().apply {
                arguments = bundleOf("url" to url, "scope" to scope)
            }
        }

          /**
           * Fires a CustomEvent on window through a javascript: URL, with data inserted verbatim
           * as a JavaScript expression: eventName "x" and data "{a:1}" produce
           * window.dispatchEvent(new CustomEvent('x', { detail:{a:1} })).
           */
          fun dispatchWebEvent(vc: ScopedWebViewFragment, eventName: String, data: String) {
            vc.binding.webView.loadUrl(
                "javascript:window.dispatchEvent(new CustomEvent('$eventName', " +
                    "{  detail:$data }))"
            )
        }

        // opening deeplink or drawer on the native side
          fun openDeeplink(vc: ScopedWebViewFragment, deeplink: String) {
              DeepLinkHandler(vc.requireContext()).handleUri(Uri.parse(deeplink))
          }

          fun openRewardsHistory(vc: ScopedWebViewFragment) {
              vc.startActivity(Intent(vc.activity, RewardsHistoryActivity::class.java))
          }

          /**
           * The refresh indicator is cleared at once rather than when loading finishes.
           */
          fun refreshWebView(vc: ScopedWebViewFragment) {
              vc.binding.webSwipeRefresh.isRefreshing = false
              vc.binding.webView.reload()
          }

          fun trackEvent(vc: ScopedWebViewFragment, eventName: String, eventProperties: String) {
              // eventProperties must be JSON object text, otherwise the JSONObject constructor
              // throws JSONException; source_name is then added from the current tab's display
              // name.
              val properties = JSONObject(eventProperties)
              properties.put("source_name", EventHelper.getTabInfo()?.getDisplayTabName())
              EventHelper.logFragmentJsonEvent(vc, eventName, properties)
          }

          fun updateTitle(title: String, vc: ScopedWebViewFragment) {
            // Titles of 1–15 characters get 16, 16–25 get 14, anything longer (or empty) gets 12;
            // a 20-character title is shown at 14sp.
            val textSize = when (title.length) {
                in 1..15 -> 16f
                in 16..25 -> 14f
                else -> 12f
            }
            vc.binding.webTitle.textSize = textSize
            vc.binding.webTitle.text = title
        }

          fun updateToolbarVisibility(vc: ScopedWebViewFragment, visible: Boolean) {
            vc.binding.webToolbar.setVisibleOrGone(visible)
        }

          fun updateRefreshEnabled(vc: ScopedWebViewFragment, enable: Boolean) {
            vc.binding.webSwipeRefresh.isEnabled = enable
        }

          fun notifyForeground(vc: ScopedWebViewFragment) {
              // Posting to the WebView's queue runs the dispatch on the UI thread after any
              // pending view work.
              vc.binding.webView.post {
                dispatchWebEvent(vc, "onForeground", "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("url")
        scope = arguments?.getString("scope")
    }

    override fun onStart() {
        super.onStart()

        // Nothing is reloaded on the first start; the initial load happens in onViewCreated or in
        // the token observer.
        if (loaded) {
            url?.let {
                binding.webView.loadUrl(it)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webToolbar.setGone()
        // check if we want to fetch the scoped token
        val isFetchScopeToken = !scope.isNullOrEmpty()
        if (isFetchScopeToken) {
            scope?.let { webModel.fetchTokenForScope(it) }
        }
        binding.webSwipeRefresh.isRefreshing = false
        binding.webSwipeRefresh.setOnRefreshListener { refreshWebView(this) }
        // With caching off, every load and reload goes back to the network.
        binding.webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.allowFileAccess = true
        // add native bridge
        if (isAppDomainUrl(url)) {
            binding.webView.addJavascriptInterface(
                JavaScriptBridge(this@ScopedWebViewFragment, url ?: ""), "NativeUIWebInterface")
        }
        binding.webView.webChromeClient = object : WebChromeClient() {

            override fun onProgressChanged(view: WebView, progress: Int) {
                // isBindingAvailable guards callbacks that land after the view is gone; the bar is
                // hidden once progress passes 70, not at 100.
                if (isBindingAvailable() && progress > 70 && binding.progressBar.visibility == View.VISIBLE) {
                    binding.progressBar.visibility = View.GONE
                    binding.webView.invalidate()
                }
            }
            override fun onReceivedTitle(
                view: WebView?,
                title: String?
            ) {
                // Uses the same length-to-size rule as updateTitle; null or empty titles leave the
                // current title unchanged.
                if (!title.isNullOrEmpty()) {
                    val textSize = when (title.length) {
                        in 1..15 -> 16f
                        in 16..25 -> 14f
                        else -> 12f
                    }

                    binding.webTitle.textSize = textSize
                    binding.webTitle.text = title
                }
            }
        }
        binding.webView.webViewClient = ScopedWebClient()
        binding.webView.settings.javaScriptEnabled = true
        // if no scope then load the url
        if (!isFetchScopeToken) {
            // Without a scope the page loads now; the token observer below still runs if the view
            // model ever emits.
            url?.let(binding.webView::loadUrl)
        }
        // else observe the fetch token
        webModel.tokenLiveData.observe(viewLifecycleOwner) { response ->
            var loadedPage = false
            response?.let {
                if (isAppDomainUrl(url)) {
                    // Missing tokens are passed to the page as the text "N/A". The interface is
                    // added before loadUrl because WebView exposes new interfaces only to pages
                    // loaded afterwards.
                    val accessToken = it.token ?: "N/A"
                    val refreshToken = it.refreshToken ?: "N/A"
                    binding.webView.addJavascriptInterface(
                        ScopedWebJsInterface(accessToken, refreshToken),
                        "DashboardInterface")
                }

                url?.let { url ->
                    binding.webView.loadUrl(url)
                    loadedPage = true
                }
            }

            // loadedPage stays false when the response or url is null, and the user is then shown
            // problem_launching_page.
            if (!loadedPage) {
                // show error to failed loading
                hostActivity?.showToast(getStringFromFragment(
                    R.string.problem_launching_page))
            }

            // The host progress is hidden on both the success and the failure path.
            hostActivity?.hideProgress()
        }
        // listen to dashboard error
        webModel.dashboardErrorLiveData.observe(viewLifecycleOwner) { message ->
            hostActivity?.showToast(getStringFromFragment(
                message ?: R.string.problem_launching_page))
            // The error value is a string resource id; null falls back to problem_launching_page,
            // and the host progress is hidden just as on the token path.
            hostActivity?.hideProgress()
        }
    }
}
