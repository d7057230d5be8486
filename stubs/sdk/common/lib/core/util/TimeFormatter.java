// Stand-in for the Smart AdServer core SDK's time formatter (SDK not served): milliseconds as m:ss.
package sdk.common.lib.core.util;

import java.util.Locale;

public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
