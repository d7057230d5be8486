// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package style;

import inapp.rating.style.InAppStyle;
import styling.BorderStyle;

public class ImageStyle extends InAppStyle {
    public final BorderStyle border;
    /** The image's own size; a gif keeps this aspect ratio. */
    public final double realHeight;
    public final double realWidth;

    public ImageStyle(InAppStyle style, BorderStyle border, double realHeight, double realWidth) {
        super(style);
        this.border = border;
        this.realHeight = realHeight;
        this.realWidth = realWidth;
    }
}
