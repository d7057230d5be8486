// Stand-in for the Play Install Referrer library (not served here; it asks the Play Store app, which
// this host doesn't have). The attribution SDK's jar calls it.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
