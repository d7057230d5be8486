// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package sdk;

/** A size in pixels; the view builders adjust it in place. */
public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Size(width=" + width + ", height=" + height + ")";
    }
}
