/*
 * Provides an ad container declared in XML layouts. The constructor reads the tag id, refresh
 * rate, secure flag, click browser, orientation and two layout resource ids from attributes. With
 * a non-empty tag id, createAdSpace gets an ad space from VmaxManager, configures it from those
 * values, registers a listener and submits a request holding only that space. The listener's
 * onAdReady clears this view and shows the ad inside it, while onAdClose hides the view. closeAd,
 * pauseAd and resumeAd forward to the ad space and do nothing when none was created.
 */
package com.dorvero.ng.core

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.dorvero.ng.R
import com.dorvero.ng.enums.AdClickBrowser
import com.dorvero.ng.enums.Orientation
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.interfaces.VmaxAdEventListener
import com.dorvero.ng.request.VmaxRequest
import com.dorvero.ng.utilities.VmaxLogger

class VmaxAdView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val context: Context? = context
    private var vmaxAdspace: VmaxAdSpace? = null
    private var vmaxRequest: VmaxRequest? = null
    private var refreshRate: Int? = 0
    private var secure: Boolean? = false
    /**
     * Attribute code where 0 selects EMBEDED and 1 selects NATIVE, while -1 (attribute absent) or
     * any other value makes no setAdClickBrowser call.
     */
    private var clickBrowser: Int? = -1
    /**
     * Read with a default of -1, where -1 maps to UNKNOWN, 1 to PORTRAIT, 2 to LANDSCAPE and 3 to
     * ADAPTIVE, while any other value such as 0 sets no orientation.
     */
    private var requestedOrientation: Int? = 0
    /**
     * Resource id handed to showAd as is, so it stays -1 when the attribute is absent.
     */
    private var customLayout: Int? = -1
    /**
     * Applied only when it is not -1, so an absent attribute makes no
     * setNativeVideoAdElementCustomLayout call.
     */
    private var nativeVideoAdElementCustomLayout: Int? = -1
    private var tagId: String? = null

    /**
     * The property initializers above run before this block, so the values read here are not reset
     * afterwards. A view built with null attrs keeps the defaults and never creates an ad space.
     */
    init {
        var typedArray: TypedArray? = null
        if (attrs != null) {
            // The context is asserted non-null whenever attributes are given.
            typedArray= context!!.obtainStyledAttributes(attrs, R.styleable.VmaxAdView)
        }
        if (typedArray != null) {
            tagId = typedArray.getString(R.styleable.VmaxAdView_tagId)
            refreshRate = typedArray.getInteger(R.styleable.VmaxAdView_refreshRate, 0)
            secure = typedArray.getBoolean(R.styleable.VmaxAdView_secure, false)
            VmaxLogger.showDebugLog("secure : $secure")
            clickBrowser = typedArray.getInteger(R.styleable.VmaxAdView_clickBrowser, -1)
            VmaxLogger.showDebugLog("clickBrowser : $clickBrowser")
            requestedOrientation =
                typedArray.getInteger(R.styleable.VmaxAdView_requestedOrientation, -1)
            VmaxLogger.showDebugLog("clickBrowser : $requestedOrientation")
            customLayout = typedArray.getResourceId(R.styleable.VmaxAdView_customLayout, -1)
            VmaxLogger.showDebugLog("customLayout : $customLayout")
            nativeVideoAdElementCustomLayout =
                typedArray.getResourceId(R.styleable.VmaxAdView_nativeVideoAdElementCustomLayout, -1)
            VmaxLogger.showDebugLog("nativeVideoAdElementCustomLayout : $nativeVideoAdElementCustomLayout")
            // Recycled only after every attribute is read, because a recycled TypedArray must not
            // be read again.
            typedArray.recycle()
            // A missing or empty tag id skips ad creation, leaving the view empty and the control
            // methods as no-ops.
            if (!tagId.isNullOrEmpty()) {
                createAdSpace()
            } else {
                VmaxLogger.showDebugLog("Kindly check TagId provided")
            }
        }
    }

    private fun createAdSpace() {
        // tagId is non-null here because init calls this only after the non-empty check, and a
        // null manager instance throws at the assertion.
        vmaxAdspace = VmaxManager.getInstance()!!.createVmaxAdSpace(tagId!!, context!!)
        if (vmaxAdspace != null) {
            vmaxAdspace!!.setSecure(secure!!)
            // Worked example: clickBrowser 0 reaches the else branch and sets EMBEDED, 1 sets
            // NATIVE, and -1 passes both checks without any call.
            if (clickBrowser == null || clickBrowser != 0) {
                if (clickBrowser != null && clickBrowser == 1) {
                    vmaxAdspace!!.setAdClickBrowser(AdClickBrowser.NATIVE)
                }
            } else {
                vmaxAdspace!!.setAdClickBrowser(AdClickBrowser.EMBEDED)
            }
            vmaxAdspace!!.setRefreshInterval(refreshRate!!)
            // Worked example: requestedOrientation 2 fails the first two inequality checks' else
            // paths and lands on LANDSCAPE, while 0 falls through every branch with no call.
            if (requestedOrientation == null || requestedOrientation != -1) {
                if (requestedOrientation == null || requestedOrientation != 1) {
                    if (requestedOrientation == null || requestedOrientation != 2) {
                        if (requestedOrientation != null && requestedOrientation == 3) {
                            vmaxAdspace!!.setRequestedAdOrientation(Orientation.ADAPTIVE)
                        }
                    } else {
                        vmaxAdspace!!.setRequestedAdOrientation(Orientation.LANDSCAPE)
                    }
                } else {
                    vmaxAdspace!!.setRequestedAdOrientation(Orientation.PORTRAIT)
                }
            } else {
                vmaxAdspace!!.setRequestedAdOrientation(Orientation.UNKNOWN)
            }
            // Registered before the request is processed below, so callbacks raised during
            // processing reach this listener.
            vmaxAdspace!!.setAdEventListener(object : VmaxAdEventListener {
                override fun onAdReady(vmaxAdSpace: VmaxAdSpace?) {
                    VmaxLogger.showErrorLog("VmaxAdView :: Developer callback ::  onAdReady()")
                    // Clears any existing children, such as an earlier ad, before showAd renders
                    // into this view. The calls use the outer vmaxAdspace field rather than the
                    // callback argument.
                    removeAllViews()
                    if (nativeVideoAdElementCustomLayout == null || nativeVideoAdElementCustomLayout != -1) {
                        vmaxAdspace!!.setNativeVideoAdElementCustomLayout(
                            nativeVideoAdElementCustomLayout!!
                        )
                    }
                    vmaxAdspace!!.showAd(this@VmaxAdView, customLayout!!)
                }

                override fun onAdRender(vmaxAdSpace: VmaxAdSpace?) {
                    VmaxLogger.showErrorLog("VmaxAdView :: Developer callback ::  onAdRender()")
                }

                override fun onAdClick(vmaxAdSpace: VmaxAdSpace?) {
                    VmaxLogger.showErrorLog("VmaxAdView :: Developer callback ::  onAdClick()")
                }

                override fun onAdClose(vmaxAdSpace: VmaxAdSpace?) {
                    VmaxLogger.showErrorLog("VmaxAdView :: Developer callback ::  onAdClose()")
                    // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
                    this@VmaxAdView.visibility = INVISIBLE
                }

                override fun onAdError(vmaxAdSpace: VmaxAdSpace?, vmaxError: VmaxError?) {
                    VmaxLogger.showErrorLog("VmaxAdView :: Developer callback ::  onAdError() :: " + vmaxError?.errorDescription + " - " + vmaxError?.errorCode)
                }

                override fun onAdRefresh(vmaxAdSpace: VmaxAdSpace?) {
                    VmaxLogger.showErrorLog("VmaxAdView :: Developer callback ::  onAdRefresh()")
                }
            })
            val requestBuilder = VmaxManager.getInstance()!!.createAdspotRequestBuilder()
            // The request contains only this view's ad space, and process is skipped if build
            // returns null.
            vmaxRequest = requestBuilder.addAdSpace(vmaxAdspace!!).build()
            if (vmaxRequest != null) {
                VmaxManager.getInstance()!!.process(vmaxRequest!!)
            }
        }
    }

    /**
     * Does nothing when no ad space exists because the tag id was missing or creation returned
     * null, and pauseAd and resumeAd below follow the same rule.
     */
    fun closeAd() {
        if (vmaxAdspace != null) {
            vmaxAdspace!!.closeAd()
        }
    }

    fun pauseAd() {
        if (vmaxAdspace != null) {
            vmaxAdspace!!.pauseAd()
        }
    }

    fun resumeAd() {
        if (vmaxAdspace != null) {
            vmaxAdspace!!.resumeAd()
        }
    }
}
