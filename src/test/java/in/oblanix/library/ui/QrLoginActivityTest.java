package in.oblanix.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.tv.TvBackend;
import in.oblanix.library.Utils;
import in.oblanix.library.ui.steps.LoginStepFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class QrLoginActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("tv.backend.url", TvBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        TvBackend.stop();
        System.clearProperty("tv.backend.url");
    }

    /** Lets the main looper run, the poll delay pass and the backend answer, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    @Test
    public void pollsTheShownCodeUntilAPhoneConfirmsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrLoginActivity.class).putExtra("FLOW_TYPE", "default");
        QrLoginActivity activity = Robolectric.buildActivity(QrLoginActivity.class, intent).setup().get();
        LoginStepFragment step = (LoginStepFragment) QrLoginActivity.findActionFragment(activity.fragmentManager);
        await(() -> step.code != null);

        assertTrue(TvBackend.qrCodes.containsKey(step.code));
        assertEquals(step.code, step.codeText.getText().toString());
        assertNotNull(step.qrImage.getDrawable());

        // Nobody has confirmed the code yet: two polls later the screen still asks.
        for (int i = 0; i < 14; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        assertFalse(activity.isFinishing());

        TvBackend.qrConfirm(Map.of("code", step.code, "user", "viewer@example.com"));
        await(activity::isFinishing);

        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("viewer@example.com", TvBackend.tokens.get(Utils.get_jwt_token(activity)));
        assertTrue(Utils.getCredPrefs(activity, "user_logged_in", false));
    }

    @Test
    public void subscribeStepFinishesOnlyOnceTheSubscriptionIsActive() throws Exception {
        Utils.setUserJWT("token-of-subscriber");
        TvBackend.tokens.put("token-of-subscriber", "subscriber@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrLoginActivity.class).putExtra("FLOW_TYPE", "subscription");
        QrLoginActivity activity = Robolectric.buildActivity(QrLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, activity.refreshButton.getVisibility());

        activity.refreshButton.performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(activity.isFinishing());

        TvBackend.subscribers.add("subscriber@example.com");
        activity.refreshButton.performClick();
        await(activity::isFinishing);
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(Utils.getCredPrefs(activity, "user_subscribed", false));
    }
}
