/*
 * Formats and parses times for display: epochs in the device zone or in UTC, countdown and elapsed
 * strings, relative "ago" labels, day comparisons and duration parsing. Each formatter call builds
 * its own SimpleDateFormat with a fixed locale, so no formatter instance is shared. The ago
 * helpers bucket differences with the MILLIS_PER constants, where a month is four weeks and a year
 * twelve such months.
 */
package app.util

import android.content.Context
import com.belsanix.ivory.core.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    @JvmField val MILLIS_PER_SECOND = 1000L
    @JvmField val MILLIS_PER_MINUTE = 1000L * 60
    @JvmField val MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE
    @JvmField val MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR
    @JvmField val MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY
    /**
     * Four weeks, so a month here is 28 days and the year below is 336 days.
     */
    @JvmField val MILLIS_PER_MONTH = 4 * MILLIS_PER_WEEK
    @JvmField val MILLIS_PER_YEAR = 12 * MILLIS_PER_MONTH

    /**
     * Uses the device default time zone with the US locale, unlike formatUtc.
     */
    fun formatEpoch(epochs: Long, pattern: String): String {
        val date = Date(epochs)
        return SimpleDateFormat(pattern, Locale.US).format(date)
    }

    fun formatUtcOrPlaceholder(epochs: Long, pattern: String): String {
        // Epochs of 1000 ms or less yield the fixed placeholder instead of a formatted value.
        return if (epochs > 1000) formatUtc(epochs, pattern) else "00:00:00"
    }

    /**
     * UTC keeps a millisecond difference readable as a duration, e.g. 3,723,000 ms with HH:mm:ss
     * gives 01:02:03.
     */
    fun formatUtc(epochs: Long, pattern: String): String {
        val date = Date(epochs)
        return SimpleDateFormat(pattern, Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)
    }

    inline fun reportExpiry(
        epoch2InMillis: Long, epoch1InMillis: Long,
        crossinline block: (String, Boolean) -> Unit
    ) {
        // The millisecond gap is cut to whole seconds before formatRemaining, and the flag passed
        // to block is always true.
        block("Expires in ${formatRemaining((epoch2InMillis - epoch1InMillis) / 1000)}", true)
    }

    /**
     * rem is in seconds and only the largest units are shown: 90,000 gives 1d, 3,725 gives 1h 2m,
     * 300 gives 5m and 95 gives 01m 35s.
     */
    fun formatRemaining(rem: Long): String {
        val days = rem / 86400
        val hours = (rem % 86400) / 3600
        val minutes = (rem % 3600) / 60
        val seconds = rem % 60
        return when {
            days > 0 -> "%dd".format(days)
            hours > 0 -> "%dh %dm".format(hours, minutes)
            minutes >= 2 -> "%dm".format(minutes)
            minutes in 0..1 -> "%02dm %02ds".format(minutes, seconds)
            else -> ""
        }
    }

    fun formatElapsed(epochsInSec2: Long, epochsInSec1: Long): String {
        val delta = (epochsInSec2 - epochsInSec1)
        // The hour field is dropped when it formats as 00, so 125,000 gives 02:05 while 3,725,000
        // gives 01:02:05.
        return if (formatUtc(delta, "HH") == "00") {
            formatUtc(delta, "mm:ss")
        } else {
            formatUtc(delta, "HH:mm:ss")
        }
    }

    inline fun deliverElapsed(
        epoch2InMillis: Long, epoch1InMillis: Long,
        crossinline block: (String) -> Unit
    ) {
        // Always includes the hour field, unlike formatElapsed.
        block(formatUtc(epoch2InMillis - epoch1InMillis, "HH:mm:ss"))
    }

    fun hasElapsedSecond(epoch2InMillis: Long, epoch1InMillis: Long): Boolean {
        // Integer division means a gap under 1000 ms, e.g. 999, gives false.
        return ((epoch2InMillis - epoch1InMillis) / 1000) > 0
    }

    /**
     * Returns a compact label such as 45s or 3d, and "a day ago" for a null time.
     */
    fun timeAgoShort(time1: Long?): String {
        time1?.let {
            // Values below 10^12 are taken as seconds rather than milliseconds
            var millis = if (it < 1000000000000L) it * 1000 else it
            val now = Calendar.getInstance().time.time
            var diff = now - millis
            // Future times are clamped so they read 0s rather than a negative count.
            if (diff < 0) diff = 0

            // Each bucket divides by its own unit, so 90 minutes gives 1h, 10 days gives 1w and 40
            // days gives 1mo.
            return when {
                diff < MILLIS_PER_MINUTE -> "${diff / MILLIS_PER_SECOND}s"
                diff < 60 * MILLIS_PER_MINUTE -> "${diff / MILLIS_PER_MINUTE}m"
                diff < MILLIS_PER_DAY -> "${diff / MILLIS_PER_HOUR}h"
                diff < MILLIS_PER_WEEK -> "${diff / MILLIS_PER_DAY}d"
                diff < MILLIS_PER_MONTH -> "${diff / MILLIS_PER_WEEK}w"
                diff < MILLIS_PER_YEAR -> "${diff / MILLIS_PER_MONTH}mo"
                else -> "${diff / MILLIS_PER_YEAR}y"
            }
        } ?: return "a day ago"
    }

    fun timeAgo(context: Context, time1: Long?): String {
        time1?.let {
            // Values below 10^12 are taken as seconds rather than milliseconds
            var millis = if (it < 1000000000000L) it * 1000 else it
            val now = Calendar.getInstance().time.time
            // Unlike timeAgoShort there is no clamp, so a future time has a negative diff and
            // reads as moments ago.
            val diff = now - millis
            // Each 2x limit picks a singular string before the plural one; e.g. 3 hours passes 3
            // to hours_ago and 36 hours gives yesterday.
            return when {
                diff < MILLIS_PER_MINUTE -> context.getString(R.string.moments_ago)
                diff < 2 * MILLIS_PER_MINUTE -> context.getString(R.string.minute_ago)
                diff < 60 * MILLIS_PER_MINUTE -> String.format(
                    context.getString(R.string.minutes_ago),
                    diff / MILLIS_PER_MINUTE
                )
                diff < 2 * MILLIS_PER_HOUR -> context.getString(R.string.hour_ago)
                diff < MILLIS_PER_DAY -> String.format(
                    context.getString(R.string.hours_ago),
                    diff / MILLIS_PER_HOUR
                )
                diff < 2 * MILLIS_PER_DAY -> context.getString(R.string.yesterday)
                diff < MILLIS_PER_WEEK -> String.format(
                    context.getString(R.string.days_ago),
                    diff / MILLIS_PER_DAY
                )
                diff < 2 * MILLIS_PER_WEEK -> context.getString(R.string.week_ago)
                diff < MILLIS_PER_MONTH -> String.format(
                    context.getString(R.string.weeks_ago),
                    diff / MILLIS_PER_WEEK
                )
                diff < 2 * MILLIS_PER_MONTH -> context.getString(R.string.month_ago)
                diff < MILLIS_PER_YEAR -> String.format(
                    context.getString(R.string.months_ago),
                    diff / MILLIS_PER_MONTH
                )
                diff < 2 * MILLIS_PER_YEAR -> context.getString(R.string.year_ago)
                else -> String.format(context.getString(R.string.years_ago), diff / MILLIS_PER_YEAR)
            }
        } ?: return "a day ago"
    }

    // Parses "ss", "mm:ss" or "hh:mm:ss" into milliseconds; 0 when invalid
    fun parseDuration(timeStr: String): Long {
        // split always returns at least one element, so an empty string reaches toLong, throws,
        // and the catch turns that into 0.
        val duration = timeStr.split(":")
        try {
            val size = duration.size
            if (size <= 1) {
                // A lone field has no range check, so "90" gives 90,000.
                return duration[0].toLong() * MILLIS_PER_SECOND
            } else if (size == 2) {
                val min = duration[0].toInt()
                val sec = duration[1].toInt()
                // Both fields must be in 0..59, so an out-of-range field (e.g. "05:60") yields 0.
                if (!isValidMinute(min) || !isValidSecond(sec)) {
                    return 0L
                }
                return min * MILLIS_PER_MINUTE + sec * MILLIS_PER_SECOND
            }
            if (size == 3) {
                val hour = duration[0].toInt()
                val min = duration[1].toInt()
                val sec = duration[2].toInt()
                // Hours use the minute range 0..59.
                if (!isValidMinute(hour) || !isValidMinute(min) || !isValidSecond(sec)) {
                    return 0L
                }
                // e.g. "1:02:03" gives 3,600,000 + 120,000 + 3,000 = 3,723,000.
                return hour * MILLIS_PER_HOUR + min * MILLIS_PER_MINUTE + sec * MILLIS_PER_SECOND
            }
            if (size >= 4) {
                return 0L
            }
        } catch (e: NumberFormatException) {
        }
        return 0L
    }

    fun formatTimeOrDate(epochs: Long): String {
        val now = System.currentTimeMillis();
        return if (isSameDay(now, epochs)) {
            // Today's times show only the clock and other days show the date, both in the device
            // zone.
            formatEpoch(epochs, "HH:mm")
        } else {
            formatEpoch(epochs, "dd/MM/yyyy")
        }
    }

    fun formatDateOrToday(epochs: Long): String {
        val now = System.currentTimeMillis();
        // Compares calendar year and day-of-year in the default zone rather than the yyyyMMdd text
        // that isSameDay uses.
        return if (isSameYearDay(now, epochs)) {
            "Today"
        } else {
            formatEpoch(epochs, "dd MMM yyyy")
        }
    }

    fun isSameDay(t1: Long, t2: Long): Boolean {
        val df = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        // Two instants match when their year, month and day text in the device zone is equal,
        // whatever the clock time.
        return df.format(Date(t1)) == df.format(Date(t2))
    }

    fun isSameYearDay(t1: Long, t2: Long): Boolean {
        val c1 = Calendar.getInstance();
        val c2 = Calendar.getInstance();
        c1.timeInMillis = t1;
        c2.timeInMillis = t2;
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    fun isToday(t2: Long): Boolean {
        return isSameDay(System.currentTimeMillis(), t2)
    }

    fun isYesterday(t2: Long): Boolean {
        val c1 = Calendar.getInstance();
        c1.timeInMillis = System.currentTimeMillis();
        // Calendar arithmetic steps back one calendar day from now, and the same-day check then
        // compares dates only.
        c1.add(Calendar.DATE, -1);
        return isSameDay(c1.timeInMillis, t2)
    }

    fun isValidMinute(min: Int) = min in 0..59

    fun isValidSecond(sec: Int) = sec in 0..59

    /**
     * For 125,030 ms this gives " 2 m 5 s 30 ms "; without hours the text starts with a space and
     * always ends with one.
     */
    fun formatDurationMs(duration: Long): String {
        val hours = duration / 3_600_000
        val minutes = (duration % 3_600_000) / 60_000
        val seconds = (duration % 60_000) / 1_000
        val ms = duration % 1_000
        var outStr = ""
        if (hours > 0) {
            outStr += "$hours h"
        }
        // minutes is never negative for a non-negative duration, so the minutes part is added even
        // when it is zero.
        if (outStr.isNotEmpty() || minutes >= 0) {
            outStr += " $minutes m"
        }
        outStr += " $seconds s $ms ms "
        return outStr
    }
}
