// Stand-in for a renamed internal of the in-app messaging SDK (not served), written from its callers in app/inapp.
package model;

import enums.ParentLayout;
import inapp.rating.style.InAppStyle;

import java.util.List;

public class ContainerData {
    public final int id;
    public final InAppStyle style;
    public final List<ChildElement> children;
    public final ParentLayout orientation;

    public ContainerData(int id, InAppStyle style, List<ChildElement> children, ParentLayout orientation) {
        this.id = id;
        this.style = style;
        this.children = children;
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "ContainerData(id=" + id + ", orientation=" + orientation + ", children=" + children.size() + ")";
    }
}
