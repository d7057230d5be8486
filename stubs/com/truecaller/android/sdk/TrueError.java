// Stand-in for the Truecaller SDK (not served; a sign-in service): why a profile was not shared.
package com.truecaller.android.sdk;

public class TrueError {
    /** The Truecaller app is not on this device. */
    public static final int ERROR_TYPE_TRUECALLER_NOT_INSTALLED = 3;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
