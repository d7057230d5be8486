package app.start;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import app.util.RemoteConfig;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's part of the app's start (robolectric.properties names it for every test): Android creates the
 * manifest's content providers after the Application is attached and before its onCreate; Robolectric does not.
 * The app relies on that order (LocoAppV3's start reads the stores that CoreInitProvider holds on another thread).
 * A test then acts as a user does, once the start's own thread has set up the experiment client (a fraction of a
 * second): OnboardingNavigator reads its flows from that client once, at first use, and keeps the defaults otherwise.
 */
@Implements(Instrumentation.class)
public class ManifestProviders extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
            ContentProvider provider = (ContentProvider) Class.forName(info.name, true, app.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            provider.attachInfo(app, info);
            for (String authority : info.authority.split(";")) {
                ShadowContentResolver.registerProviderInternal(authority, provider);
            }
        }
        // an earlier test in this process left its client: the wait below is for this start's own
        java.lang.reflect.Field client = RemoteConfig.class.getDeclaredField("experimentClient");
        client.setAccessible(true);
        client.set(RemoteConfig.INSTANCE, null);
        app.onCreate();
        long end = System.currentTimeMillis() + 10_000;
        while (RemoteConfig.INSTANCE.getExperimentClient() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }
}
