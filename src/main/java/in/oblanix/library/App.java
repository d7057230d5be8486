package in.oblanix.library;

import android.app.Application;
import android.content.Context;

/**
 * The TV library's Application. Its screens, services and receivers reach the application context
 * through the static fields, which are set when the process starts.
 */
public class App extends Application {

    public static Context context;
    public static Context appContext;
    public static Context k;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        appContext = context;
        k = context;
        registerActivityLifecycleCallbacks(new in.oblanix.library.ui.NavigationHelper());
    }
}
