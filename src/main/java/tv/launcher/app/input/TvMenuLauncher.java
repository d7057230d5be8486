package tv.launcher.app.input;

import android.content.Context;
import android.content.Intent;

/** Switches the TV to an input through the TV menu app of the set. */
public class TvMenuLauncher {

    public static final String PACKAGE = "com.toptech.tvmenu";

    public final Context context;

    public TvMenuLauncher(Context context) {
        this.context = context;
    }

    public void launch(String inputLabel) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        if (intent == null) return;
        intent.putExtra("input_source", inputLabel);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
