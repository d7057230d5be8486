/*
 * Groups stateless UI helpers in one object: compact and grouped number formatting, density and
 * screen measurements, a highlighted SpannableString builder, and two timing helpers, one
 * coroutine-based and one Handler-based. The only shared state is SUFFIXES, which is filled once
 * in the object's initializer and read by formatCompact.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.TreeMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AndroidUtils {
    /**
     * Sorted by threshold so formatCompact can use floorEntry to find the largest power of 1000
     * not above a value.
     */
    @JvmField
    val SUFFIXES = TreeMap<Long, String>()

    init {
        SUFFIXES[1_000L] = "K"
        SUFFIXES[1_000_000L] = "M"
        SUFFIXES[1_000_000_000L] = "B"
        SUFFIXES[1_000_000_000_000L] = "T"
        SUFFIXES[1_000_000_000_000_000L] = "Q"
        SUFFIXES[1_000_000_000_000_000_000L] = "Q"
    }

    fun <T> debounce(delayMs: Long, coroutineContext: CoroutineContext, f: (T) -> Unit): (T) -> Unit {
        var job: Job? = null
        // job is captured by the returned lambda and shared across its calls. A call that arrives
        // while the job is still pending is dropped, so f runs once per window, with the first
        // value, delayMs after that call.
        return { value: T ->
            if ((job == null) || job!!.isCompleted) {
                job = CoroutineScope(coroutineContext).launch {
                    delay(delayMs)
                    f(value)
                }
            }
        }
    }

    fun dpToPx(dp: Float): Int {
        // Uses the system display metrics rather than a given context's, and truncates the result:
        // 10 dp at density 2.5 gives 25.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)).toInt()
    }

    fun formatCompact(value: Long): String {
        // Negating Long.MIN_VALUE overflows, so it is moved up by one before the sign is split
        // off.
        if (value == Long.MIN_VALUE) return formatCompact(Long.MIN_VALUE + 1)
        if (value < 0) return "-" + formatCompact(-value)
        if (value < 1000) return value.toString()
        val e = SUFFIXES.floorEntry(value)
        val divideBy = e?.key
        val suffix = e?.value
        // For 1,234,567, floorEntry picks 1,000,000/M, the division by 100,000 gives 12, and the
        // result is 1.2M. 999,999 gives 999.9K, because the value is truncated, not rounded.
        val truncated = value / (divideBy!! / 10) // the number part of the output times 10
        return (truncated / 10.0).toString() + suffix
    }

    fun locationInWindow(view: View): Array<Int> {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return arrayOf(location[0], location[1])
    }

    fun screenWidth(context: Context?): Int {
        // A null context yields a width of 0 instead of failing.
        if (context == null) {
            return 0
        }
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun highlightSpan(
        context: Context,
        image: Drawable?,
        replaceTagText: String,
        originalText: String,
        highlightText: String,
        highlightColor: String,
        imgWidth: Int,
        imgHeight: Int,
        block: (SpannableString, Boolean) -> Unit
    ) {
        try {
            val htmlLeaderboardDescString = Html.fromHtml(originalText).toString()
            var leaderboardSpannableString = SpannableString(Html.fromHtml(htmlLeaderboardDescString))
            // If highlightText is absent, indexOf returns -1 and setSpan throws. That, or an
            // unparsable highlightColor, lands in the catch, which passes back the unstyled
            // original text with false.
            val startIndex = leaderboardSpannableString.indexOf(highlightText)
            if (image != null) {
                // startIndex was taken before this replacement, and the spans are applied to
                // whichever spannable results.
                createImageSpan(context, replaceTagText, originalText, image, imgWidth, imgHeight)
                    ?.also { leaderboardSpannableString = SpannableString(it) }
            }
            leaderboardSpannableString.apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor(highlightColor)),
                    startIndex, startIndex + highlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    StyleSpan(Typeface.BOLD), startIndex,
                    startIndex + highlightText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            block(leaderboardSpannableString, true)
        } catch (exception: Exception) {
            val leaderboardSpannableString = SpannableString(originalText)
            block(leaderboardSpannableString, false)
        }
    }

    fun formatNumber(d: Long): String {
        val formatter = NumberFormat.getInstance(Locale.US) as DecimalFormat
        // DecimalFormat uses only the last grouping interval, so this groups by three: 12345678
        // becomes 12,345,678.
        formatter.applyPattern("##,##,##,###")
        return formatter.format(d)
    }

    fun repeatEvery(delay: Long, todo: () -> Unit): Handler {
        // Binds to the calling thread's Looper. The first run comes after one delay and each run
        // reschedules itself, so it repeats until callbacks are removed from the returned handler.
        val handler = Handler()
        handler.postDelayed(object: Runnable {
            override fun run() {
                todo()
                handler.postDelayed(this, delay)
            }
        }, delay)
        return handler
    }
}
