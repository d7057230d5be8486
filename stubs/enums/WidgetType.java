// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package enums;

public enum WidgetType {
    TEXT, FEEDBACK_TEXT, IMAGE, BUTTON, RATING, CUSTOM_RATING, VIDEO, CLOSE_BUTTON
}
