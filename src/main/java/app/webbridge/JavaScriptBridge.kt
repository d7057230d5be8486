/*
 * Exposes native methods that page JavaScript in a WebView can call. Each method logs its name and
 * arguments through logMessage. Every method except getInitialLoadURL then forwards its arguments
 * unchanged to WebInterfaceListener. The bridge keeps no state besides the listener and the URL
 * fixed at construction, so the host screen supplies all behaviour through the listener. Only
 * methods marked @JavascriptInterface can be reached from JavaScript.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.util.logMessage
import org.json.JSONException

/**
 * WebView runs these methods on its own bridge thread, not the main thread. Listener
 * implementations that touch views must therefore switch to the main thread themselves.
 */
class JavaScriptBridge(private val listener: WebInterfaceListener, private val webUrl: String) {

    /**
     * It returns the url with which webview was initially loaded
     * @return It returns the webUrl with which webview was initially loaded
     */
    @JavascriptInterface
    fun getInitialLoadURL(): String {
        logMessage("JavaScriptInterface", "getInitialLoadURL -> $webUrl")
        return webUrl
    }

    /**
     * enable passes straight through, so true shows the header and false hides it.
     */
    @JavascriptInterface
    fun showNativeHeader(enable: Boolean) {
        logMessage("JavaScriptInterface", "showNativeHeader -> $enable")
        listener.setNativeHeaderVisible(enable)
    }

    @JavascriptInterface
    fun exit() {
        logMessage("JavaScriptInterface", "exit")
        listener.exit()
    }

    @JavascriptInterface
    fun onForeground() {
        logMessage("JavaScriptInterface", "onForeground")
        listener.onForeground()
    }

    @JavascriptInterface
    fun redeemActionPerformed(action: String) {
        logMessage("JavaScriptInterface", "redeemActionPerformed -> $action")
        listener.onRedeemAction(action)
    }

    /**
     * JavaScript calls this by its exact Kotlin name, spelling included. Renaming it would break
     * pages that use it. The promocode is also logged in full.
     */
    @JavascriptInterface
    fun openPlaystoreForRedeemption(promocode: String) {
        logMessage("JavaScriptInterface", "open play store, promocode -> $promocode")
        listener.openPlayStoreForRedemption(promocode)
    }

    @JavascriptInterface
    fun enableAndroidSwipeToRefresh(enable: Boolean) {
        logMessage("JavaScriptInterface", "enableAndroidSwipeToRefresh -> $enable")
        listener.setSwipeToRefreshEnabled(enable)
    }

    @JavascriptInterface
    fun showGuidelines(url: String) {
        logMessage("JavaScriptInterface", "showGuidelines -> $url")
        listener.openGuidelines(url)
    }

    @JavascriptInterface
    fun updateVipMembershipStatus() {
        logMessage("JavaScriptInterface", "updateVipMembershipStatus")
        listener.refreshVipMembership()
    }

    /**
     * The method name seen by JavaScript differs from both the log label and the listener method,
     * openDeeplink.
     */
    @JavascriptInterface
    fun openInternalDeeplink(deeplink: String) {
        logMessage("JavaScriptInterface", "openDeeplink -> $deeplink")
        listener.openDeeplink(deeplink)
    }

    @JavascriptInterface
    fun openIAP() {
        logMessage("JavaScriptInterface", "openIAP")
        listener.openIap()
    }

    @JavascriptInterface
    fun reloadWallet() {
        logMessage("JavaScriptInterface", "reloadWallet")
        listener.reloadWallet()
    }

    @JavascriptInterface
    fun reloadGachaProfile() {
        logMessage("JavaScriptInterface", "reloadGachaProfile")
        listener.reloadGachaProfile()
    }

    @Throws(JSONException::class)
    @JavascriptInterface
    fun setAmplitudeLogs(eventName: String, eventProperties: String) {
        logMessage("JavaScriptInterface", "setAmplitudeLogs -> $eventName -> $eventProperties")
        listener.logAmplitudeEvent(eventName, eventProperties)
    }

    @JavascriptInterface
    fun openInExternalBrowser(url: String) {
        logMessage("JavaScriptInterface", "openInExternalBrowser -> $url")
        listener.openInExternalBrowser(url)
    }

    @JavascriptInterface
    fun reloadWebview() {
        logMessage("JavaScriptInterface", "reloadWebview")
        listener.reloadWebview()
    }

    @JavascriptInterface
    fun openTermsAndConditions(url: String) {
        logMessage("JavaScriptInterface", "openTermsAndConditions -> $url")
        listener.openTermsAndConditions(url)
    }

    /**
     * The copied text is also written to the log.
     */
    @JavascriptInterface
    fun copyTextToClipboard(message: String) {
        logMessage("JavaScriptInterface", "copyTextToClipboard -> $message")
        listener.copyToClipboard(message)
    }

    /**
     * enable maps to setBackButtonDisabled, so true disables the native back button and false
     * enables it.
     */
    @JavascriptInterface
    fun shouldDisableNativeBackButton(enable: Boolean) {
        logMessage("JavaScriptInterface", "shouldDisableNativeBackButton -> $enable")
        listener.setBackButtonDisabled(enable)
    }

    @JavascriptInterface
    fun openRedeemHistory() {
        logMessage("JavaScriptInterface", "openRedeemHistory")
        listener.openRedeemHistory()
    }

    @JavascriptInterface
    fun setNativeWebViewTitle(title: String) {
        logMessage("JavaScriptInterface", "setNativeWebViewTitle -> $title")
        listener.setNativeWebViewTitle(title)
    }

    @JavascriptInterface
    fun share(message: String) {
        logMessage("JavaScriptInterface", "share -> $message")
        listener.share(message)
    }

    /**
     * image64 is passed on as-is without decoding, and it is kept out of the log line, which
     * reuses the share label.
     */
    @JavascriptInterface
    fun shareImage(image64: String, message: String) {
        logMessage("JavaScriptInterface", "share -> $message")
        listener.shareImage(image64, message)
    }

    companion object {

    }
}
