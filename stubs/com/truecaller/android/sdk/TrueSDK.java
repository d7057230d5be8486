// Stand-in for the Truecaller SDK (not served; a sign-in service). No Truecaller app is on this
// machine, so every request is answered with ERROR_TYPE_TRUECALLER_NOT_INSTALLED and the app falls
// back to its own phone and OTP sign-in. Nothing here signs anyone in.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

public class TrueSDK {
    private static TrueSDK instance;
    private final TrueSdkScope scope;

    private TrueSDK(TrueSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TrueSdkScope scope) {
        instance = new TrueSDK(scope);
    }

    public static TrueSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TrueSDK.init was not called");
        }
        return instance;
    }

    /** Starts a profile request; it fails at once, as no Truecaller app can answer. */
    public void getUserProfile(Activity activity) {
        scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_INSTALLED));
    }

    /** False: no Truecaller app is on this machine to share a profile. */
    public boolean isUsable() {
        return false;
    }

    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return onActivityResultObtained(activity, resultCode, data);
    }

    public boolean onActivityResultObtained(Activity activity, int resultCode, Intent data) {
        scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_INSTALLED));
        return false;
    }
}
