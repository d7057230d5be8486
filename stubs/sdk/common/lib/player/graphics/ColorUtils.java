// Stand-in for the Smart AdServer player SDK's colour helper (SDK not served).
package sdk.common.lib.player.graphics;

import android.content.Context;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }
}
