/*
 * Wraps the RemoteAction constructor, so callers can build an action from an icon, a title, a
 * description and the PendingIntent it fires.
 */
package app.injection;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public final class PipActionFactory {

    public static RemoteAction createRemoteAction(
            Icon icon,
            CharSequence title,
            CharSequence description,
            PendingIntent intent) {
        return new RemoteAction(icon, title, description, intent);
    }
}
