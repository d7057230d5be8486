// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package enums;

public enum ParentLayout {
    VERTICAL, HORIZONTAL
}
