package com.obvirix.services;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public final void onTokenRefresh() {
        RegistrationIntentService.startRegistration(true,true);
    }
}
