/*
 * Shows a display ad inside a custom WebView and reports its lifecycle through a listener. The
 * caller sets the settings and the listener first, then calls prepare. prepare configures the
 * WebView and loads either a network URL or inline HTML with the OMID script injected. On the
 * first finished load it injects CSS and MRAID JS, starts a viewability session and signals
 * onPrepared. show then attaches the view, sized from the settings, and records an impression.
 * close detaches and destroys the view and ends the session.
 */
package com.dorvero.ng.displayhelper

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import com.iab.omid.library.vmax.ScriptInjector
import com.dorvero.ng.core.VmaxRegistry
import com.dorvero.ng.displayhelper.error.VmaxDisplayError
import com.dorvero.ng.enums.AdViewabilityType
import com.dorvero.ng.interfaces.VmaxAd
import com.dorvero.ng.interfaces.VmaxAdHelper
import com.dorvero.ng.interfaces.VmaxAdHelperListener
import com.dorvero.ng.interfaces.VmaxWebViewListener
import com.dorvero.ng.interfaces.viewability.VmaxAdViewability
import com.dorvero.ng.interfaces.viewability.VmaxViewability
import com.dorvero.ng.model.VmaxAdInfo
import com.dorvero.ng.utilities.Utility
import com.dorvero.ng.utilities.VmaxLogger
import com.dorvero.viewability.VmaxDisplayViewabilityMeta
import com.dorvero.viewability.util.OMUtil

class VmaxDisplayAdHelper : VmaxAdHelper {
    private var context: Context? = null
    private var vmaxCustomWebView: VmaxCustomWebView? = null
    private var vmaxDisplayViewabilityMeta: VmaxDisplayViewabilityMeta? = null
    private var displayAdSettings: VmaxDisplayAdSettings? = null
    private var adContainer: ViewGroup? = null

    private var vmaxWebViewClient: VmaxWebViewClient? = null

    private var vmaxAdViewability: VmaxAdViewability? = null

    private var vmaxAdHelperListener: VmaxAdHelperListener? = null
    /**
     * Makes the first-load work run once, so later onLoadingFinished callbacks do not re-inject
     * scripts or restart viewability.
     */
    private var isPrepared: Boolean = false
    /**
     * Removes the default body margin so the ad content fills the WebView edge to edge; it is
     * injected after the page loads.
     */
    private val rule1 = "body{margin: 0;}"

    /**
     * Failures here reach the listener only if setVmaxAdAssetListener was called first. Any
     * exception thrown during setup is reported as error 5002.
     */
    override fun prepare(context: Context?, adData: String?) {
        try {
            VmaxLogger.showDebugLog("VmaxDisplayAdHelper :: prepare()")
            this.context = context

            vmaxCustomWebView = VmaxCustomWebView(context!!)
            vmaxCustomWebView!!.applyWebviewSettings()

            vmaxWebViewClient = VmaxWebViewClient(context)
            vmaxWebViewClient!!.setVmaxWebViewListener(object : VmaxWebViewListener {
                override fun onLoadingFinished() {
                    VmaxLogger.showDebugLog("WebView loaded")
                    // The page must have finished loading before the CSS and MRAID injection can
                    // apply to it. Viewability starts only after that injection, on the loaded
                    // view.
                    if (!isPrepared) {
                        isPrepared = true
                        Utility.injectCssIntoWebView(vmaxCustomWebView, rule1)
                        Utility.injectMraidJS(vmaxCustomWebView!!, context)
                        prepareAdViewability()
                        vmaxAdHelperListener?.onPrepared()
                    }
                }

                override fun onInteracted() {
                    VmaxLogger.showDebugLog("WebView clicked")
                    vmaxAdHelperListener?.onClicked()
                }

                // Load errors are passed on with code 5000 and the WebView's description.
                override fun onLoadingFailed(errorDesc: String?) {
                    val sdkError =
                        VmaxDisplayError(5000, errorDesc)
                    vmaxAdHelperListener?.onPrepareFailed(sdkError)
                }

            })

            vmaxCustomWebView!!.setWebViewClient(vmaxWebViewClient!!)

            // The interstitial branch reads the settings as they are when prepare runs, so
            // setDisplayAdSettings must come before prepare. It gives the WebView full-size layout
            // params and a wide viewport at 100% initial scale.
            if (displayAdSettings != null && displayAdSettings?.isInterstitial == true) {
                VmaxLogger.showDebugLog("setting interstitial parameters")
                vmaxCustomWebView!!.setInitialScale(100)
                vmaxCustomWebView!!.settings.useWideViewPort = true
                val interstitialLp =
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                vmaxCustomWebView!!.layoutParams = interstitialLp
            }

            // Page scripts can reach this object as VmaxAdEvents. An end-card skip only calls
            // onClosed and does not run the cleanup that close() does.
            val vmaxAdEvent = VmaxAdEvent()
            vmaxAdEvent.setEndCardSkipListener(object : VmaxAdEvent.VmaxEndcardSkipListener {
                override fun onSkip() {
                    vmaxAdHelperListener?.onClosed()
                }

            })
            vmaxCustomWebView!!.addJavascriptInterface(vmaxAdEvent, "VmaxAdEvents")

            // Network URLs are loaded directly, without OMID script injection. Any other adData is
            // treated as HTML markup and loaded as UTF-8 text/html with no base URL.
            if (Utility.isNetworkUrl(adData)) {
                vmaxCustomWebView!!.loadUrl(adData!!)
            } else {
                val omJsContent = OMUtil.readOmidJsContent(context)
                val modifiedHTML = ScriptInjector.injectScriptContentIntoHtml(omJsContent, adData)
                vmaxCustomWebView!!.loadDataWithBaseURL(null, modifiedHTML, "text/html", "UTF-8", null)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            val sdkError = VmaxDisplayError(5002)
            vmaxAdHelperListener?.onPrepareFailed(sdkError)
        }
    }

    /**
     * A dimension of -1 becomes MATCH_PARENT; any other value is converted from dp to pixels. For
     * example, width -1 and height 50 give MATCH_PARENT by convertDpToPixel(50f). The settings
     * must already be set.
     */
    override fun show(adContainer: ViewGroup?, adLayoutId: Int) {
        VmaxLogger.showDebugLog("VmaxDisplayAdHelper :: show()")
        this.adContainer = adContainer
        val width: Int = displayAdSettings?.adWidth!!
        val height = displayAdSettings?.adHeight!!
        val widthAdj = if (width == -1) ViewGroup.LayoutParams.MATCH_PARENT else Utility.convertDpToPixel(width.toFloat())
        val heightAdj = if (height == -1) ViewGroup.LayoutParams.MATCH_PARENT else Utility.convertDpToPixel(height.toFloat())
        val lp = ViewGroup.LayoutParams(widthAdj, heightAdj)

        adContainer!!.addView(vmaxCustomWebView, lp)

        // The impression is recorded only when prepareAdViewability created a session.
        vmaxAdViewability?.recordAdEvent("Impression")
        vmaxAdHelperListener?.onRendered()
    }

    override fun getAdAssetView(): ViewGroup? {
        return vmaxCustomWebView
    }

    override fun handleAdClick() {
    }

    override fun setVmaxAdAssetListener(vmaxAdHelperListener: VmaxAdHelperListener?) {
        this.vmaxAdHelperListener = vmaxAdHelperListener
    }

    /**
     * The view is removed from its container before it is destroyed. The viewability session is
     * ended before onClosed is reported.
     */
    override fun close() {
        adContainer?.removeView(vmaxCustomWebView)
        vmaxAdViewability?.endSession()
        vmaxCustomWebView?.destroy()
        vmaxAdHelperListener?.onClosed()
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun onOrientationChanged(requestedOrientation: VmaxAd.RequestedOrientation) {
    }

    override fun populateAdditionalMeta(vmaxAdInfo: VmaxAdInfo): VmaxAdInfo {
        return vmaxAdInfo
    }

    fun setDisplayAdSettings(displayAdSettings: VmaxDisplayAdSettings) {
        this.displayAdSettings = displayAdSettings
    }

    /**
     * Viewability is optional. If the registry has no instance, or setup throws, vmaxAdViewability
     * stays null and every later viewability call is a no-op. Errors are only logged.
     */
    private fun prepareAdViewability() {
        try {
            val vmaxViewability = VmaxRegistry.getInstance()!!.getVmaxViewabilityInstance()
            if (vmaxViewability != null) {
                vmaxViewability.initialize(context!!.applicationContext)
                vmaxAdViewability = vmaxViewability.getAdViewability(context!!, AdViewabilityType.DISPLAY)
                vmaxDisplayViewabilityMeta = VmaxDisplayViewabilityMeta()
                vmaxDisplayViewabilityMeta!!.setWebView(vmaxCustomWebView)
                vmaxAdViewability?.startSession(vmaxDisplayViewabilityMeta)
            }
        } catch (exception: Exception) {
            VmaxLogger.showErrorLog("Error in preparing viewability params");
        }

    }
}
