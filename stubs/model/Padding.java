// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

/** Padding or margin in pixels. */
public class Padding {
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    public Padding(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "Padding(left=" + left + ", right=" + right + ", top=" + top + ", bottom=" + bottom + ")";
    }
}
