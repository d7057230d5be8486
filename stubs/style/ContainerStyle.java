// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package style;

import enums.ScreenType;
import inapp.rating.style.InAppStyle;
import model.AnimationInfo;
import styling.BackgroundStyle;
import styling.BorderStyle;

public class ContainerStyle extends InAppStyle {
    public final BorderStyle border;
    public final BackgroundStyle background;
    public final AnimationInfo animation;
    public final ScreenType displaySize;

    public ContainerStyle(InAppStyle style, BorderStyle border, BackgroundStyle background, AnimationInfo animation,
                          ScreenType displaySize) {
        super(style);
        this.border = border;
        this.background = background;
        this.animation = animation;
        this.displaySize = displaySize;
    }
}
