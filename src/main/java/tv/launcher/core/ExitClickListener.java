package tv.launcher.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** The exit dialog's exit button: closes the dialog and leaves the launcher. */
public class ExitClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AlertDialog dialog;

    public ExitClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
