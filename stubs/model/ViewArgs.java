// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

import sdk.Size;

/** What the view builders need to know of the screen: its size in pixels and the status bar's height. */
public class ViewArgs {
    public final Size deviceDimensions;
    public final int statusBarHeight;

    public ViewArgs(Size deviceDimensions, int statusBarHeight) {
        this.deviceDimensions = deviceDimensions;
        this.statusBarHeight = statusBarHeight;
    }
}
