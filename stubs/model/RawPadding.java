// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

/** Padding in percent of the screen's width (left, right) and height (top, bottom). */
public class RawPadding {
    public final double left;
    public final double right;
    public final double top;
    public final double bottom;

    public RawPadding(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }
}
