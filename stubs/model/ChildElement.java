// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

import enums.ElementType;

/** One child of a container: a ContainerData or a WidgetData, as type says. */
public class ChildElement {
    public final ElementType type;
    public final Object widget;

    public ChildElement(ElementType type, Object widget) {
        this.type = type;
        this.widget = widget;
    }
}
