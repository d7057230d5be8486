// Stand-in for the Google Mobile Ads / Ad Manager API (an ad service, not rebuilt; the served
// play-services-ads 19.0.1 lacks this API). It initializes at once and has no ads: every load fails with
// ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;
    public AdError(int code, String message) { this.code = code; this.message = message; }
    public int getCode() { return code; }
    public String getMessage() { return message; }
}
