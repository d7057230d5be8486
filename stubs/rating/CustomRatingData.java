// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package rating;

import inapp.rating.style.InAppStyle;
import model.TextContent;

import java.util.Map;

/** A custom rating widget's component: one item per rating value, keyed 1..n. */
public class CustomRatingData extends TextContent {
    private final Map<Integer, CustomRatingItem> ratingIcons;

    public CustomRatingData(InAppStyle style, Map<Integer, CustomRatingItem> ratingIcons) {
        super(style, null);
        this.ratingIcons = ratingIcons;
    }

    public Map<Integer, CustomRatingItem> getRatingIcons() {
        return ratingIcons;
    }
}
