package in.oblanix.library.recommendation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver whose handling goes no further than reading the intent action.
 */
public class BootupActivity extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The boot action is checked, but nothing is done with the result.
        intent.getAction().endsWith(Intent.ACTION_BOOT_COMPLETED);
    }
}
