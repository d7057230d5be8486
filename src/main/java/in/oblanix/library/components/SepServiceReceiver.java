/*
 * Receives any broadcast delivered to it and responds by starting SepService, which refetches and
 * stores the banners.
 */
package in.oblanix.library.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SepServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent newIntent = new Intent(context, SepService.class);
        context.startService(newIntent);
    }
}
