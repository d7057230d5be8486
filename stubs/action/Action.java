// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package action;

/** What a click on a campaign's view does: DISMISS, NAVIGATE (value: a URI) or TRACK (value: an event name). */
public class Action {
    public final String actionType;
    public final String value;

    public Action(String actionType, String value) {
        this.actionType = actionType;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Action(actionType=" + actionType + ", value=" + value + ")";
    }
}
