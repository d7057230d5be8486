package in.oblanix.library;

import android.app.Application;
import android.content.Context;

/**
 * The TV library's Application. Its screens, services and receivers reach the application context
 * through the static fields, which are set when the process starts. The app has one Application
 * (com.belsanix.ivory.LocoAppV3): it hands itself to attach() when it starts.
 */
public class App extends Application {

    public static Context context;
    public static Context appContext;
    public static Context k;

    @Override
    public void onCreate() {
        super.onCreate();
        attach(this);
    }

    public static void attach(Application application) {
        context = application.getApplicationContext();
        appContext = context;
        k = context;
        application.registerActivityLifecycleCallbacks(new in.oblanix.library.ui.NavigationHelper());
    }
}
