// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package widgetaction;

import action.Action;

import java.util.HashMap;
import java.util.Map;

/** Reports the chosen rating: the event named by value, with attributes gathered from the chosen item. */
public class RatingAction extends Action {
    private final Map<String, Object> attributes = new HashMap<>();

    public RatingAction(String eventName) {
        super("RATING_CHANGE", eventName);
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
