package app.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Relative times shown on feed items and notifications, and the remaining time of offers.
 */
@RunWith(RobolectricTestRunner::class)
class TimeUtilsTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun timeAgoPicksTheUnitAndAcceptsSeconds() {
        val now = System.currentTimeMillis()
        assertEquals("moments ago", TimeUtils.timeAgo(context, now - 5_000))
        assertEquals("an hour ago", TimeUtils.timeAgo(context, now - 90 * 60_000L))
        assertEquals("3 days ago", TimeUtils.timeAgo(context, now - 3 * TimeUtils.MILLIS_PER_DAY - 60_000))
        // A value below 10^12 is taken as seconds.
        assertEquals("5 hours ago", TimeUtils.timeAgo(context, now / 1000 - 5 * 3600 - 60))
        assertEquals("a day ago", TimeUtils.timeAgo(context, null))
    }

    @Test
    fun remainingTimeShowsTheLargestUnits() {
        assertEquals("1d", TimeUtils.formatRemaining(90_061))
        assertEquals("1h 2m", TimeUtils.formatRemaining(3_725))
        assertEquals("01m 35s", TimeUtils.formatRemaining(95))
    }

    /** A player link's position such as "05:00" seeks to five minutes, not to the start. */
    @Test
    fun durationsWithZeroFieldsParse() {
        assertEquals(300_000L, TimeUtils.parseDuration("05:00"))
        assertEquals(3_600_000L, TimeUtils.parseDuration("01:00:00"))
    }
}
