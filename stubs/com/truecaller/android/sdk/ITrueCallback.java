// Stand-in for the Truecaller SDK (not served; a sign-in service): the result callback of a
// profile-sharing request.
package com.truecaller.android.sdk;

public interface ITrueCallback {
    void onSuccessProfileShared(TrueProfile trueProfile);

    void onFailureProfileShared(TrueError trueError);

    void onOtpRequired();
}
