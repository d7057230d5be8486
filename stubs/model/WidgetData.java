// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

import action.Action;
import enums.WidgetType;

import java.util.List;

public class WidgetData {
    public final int id;
    public final WidgetType viewType;
    public final TextContent component;
    public final List<Action> actions;

    public WidgetData(int id, WidgetType viewType, TextContent component, List<Action> actions) {
        this.id = id;
        this.viewType = viewType;
        this.component = component;
        this.actions = actions;
    }

    @Override
    public String toString() {
        return "WidgetData(id=" + id + ", viewType=" + viewType + ")";
    }
}
