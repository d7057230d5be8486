package com.dorvero.viewability;

import android.view.View;

import com.dorvero.ng.interfaces.viewability.VmaxViewabilityMeta;
import com.dorvero.viewability.model.FriendlyObstructionModel;

import java.util.List;

/**
 * A VAST video ad for viewability: its player view, duration and skip delay (seconds), its
 * verification script and the views over it.
 */
public class VmaxVastViewabilityMeta implements VmaxViewabilityMeta {

    private View playerView;
    private Long duration;
    private Long delay;
    private String vendorKey;
    private String javaScripResourceUrl;
    private String verificationParams;
    private List<FriendlyObstructionModel> friendlyObstructions;
    private boolean fullscreenAd;

    public View getPlayerView() {
        return playerView;
    }

    public void setPlayerView(View playerView) {
        this.playerView = playerView;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Long getDelay() {
        return delay;
    }

    public void setDelay(Long delay) {
        this.delay = delay;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public void setVendorKey(String vendorKey) {
        this.vendorKey = vendorKey;
    }

    public String getJavaScripResourceUrl() {
        return javaScripResourceUrl;
    }

    public void setJavaScripResourceUrl(String javaScripResourceUrl) {
        this.javaScripResourceUrl = javaScripResourceUrl;
    }

    public String getVerificationParams() {
        return verificationParams;
    }

    public void setVerificationParams(String verificationParams) {
        this.verificationParams = verificationParams;
    }

    public List<FriendlyObstructionModel> getFriendlyObstructions() {
        return friendlyObstructions;
    }

    public void setFriendlyObstructions(List<FriendlyObstructionModel> friendlyObstructions) {
        this.friendlyObstructions = friendlyObstructions;
    }

    public boolean isFullscreenAd() {
        return fullscreenAd;
    }

    public void setFullscreenAd(boolean fullscreenAd) {
        this.fullscreenAd = fullscreenAd;
    }
}
