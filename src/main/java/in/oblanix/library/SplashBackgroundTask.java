package in.oblanix.library;

import android.content.Context;

import tv.launcher.net.api.url.builder.ApiUrl;

/** Work the splash screen hands to its background thread on the way to the home screen: it fetches the showcase. */
public class SplashBackgroundTask implements Runnable {

    public final Context context;

    public SplashBackgroundTask(SplashActivity activity) {
        this.context = activity.getApplicationContext();
    }

    @Override
    public void run() {
        SplashActivity.fetchLocoShowcase(context, ApiUrl.build("/v2/showcase", context));
    }
}
