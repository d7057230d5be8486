package com.obvirix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvirix.util.LogWrapper;

import java.util.HashMap;

/**
 * Told when the user swipes a notification away; tracks the dismissal with the notification's data.
 */
public class NotificationDismissReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HashMap<String, Object> props = new HashMap<>();
        Bundle data = intent.getBundleExtra("notifData");
        if (data != null) for (String key : data.keySet()) props.put(key, String.valueOf(data.get(key)));
        LogWrapper.trackEvent("NOTIFICATION_DISMISSED", props);
    }
}
