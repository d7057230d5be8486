// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package style;

import inapp.rating.style.InAppStyle;
import styling.BackgroundStyle;
import styling.BorderStyle;

public class ButtonStyle extends InAppStyle {
    public final Font font;
    public final BackgroundStyle background;
    public final BorderStyle border;
    /** In dp. */
    public final double minHeight;

    public ButtonStyle(InAppStyle style, Font font, BackgroundStyle background, BorderStyle border, double minHeight) {
        super(style);
        this.font = font;
        this.background = background;
        this.border = border;
        this.minHeight = minHeight;
    }
}
