// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package style;

import inapp.rating.style.InAppStyle;
import styling.BackgroundStyle;
import styling.BorderStyle;

public class TextStyle extends InAppStyle {
    public final Font font;
    public final BackgroundStyle background;
    public final BorderStyle border;
    public final Visibility visibility;
    /** -1: no limit. */
    public final int maxLines;

    public TextStyle(InAppStyle style, Font font, BackgroundStyle background, BorderStyle border, Visibility visibility,
                     int maxLines) {
        super(style);
        this.font = font;
        this.background = background;
        this.border = border;
        this.visibility = visibility;
        this.maxLines = maxLines;
    }
}
