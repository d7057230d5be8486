/*
 * Shows a leaderboard page in a WebView once an access token for the requested scope arrives, and
 * answers calls that the page's JavaScript makes back into the app. onCreate reads the launch
 * arguments and asks the rewards view model for a token. The token observer adds the JavaScript
 * interfaces, loads the url and starts the viewing timer. The toolbar switches between the
 * leaderboard and a guidelines page. When the view is destroyed, the time spent and the stream
 * details are logged as a view_leaderboard event.
 */
package app.home2

import android.content.Intent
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
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.binding.FragmentWebViewBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import permissions.UserPermissionsViewModel
import app.rewards.RewardsViewModel
import app.util.*
import wallet.viewmodel.WalletViewModel
import app.webbridge.JavaScriptBridge
import app.webbridge.ScopedWebJsInterface
import app.webbridge.WebInterfaceListener
import com.belsanix.ivory.core.model.data.instreamLeaderboard.InstreamData
import com.belsanix.ivory.view.activities.RewardsHistoryActivity
import com.showtimeapp.R
import deeplink.DeepLinkHandler
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Acts as the WebInterfaceListener for the page, so the bridge's callbacks land here and most of
 * them hop onto the UI thread before they touch the views.
 */
class LeaderboardWebFragment : BaseBindingFragment<FragmentWebViewBinding>(FragmentWebViewBinding::inflate), WebInterfaceListener {
    /**
     * Read from the arguments in onCreate; only its streamer and category fields are used, when
     * the view event is logged.
     */
    private  var instreamData: InstreamData?=null
    /**
     * Set just before the token-driven load, so time_spent counts from that load to onDestroyView.
     */
    private var startTime: Long = 0L
    private var isDeepLink: Boolean? = false
    private var toolbarVisible = false
    /**
     * True while the guidelines page is loaded; decides which toolbar controls are shown.
     */
    private var showingGuidelines = false
    private val leaderboardViewModel: UserPermissionsViewModel by viewModels()
    private val promoViewModel: WalletViewModel by activityViewModels()
    private val rewardsViewModel: RewardsViewModel by viewModels()

    private fun getAuthViewModel(): UserPermissionsViewModel {
        return leaderboardViewModel;
    }

    private fun getPromoViewModel(): WalletViewModel {
        return promoViewModel
    }
    companion object {
        /**
         * The bundle keys must match the ones read in onCreate; a null InstreamData is stored as
         * is and read back as null.
         */
        fun newInstance(
            inStreamData: InstreamData?,
            url: String,
            showToolbar: Boolean,
            scope: String?,
            isDeepLink: Boolean
        ) = LeaderboardWebFragment().apply {
            arguments = Bundle().apply {
                var data = inStreamData
                putParcelable("instreamData", data)
                putString("url", url)
                putBoolean("showToolbar", showToolbar)
                putString("scope", scope)
                putBoolean("isDeepLink", isDeepLink)
            }
        }
    }

    /**
     * Replaced with the language-tagged address after a token arrives, so later loads in onStart
     * and loadInitialUrl use that address.
     */
    private var url: String? = null
    private var showToolbar: Boolean = false
    private var scope: String? = null
    private var eventProperties = JSONObject()
    /**
     * Set by the page through reloadWebview and checked each time the fragment starts.
     */
    private var pendingLoad: Boolean = false
    private var closeable: Dismissible? = null
    fun setDismissCallback(callback: Dismissible) {
        closeable = callback
    }

    /**
     * With the toolbar on, guidelines mode shows the back arrow and the guidelines title and hides
     * the guide and close buttons, while leaderboard mode does the reverse.
     */
    private fun updateToolbarVisibility() {
        if (showToolbar) {
            binding.webFragmentToolbar.setVisible()
            if (showingGuidelines) {
                binding.ivBackGuideline.setVisible()
                binding.tvLeaderboard.text =
                    getString(R.string.leaderboard_guidelines)
                binding.ivLBGuidelines.setGone()
                binding.closeWebFragment.setGone()

            }
             else{
                binding.ivBackGuideline.setGone()
                binding.tvLeaderboard.text =
                    getString(R.string.leaderboard)
                binding.ivLBGuidelines.setVisible()
                binding.closeWebFragment.setVisible()
            }
        } else {
            binding.webFragmentToolbar.setGone()
        }
    }
    /**
     * Called from onCreate, before any view exists, which is why the token observer waits for a
     * view lifecycle owner.
     */
    private fun observeViewModels() {
        // The token is observed with each view's lifecycle owner, so every new view receives it
        // and binding is available.
        viewLifecycleOwnerLiveData.observe(this) { owner ->
        if (owner == null) return@observe
        rewardsViewModel.getTokenResponse().observe(owner) { tokenResponse ->
            var loaded = false
            if (tokenResponse != null) {
                // Both interfaces are added only for addresses that isLocoUrl accepts; a missing
                // token value is passed on as "N/A".
                if (isLocoUrl(url)) {
                    binding.webFragmentView.addJavascriptInterface(
                        ScopedWebJsInterface(
                            tokenResponse.token ?: "N/A",
                            tokenResponse.refreshToken ?: "N/A"
                        ), "DashboardInterface"
                    )
                    binding.webFragmentView.addJavascriptInterface(
                        JavaScriptBridge(
                            this,
                            url ?: ""
                        ), "NativeUIWebInterface"
                    )
                }
                url = url?.addLanguageQuery()


                url?.let { optionalUrl ->
                    startTime = getCurrentTimeMillis()
                    binding.webFragmentView.loadUrl(optionalUrl)
                    loaded = true
                }

            }

            // No token or no url: the page could not be opened
            if (!loaded) {
                showToastOnActivity(
                    fragment = this,
                    getStringResource(R.string.problem_launching_page)
                )
            }

            // Runs on every token emission, whether or not a page was loaded.
            binding.webFragmentProgressBar.setGone()
        }
        }

        // Tied to the fragment's lifecycle rather than the view's, since it only shows a toast and
        // never touches binding.
        rewardsViewModel.getErrorMessage().observe(this) {
            showToastOnActivity(
                fragment = this,
                getStringResource(
                it ?: R.string.problem_launching_page
                )
            )

        }

    }

    /**
     * A null or empty argument falls back to the guide address from Remote Config. The page is
     * loaded and the toolbar switched to guidelines mode only when isLocoUrl accepts the address,
     * so a rejected address leaves the current page and toolbar as they are.
     */
    private fun loadPage(url: String? = null) {
        val finalUrl = url?.takeIf { it.isNotEmpty() } ?: FirebaseRemoteConfig.getInstance()
            .getString("prod_leaderboard_guide_url")
        if (finalUrl != null && isLocoUrl(finalUrl)) {
            binding.webFragmentView.loadUrl(finalUrl)
            showingGuidelines = true
            updateToolbarVisibility()
        }
    }
    /**
     * Returns from the guidelines to the stored leaderboard url and resets the toolbar, again only
     * for an address that isLocoUrl accepts.
     */
    private fun loadInitialUrl() {
        if (isLocoUrl(url)) {
            url?.let {
                binding.webFragmentView.loadUrl(it)
                showingGuidelines = false
                updateToolbarVisibility()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getParcelable is used; older versions read an untyped Parcelable
        // and cast it safely, which gives null if the type does not match.
        instreamData =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable("instreamData", InstreamData::class.java)
            } else {
                arguments?.getParcelable<Parcelable>("instreamData") as? InstreamData
            }
        isDeepLink = arguments?.getBoolean("isDeepLink", false)
        url = arguments?.getString("url")
        showToolbar = arguments?.getBoolean("showToolbar", false) ?: false
        scope = arguments?.getString("scope")
        observeViewModels()

        // Without a scope no token is fetched, so the token observer never fires and the page
        // stays unloaded.
        if (!scope.isNullOrEmpty()) {
            scope?.let { rewardsViewModel.fetchToken(it) }
        }
    }

    /**
     * The bindings are set up here, but the page itself is loaded later by the token observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateToolbarVisibility()
        binding.webFragmentSwipeRefreshView.isRefreshing = false
        binding.webFragmentSwipeRefreshView.setOnRefreshListener(this::reloadWebView)
        binding.closeWebFragment.setOnClickListener { onCloseClicked(it) }
        binding.webFragmentView.settings.domStorageEnabled = true
        binding.webFragmentView.settings.allowContentAccess = true
        binding.webFragmentView.settings.allowFileAccess = true
        binding.webFragmentView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webFragmentView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
            }

            // Once a signed-in user's page passes 70 percent loaded, the spinner is hidden early;
            // the visibility check makes this happen only once per spinner.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (isLoggedIn() && newProgress > 70 && binding.webFragmentProgressBar.visibility == View.VISIBLE) {
                    binding.webFragmentProgressBar.visibility = View.GONE
                    binding.webFragmentView.invalidate()
                }
            }
        }
        // Both overloads route through openOutsideIfForeign, so navigation is handled the same way
        // on old and new API levels.
        binding.webFragmentView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return openOutsideIfForeign(request?.url?.toString())
            }

            @Suppress("OverridingDeprecatedMember", "DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return openOutsideIfForeign(url)
            }
        }

        binding.webFragmentView.settings.javaScriptEnabled = true
        binding.ivLBGuidelines.setOnClickListener { onGuideClicked(it) }
        binding.ivBackGuideline.setOnClickListener { onBackClicked(it) }
    }


    /**
     * A reload requested by the page takes effect only the next time the fragment starts, not
     * immediately.
     */
    override fun onStart() {
        super.onStart()
        if (pendingLoad) {
            url?.let {
                binding.webFragmentView.loadUrl(it)
            }
        }
    }

    /**
     * The JSONObject constructor throws JSONException on text that is not valid JSON. The parsed
     * object replaces the previous one and becomes the base that trackViewEnd adds to.
     */
    private fun recordEvent(eventName: String, eventProperties: String) {
        this.eventProperties = JSONObject(eventProperties)
        AlitaLogger.logDebug(
            " received events ",
            " in fragment logAmplitudeEvent" + (JSONObject(eventProperties)).toString()
        )
    }

    /**
     * WebView calls JavaScript interface methods on its own background thread, so this and the
     * other callbacks switch to the UI thread before they touch views.
     */
    override fun onForeground() {
        this.activity?.runOnUiThread {
            dispatchForeground()
        }
    }

    override fun reloadWebview() {
        pendingLoad = true
    }


    override fun setNativeWebViewTitle(title: String) {
        this.activity?.runOnUiThread {
            setTitleText(title, this)
        }
    }

    override fun openInExternalBrowser(url: String) {
       this.activity?.let { openUrlOnUiThread(it, url) }
    }

    override fun setBackButtonDisabled(enable: Boolean) {
        toolbarVisible = enable
    }

    override fun exit() {

    }

    /**
     * Uses the activity-scoped wallet view model, so the refresh reaches other screens of the same
     * activity.
     */
    override fun reloadWallet() {
        getPromoViewModel().loadWallet()
    }

    override fun openPlayStoreForRedemption(promocode: String) {
        this.activity?.let { openUrlOnUiThread(it, promocode) }

    }

    override fun openRedeemHistory() {
        this.activity?.runOnUiThread {
            openRewardsHistory()
        }
    }

    /**
     * The page may pass an empty url, in which case loadPage falls back to the Remote Config
     * address.
     */
    override fun openGuidelines(url: String) {
        this.activity?.runOnUiThread {
            loadPage(url)
        }
    }

    override fun onRedeemAction(action: String) {

    }

    override fun setNativeHeaderVisible(enable: Boolean) {
        this.activity?.runOnUiThread {
            setToolbarVisible(this, enable)
        }
    }

    override fun copyToClipboard(message: String) {
        this.activity?.runOnUiThread {
            showToastOnUi(this, message)
        }
    }

    override fun refreshVipMembership() {
        getAuthViewModel().fetchVipValidityData()
    }

    override fun openTermsAndConditions(url: String) {
    }

    override fun openIap() {
    }

    override fun setSwipeToRefreshEnabled(enable: Boolean) {
        this.activity?.runOnUiThread {
            setSwipeRefreshEnabled(this, enable)
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun openDeeplink(deeplink: String) {
        this.activity?.runOnUiThread {
            openDeeplinkInternal(deeplink)
        }
    }

    /**
     * If the base64 text cannot be decoded into a bitmap, the message is still shared as text
     * alone.
     */
    override fun shareImage(image64: String, message: String) {

        launch {
            activity?.runOnUiThread {
                val bitmap = decodeBase64Bitmap(image64)

                if(bitmap != null) {
                    var activity = this@LeaderboardWebFragment.activity
                    if (activity != null) {
                        shareTextOrImage(activity, message, bitmap)
                    }
                } else{
                    var activity = this@LeaderboardWebFragment.activity
                    if (activity != null) {
                        shareTextOrImage(activity, message, null)
                    }
                }
            }
        }



    }

    override fun share(message: String) {
        launch {
            activity?.runOnUiThread {
                var activity = this@LeaderboardWebFragment.activity
                if (activity != null) {
                    shareTextOrImage(activity, message, null)
                }
            }
        }
    }

    override fun reloadGachaProfile() {

    }

    override fun logAmplitudeEvent(eventName: String, eventProperties: String) {
        recordEvent(eventName, eventProperties)
    }


    /**
     * Posted to the WebView's queue so the script runs on its thread after any pending view work.
     */
    private fun dispatchForeground() {
        binding.webFragmentView.post {
            dispatchEvent(this,"onForeground", "")
        }
    }
    private fun dispatchEvent(fragment: LeaderboardWebFragment, eventName: String, data: String) {
        // An empty detail would leave the object literal without a value
        val detail = data.ifEmpty { "null" }
        // For example, eventName "onForeground" with empty data runs window.dispatchEvent(new
        // CustomEvent('onForeground', { detail:null })).
        binding.webFragmentView.loadUrl("javascript:window.dispatchEvent(new CustomEvent('$eventName', {  detail:$detail }))")
    }

    private fun onCloseClicked(it: View?){
        closeable?.close()
    }

    /**
     * Returning false lets the WebView load the address itself. Addresses that isLocoUrl rejects
     * are opened outside the app, and true stops the WebView from loading them. A null target
     * stays in the WebView.
     */
    private fun openOutsideIfForeign(target: String?): Boolean {
        if (target == null || isLocoUrl(target)) {
            return false
        }
        this.activity?.let { openUrlOnUiThread(it, target) }
        return true
    }
    private fun onGuideClicked(it: View?){
            loadPage()

    }

    private fun onBackClicked(it: View?){
        loadInitialUrl()
    }

    private fun reloadWebView() {
        // Clears the pull-to-refresh spinner at once instead of waiting for the reload to finish.
        binding.webFragmentSwipeRefreshView.isRefreshing = false
        binding.webFragmentView.reload()
    }

    private fun openDeeplinkInternal(deeplink: String){
        val deepLinkHandler = DeepLinkHandler(requireContext())
        deepLinkHandler.handleUri(Uri.parse(deeplink))
    }

    private fun openRewardsHistory(){
        val intent = Intent(this.activity, RewardsHistoryActivity::class.java)
        startActivity(intent)
    }


    /**
     * Adds to the last properties the page sent, so its keys are kept unless they share a name
     * with the ones set here. Missing stream data is logged as empty strings.
     */
    private fun trackViewEnd() {
        val properties = eventProperties
        properties.put("source", EventHelper.getTabInfo()?.getDisplayTabName())
        properties.put("time_spent", TimeUtils.formatDurationMs(getCurrentTimeMillis() - startTime))
        properties.put("streamer_name",this.instreamData?.streamerName ?: "")
        properties.put("streamer_id",this.instreamData?.streamerId ?: "")
        properties.put("category_name",this.instreamData?.categoryName ?: "")
        properties.put("category_id",this.instreamData?.categoryId ?: "")
        properties.put("is_deeplink",this.isDeepLink)
        EventHelper.logFragmentJsonEvent(
            instrumentation = this,
            eventName = "view_leaderboard",
            jsonProperties = properties,
        )
    }

    /**
     * Runs each time the view is torn down, so a fragment whose view is recreated logs more than
     * one event.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        trackViewEnd()
    }

    private fun setTitleText(title: String, fragment: LeaderboardWebFragment){
        val tvLeaderboard = fragment.binding.tvLeaderboard
        val length = title.length

        // Longer titles get smaller text. A 12-character title is set at 16sp and a 20-character
        // one at 14sp, while an empty title or one over 25 characters falls to 12sp.
        when(length){
            in 1..15 ->{
                tvLeaderboard.textSize = 16f
            }

            in 16..25 -> {
                tvLeaderboard.textSize = 14f
            }
            else ->{
                tvLeaderboard.textSize = 12f
            }
        }

        tvLeaderboard.text = title
    }

    private fun setToolbarVisible(fragment: LeaderboardWebFragment,enable: Boolean){
        // The page can hide the native header whatever the showToolbar argument was.
        fragment.binding.webFragmentToolbar.setVisibleOrGone(enable)
    }

    private fun setSwipeRefreshEnabled(fragment: LeaderboardWebFragment,enable: Boolean){
        // Disabling it stops pull-to-refresh from calling reloadWebView.
        fragment.binding.webFragmentSwipeRefreshView.isEnabled = enable
    }



    /**
     * Used for the clipboard callback, which only shows the message as a custom toast.
     */
    private fun showToastOnUi(fragment: LeaderboardWebFragment,message: String){
       fragment.activity?.let { showCustomToast(it, message, layoutId = R.layout.layout_custom_toast) }
    }
}
