// Stand-in for the IAB Open Measurement SDK (partner build "vmax"), which is not served: it keeps
// the session state the SDK code drives and measures nothing.
package com.iab.omid.library.vmax.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {

    private final AdSessionContextType adSessionContextType;
    private final WebView webView;
    private final List<VerificationScriptResource> verificationScriptResources;

    private AdSessionContext(AdSessionContextType type, WebView webView, List<VerificationScriptResource> resources) {
        this.adSessionContextType = type;
        this.webView = webView;
        this.verificationScriptResources = resources;
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView,
            String contentUrl, String customReferenceData) {
        if (partner == null || webView == null) {
            throw new IllegalArgumentException("Partner and web view are required");
        }
        return new AdSessionContext(AdSessionContextType.HTML, webView, new ArrayList<>());
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        if (partner == null || verificationScriptResources == null) {
            throw new IllegalArgumentException("Partner and verification resources are required");
        }
        return new AdSessionContext(AdSessionContextType.NATIVE, null, new ArrayList<>(verificationScriptResources));
    }

    public AdSessionContextType getAdSessionContextType() {
        return adSessionContextType;
    }

    public WebView getWebView() {
        return webView;
    }

    public List<VerificationScriptResource> getVerificationScriptResources() {
        return verificationScriptResources;
    }
}
