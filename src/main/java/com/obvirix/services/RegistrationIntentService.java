package com.obvirix.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.iid.InstanceID;
import com.obvirix.LocoApplication;
import com.obvirix.PreferencesStore;
import com.obvirix.models.Device;
import com.obvirix.network.ApiSingleton;
import com.obvirix.util.LogWrapper;
import com.showtimeapp.R;

public class RegistrationIntentService extends IntentService {

    private static boolean sendToBackend = true;
    private static boolean registerWithCleverTap = true;

    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
        LogWrapper.logDebug("RegIntentService","RegistrationIntentService");

    }

    public static void startRegistration(boolean sendToBackend, boolean registerWithCleverTap) {
        LogWrapper.logDebug("RegIntentService","startIfNeeded");
        RegistrationIntentService.sendToBackend = sendToBackend;
        RegistrationIntentService.registerWithCleverTap = registerWithCleverTap;
        Intent intent = new Intent(LocoApplication.getInstance(), RegistrationIntentService.class);
        intent.putExtra("sendToBackend", sendToBackend);
        intent.putExtra("registerWithCleverTap", registerWithCleverTap);
        LocoApplication.getInstance().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogWrapper.logDebug("RegIntentService","onHandleIntent");
        PreferencesStore preferencesStore = LocoApplication.getInstance().getPreferences();
        boolean sendToBackend = intent.getBooleanExtra("sendToBackend", RegistrationIntentService.sendToBackend);
        boolean registerWithCleverTap = intent.getBooleanExtra("registerWithCleverTap", RegistrationIntentService.registerWithCleverTap);

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
            LogWrapper.logDebug("RegIntentService","GCM Registration Token: " + token);
            Log.d("RegIntentService",token);

            if (sendToBackend) {

                ApiSingleton.instance().fetchUserApi()
                        .flatMap(userApi -> {
                            Device device = new Device();
                            device.device_id = Device.getDeviceId();
                            device.token = token;
                            Log.d("RegIntentService",device.device_id);
                            device.version = "108";
                            return userApi.registerDevice(device);
                        })
                        .subscribe(o -> RegistrationIntentService.onSentToServer(),
                                throwable -> {
                                    LogWrapper.logDebugWithThrowable("RegIntentService", " gcm send error ", throwable);
                                    LocoApplication.getInstance().getPreferences().getGcmSentToServer().set(false);
                                });
            }

            if (registerWithCleverTap) {
                try {
                    CleverTapAPI.getDefaultInstance(this.getApplicationContext()).pushFcmRegistrationId(token, true);
                    Log.d("Notification", "Registered Notification from CleverTap");

                } catch (CleverTapMetaDataNotFoundException e) {
                    // Do nothing.
                } catch (CleverTapPermissionsNotSatisfied e) {
                    // Do nothing.
                }
            }

        } catch (Exception e) {
            LogWrapper.logDebugWithThrowable("RegIntentService","Failed to complete token refresh", e);
            preferencesStore.getGcmSentToServer().set(false);
        }
    }

    static final void onSentToServer() {
        LogWrapper.logDebug("RegIntentService","gcm sent to server");
        Log.d("Notification", "Registered Notification from Backend");
        LocoApplication.getInstance().getPreferences().getGcmSentToServer().set(true);
    }


}
