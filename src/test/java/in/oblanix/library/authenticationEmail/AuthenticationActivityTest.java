package in.oblanix.library.authenticationEmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidedAction;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.tv.TvBackend;
import in.oblanix.library.MainActivity;
import in.oblanix.library.Utils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class AuthenticationActivityTest {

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
    public void refusesAnEmptyAddressAndSendsTheCodeToAGivenOne() throws Exception {
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(activity.getFragmentManager());
        GuidedAction email = step.findActionById(3L);
        GuidedAction proceed = step.findActionById(2L);

        AuthenticationActivity.email = "";
        step.onGuidedActionClicked(proceed);
        assertEquals("Please enter email", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        email.setDescription("fan@example.com");
        step.onGuidedActionClicked(email);
        step.onGuidedActionClicked(proceed);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertNotNull(TvBackend.outbox.get("fan@example.com"));
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtpAuthenticationActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("fan@example.com", otp.getStringExtra("user_entered_email"));
    }

    @Test
    public void aReplyThatIsAlreadySignedInKeepsTheLoginAndOpensTheMainScreen() throws Exception {
        // a server whose first reply already signs the address in, held until the test lets it go
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] reply = "{\"logged_in\":true,\"jwt_token\":\"a-token\",\"message\":\"Signed in as fan@example.com\"}"
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String backend = System.getProperty("tv.backend.url");
        System.setProperty("tv.backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
            GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(activity.getFragmentManager());
            AuthenticationActivity.email = "fan@example.com";
            step.onGuidedActionClicked(step.findActionById(2L));
            // the press returns while the reply is still on its way, so the screen is not frozen
            assertNull(shadowOf(activity).peekNextStartedActivity());
            release.countDown();
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);

            assertEquals("a-token", Utils.getCredPrefs(activity, "token", ""));
            assertTrue(Utils.getCredPrefs(activity, "user_logged_in", false));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setProperty("tv.backend.url", backend);
            server.stop(0);
        }
    }

    @Test
    public void theSavedAddressShownInTheFieldIsSentWithoutRetyping() throws Exception {
        Utils.updateCredPrefs(RuntimeEnvironment.getApplication(), "email", "saved@example.com");
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(activity.getFragmentManager());

        step.onGuidedActionClicked(step.findActionById(2L));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("saved@example.com",
                shadowOf(activity).getNextStartedActivity().getStringExtra("user_entered_email"));
    }

    @Test
    public void aSignedInUserGoesStraightToTheMainScreen() {
        Utils.updateCredPrefs(RuntimeEnvironment.getApplication(), "token", "a-token");
        Utils.updateCredPrefs(RuntimeEnvironment.getApplication(), "user_logged_in", true);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
