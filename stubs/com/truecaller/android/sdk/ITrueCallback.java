// Stand-in for the Truecaller SDK (not served; a sign-in service): the result callback of a
// profile-sharing request.
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    /** The older SDK's call when an OTP is needed. */
    default void onOtpRequired() {
    }

    /** The newer SDK's call when the number must be verified another way. */
    default void onVerificationRequired(TrueError trueError) {
    }
}
