/*
 * Starts CpService, and so a channel sync, whenever a broadcast arrives.
 */
package in.oblanix.library.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CpServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent epgService = new Intent(context, CpService.class);
        context.startService(epgService);
    }
}
