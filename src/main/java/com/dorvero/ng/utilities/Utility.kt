/*
 * Static helpers used across the SDK: they sign strings with HMAC-SHA256, read device, locale,
 * network, telephony and advertising-ID details from Android services, convert between dp and
 * pixels, format durations and counts, and inject CSS or a bundled JavaScript asset into a
 * WebView. Many methods catch every exception and return null, an empty string, 0 or -1 instead,
 * so callers must treat those as "unknown". getLac and omidVersionIfPresent go through the
 * VmaxManager and VmaxRegistry singletons, which must already exist or the lookup falls back.
 * injectMraidJS relies on the private asset loader, and isNetworkUrl combines isHttpUrl and
 * isHttpsUrl.
 */
package com.dorvero.ng.utilities

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.CellInfoLte
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.dorvero.ng.core.VmaxManager
import com.dorvero.ng.core.VmaxRegistry
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Utility {
    const val CHROME_PACKAGE = "com.android.chrome"
    /**
     * Page script that creates an empty style element and stores its sheet in a page-global
     * customSheet, only when document.head exists and customSheet is not yet defined, so repeated
     * injections on one page reuse a single sheet.
     */
    private const val CREATE_CUSTOM_SHEET = "if (typeof(document.head) != 'undefined' && typeof(customSheet) == 'undefined') {" + "var customSheet = (function() {" + "var style = document.createElement(\"style\");" + "style.appendChild(document.createTextNode(\"\"));" + "document.head.appendChild(style);" + "return style.sheet;})();" + "}"

    /**
     * Keys HMAC-SHA256 with the UTF-8 bytes of key, signs the UTF-8 bytes of data and returns
     * Base64 text; if any step throws, the empty initial value is returned.
     */
    @JvmStatic
    fun calculateHMAC(data: String, key: String): String {
        var hash = ""
        try {
            val secretKeySpec = SecretKeySpec(key.toByteArray(charset("UTF-8")), "HmacSHA256")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(secretKeySpec)
            val rawHmac = mac.doFinal(data.toByteArray(charset("UTF-8")))
            // The encoders format differently: java.util.Base64's basic encoder writes one
            // unbroken line, while android.util.Base64.DEFAULT wraps at 76 characters and ends
            // with a newline, so below API 26 the string can differ for the same bytes.
            hash = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Base64.getEncoder().encodeToString(rawHmac) else android.util.Base64.encodeToString(rawHmac, android.util.Base64.DEFAULT)
        } catch (e: Exception) {
        }
        return hash
    }

    /**
     * Calls getAdvertisingIdInfo through reflection and returns Pair(limit-ad-tracking flag as
     * "true" or "false", advertising ID). The ID is read only when limiting is off, so ("true",
     * null) means the user opted out. Both are null for a null context or when any step throws,
     * including the exception Play services raises when this runs on the main thread.
     */
    @JvmStatic
    fun computeAdvertisingId(context: Context?): Pair<String?, String?> {
        var advertisingId: String? = null
        var advertisingIdEnabled: String? = null
        if (context != null) {
            try {
                val idClass = AdvertisingIdClient::class.java
                val advertisingInfoMethod = idClass.getMethod("getAdvertisingIdInfo", Context::class.java)
                val advertisingInfo = advertisingInfoMethod.invoke(null, context)
                val infoClass = advertisingInfo!!.javaClass
                val isLimitTrackingNEnabledMethod = infoClass.getMethod("isLimitAdTrackingEnabled")
                val limitAdTrackingEnabled = isLimitTrackingNEnabledMethod.invoke(advertisingInfo) as Boolean
                advertisingIdEnabled = "$limitAdTrackingEnabled"
                if (!limitAdTrackingEnabled) {
                    val advIdMethod = infoClass.getMethod("getId")
                    advertisingId = advIdMethod.invoke(advertisingInfo) as String
                    VmaxLogger.showErrorLog("computed ADVID : $advertisingId")
                } else {
                    VmaxLogger.showErrorLog("Limit ad tracking is enabled")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                VmaxLogger.showErrorLog("Exception while computing Advertising id")
            }
        }
        return Pair(advertisingIdEnabled, advertisingId)
    }

    @JvmStatic
    fun convertDpToPixel(dp: Float): Int {
        // Zero and negative values are not scaled, only truncated toward zero (-1.7 gives -1);
        // positive values use the system density and are rounded, so 10 dp at density 2.75 is
        // 27.5, which rounds to 28.
        if (dp <= 0) {
            return dp.toInt()
        }
        val displayMetrics = Resources.getSystem().displayMetrics
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics))
    }

    @JvmStatic
    fun fetchOrientation(context: Context): Int {
        val configuration = context.resources.configuration
        return configuration.orientation
    }

    /**
     * Pads each field to two digits and adds hours only from one hour up: 3725 gives hours 1,
     * secondsLeft 125, minutes 2, seconds 5, so "01:02:05", while 59 gives "00:59". Hours of 100
     * or more print every digit.
     */
    @JvmStatic
    fun formatSeconds(timeInSeconds: Long): String {
        val hours = (timeInSeconds / 3600).toInt()
        val secondsLeft = (timeInSeconds - (hours * 3600)).toInt()
        val minutes = secondsLeft / 60
        val seconds = secondsLeft - (minutes * 60)
        var formattedTime = ""
        if (hours > 0) {
            if (hours < 10) formattedTime += "0"
            formattedTime += "$hours:"
        }
        if (minutes < 10) formattedTime = "${formattedTime}0"
        formattedTime += "$minutes:"
        if (seconds < 10) formattedTime = "${formattedTime}0"
        formattedTime += seconds
        return formattedTime
    }

    @JvmStatic
    fun getAppVersion(context: Context?): String? {
        // Yields the versionName of this app's own package, or null for a null context or a failed
        // lookup.
        return if (context != null) {
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                packageInfo.versionName
            } catch (e: Exception) {
                null
            }
        } else null
    }

    @JvmStatic
    fun getCarrierName(context: Context): String? {
        return try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            manager.networkOperatorName
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getCurrentLocale(context: Context): String? {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Keeps the text before the first underscore, so en_US becomes "en"; from API 24
                // the first entry of the locale list is used.
                context.resources.configuration.locales[0].toString().split("_").toTypedArray()[0]
            } else {
                context.resources.configuration.locale.toString().split("_").toTypedArray()[0]
            }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getCurrentModeType(context: Context?): Int {
        return if (context != null) {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            uiModeManager.currentModeType
        } else 0
    }

    @JvmStatic
    fun getDeviceType(context: Context?): Int {
        var deviceType = 0
        try {
            // A null context makes this cast of null to UiModeManager throw; the exception is
            // caught and the default 0 is returned, while getCurrentModeType returns 0 for null
            // without needing a catch.
            val uiModeManager = context?.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            deviceType = uiModeManager.currentModeType
        } catch (e: Exception) {
        }
        return deviceType
    }

    // Tracking area code of the first LTE cell, if location permission is granted
    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getLac(): Int? {
        try {
            // A missing VmaxManager instance throws from !! and is caught, giving null, the same
            // result as missing location permission.
            val mContext: Context? = VmaxManager.getInstance()!!.applicationContext
            if (mContext != null && (isPermissionGranted(mContext, "android.permission.ACCESS_FINE_LOCATION") || isPermissionGranted(mContext, "android.permission.ACCESS_COARSE_LOCATION"))) {
                val manager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Only the first LTE entry in the list is used, whatever its position; with no LTE
                // entry the result is null.
                for (cellInfo in manager.allCellInfo) {
                    if (cellInfo is CellInfoLte) {
                        return cellInfo.cellIdentity.tac
                    }
                }
                return null
            }
        } catch (e: Exception) {
        }
        return null
    }

    @JvmStatic
    fun getNetworkClass(context: Context?): String? {

        try {
            if (context != null) {
                val mConnectionManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = mConnectionManager.activeNetworkInfo
                // Without an active connected network the result is null. Otherwise Wi-Fi gives
                // "1", the listed mobile subtypes give "3", "4" or "5", subtype 20 gives "7", any
                // other mobile subtype gives "2", Ethernet gives "6" and any other transport gives
                // null.
                if (info == null || !info.isConnected) return null
                if (info.type == ConnectivityManager.TYPE_WIFI) return "1"
                if (info.type == ConnectivityManager.TYPE_MOBILE) {
                    return when (info.subtype) {
                        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN -> "3"

                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD -> "4"

                        TelephonyManager.NETWORK_TYPE_LTE -> "5"
                        20 -> "7" // 5G network type
                        else -> "2"
                    }
                }
                if (info.type == ConnectivityManager.TYPE_ETHERNET) {
                    return "6"
                }
            }
        }catch (e: Exception) {
        }
        return null
    }

    @JvmStatic
    fun getNoFillstatusCodeForMediation(errorCode: Int): String {
        var statusCode = "2"
        // Only these four codes change the result; every other value, including 0 or a negative
        // code, keeps "2".
        when (errorCode) {
            6001 -> statusCode = "4"
            6002 -> statusCode = "7"
            6003 -> statusCode = "6"
            6004 -> statusCode = "5"
        }
        return statusCode
    }

    @JvmStatic
    val omidVersionIfPresent: String?
        get() {
            // A missing registry or viewability instance throws from !!; the catch logs it and the
            // getter returns an empty string.
            try {
                return VmaxRegistry.getInstance()!!.getVmaxViewabilityInstance()!!.getVersion()
            } catch (ex: Exception) {
                VmaxLogger.showDebugLog("Error in fetching OM version")
            }
            return ""
        }

    @JvmStatic
    fun getSimOperatorOrMccMnc(context: Context): String? {
        var simOperatorOrMccMnc: String? = null
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // simOperator is the MCC followed by the MNC of the SIM; null comes back only if the
            // service lookup throws.
            simOperatorOrMccMnc = manager.simOperator
        } catch (e: Exception) {
        }
        return simOperatorOrMccMnc
    }

    @JvmStatic
    fun getUserAgent(mContext: Context?): String? {
        // A null context gives null; the empty initial value survives only if getDefaultUserAgent
        // throws.
        var userAgent: String? = ""
        try {
            userAgent = if (mContext != null) WebSettings.getDefaultUserAgent(mContext) else null
        } catch (e: Exception) {
        }
        return userAgent
    }

    @JvmStatic
    fun getUtcOffset(): Int? {
        return try {
            val currentTime = Date()
            val tz = TimeZone.getDefault()
            // getOffset includes daylight saving in effect now; dividing milliseconds by 60000
            // gives minutes, so 19800000 ms becomes 330 for UTC+5:30.
            val rawOffset = tz.getOffset(currentTime.time)
            rawOffset / (60 * 1000)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getVisiblePercent(v: View?): Int {
        if (v != null) {
            // -1 means the view is null, not shown, or has no part on screen; otherwise visible
            // area over full area, truncated: a 200×100 view with a 200×50 visible rect gives 50.
            if (!v.isShown) {
                return -1
            }
            val r = Rect()
            val result = v.getGlobalVisibleRect(r)
            if(result) {
                val totalViewArea = v.width * v.height.toDouble()
                val visibleViewArea = r.width() * r.height()
                return (100 * visibleViewArea / totalViewArea).toInt()
            }
        }
        return -1
    }

    @JvmStatic
    fun injectCssIntoWebView(webView: WebView?, vararg cssRules: String?) {
        val fullJs = StringBuilder("javascript:")
        val breakFullJs = StringBuilder("")
        fullJs.append(CREATE_CUSTOM_SHEET)
        fullJs.append("if (typeof(customSheet) != 'undefined') {")
        // Each rule is inserted at the index of its argument position (0, 1, 2 and so on) and
        // placed between single quotes as is, so a rule must not contain a single quote or the
        // script fails to parse.
        breakFullJs.append(CREATE_CUSTOM_SHEET)
        breakFullJs.append("if (typeof(customSheet) != 'undefined') {")
        var i = 0
        for (rule in cssRules) {
            fullJs.append("customSheet.insertRule('" + rule + "', " + i++ + ");")
        }
        fullJs.append("}")
        var j = 0
        for (rule in cssRules) {
            breakFullJs.append("customSheet.insertRule('" + rule + "', " + j++ + ");")
        }
        breakFullJs.append("}")
        // evaluateJavascript must be called on the UI thread; a null WebView makes this a no-op.
        webView?.evaluateJavascript(breakFullJs.toString(), null)
    }

    @JvmStatic
    fun injectMraidJS(webView: WebView, context: Context) {
        // The loader returns an empty string, not null, when the asset is absent or unreadable, so
        // evaluateJavascript then receives an empty script.
        val js = loadJavaScriptFiles(context, "vmax_mraid.js")
        if (js != null) {
            webView.evaluateJavascript(js, null)
        }
    }

    @JvmStatic
    fun isAlphanumeric(s: String): Boolean {
        // Only ASCII letters and digits match, and the + makes an empty string false.
        return s.matches("^[a-zA-Z0-9]+$".toRegex())
    }

    @JvmStatic
    fun isNetworkUrl(url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return false
        }
        return if (isHttpUrl(url) || isHttpsUrl(url)) {
            true
        } else false
    }

    @JvmStatic
    fun isPermissionGranted(context: Context?, permission: String?): Boolean {
        var granted = false
        context?.let {
            // A null context yields false, but a null permission with a non-null context throws
            // from !! and is not caught here, so callers must pass a permission name.
            if (context.checkCallingOrSelfPermission(permission!!) == PackageManager.PERMISSION_GRANTED) {
                granted = true
            }
        }
        return granted
    }

    @JvmStatic
    fun isRTLSupportEnabled(context: Context): Boolean {
        val configuration = context.resources.configuration
        val layoutDirection = configuration.layoutDirection
        return layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    @JvmStatic
    fun isTablet(context: Context?): Boolean {
        // True when the screen size bucket is large or xlarge; a null context gives false.
        return context != null && (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    @JvmStatic
    private fun loadJavaScriptFiles(context: Context, fileName: String): String? {
        val buffer = ""
        try {
            // Only the root of the assets folder is listed, so fileName must be a top-level asset.
            // The file is copied in 1 KB chunks and decoded as UTF-8, use closes the stream, and
            // any failure yields the empty buffer.
            val assetList = context.resources.assets.list("")
            val fd = if (assetList!!.contains(fileName)) context.resources.assets.open(fileName) else null
            if (fd != null) fd.use {
                val outputStream = ByteArrayOutputStream()
                val buf = ByteArray(1024)
                var len: Int
                while (fd.read(buf).also { len = it } != -1) {
                    outputStream.write(buf, 0, len)
                }
                val data = outputStream.toByteArray()
                return String(data, charset("UTF-8"))
            }
        } catch (e: Exception) {
        }
        return buffer
    }

    private fun toHexString(bytes: ByteArray): String {
        val formatter = Formatter()
        for (b in bytes) {
            formatter.format("%02x", b)
        }
        return formatter.toString()
    }

    @JvmStatic
    fun valueToMillionConversion(value: String?): String {
        if (value == null) return ""
        var number1 = value
        return try {
            val number = number1.toLong()
            // Integer division truncates: 1999 gives "1K", 2500000 gives "2M", 3000000000 gives
            // "3B". Negatives fall into the first branch unchanged, and text that is not a whole
            // number, such as "1.5", comes back as is from the catch.
            if (number < 1000) return "$number"
            if (number >= 1000 && number < 1000000) number1 = "${number / 1000}K" else if (number >= 1000000 && number < 1000000000) number1 = "${number / 1000000}M" else if (number >= 1000000000) number1 = "${number / 1000000000}B" else number1 = "$number"
            number1
        } catch (e: Exception) {
            "$number1"
        }
    }

    fun convertPixelsToDp(px: Float): Int {
        val resources = Resources.getSystem()
        val metrics = resources.displayMetrics
        // Divides by densityDpi over 160 and truncates, so 300 px at 480 dpi gives 100 dp.
        return (px / (metrics.densityDpi / 160f)).toInt()
    }

    fun generateUUID(): String {
        return try {
            // A random UUID in its standard hyphenated form, uppercased with the default locale.
            UUID.randomUUID().toString().uppercase(Locale.getDefault())
        } catch (e: Exception) {
            ""
        }
    }

    fun getDeviceHeight(context: Context?): Int {
        val displayMetrics =
                Resources.getSystem().displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        // In landscape the longer system width is returned as the height, so both size methods
        // report dimensions as if the device were upright, e.g. 2400×1080 metrics give a height of
        // 2400; this holds only while the system metrics follow the current rotation.
        return if (context != null && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width
        } else height
    }

    fun getDeviceWidth(context: Context?): Int {
        val displayMetrics =
                Resources.getSystem().displayMetrics
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        return if (context != null && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height
        } else width
    }

    /**
     * Throws NameNotFoundException when the lookup fails; the result matches context.packageName.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageName(context: Context): String {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return pInfo.packageName
    }

    fun isChrometabAvailable(context: Context?): Boolean {
        return try {
            VmaxLogger.showErrorLog("ChromeTab Available")
            true
        } catch (e: Exception) {
            VmaxLogger.showErrorLog("ChromeTab not Available")
            false
        }
    }

    fun isHttpUrl(url: String?): Boolean {
        return if (url != null && url.length > 6 && url.substring(0, 7).startsWith("http://", ignoreCase = true)) {
            true
        } else false
    }

    fun isHttpsUrl(url: String?): Boolean {
        return if (url != null && url.length > 7 && url.substring(0, 8).startsWith("https://", ignoreCase = true)) {
            true
        } else false
    }

}
