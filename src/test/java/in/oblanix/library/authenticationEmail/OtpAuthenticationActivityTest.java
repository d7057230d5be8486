package in.oblanix.library.authenticationEmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidedAction;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.tv.core.http.HttpGetTask;
import backend.tv.TvBackend;
import in.oblanix.library.Utils;
import tv.launcher.net.api.url.builder.ApiUrl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class OtpAuthenticationActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        System.setProperty("tv.backend.url", TvBackend.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        TvBackend.stop();
        System.clearProperty("tv.backend.url");
    }

    @Test
    public void refusesAnEmptyCodeAndSignsInWithTheCodeTheBackendSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String email = "viewer@example.com";
        // The e-mail step's request: the backend sends a code to the address.
        String sent = new HttpGetTask().execute(ApiUrl.build(
                "https://app.streamguide.example/streamguide_auth/tv_login?&app_name=streamguidetv&email=" + email,
                app)).get();
        assertFalse(new JSONObject(sent).getBoolean("logged_in"));

        Intent intent = new Intent(app, OtpAuthenticationActivity.class).putExtra("user_entered_email", email);
        try (ActivityController<OtpAuthenticationActivity> controller =
                     Robolectric.buildActivity(OtpAuthenticationActivity.class, intent).setup()) {
            GuidedStepFragment step =
                    GuidedStepFragment.getCurrentGuidedStepFragment(controller.get().getFragmentManager());
            GuidedAction code = step.findActionById(4L);
            GuidedAction proceed = step.findActionById(2L);

            step.onGuidedActionClicked(proceed);
            assertEquals("Please enter OTP to continue. ", ShadowToast.getTextOfLatestToast());
            assertFalse(controller.get().isFinishing());

            code.setDescription(TvBackend.outbox.get(email));
            step.onGuidedActionClicked(code);
            step.onGuidedActionClicked(proceed);
            // the press returns before the reply is handled, so the screen does not freeze on it
            assertFalse(controller.get().isFinishing());
            AuthenticationActivityTest.await(controller.get()::isFinishing);

            assertTrue(controller.get().isFinishing());
            assertEquals("Signed in as " + email, ShadowToast.getTextOfLatestToast());
            assertEquals(email, TvBackend.tokens.get(Utils.getCredPrefs(app, "token", "")));
            assertTrue(Utils.getCredPrefs(app, "user_logged_in", false));
            assertEquals(email, Utils.getCredPrefs(app, "email", ""));
        }
    }
}
