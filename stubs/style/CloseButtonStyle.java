// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package style;

import inapp.rating.style.InAppStyle;

public class CloseButtonStyle extends InAppStyle {
    public enum Position { LEFT, RIGHT }

    public final Position position;

    public CloseButtonStyle(InAppStyle style, Position position) {
        super(style);
        this.position = position;
    }
}
