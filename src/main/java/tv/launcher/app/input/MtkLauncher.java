package tv.launcher.app.input;

import android.content.Context;
import android.content.Intent;

/** Switches the TV to an input through the TV center app of MediaTek sets. */
public class MtkLauncher {

    public static final String PACKAGE = "com.mediatek.wwtv.tvcenter";

    public final Context context;

    public MtkLauncher(Context context) {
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
