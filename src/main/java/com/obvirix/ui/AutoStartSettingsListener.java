/*
 * Dialog click handler that launches one fixed external activity through the activity given to the
 * constructor.
 */
package com.obvirix.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

public final class AutoStartSettingsListener implements DialogInterface.OnClickListener {
    private final BaseActivity activity;

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        final BaseActivity activity = this.activity;
        try {
            Intent intent = new Intent();
            // An explicit component opens only that one activity; if it is absent, startActivity
            // throws and the catch blocks end the click with no effect, whichever button was
            // pressed.
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
        } catch (Exception e) {
        }
    }

    public AutoStartSettingsListener(BaseActivity activity) {
        this.activity = activity;
    }
}
