// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package rating;

import java.util.Map;

/** One rating value of a custom rating widget: the icon's colour and the attributes reported when it is chosen. */
public class CustomRatingItem {
    private final String color;
    private final Map<String, Object> attributes;

    public CustomRatingItem(String color, Map<String, Object> attributes) {
        this.color = color;
        this.attributes = attributes;
    }

    public String getColor() {
        return color;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
