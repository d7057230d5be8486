package tv.launcher.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/** The exit dialog's cancel button: closes the dialog and stays. */
public class CancelClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AlertDialog dialog;

    public CancelClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
