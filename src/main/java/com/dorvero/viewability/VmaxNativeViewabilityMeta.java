package com.dorvero.viewability;

import android.view.View;

import com.dorvero.ng.interfaces.viewability.VmaxViewabilityMeta;

/**
 * A native ad for viewability: its view and its verification script.
 */
public class VmaxNativeViewabilityMeta implements VmaxViewabilityMeta {

    private View adView;
    private String resourceUrl;
    private String vendorKey;
    private String verificationParams;

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getVerificationParams() {
        return verificationParams;
    }

    public void setVerificationParams(String verificationParams) {
        this.verificationParams = verificationParams;
    }
}
