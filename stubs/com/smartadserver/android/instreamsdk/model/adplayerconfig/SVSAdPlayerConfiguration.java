// Stand-in for the Smart AdServer instream SDK's player configuration (SDK not served): the UI options that
// the in-tree SVSAdPlayerControls reads, all on by default.
package com.smartadserver.android.instreamsdk.model.adplayerconfig;

public class SVSAdPlayerConfiguration {
    private final UiOptions uiOptions = new UiOptions();

    public UiOptions getUiOptions() {
        return uiOptions;
    }

    public static class UiOptions {
        private boolean adLabelEnabled = true;
        private boolean fullscreenEnabled = true;
        private boolean skipCountdownEnabled = true;
        private boolean overlayEnabled = true;

        public boolean isAdLabelEnabled() {
            return adLabelEnabled;
        }

        public boolean isFullscreenEnabled() {
            return fullscreenEnabled;
        }

        public boolean isSkipCountdownEnabled() {
            return skipCountdownEnabled;
        }

        public boolean isOverlayEnabled() {
            return overlayEnabled;
        }
    }
}
