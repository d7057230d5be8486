/*
 * Shows a leaderboard web page in a WebView on the player screen and answers the page's calls to
 * native code. onCreate reads the arguments, starts observing the view model and requests a token
 * for the scope. When the token arrives, app-domain urls get the two JavaScript interfaces, the
 * language query is added and the page loads. The page can switch to a guide page and back, and
 * isShowingGuide drives both the toolbar and the back-press answer. Most callbacks from the page
 * move to the main thread through runOnUiThread before they touch views.
 */
package app.home2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.FragmentWebViewScrollBinding
import app.util.AlitaLogger
import app.util.EventHelper
import app.util.TimeUtils
import app.util.addLanguageQuery
import app.util.decodeBase64Bitmap
import app.util.getStringFromFragment
import app.util.isAppDomainUrl
import app.util.now
import app.util.openUrlOnUiThread
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.logFragmentJsonEvent
import android.graphics.Bitmap
import app.util.shareText
import app.util.showToastOnActivity
import app.webbridge.JavaScriptBridge
import app.webbridge.ScopedWebJsInterface
import app.webbridge.WebInterfaceListener
import com.belsanix.ivory.core.model.data.instreamLeaderboard.InstreamData
import com.belsanix.ivory.view.activities.PlayerActivity
import com.belsanix.ivory.view.activities.RewardsHistoryActivity
import com.showtimeapp.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import deeplink.DeepLinkHandler
import kotlinx.coroutines.launch
import app.profile.CanStreamViewModel
import org.json.JSONObject
import permissions.UserPermissionsViewModel
import wallet.viewmodel.WalletViewModel

/**
 * Implements WebInterfaceListener, so the JavaScriptBridge built with this fragment forwards page
 * calls to the overrides below.
 */
class LeaderboardWebFragment : BaseBindingFragment<FragmentWebViewScrollBinding>(FragmentWebViewScrollBinding::inflate),
    WebInterfaceListener {

    /**
     * Scoped to this fragment and used only to refetch VIP validity when the page asks for it.
     */
    private val sharedViewModel: UserPermissionsViewModel by viewModels()

    /**
     * Scoped to the host activity, so loadWallet acts on the same instance that the activity's
     * other fragments get from activityViewModels.
     */
    private val shareViewModel: WalletViewModel by activityViewModels()

    /**
     * Set by loadGuidePage and cleared by reloadUrl. updateToolbar and shouldHandleBack branch on
     * it.
     */
    private var isShowingGuide = false

    /**
     * Replaced by the language-query form when the token arrives. Later reloads use that stored
     * form.
     */
    private var url: String? = null
    private var scope: String? = null
    private var showToolbar: Boolean = false
    private var dismissCallback: Dismissible? = null
    private var instreamData: InstreamData? = null
    /**
     * Nullable because it is read through arguments?; it stays null when the fragment has no
     * arguments.
     */
    private var isDeepLink: Boolean? = false
    val leaderboardViewModel: CanStreamViewModel by viewModels()
    /**
     * Replaced wholesale by each logEvent call. sendViewEvent then adds its own keys on top of
     * whatever the page sent last.
     */
    private var analyticsProperties = JSONObject()
    /**
     * Set just before the main page load. sendViewEvent measures time_spent from it.
     */
    private var startTime: Long = 0
    /**
     * Set by the page through setBackButtonDisabled. While true, shouldHandleBack returns false.
     */
    private var navigationLocked: Boolean = false
    private var reloadOnStart: Boolean = false

    companion object {
        /**
         * Packs the values into arguments under string keys that onCreate reads back, so the keys
         * in both places must match.
         */
        fun newInstance(
            instreamdata: InstreamData?,
            url: String,
            showToolbar: Boolean,
            scope: String?,
            isDeepLink: Boolean
        ): LeaderboardWebFragment {
            return LeaderboardWebFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("instreamData", instreamdata)
                    putString("url", url)
                    putBoolean("showToolbar", showToolbar)
                    putString("scope", scope)
                    putBoolean("isDeepLink", isDeepLink)
                }
            }
        }
    }

    /**
     * Called from onCreate, before any view exists, which is why the token observer waits for a
     * view lifecycle owner.
     */
    private fun observeViewModels() {
        // The token is observed with each view's lifecycle owner, so every new view gets its page
        // and bridges.
        viewLifecycleOwnerLiveData.observe(this) { owner ->
        if (owner == null) return@observe
        leaderboardViewModel.tokenLiveData.observe(owner) { response ->
            val urlLoaded = if (response != null) {
                // Auth tokens and the native bridge are only exposed to trusted pages
                if (isAppDomainUrl(url)) {
                    // When a token field is null, the page receives the literal "N/A".
                    binding.webFragmentView.addJavascriptInterface(
                        ScopedWebJsInterface(
                            response.token ?: "N/A",
                            response.refreshToken ?: "N/A"
                        ),
                        "DashboardInterface"
                    )
                    binding.webFragmentView.addJavascriptInterface(
                        JavaScriptBridge(
                            this,
                            url.orEmpty()
                        ),
                        "NativeUIWebInterface"
                    )
                }
                // The query is added before the load and stored back in url, so reloadUrl and
                // onStart load the same localized address.
                url = url?.addLanguageQuery()
                url?.let {
                    startTime = now()
                    binding.webFragmentView.loadUrl(it)
                    true
                } ?: false
            } else false

            // The toast appears when the token response is null or url is null. In both cases
            // nothing loads.
            if (!urlLoaded) {
                showToastOnActivity(
                    getStringFromFragment(R.string.problem_launching_page)
                )
            }
            // Hidden whether or not the page loaded, so the spinner never stays up after a token
            // result.
            binding.webFragmentProgressBar.setGone()
        }
        }

        // Observed with the fragment as owner, so it outlives view recreation. A null resource id
        // falls back to the generic launch message.
        leaderboardViewModel.errorMessageLiveData.observe(this) { res ->
            showToastOnActivity(
                getStringFromFragment(res ?: R.string.problem_launching_page)
            )
        }
    }

    private fun setRefreshEnabled(enable: Boolean) {
        binding.webFragmentSwipeRefreshView.isEnabled = enable
    }

    fun isGuideShown(): Boolean = isShowingGuide

    /**
     * Example: with the toolbar on and the guide shown, the title becomes the guidelines string
     * and only the back arrow is visible. Otherwise the guide icon and the close button show
     * instead.
     */
    fun updateToolbar() {
        if (!showToolbar) {
            binding.webFragmentToolbar.setGone()
            return
        }
        binding.webFragmentToolbar.setVisible()
        if (isShowingGuide) {
            binding.ivBackGuideline.setVisible()
            binding.tvLeaderboard.text = getString(R.string.leaderboard_guidelines)
            binding.ivLBGuidelines.setGone()
            binding.closeWebFragment.setGone()
        } else {
            binding.ivBackGuideline.setGone()
            binding.tvLeaderboard.text = getString(R.string.leaderboard)
            binding.ivLBGuidelines.setVisible()
            binding.closeWebFragment.setVisible()
        }
    }

    /**
     * Does nothing unless the host activity is a PlayerActivity.
     */
    fun closePlayer(){
        (activity as? PlayerActivity)?.dismissLeaderboard()
    }

    fun loadGuidePage(url: String? = null) {
        // Falls back to the remotely configured guide page
        val guideUrl = if (url.isNullOrEmpty()) {
            // An empty or null argument falls back to this remote config key.
            FirebaseRemoteConfig.getInstance().getString("prod_leaderboard_guide_url")
        } else url

        guideUrl?.let {
            // Non-app-domain guide urls are ignored, leaving isShowingGuide and the toolbar
            // unchanged.
            if (isAppDomainUrl(it)) {
                binding.webFragmentView.loadUrl(it)
                isShowingGuide = true
                updateToolbar()
            }
        }
    }

    /**
     * Builds the view_leaderboard event from the page's last properties plus stream details. Keys
     * set here overwrite page keys with the same name.
     */
    fun sendViewEvent() {
        analyticsProperties.apply {
            // org.json's put removes the key when the value is null, so a missing tab or a null
            // isDeepLink drops that field.
            put("source", EventHelper.getTabInfo()?.getDisplayTabName() )
            // Example: startTime 10000 and now 70000 pass 60000 ms to TimeUtils for formatting.
            put("time_spent", TimeUtils.formatDurationMs(now() - startTime))
            put("streamer_name", instreamData?.streamerName.orEmpty())
            put("streamer_id", instreamData?.streamerId.orEmpty())
            put("category_name", instreamData?.categoryName.orEmpty())
            put("category_id",  instreamData?.categoryId.orEmpty())
            put("is_deeplink", isDeepLink)
        }
        logFragmentJsonEvent("view_leaderboard", analyticsProperties)
    }

    fun setDismissCallback(callback: Dismissible) {
        dismissCallback = callback
    }

    /**
     * The arguments must be read before observeViewModels and the token request, because the token
     * observer reads url.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instreamData = arguments?.let {
            // API 33 and above use the typed getParcelable. Older versions cast the untyped
            // result, which gives null if the type differs.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("instreamData", InstreamData::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("instreamData") as? InstreamData
            }
        }
        isDeepLink = arguments?.getBoolean("isDeepLink", false)
        url = arguments?.getString("url")
        showToolbar = arguments?.getBoolean("showToolbar", false) ?: false
        scope = arguments?.getString("scope")
        observeViewModels()
        // A null or empty scope requests no token, so the main page load in the token observer
        // does not start from here.
        scope?.let { if(it.isNotEmpty()) leaderboardViewModel.fetchTokenForScope(it) }
        (activity as? PlayerActivity)?.disableGachaFeature()
    }

    /**
     * Logs on every view destruction, so a recreated view logs the event again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        sendViewEvent()
    }

    override fun onStart() {
        super.onStart()
        // reloadOnStart is reset here, so only the first onStart after reloadWebview reloads the url.
        if (reloadOnStart) {
            reloadOnStart = false
             // Loads the stored url directly, without adding the language query or the JavaScript
             // interfaces again.
             url?.let {
                 binding.webFragmentView.loadUrl(it)
             }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateToolbar()
        binding.webFragmentSwipeRefreshView.isRefreshing = false
        binding.webFragmentSwipeRefreshView.setOnRefreshListener(::refreshPage)
        binding.closeWebFragment.setOnClickListener(::onCloseClick)
        binding.webFragmentView.settings.domStorageEnabled = true
        binding.webFragmentView.settings.allowContentAccess = true
        binding.webFragmentView.settings.allowFileAccess = true
        // No cache is used, so every load and refresh goes to the network.
        binding.webFragmentView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webFragmentView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // isBindingAvailable guards against progress callbacks arriving after the view is
                // gone. Example: 65 keeps the bar, and 75 hides it once.
                if (isBindingAvailable() && newProgress > 70 && binding.webFragmentProgressBar.visibility == View.VISIBLE) {
                    binding.webFragmentProgressBar.visibility = View.GONE
                    binding.webFragmentView.invalidate()
                }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {

            }
        }
        // Every navigation goes through handleNavigation, which keeps non-app-domain pages out of
        // this WebView.
        binding.webFragmentView.webViewClient = PlainWebViewClient()
        // JavaScript is needed for the registered interfaces and for dispatchEvent's javascript:
        // urls.
        binding.webFragmentView.settings.javaScriptEnabled = true
        binding.ivLBGuidelines.setOnClickListener(::onReloadClick)
        binding.ivBackGuideline.setOnClickListener(::onBackClick)

    }

    /**
     * The spinner is cleared at once rather than when the reload finishes.
     */
    private fun refreshPage() {
        binding.webFragmentSwipeRefreshView.isRefreshing = false
        binding.webFragmentView.reload()
    }

    /**
     * The ?: Unit makes the expression return Unit when no dismiss callback has been set.
     */
    private fun onCloseClick(v: View) = dismissCallback?.close() ?: Unit

    private fun onReloadClick(v: View) = loadGuidePage()

    private fun onBackClick(v: View) = reloadUrl()

    override fun refreshVipMembership() {
        sharedViewModel.fetchVIPValidityData()
    }

    /**
     * The posted block calls requireContext, which needs the fragment to be attached when the
     * block runs.
     */
    override fun openDeeplink(deeplink: String) {
        activity?.runOnUiThread {
            DeepLinkHandler(requireContext()).handleUri(Uri.parse(deeplink))
        }
    }

    override fun reloadGachaProfile() {}

    override fun onLoginChanged(isLoggedIn: Boolean) {}

    override fun onForeground() {
        activity?.runOnUiThread {
            dispatchForegroundRefresh()
        }
    }

    private fun dispatchForegroundRefresh() {
        // post defers the script until the WebView's queue runs it, after the hop to the UI
        // thread.
        binding.webFragmentView.post {
            dispatchEvent("onForeground","")
        }
    }

    override fun exit() {
        closePlayer()
    }

    /**
     * Only sets a flag. The reload waits for the next onStart.
     */
    override fun reloadWebview() {
        reloadOnStart = true
    }

    override fun setNativeWebViewTitle(title: String) {
        activity?.runOnUiThread {
            updateTitle(title)
        }
    }

    /**
     * Example: a 20-character title gets 14f, a 5-character title gets 16f, and an empty title
     * gets 12f.
     */
    private fun updateTitle(title:String){
        // Longer titles get a smaller text size so they fit the toolbar
        val textSize = when (title.length) {
            in 1..15 -> 16f
            in 16..25 -> 14f
            else -> 12f
        }
        binding.tvLeaderboard.textSize = textSize
        binding.tvLeaderboard.text = title
    }

    override fun openIap() {}

    /**
     * Returns to the main page only when url is app-domain. Otherwise the guide state stays as it
     * is.
     */
    fun reloadUrl() {
        if (isAppDomainUrl(url)) {
            url?.let {
                binding.webFragmentView.loadUrl(it)
                isShowingGuide = false
                updateToolbar()
            }
        }
    }

    override fun reloadWallet() {
        shareViewModel.loadWallet()
    }

    override fun openPlayStoreForRedemption(promocode: String) {
        // The promo code string is passed to openUrlOnUiThread as the address to open.
        activity?.let { it.openUrlOnUiThread(promocode) }
    }

    override fun setSwipeToRefreshEnabled(enable: Boolean) {
        activity?.runOnUiThread {
            setRefreshEnabled(enable)
        }
    }

    override fun openInExternalBrowser(url: String) {
        activity?.let { it.openUrlOnUiThread(url) }
    }

    override fun openTermsAndConditions(url: String) {}

    override fun openRedeemHistory() {
        activity?.runOnUiThread{
            startActivity(Intent(activity, RewardsHistoryActivity::class.java))
        }
    }

    override fun copyToClipboard(message: String) {
        activity?.runOnUiThread {
            showToastOnUi(message)
        }
    }

    /**
     * A true value locks back navigation in shouldHandleBack.
     */
    override fun setBackButtonDisabled(enable: Boolean) {
        navigationLocked = enable
    }

    override fun share(message: String) {
        // The coroutine hops to the UI thread, and a null bitmap shares the message as text only.
        launch {
            activity?.runOnUiThread {
                activity?.let { it.shareText(message, null as Bitmap?) }
            }
        }
    }

    override fun onRedeemAction(action: String) {}

    override fun logAmplitudeEvent(eventName: String, eventProperties: String) {
        logEvent(eventName, eventProperties)
    }

    /**
     * The JSONObject constructor throws JSONException on invalid JSON. The data is parsed a second
     * time for the debug log.
     */
    fun logEvent(eventName: String, jsonData: String) {
        analyticsProperties = JSONObject(jsonData)
        AlitaLogger.logDebug(" received events ", " in fragment logAmplitudeEvent" + JSONObject(jsonData))
    }

    override fun shareImage(image64: String, message: String) {
        launch {
            activity?.runOnUiThread {
                // If the base64 string cannot be decoded, the share falls back to text only.
                val bitmap = image64.decodeBase64Bitmap()
                bitmap?.let { image ->
                    activity?.let { it.shareText(message, image) }
                } ?: run {
                    activity?.let { it.shareText(message, null as Bitmap?) }
                }
            }
        }
    }

    override fun setNativeHeaderVisible(enable: Boolean) {
        activity?.runOnUiThread {
            applyToolbarVisibility(enable)
        }
    }

    private fun applyToolbarVisibility(show: Boolean) {
        binding.webFragmentToolbar.setVisibleOrGone(show)
    }

    /**
     * Returns false when the page has locked navigation, or after it has moved from the guide page
     * back to the main url. Returns true only when neither applies.
     */
    fun shouldHandleBack(): Boolean {
        if (navigationLocked) return false
        if (isGuideShown()) {
            reloadUrl()
            return false
        }
        return true
    }

    override fun openGuidelines(url: String) {
        activity?.runOnUiThread {
            loadGuidePage(url)
        }
    }

    /**
     * jsonData is pasted raw as the detail value. Example: ('score', {"a":1}) runs
     * window.dispatchEvent(new CustomEvent('score', { detail:{"a":1} })).
     */
    private fun dispatchEvent(eventName:String, jsonData:String){
        binding.webFragmentView.loadUrl(
            "javascript:window.dispatchEvent(new CustomEvent('$eventName', { " +
                    " detail:$jsonData" +
                    " }))")
    }

    /**
     * A nested, not inner, class, so it holds no reference to the fragment.
     */
    class PlainWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return handleNavigation(view, request.url)
        }

        /**
         * Covers callers that use the string-url overload, routing them to the same check.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return handleNavigation(view, Uri.parse(url))
        }

        // Pages outside the allowed hosts are handed to an external app so they
        // never run alongside the interfaces registered on this WebView
        private fun handleNavigation(view: WebView, target: Uri): Boolean {
            // Returning false lets the WebView load the app-domain page itself.
            if (isAppDomainUrl(target.toString())) return false
            try {
                view.context.startActivity(
                    Intent(Intent.ACTION_VIEW, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e: ActivityNotFoundException) {
                // When no app can open the link, it is only logged. true is still returned, so the
                // WebView stays on the current page.
                AlitaLogger.logDebug("LeaderboardWebFragment", "No app to open external link")
            }
            return true
        }
    }

    private fun showToastOnUi(message: String) {
        // Does nothing when hostActivity is null.
        hostActivity?.showToast(message, resId = R.layout.layout_custom_toast)
    }
}
