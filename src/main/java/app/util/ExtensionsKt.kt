/*
 * Top-level Kotlin helpers and extension functions for Android code: URL and query handling, JSON
 * conversion, view visibility and backgrounds, text spans, number and time formatting, device and
 * notification queries, coroutine shortcuts and Glide image loading. Most functions keep no state;
 * updateDeviceInfo is the exception, writing results into top-level properties, some of them later
 * from a background coroutine. The URL checks form a chain: getDomainExtension cuts the first host
 * label, isShortDomainUrl and isWebDomainUrl compare that suffix, isAppDomainUrl combines them,
 * and updateBridges uses the answer to add or remove WebView JavaScript interfaces.
 * loadImageIntoText waits for a Glide drawable and passes it to createImageSpan, and falls back to
 * the text with the token removed. Many helpers catch failures and return a default such as an
 * empty string, null, zero or an unchanged view.
 */
package app.util

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaCodecList
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.OpenableColumns
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.base.BaseActivity
import app.listeners.ActionButtonListener
import com.bumptech.glide.Glide
import moderation.ModeratorType

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.belsanix.ivory.core.R
import com.belsanix.ivory.core.model.data.iap.Product
import com.belsanix.ivory.core.util.ImageSpannedTextView

import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Posts to the UI thread so that openInBrowser's startActivity runs there even when this is called
 * from a background thread; any failure is caught inside openInBrowser.
 */
fun Activity.openUrlOnUiThread(url: String?)
{
    runOnUiThread {
        openInBrowser(this, url)
    }
}

/**
 * A null html leaves the current text untouched. API 24 and newer parse with the CSS color option;
 * older versions fall back to the single-argument parse, which takes no flags.
 */
fun TextView.setHtmlText(html: String?) {
    if (html == null)
        return

    text = if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        Html.fromHtml(html, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
    else
        Html.fromHtml(html)
}

/**
 * Returns the host with its first label cut off, keeping the leading dot: host "api.site.com"
 * gives ".site.com" and host "site.com" gives ".com". A null or empty url, a url not starting with
 * "http" (which covers "https"), a host without a dot and any parse exception all give "".
 */
fun getDomainExtension(url: String?): String{
    var extension = ""
    if (url == null)
        return ""
    if(!TextUtils.isEmpty(url) && url.startsWith("http") ){
        try {
            val host = Uri.parse(url).host
            if(!TextUtils.isEmpty(host) && host!=null && host.contains(".")){
                // Takes the substring from the first dot, so only one label is removed; host
                // "a.b.site.com" gives ".b.site.com".
                extension = host.substring(host.indexOf("."), host.length)
            }
        } catch (_: Exception) {
        }
    }
    return extension
}

/**
 * True when the host, minus its first label, equals either of the two suffixes checked below; see
 * getDomainExtension for how that suffix is taken.
 */
fun isAppDomainUrl(url: String?):Boolean{
   return isShortDomainUrl(url) || isWebDomainUrl(url)
}

/**
 * Exposes each bridge under its name while url is an app-domain page and removes it otherwise, so
 * a page of another site opened in this view loses them. A bridge takes effect on the next page
 * load, so this runs before each load.
 */
fun WebView.updateBridges(bridges: Map<String, Any>, url: String?) {
    // isAppDomainUrl(url) gives the same answer for every bridge, so a single call either adds all
    // bridges or removes all of them.
    bridges.forEach { (name, bridge) ->
        if (isAppDomainUrl(url)) addJavascriptInterface(bridge, name) else removeJavascriptInterface(name)
    }
}

/**
 * The comparison is exact equality, so only a host with exactly one label before this suffix
 * matches; a host with two extra labels yields a longer extension and fails.
 */
fun isShortDomainUrl(url: String?): Boolean{
    return getDomainExtension(url) == ".play.example"
}

/**
 * Uses the same exact-suffix rule as isShortDomainUrl, but against the other domain.
 */
fun isWebDomainUrl(url: String?): Boolean{
    return getDomainExtension(url) == ".streamhub.example"
}
fun  Button.disableButton(){
    this.isEnabled = false
    this.setBackgroundResource(R.drawable.disabled_btn_bg)
}

fun Button.enablePrimaryButton(){
    this.isEnabled = true
    this.setBackgroundResource(R.drawable.primary_button_bg)
}

/**
 * Colors only the first case-sensitive match. When word is absent, indexOf gives -1, setSpan
 * throws IndexOutOfBoundsException, and the catch leaves the text unchanged. The span goes on a
 * copy of the current text, so spans already in that text are carried over.
 */
fun TextView.highlightWord(word: String, color: Int) {
   val text = SpannableString(text)

    try {
        val startIndex = this.text.indexOf(word)
        val endIndex = this.text.indexOf(word) + word.length
        text.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(text)
    } catch (e: IndexOutOfBoundsException) {
        println("'$word' was not not found in TextView text")
    }
}

fun Int.dpToPx(): Int {
    return AndroidUtils.dpToPx(this.toFloat())
}

/**
 * Parses the part after the first '?' into a map. Values are not URL-decoded, and a repeated key
 * keeps its last value. For "p?a=1&b&c=2=3" the result is a→"1", b→"" and c→"2".
 */
fun parseQueryParams(url: String): HashMap<String, String>{
    val uriQueryParams = HashMap<String, String>()
    // Without a '?', indexOf returns -1 and plus(1) gives 0, so the whole string is parsed as the
    // query.
    val query = url.substring(url.indexOf('?').plus(1))
    try {
        // dropLastWhile removes trailing empty pieces, so "a=1&" yields a single parameter and
        // "k=" splits to just the key, which is then stored with an empty value.
        val params = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Fill Map
        for (param in params) {
            val keyValue =
                param.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // An empty piece, such as the one between "&&", has nothing left once its trailing
            // empties are dropped, so it is skipped.
            if (keyValue.isEmpty()) continue
            uriQueryParams[keyValue[0]] = if (keyValue.size > 1) keyValue[1] else ""
        }
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }
    return uriQueryParams
}

/**
 * Setting a background resource can replace the view's padding with the drawable's own padding.
 * The four relative paddings are therefore read first and restored afterwards.
 */
fun View.setBackgroundPreservingPadding(backgroundResId: Int){
    val paddingBottom = this.paddingBottom
    val paddingStart = this.paddingStart
    val paddingEnd = this.paddingEnd
    val paddingTop = this.paddingTop
    this.setBackgroundResource(backgroundResId)
    this.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)
}

/**
 * Builds a new Uri whose path is the fixed client address and whose query is this Uri's query with
 * "t" replaced by time; the receiver's own scheme, host and path are not kept. Each key is copied
 * once with its first value, in queryParameterNames order, and t is appended last. For example, a
 * query of "a=1&t=5" with time 9 gives "a=1&t=9".
 */
fun Uri.withTimestamp(time: Long): Uri {
    val builder = Uri.Builder()
    builder.encodedPath("https://streamhub.example/client")
    for (key in this.queryParameterNames ?: emptyList()) {
        if (key != "t") {
            builder.appendQueryParameter(key,this.getQueryParameter(key))
        }
    }
    builder.appendQueryParameter("t", time.toString())
    return builder.build()
}


/*ext to convert  json to hashmap*/
fun JSONObject.toMap(): Map<String, Any?> {
    // Values are the raw org.json objects returned by get, so nested JSONObject or JSONArray
    // values are not converted and JSON null stays as JSONObject.NULL. A JSONException discards
    // the entries gathered so far and returns an empty map.
    val map = HashMap<String, Any?>()
    try {
        val iterator: Iterator<String> = keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            map[key] = get(key)
        }
        return map
    } catch (e: JSONException) {
        return HashMap()
    }
}


/**
 * Every value is stored as a String through getString, which on Android coerces numbers and
 * booleans to their text form. Any JSONException makes the whole result null rather than a partial
 * Bundle.
 */
fun JSONObject.toBundle(): Bundle?{
    try {
        val bundle = Bundle()
        val iterator: Iterator<String> = keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            bundle.putString(key, getString(key))
        }
        return bundle
    }catch (e: JSONException){
        return  null
    }
}

/**
 * Returns a copy holding the keys of this object followed by those of [jsonObject],
 * or this object itself when [jsonObject] is null.
 */
fun JSONObject.mergeWith(jsonObject: JSONObject?): JSONObject {
    if (jsonObject == null)
        return this
    val merged = JSONObject()
    // This object is copied before jsonObject, and put overwrites, so a key present in both ends
    // up with jsonObject's value: {a:1,b:2} merged with {b:3} gives {a:1,b:3}. Values are inserted
    // by reference, so nested objects are shared with the sources.
    for (source in listOf(this, jsonObject)) {
        val iterator: Iterator<String> = source.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            merged.put(key, source.get(key))
        }
    }
    return merged
}


/**
 * Hashes the UTF-8 bytes with SHA-256 and writes each of the 32 bytes as two lowercase hex digits,
 * giving 64 characters. If the digest or the encoding is unavailable, the exception is only
 * printed and the result is an empty string.
 */
fun String.sha256Hex(): String {
    var digest: MessageDigest? = null
    try {
        digest = MessageDigest.getInstance("SHA-256")
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    var hash: ByteArray? = null
    if (digest != null) {
        try {
            hash = digest.digest(
                this.toByteArray(
                    charset(
                        "UTF-8"
                    )
                )
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }
    val hexString = StringBuilder()
    if (hash != null) {
        for (b in hash) {
            // With a Byte argument, %x formats negative values as unsigned, so byte -1 becomes
            // "ff" rather than a sign-extended value.
            val hex = String.format("%02x", b)
            hexString.append(hex)
        }
    }
    return hexString.toString()
}

/**
 * Function returns a viewpager 2's recyclerview
 */
fun ViewPager2.getRecyclerView(): RecyclerView {
    // Throws IndexOutOfBoundsException when the pager has no child, and ClassCastException when
    // its first child is not a RecyclerView.
    return this[0] as RecyclerView
}

/**
 * Builds a vertical gradient from y 0 to y textSize, so it spans one line of text; with CLAMP,
 * anything below that is painted in endColor. Both color strings go through Color.parseColor,
 * which throws IllegalArgumentException on an unrecognised value.
 */
fun TextView.createGradientShader(startColor: String, endColor: String): ShaderTextStyle {
    val gradient = LinearGradient(
        0f, 0f, 0f, textSize,
        intArrayOf(
            Color.parseColor(startColor),
            Color.parseColor(endColor)
        ),
        null,
        Shader.TileMode.CLAMP
    )
    return ShaderTextStyle(gradient)
}

/**
 * Shades the first occurrence of wordToShade in string. The TextView's own text is not changed;
 * only its textSize feeds the shader. If the word is absent, start is -1 and setSpan throws.
 */
fun TextView.shadeWord(string: String, wordToShade: String, startColor: String, endColor: String): SpannableString {
    val spannableString = SpannableString(string)
    val start = string.indexOf(wordToShade)
    val end = start + wordToShade.length

    val shader = this.createGradientShader(startColor, endColor)
    spannableString.setSpan(shader, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spannableString
}

fun View.setVisibleOrGone(visible: Boolean = true) {
    if (visible)
        setVisible()
    else
        setGone()
}

/**
 * The flag is inverted compared with setVisibleOrGone: true hides the view but keeps its space,
 * and false shows it.
 */
fun View.setInvisibleOrShown(inVisible: Boolean) {
    if (inVisible)
        setInvisible()
    else setVisible()
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.gone() = setGone()

fun View.visible() = setVisible()

// Whether the view is visible
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

// Whether the view is not visible
val View.isNotVisible: Boolean
    get() = !isVisible

/**
 * A null text hides the view entirely. Otherwise every occurrence of replaceText is swapped for
 * imgSrcText before the text is set.
 */
fun ImageSpannedTextView.setImageSpannedText(text: String?, replaceText: String, imgSrcText: String) {
    if (text != null) {
        setVisible()
        setText(text.replace(replaceText, imgSrcText))
    } else {
        setGone()
    }
}

/**
 * Scrolls by the distance between the bottom of the viewport and the last child's bottom plus
 * padding: with bottom 2000, paddingBottom 20, scrollY 500 and height 1000, it scrolls 520 px. The
 * ScrollView needs at least one child.
 */
fun ScrollView.scrollToBottom() {
    val lastChild = getChildAt(childCount - 1)
    smoothScrollBy(0, lastChild.bottom + paddingBottom - (scrollY + height))
}

/**
 * The !! turns a missing drawable into a NullPointerException instead of a null result.
 */
fun Context.getDrawableOrThrow(id: Int) = ContextCompat.getDrawable(this, id)!!

/**
 * requireContext throws IllegalStateException before the lookup when the fragment is not attached.
 */
fun Fragment.getRequiredDrawable(id: Int) =
    ContextCompat.getDrawable(requireContext(), id)!!

/**
 * Only an Activity receiver fills in the metrics. Any other Context leaves the fresh
 * DisplayMetrics at its defaults, so the result is 0.
 */
val Context.screenHeight get() = DisplayMetrics().also {
    ((this as? Activity)?.windowManager
        ?.defaultDisplay)?.getMetrics(it)
}.heightPixels

fun Context.getColorRes(id: Int) = ContextCompat.getColor(this, id)

/**
 * Returns 0 when the fragment is detached; as a color int, 0 is fully transparent.
 */
fun Fragment.getFragmentColor(id: Int): Int {
    return if (isAdded && context != null) ContextCompat.getColor(requireContext(), id) else 0
}

/**
 * Returns an empty string when the fragment has no context.
 */
fun Fragment.getStringFromFragment(id: Int): String {
    return context?.resources?.getString(id) ?: ""
}

/**
 * color is a color resource id, not a color value. SRC_IN paints the resolved color over the
 * image's opaque pixels.
 */
fun ImageView.setTintColor(color: Int) {
    val colorValue = ContextCompat.getColor(context, color)
    setColorFilter(colorValue, PorterDuff.Mode.SRC_IN)
}

/**
 * Takes a color string such as "#RRGGBB"; parseColor throws IllegalArgumentException on an unknown
 * value, and nothing here catches it.
 */
fun ImageView.setTintColorHex(color: String){
    val productColor = Color.parseColor(color)
    setColorFilter(productColor)
}

/**
 * Returns false when the service or the active network is missing.
 */
fun Context.isNetworkConnected(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    val networkInfo: NetworkInfo? = connectivityManager?.activeNetworkInfo
    return networkInfo?.isConnected ?: false
}

/**
 * Starts from 50 and keeps that value if the service lookup or the property read throws. Otherwise
 * it returns whatever BATTERY_PROPERTY_CAPACITY reports.
 */
fun Context.getBatteryLevel(): Int {
    var batteryLevel = 50

    try {
        val batteryManager = applicationContext.getSystemService(
            Context.BATTERY_SERVICE
        ) as BatteryManager
        batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    } catch (_: Exception) {
    }

    return batteryLevel;
}

fun Context.canShowNotifications(): Boolean {
    return NotificationManagerCompat.from(this).areNotificationsEnabled()
}

fun Long.formatLong(): String{
    return AndroidUtils.formatCompact(this)
}

fun Int.formatInt(): String{
    return AndroidUtils.formatCompact(this.toLong())
}

/**
 * Treats the value as cents, so 1999 becomes "19.99". The format uses the default locale, so the
 * decimal separator can be a comma.
 */
fun Long.formatPriceCents(): String{
    return "%.2f".format(this.toFloat() / 100)
}

/**
 * 45 gives "45s", 125 gives "2m 5s" and 3725 gives "1h 2m 5s". Values below 60, negatives
 * included, take the first branch.
 */
fun Long.formatSecondsHuman(): String{
    val MINUTE = 60
    val HOUR = 3600
    if (this < MINUTE) {
        return "${this}s"
    } else if (this < HOUR) {
        val minutesLeft = this / 60
        val secondsLeft = this % 60
        return "${minutesLeft}m ${secondsLeft}s"
    } else {
        val hourLeft = this / 3600
        val minutesLeft = (this % 3600) /60
        val secondsLeft = (this % 3600) % 60
        return "${hourLeft}h ${minutesLeft}m ${secondsLeft}s"
    }
}

/**
 * Formats a playback position as [h:]mm:ss, treating the unset time value as zero.
 */
fun formatPlaybackTime(builder: StringBuilder, formatter: Formatter, timeMs: Long): String {
    var time = timeMs
    if (time == -9223372036854775807L) {
        time = 0L
    }
    val prefix = if (time < 0L) "-" else ""
    // Adding 500 before dividing rounds to the nearest second. 3725400 ms gives 3725 s, shown as
    // "1:02:05"; -1500 ms gives prefix "-" and 2 s, shown as "-00:02"; 125000 ms gives "02:05".
    val totalSeconds = (Math.abs(time) + 500) / 1000
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600
    // Clearing builder gives a fresh result only when formatter writes into that same builder,
    // because the returned string is all of the formatter's output.
    builder.setLength(0)
    return (if (hours > 0L)
        formatter.format("%s%d:%02d:%02d", prefix, hours, minutes, seconds)
    else
        formatter.format("%s%02d:%02d", prefix, minutes, seconds)).toString()
}

/**
 * Gathers device details into top-level properties: the matching SDK constant name, the animation
 * state, the operator name, the charging state and battery level, and the codec names. Four more
 * values are filled later by a coroutine that is not tied to any lifecycle, so they may still hold
 * earlier contents when this function returns.
 */
fun Context.updateDeviceInfo(){
    // Scans every public field of VERSION_CODES and keeps the name of the one whose value equals
    // the running SDK_INT. These static fields ignore the Any() instance passed to getInt. A field
    // that cannot be read as an int counts as -1 and never matches; if two fields share the value,
    // the later one in the array wins.
    val fields = Build.VERSION_CODES::class.java.fields
    for (field in fields) {
        val fieldValue = try {
            field.getInt(Any())
        } catch (e:IllegalArgumentException){
            e.printStackTrace()
            -1
        }catch (e:IllegalAccessException){
            e.printStackTrace()
            -1
        }catch (e: NullPointerException){
            e.printStackTrace()
            -1
        }
        if(fieldValue == Build.VERSION.SDK_INT){
            networkName = field.name
        }
    }

    popupStatus = if(isAnimationEnabled) "enabled" else "disabled"

    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val name = tm.networkOperatorName
    operatorName = name ?: "Unknown"

    // Because of the as? cast, a missing battery service leaves checked and threshold untouched.
    val battery = getSystemService(Context.BATTERY_SERVICE) as? BatteryManager
    battery?.let {
        checked = battery.isCharging
        threshold = getBatteryLevel()
    }

    // ALL_CODECS lists both encoders and decoders, and their names are joined with commas in the
    // order reported, so names A and B give "A,B". With no codecs, token keeps its previous value.
    val lt = MediaCodecList(MediaCodecList.ALL_CODECS)
    val tm1 = lt.codecInfos
    val strings = StringBuilder()
    for (info in tm1) {
        strings.append(info.name)
        strings.append(",")
    }
    if (strings.isNotEmpty()) {
        // Drop the trailing comma
        val t = strings.substring(0 until strings.lastIndex)
        token = t
    }

    // These steps run on Dispatchers.Default, off the caller's thread. Each property changes only
    // when its own step is reached, and an exception in one step stops the later steps.
    CoroutineScope(Dispatchers.Default).launch {
        suspicious = isProbablyRunningOnEmulator()

        val tm2 = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        visible = TelephonyManager.SIM_STATE_ABSENT != tm2.simState

        // The fixed number is passed as the required Play services version; only SUCCESS counts.
        val c = GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(this@updateDeviceInfo, 13000000) == ConnectionResult.SUCCESS
        active = c

        probed = DeviceProber(this@updateDeviceInfo).probe() != null
    }
}

/**
 * Reads a system property through reflection on the hidden SystemProperties class, whose static
 * get ignores the receiver argument. Returns true only when the property reads exactly "1"; any
 * reflection failure gives false.
 */
@SuppressLint("PrivateApi")
fun Context.isEmulator(): Boolean {
    return try {
        val clazz = classLoader.loadClass("android.os.SystemProperties")
        val method = clazz.getMethod("get", String::class.java)
        method.invoke(clazz, "ro.kernel.qemu") == "1"
    } catch (ignored: Exception) {
        false
    }
}

/**
 * Does nothing unless message is non-null and the host activity is a BaseActivity.
 */
fun Fragment.showMessageDialog(message: String?, img: Int, listener: ActionButtonListener){
    if (message == null) return
    (activity as? BaseActivity<*>)?.showStickerLimitNudge(message, img, listener)
}

fun Fragment.showToastOnActivity(message: String?) {
    if (message == null) return
    (activity as? BaseActivity<*>)?.showToast(message)
}

/**
 * Uses this view's window token, so the view must be attached to a window for the request to reach
 * the keyboard.
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Rebuilds url from its scheme, authority and path, re-adds its query parameters, and appends a
 * lowercase "lang" taken from getLanguageCode. The parameters pass through a HashMap, so their
 * order is not kept, a repeated key keeps only its first value, and the fragment is dropped.
 */
fun addQuery(url: String): String {
    val uri = Uri.parse(url)
    val queryParams = HashMap<String, String>()
    for (key in uri.queryParameterNames) {
        val value = uri.getQueryParameter(key)
        if (value != null) {
            queryParams[key] = value
        }
    }

    // Reconstruct URI with the same query parameters
    val builder = uri.let {
        // The leading slash is removed first because appendEncodedPath adds a separator itself.
        Uri.Builder().scheme(it.scheme).encodedAuthority(it.encodedAuthority).appendEncodedPath(it.path.orEmpty().removePrefix("/"))
    }

    queryParams.forEach { (key, value) ->
        println("$key: $value")
        builder.appendQueryParameter(key, value)
    }
    // Add the "lang" parameter
    val languageCode = getLanguageCode().lowercase(Locale.ROOT)
    builder.appendQueryParameter("lang", languageCode)

    return builder.build().toString()
}

/**
 * Vibrates only on API 26 and newer; on older versions, or when the service is missing, the call
 * does nothing.
 */
@SuppressLint("MissingPermission")
fun Context.vibrate(millisTime: Long = 75L) {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vibrator != null) {
        vibrator.vibrate(
            VibrationEffect.createOneShot(
                millisTime,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        )
    }
}


/**
 * uri is used as the package name. A NameNotFoundException means the package is not installed or
 * not visible to this app.
 */
fun Context.isPackageInstalled(uri: String): Boolean {
    return try {
        packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
        true
    } catch (ignored: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Utility to create notification channel
 */
fun Context.createNotificationChannel(
    channelId: String?,
    channelName: CharSequence,
    channelDescription: String?,
    importance: Int,
    showBadge: Boolean,
) {
    // Notification channels exist only from API 26, so older versions skip this block; any
    // Throwable is swallowed.
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val nChannel =
                NotificationChannel(channelId, channelName, importance)
            nChannel.description = channelDescription
            nChannel.setShowBadge(showBadge)
            notificationManager.createNotificationChannel(nChannel)
        }
    } catch (_: Throwable) {
    }
}

/**
 * Utility to delete the notification channel
 */
fun Context.deleteNotificationChannel2(channelId: String) {
    // Uses the same API gate and catch-all as createNotificationChannel.
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.deleteNotificationChannel(channelId)
        }
    } catch (_: Throwable) {
    }
}

/**
 * The LinkedHashMap keeps the receiver's iteration order while dropping null entries, so the
 * result's value type is no longer nullable.
 */
fun <K, V> Map<K, V?>.filterNonNullValues(): Map<K, V> {
    val result = LinkedHashMap<K, V>()
    for ((k, v) in this) if (v != null) result[k] = v
    return result
}

fun Context.getStringRes(id: Int) = resources.getString(id)

/**
 * When this Context is a BaseActivity, the toast goes through showToast with layoutId; otherwise a
 * plain Toast is shown. A null message falls back to the copied_successfully string. The toast
 * appears before the clip is set.
 */
fun Context.copyToClipboard(
    text: String,
    message: String? = null,
    layoutId: Int = R.layout.layout_custom_toast,
    showToast: Boolean = true,
) {
    val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val data = ClipData.newPlainText(getString(R.string.text_copied), text)
    if (showToast) {
        val activity = this as? BaseActivity<*>
        if (activity != null) {
            activity.showToast(message ?: getStringRes(R.string.copied_successfully), resId = layoutId)
        } else {
            Toast.makeText(this, message ?: getStringRes(R.string.copied_successfully), Toast.LENGTH_SHORT).show()
        }
    }
    manager.setPrimaryClip(data)
}


/**
 * Any failure is swallowed, including the exception Uri.parse throws for a null url; stack traces
 * are printed only when DebugConfig.isDebug() returns true.
 */
private fun openInBrowser(activity: Activity, url: String?) {
    try {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        activity.startActivity(browserIntent)
    } catch (e: ActivityNotFoundException) {
        if (DebugConfig.isDebug())
            e.printStackTrace()
    } catch (t: Throwable) {
        if (DebugConfig.isDebug())
            t.printStackTrace()
    }
}

/**
 * The whole string must match Patterns.WEB_URL, so "see foo.com" is false here even though it
 * contains an address.
 */
fun String.isWebUrl(): Boolean = Patterns.WEB_URL.matcher(this).matches()
fun String.containsUrl(): Boolean {
    return Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)" +
            "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*" +
            "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
        Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL).matcher(this).find()
}

/**
 * True only for the three listed ModeratorType values.
 */
fun Int.isModerator(): Boolean {
    return this == ModeratorType.GEN_MODERATOR.value ||
            this == ModeratorType.LEAD_MODERATOR.value ||
            this == ModeratorType.GLOBAL_MODERATOR.value
}

/**
 * Runs the given [block] on [Dispatchers.Main] and suspends until it completes.
 */
suspend fun CoroutineScope.runOnMain(block: suspend CoroutineScope.() -> Unit) {
    withContext(Dispatchers.Main) {
        block()
    }
}

/**
 * Executes the given [block] as a coroutine with receiving [CoroutineScope] on [Dispatchers.Default]
 * which can be canceled using returned [Job].
 */
fun CoroutineScope.launchOnCpu(block: suspend CoroutineScope.() -> Unit): Job {
    return launch(Dispatchers.Default) {
        block()
    }
}

/**
 * The receiver is the tag, and a null message skips logging. logWithTag below reverses the roles
 * and takes the message as its receiver.
 */
fun String.logMessage(message: String?){
    if(message == null) return
    AppLogger.logInfo(this, message, null)
}

/** [logMessage] with the tag as its first argument. */
@JvmName("logMessageWithTag")
fun logMessage(tag: String, message: String?) = tag.logMessage(message)

fun String.logWithTag(tag: String){
    AppLogger.logDebug(tag, this)
}

/**
 * Only afterTextChanged forwards text. A null Editable reaches cb as the string "null", because
 * Kotlin's toString on a null reference returns that. Each call adds another listener and leaves
 * earlier ones in place.
 */
fun EditText.addTextChangedCallback(cb: (String)-> Unit){
    this.addTextChangedListener(object :TextWatcher {
            override fun afterTextChanged(s: Editable?) { cb(s.toString())}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
}

/**
 * Keeps the parent of [view] from intercepting touches while this list is being dragged.
 */
fun RecyclerView.keepParentFromIntercepting(view: View?) {
    // Returning false keeps touches going to the RecyclerView itself; the listener only toggles
    // whether view's parent may intercept them.
    addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            AppLogger.logDebug(this.toString(), "onInterceptTouchEvent")
            when (e.action) {
                // On ACTION_UP the parent may intercept again. On ACTION_MOVE it is blocked, so a
                // scrolling parent does not take over a drag in this list. Other actions,
                // ACTION_DOWN included, leave the flag as it is.
                MotionEvent.ACTION_UP -> view?.parent?.requestDisallowInterceptTouchEvent(false)
                MotionEvent.ACTION_MOVE -> {
                    AppLogger.logDebug("Action move", view?.parent.toString())
                    view?.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
            return false
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    })
}


/**
 * Loads url through Glide with the application context, so the request follows the application's
 * lifecycle rather than this view's. On success the text becomes the span from createImageSpan;
 * when the load is cleared or fails, it becomes originalText with every replaceText removed. A
 * null or empty url returns without changing the text.
 */
fun AppCompatTextView.loadImageIntoText(
    url: String?,
    replaceText: String,
    originalText: String,
    imageWidth: Int,
    imageHeight: Int,
) {
    val textView = this

    if (url.isNullOrEmpty()) return

    // Use Glide to load the image
    Glide.with(textView.context.applicationContext)
        .asDrawable()
        .load(url)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?,
            ) {
                // Create an image span with the loaded image
                val spanned = createImageSpan(
                    textView.context,
                    replaceText,
                    originalText,
                    resource,
                    imageWidth,
                    imageHeight,
                )
                // createImageSpan returns null when replaceText is not in originalText, and a
                // TextView shows a null text as empty.
                textView.text = spanned
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                textView.text = originalText.replace(replaceText, "")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                textView.text = originalText.replace(replaceText, "")
            }
        })
}

/**
 * Sets defaultBackgroundRes on this view at once and switches to loadedBackgroundRes only when the
 * image arrives, at which point the image is set into imageView. A clear or a failure restores the
 * default. The request is tied to imageView's lifecycle.
 */
fun View.loadImageWithBackground(
    url: String?,
    imageView: AppCompatImageView,
    loadedBackgroundRes: Int,
    defaultBackgroundRes: Int,
) {
    val view = this
    view.background = ContextCompat.getDrawable(view.context, defaultBackgroundRes)
    if (url.isNullOrEmpty()) return

    Glide.with(imageView)
        .asDrawable()
        .load(url)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?,
            ) {
                view.background = ContextCompat.getDrawable(view.context, loadedBackgroundRes)
                imageView.setImageDrawable(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                view.background = ContextCompat.getDrawable(view.context, defaultBackgroundRes)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                view.background = ContextCompat.getDrawable(view.context, defaultBackgroundRes)
            }
        })
}

/**
 * With originalText "A{i}B" and replaceText "{i}": position is 1, toReplace is "A {i} B" and
 * newText is "A  B". The span covers index 2, the second added space, so the image appears after a
 * space. Every occurrence of the token is removed, but only the first gets an image. Returns null
 * when the token is absent.
 */
fun createImageSpan(context: Context, replaceText: String, originalText: String, drawable: Drawable, imgWidth: Int, imgHeight: Int): Spannable? {
    val drawableX = drawable
    val position = originalText.indexOf(replaceText)
    if (position == -1) return null

    val toReplace = originalText.replace(replaceText, " $replaceText ")
    val newText = toReplace.replace(replaceText, "")

    // A value of -1 for either size falls back to the drawable's intrinsic size.
    val width = if (imgWidth == -1) drawableX.intrinsicWidth else imgWidth
    val height = if (imgHeight == -1) drawableX.intrinsicHeight else imgHeight
    drawableX.setBounds(0, 0, width, height)
    val spannableString: Spannable = SpannableString(newText)

    val span = DrawableImageSpan(drawableX)

    spannableString.setSpan(
        span,
        position + 1,
        position + 2,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return spannableString
}

/**
 * Each occurrence of replaceText becomes one space, and the span covers the first one: "A{i}B"
 * gives "A B" with the span on index 1. Returns null when the drawable cannot be loaded or the
 * token is absent. The span is built from resourceId, not from drawableX.
 */
fun createDrawableSpan(context: Context, replaceText: String, originalText: String, resourceId: Int): Spannable? {
    val drawableX: Drawable? = ContextCompat.getDrawable(context, resourceId)
    if(drawableX==null) return null
    val position = originalText.indexOf(replaceText)
    if (position == -1) return null

    val newText = originalText.replace(replaceText, " ")

    drawableX.setBounds(0, 0, drawableX.intrinsicWidth, drawableX.intrinsicHeight)
    val spannableString: Spannable = SpannableString(newText)

    val span = ResourceImageSpan(context, resourceId)

    spannableString.setSpan(
        span,
        position,
        position + 1,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return spannableString
}

/**
 * width and height are given in dp. Assigning layoutParams back requests a new layout. The view
 * must already have layoutParams, as it does once it is added to a parent.
 */
fun View.setLayoutSize(width: Int, height: Int) {
    val layoutParams: ViewGroup.LayoutParams = this.layoutParams
    layoutParams.width = width.dpToPx()
    layoutParams.height = height.dpToPx()
    this.layoutParams = layoutParams
    invalidate()
}

/**
 * "" against null gives false. "abc" against null or "" gives false, so clearing a non-blank value
 * does not count as a change. "  " against "" gives true, "a" against "b" gives true, and "a"
 * against "a" gives false.
 */
fun String.isValueChanged(newValue: String?): Boolean{
    if (newValue == null && this.isEmpty())
        return false
    if (this.trim().isNotEmpty() && newValue.isNullOrEmpty())
        return false
    return this != newValue
}

fun now(): Long{
    return System.currentTimeMillis()
}

/**
 * Treats the receiver as epoch milliseconds and returns the whole hours left, rounded down:
 * 5400000 ms ahead gives 1, and any past time gives 0.
 */
fun Long.hoursUntil(): Int{
    val timeDiffInMilis = this - System.currentTimeMillis()
    if(timeDiffInMilis <0)
        return 0
    return ((timeDiffInMilis/1000)/3600).toInt()
}

/**
 * Reads DISPLAY_NAME from the first row. With no row, no such column or a blank name, it falls
 * back to the current time in milliseconds as text, so the result is never blank.
 */
fun ContentResolver.getFileName(fileUri: Uri): String {
    var name = ""
    val returnCursor = this.query(fileUri, null, null, null, null)
    if (returnCursor != null) {
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (nameIndex >= 0 && returnCursor.moveToFirst())
            name = returnCursor.getString(nameIndex) ?: ""
        returnCursor.close()
    }
    if(name.isBlank())
        return System.currentTimeMillis().toString()
    return name
}

/**
 * A null animator or a non-Float value counts as 1f and gives 100; 0.429f gives 42 because toInt
 * truncates.
 */
fun getAnimatedPercent(valueAnimator: ValueAnimator?): Int {
    val maxValue = (valueAnimator?.animatedValue as? Float) ?: 1f
    return (maxValue * 100).toInt()
}

/* For displaying 2.10 as 2.1 */
fun Double.formatKilometers(): String{
    // Divides by 1000 and truncates to at most two decimals, dropping trailing zeros: 2109.0 gives
    // "2.1" and 2999.0 gives "2.99". The default locale sets the decimal separator.
    val df = DecimalFormat("#.##")
    df.roundingMode = RoundingMode.DOWN
    return df.format(this/1000)
}

/**
 * Formats seconds as mm:ss or hh:mm:ss: 7 gives "00:07", 125 gives "02:05" and 3725 gives
 * "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
 */
fun Long.formatDuration(): String {
    return when {
        this >= 60 -> {
            val minutes = this / 60
            val remainingSeconds = this % 60
            if (minutes >= 60) {
                val hours = minutes / 60
                val remainingMinutes = minutes % 60
                "${hours.padTwoDigits()}:${remainingMinutes.padTwoDigits()}:${remainingSeconds.padTwoDigits()}"
            } else {
                "${minutes.padTwoDigits()}:${remainingSeconds.padTwoDigits()}"
            }
        }
        else -> {
            "00:${this.padTwoDigits()}"
        }
    }
}

/**
 * Pads single digits only: 5 gives "05" and 42 stays "42".
 */
fun Long.padTwoDigits(): String {
    return if (this < 10) "0$this" else this.toString()
}

/**
 * Return formatted date when passing timestamp in milliseconds
 */
fun Long.formatDate(formatString: String): String {
    // Locale.US fixes the month and weekday names; the time zone is the device default.
    val date = Date(this)
    val sdf = SimpleDateFormat(formatString, Locale.US)
    return sdf.format(date).toString()
}

/**
 * Return calculated age from string date
 */
fun parseAgeFromDate(dateString: String, dateFormatPattern: String): Int? {
    // Parses with the default locale. SimpleDateFormat is lenient by default, so an out-of-range
    // field such as month 13 rolls over instead of failing. The return inside let exits the
    // function with calculateAge's value; a parse failure is printed and gives null.
    return try {
        val date = SimpleDateFormat(dateFormatPattern, Locale.getDefault()).parse(dateString)

        // Calculate age from the birth date
        date?.let {
            val birthDate = Calendar.getInstance()
            birthDate.time = it
            return calculateAge(birthDate)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Subtracts the years, then takes one off when the current month and day have not yet reached the
 * birth month and day: a birthday tomorrow turns a difference of 24 into 23. Birth dates in the
 * future give 0.
 */
fun calculateAge(birthDate: Calendar): Int {
    val currentDate = Calendar.getInstance()

    var age = currentDate.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR)

    if (currentDate.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH) ||
        (currentDate.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH) &&
            currentDate.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH))) {
        age--
    }

    return if (age<0) 0 else age
}

fun View.setGradientBackground(
    start: String,
    end: String,
    drawable: GradientDrawable? = null,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM,
) {
    // drawable is only a fallback. When both colors parse, a new GradientDrawable replaces it;
    // when parsing throws, drawable is used, and if it is also null the background stays as it
    // was.
    var gradient = drawable
    try {
        gradient = GradientDrawable(
            orientation, intArrayOf(
                Color.parseColor(start),
                Color.parseColor(end)
            )
        )
    } catch (_: IllegalArgumentException) {
    }
    if (gradient != null)
        this.background = gradient
}

fun View.setProductGradient(
    product: Product,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM,
) {
    // This shape uses the same two fixed colors as the string defaults below and takes effect only
    // when the product's color strings fail to parse.
    val shape = GradientDrawable(orientation, intArrayOf(0xFF232326.toInt(), 0xFF393b3e.toInt()))
    setGradientBackground(product.startColor ?: "#232326", product.endColor ?: "#393b3e", shape, orientation)
}

/**
 * Works only when the current background is a GradientDrawable. setColor fills it with one solid
 * color, replacing any gradient colors. A bad color string is ignored.
 */
fun View.setGradientColor(color: String?) {
    if (color == null) return
    val drawable = background as? GradientDrawable
    if (drawable != null) {
        try {
            drawable.setColor(Color.parseColor(color))
        } catch (_: IllegalArgumentException) {
        }
    }
}

fun Context.loadImageAsDrawable(
    imageUrl: String,  imageWidth: Int, imageHeight: Int, drawable: (Drawable) -> Unit,
) {
    // The CustomTarget size makes Glide load at imageWidth by imageHeight. The callback runs only
    // on success; failures are silent.
    Glide.with(this)
        .asDrawable()
        .load(imageUrl)
        .into(object : CustomTarget<Drawable>(imageWidth, imageHeight) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                drawable(resource)
            }
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

/**
 * Sends an accept header listing the image types. For a null or empty url no request is made and
 * the current image stays. The given context, not this view, decides the Glide lifecycle.
 */
fun ImageView.loadImage(context: Context, url: String?, placeholderResId: Int? = null) {
    try {
        if (!url.isNullOrEmpty()) {
            val glideUrl = GlideUrl(
                url, LazyHeaders.Builder()
                    .addHeader("accept", "image/jpg,image/png,image/bmp,image/webp")
                    .build()
            )
            if (placeholderResId != null) Glide.with(context).load(glideUrl).dontAnimate()
                .placeholder(placeholderResId).into(this)
            else {
                Glide.with(context).load(glideUrl)
                    .dontAnimate()
                    .into(this)
            }
        }
    } catch (exception: OutOfMemoryError) {
        AppLogger.logError("ImageError", "Image too large ${exception.message}")
    }
}

/**
 * With errorResId, a failed load shows that resource. The request is tied to this view.
 */
fun ImageView.loadImageFromUrl(
    url: String?,
    cache: Boolean = false,
    errorResId: Int? = null,
) {
    try {
        if (!url.isNullOrEmpty()) {
            val glideUrl = GlideUrl(
                url, LazyHeaders.Builder()
                    .addHeader("accept", "image/jpg,image/png,image/bmp,image/webp")
                    .build()
            )
            if (errorResId != null) {
                Glide.with(this).load(glideUrl).dontAnimate().error(errorResId).into(this)
            } else Glide.with(this).load(glideUrl).dontAnimate().into(this)
        }
    } catch (exception: OutOfMemoryError) {
        AppLogger.logError("ImageError", "Image too large ${exception.message}")
    }
}

/**
 * The same resource serves as placeholder while loading and as the error image. Unlike the loaders
 * around it, this one leaves animation on.
 */
fun ImageView.loadImageWithPlaceholder(url: String?, placeholderResId: Int?) {
    try {
        if (!url.isNullOrEmpty()) {
            val glideUrl = GlideUrl(
                url, LazyHeaders.Builder()
                    .addHeader("accept", "image/jpg,image/png,image/bmp,image/webp")
                    .build()
            )
            if (placeholderResId != null) Glide.with(this).load(glideUrl)
                .placeholder(placeholderResId).error(placeholderResId).into(this)
            else Glide.with(this).load(glideUrl).into(this)
        }
    } catch (exception: OutOfMemoryError) {
        AppLogger.logError("ImageError", "Image too large ${exception.message}")
    }
}

/**
 * asGif makes a non-GIF resource fail, and the error call then shows the placeholder.
 */
fun ImageView.loadGif(url: String?, placeholder: Int) {
    if (!url.isNullOrEmpty()) {
        Glide.with(this).asGif().load(url).placeholder(placeholder).error(placeholder).into(this)
    }
}

/**
 * Works like loadImageFromUrl but passes each image through CircularTransformation before display.
 */
fun ImageView.loadCircularImage(
    url: String?,
    cache: Boolean = false,
    errorResId: Int? = null,
) {
    try {
        if (!url.isNullOrEmpty()) {
            val glideUrl = GlideUrl(
                url, LazyHeaders.Builder()
                    .addHeader("accept", "image/jpg,image/png,image/bmp,image/webp")
                    .build()
            )
            if (errorResId != null) {
                Glide.with(this).load(glideUrl).transform(CircularTransformation(this.context)).dontAnimate().error(errorResId).into(this)
            } else Glide.with(this).load(glideUrl).transform(CircularTransformation(this.context)).dontAnimate().into(this)
        }
    } catch (exception: OutOfMemoryError) {
        AppLogger.logError("ImageError", "Image too large ${exception.message}")
    }
}

/**
 * asBitmap decodes one still image, so an animated source shows a single frame.
 */
fun ImageView.loadBitmapImage(
    url: String?,
    cache: Boolean = false,
    errorResId: Int? = null,
) {
    try {
        if (!url.isNullOrEmpty()) {
            val glideUrl = GlideUrl(
                url, LazyHeaders.Builder()
                    .addHeader("accept", "image/jpg,image/png,image/bmp,image/webp")
                    .build()
            )
            if (errorResId != null) {
                Glide.with(this).asBitmap().load(glideUrl).error(errorResId).into(this)
            } else Glide.with(this).asBitmap().load(glideUrl).into(this)
        }
    } catch (exception: OutOfMemoryError) {
        AppLogger.logError("ImageError", "Image too large ${exception.message}")
    }
}

/**
 * CenterInside scales the image down to fit inside the view without cropping; images smaller than
 * the view keep their size.
 */
fun ImageView.loadImageWithError(
    url: String?,
    errorResId: Int? = null,
) {
    if (!url.isNullOrEmpty()) {
        val glideUrl = GlideUrl(
            url, LazyHeaders.Builder()
                .addHeader("accept", "image/jpg,image/png,image/bmp,image/webp")
                .build()
        )
        if (errorResId != null) {
            Glide.with(this).load(glideUrl).apply(RequestOptions().transform(CenterInside()))
                .dontAnimate()
                .error(errorResId)
                .into(this)
        } else Glide.with(this).load(glideUrl).apply(RequestOptions().transform(CenterInside()))
            .dontAnimate().into(this)
    }
}

fun ImageView.loadCategoryImage(url: String?) {
    if (!url.isNullOrEmpty()) {
        val glideUrl = GlideUrl(
            url, LazyHeaders.Builder()
                .addHeader("accept", "image/jpg,image/png,image/bmp,image/webp")
                .build()
        )
        // The second apply's transform replaces the first centerCrop, so the image is
        // center-cropped and then given rounded corners of radius 20 pixels; category_background
        // shows while loading.
        Glide.with(this).load(glideUrl)
            .apply(RequestOptions().centerCrop())
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(20)))
            .dontAnimate()
            .placeholder(R.drawable.category_background)
            .into(this)
    }
}

/**
 * Invalid Base64 throws IllegalArgumentException, which is caught. Valid Base64 that is not an
 * image makes decodeByteArray return null. In both cases the result is null.
 */
fun String.decodeBase64Bitmap(): Bitmap? {
    return try {
        val imageAsBytes = Base64.decode(this, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
    } catch (e: Exception) {
        if (DebugConfig.isDebug())
            e.printStackTrace()
        null
    }
}

/**
 * Skips operation while the fragment is detached, so requireContext below does not throw.
 */
fun Fragment.runIfAttached(operation: (context: Context) -> Unit) {
    if (!isAdded || context == null) return
    val context = requireContext()
    operation(context)
}
