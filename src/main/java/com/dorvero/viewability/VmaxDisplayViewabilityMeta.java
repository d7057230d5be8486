package com.dorvero.viewability;

import android.webkit.WebView;

import com.dorvero.ng.interfaces.viewability.VmaxViewabilityMeta;
import com.dorvero.viewability.model.FriendlyObstructionModel;

import java.util.List;

/**
 * A display ad for viewability: the web view that shows it, and the views over it.
 */
public class VmaxDisplayViewabilityMeta implements VmaxViewabilityMeta {

    private WebView webView;
    private List<FriendlyObstructionModel> friendlyObstructions;

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public List<FriendlyObstructionModel> getFriendlyObstructions() {
        return friendlyObstructions;
    }

    public void setFriendlyObstructions(List<FriendlyObstructionModel> friendlyObstructions) {
        this.friendlyObstructions = friendlyObstructions;
    }
}
