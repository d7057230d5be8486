package com.obvirix.services;

import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.obvirix.NotificationsManager;
import com.obvirix.events.NotificationEvent;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class MyGcmListenerService extends GcmListenerService {
    @Override
    public final void onMessageReceived(String from, Bundle data) {
        if (data == null) {
            return;
        }
        boolean isCleverTap = false;
        if (data.containsKey("wzrk_id")) {
            isCleverTap = true;
            String clevertapNotificationBody = data.getString("nm");
            if (clevertapNotificationBody != null && clevertapNotificationBody.trim().length() == 0) {
                return;
            }
        }

        try {
            CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(this);
            if (cleverTap != null) cleverTap.pushEvent("notification_received");
        }catch (CleverTapMetaDataNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (CleverTapPermissionsNotSatisfied e) {
            ThrowableExtension.printStackTrace(e);
        }
        EventBus.getDefault().post(new NotificationEvent());

        String message = data.getString("message");
        String title = data.getString("title");
        String url = data.getString("url");
        LogWrapper.logDebug("MyGcmListenerService", "From: " + from);
        LogWrapper.logDebug("MyGcmListenerService", "Message: " + message);
        LogWrapper.logDebug("MyGcmListenerService", "Raw: " + data);

        String type = "N/A";
        if (data.containsKey("type")) {
            type = data.getString("type");
        }
        boolean isSilent = false;
        if (data.containsKey("is_silent")) {
            isSilent = Boolean.parseBoolean(String.valueOf(data.get("is_silent")));
        }

        if (type == null) {
            type = "N/A";
        }
        Bundle bundle = new Bundle();
        for (String key : data.keySet()) {
            String bundleKey = key;
            if (!key.contains("wzrk")) {
                bundleKey = "notif_" + key;
            }
            bundle.putString(bundleKey, data.getString(key));
        }

        bundle.putString("isReminder", "false");
        bundle.putString("isFromCleverTap", isCleverTap ? "true" : "false");
        switch (type) {
        }


        if (StringUtils.isNullOrEmpty(message) || StringUtils.isNullOrEmpty(title)) {
            LogWrapper.logError("MyGcmListenerService", "cannot understand " + data);
            return;
        }

        if (!isSilent) {
            NotificationsManager.showNotification(this, title, message, url, bundle);
        }
    }
}
