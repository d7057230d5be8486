package app.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.pm.PackageManager;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;
import vending.AppUpdateStandIn;

/**
 * The host's store app for in-app updates (robolectric.properties names it, and the library's factory to instrument):
 * where the store is on this device (a test or a driver installs com.android.vending in the package manager), the
 * app-update library talks to its stand-in, vending.AppUpdateStandIn; else to the library's own client, which finds
 * no store.
 */
@Implements(value = AppUpdateManagerFactory.class, isInAndroidSdk = false)
public class StoreApp {

    @Implementation
    protected static AppUpdateManager create(Context context) {
        try {
            context.getPackageManager().getPackageInfo(AppUpdateStandIn.STORE_PACKAGE, 0);
            return AppUpdateStandIn.of(context);
        } catch (PackageManager.NameNotFoundException e) {
            return reflector(Factory.class).create(context);
        }
    }

    @ForType(AppUpdateManagerFactory.class)
    interface Factory {
        @Static
        @Direct
        AppUpdateManager create(Context context);
    }
}
