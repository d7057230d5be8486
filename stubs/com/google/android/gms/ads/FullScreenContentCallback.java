// Stand-in for the Google Mobile Ads / Ad Manager API (an ad service, not rebuilt; the served
// play-services-ads 19.0.1 lacks this API). It initializes at once and has no ads: every load fails with
// ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
    public void onAdShowedFullScreenContent() {}
    public void onAdImpression() {}
}
