// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package style;

import inapp.rating.style.InAppStyle;
import styling.BorderStyle;

public class RatingStyle extends InAppStyle {
    public final BorderStyle border;
    public final int numberOfStars;
    public final boolean isHalfStepAllowed;
    /** The colour of the filled stars, as #RRGGBB or #AARRGGBB. */
    public final String color;
    /** In dp. */
    public final double realHeight;

    public RatingStyle(InAppStyle style, BorderStyle border, int numberOfStars, boolean isHalfStepAllowed, String color,
                       double realHeight) {
        super(style);
        this.border = border;
        this.numberOfStars = numberOfStars;
        this.isHalfStepAllowed = isHalfStepAllowed;
        this.color = color;
        this.realHeight = realHeight;
    }
}
