package in.oblanix.library.ui;

import android.view.View;

import in.oblanix.library.Utils;

/** The companion app link: opens the app when it is installed, else its store page. */
public class UlkaTextClickListener implements View.OnClickListener {

    public final QrLoginActivity activity;

    public UlkaTextClickListener(QrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Utils.isPackageInstalled("tv.ulka.ulkalite", activity)) {
            activity.launchUlkaApp();
        } else {
            activity.openPlayStore();
        }
    }
}
