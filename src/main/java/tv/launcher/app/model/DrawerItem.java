package tv.launcher.app.model;

import android.content.Intent;

import java.io.Serializable;

/** An entry of the app drawer or input list: a label, the package or input it opens, an icon name. */
public class DrawerItem implements Serializable {

    public String label;
    public String packageName;
    public String iconName;
    public transient Intent intent;

    public DrawerItem(String label, String packageName, String iconName) {
        this.label = label;
        this.packageName = packageName;
        this.iconName = iconName;
    }
}
