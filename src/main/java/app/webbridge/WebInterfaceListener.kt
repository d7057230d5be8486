/*
 * Lists the native actions that JavaScriptBridge forwards from web pages, one method per bridge
 * call, for the host screen to implement. Some names differ from the JavaScript side; for example,
 * openDeeplink serves openInternalDeeplink. logAmplitudeEvent declares JSONException because
 * eventProperties arrives as an unparsed string.
 */
package app.webbridge

import org.json.JSONException

interface WebInterfaceListener {
    fun setNativeHeaderVisible(enable: Boolean)
    fun exit()
    fun onForeground()
    fun onRedeemAction(action: String)
    fun openPlayStoreForRedemption(promocode: String)
    fun setSwipeToRefreshEnabled(enable: Boolean)
    fun openGuidelines(url: String)
    fun refreshVipMembership()
    fun openDeeplink(deeplink: String)
    fun openIap()
    fun reloadGachaProfile()
    fun reloadWallet()
    fun reloadWebview()

    @Throws(JSONException::class)
    fun logAmplitudeEvent(eventName: String, eventProperties: String)
    fun openInExternalBrowser(url: String)
    fun openTermsAndConditions(url: String)
    fun copyToClipboard(message: String)
    fun setBackButtonDisabled(enable: Boolean)
    fun openRedeemHistory()
    fun setNativeWebViewTitle(title: String)
    fun share(message: String)
    fun shareImage(image64: String, message: String)
}
