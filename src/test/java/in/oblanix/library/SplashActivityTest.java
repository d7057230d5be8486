package in.oblanix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import backend.tv.TvBackend;
import in.oblanix.library.ui.QrLoginActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class SplashActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("tv.backend.url", TvBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        TvBackend.stop();
        System.clearProperty("tv.backend.url");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void loadsThePartnerSignsTheDeviceInAndOpensTheHomeScreenAfterTheUsersSignIn() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);

        assertEquals("Ivory TV", PartnerSingleton.getInstance(activity).getPartner().appName);
        assertFalse(Utils.getPrefs(activity, "loco_access_token", "").isEmpty());
        assertFalse(Utils.getPrefs(activity, "loco_refresh_token", "").isEmpty());
        // the partner requires sign-in: a new user signs in by QR code first
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QrLoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("default", signIn.getStringExtra("FLOW_TYPE"));
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(signIn, 1, null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
