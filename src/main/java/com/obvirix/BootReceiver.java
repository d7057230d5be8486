/*
 * Receives broadcasts, but onReceive is empty, so it takes no action on any intent.
 */
package com.obvirix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    private static final String tag = "BootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
