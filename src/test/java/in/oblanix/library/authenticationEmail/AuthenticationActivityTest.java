package in.oblanix.library.authenticationEmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

    @Test
    public void refusesAnEmptyAddressAndSendsTheCodeToAGivenOne() {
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
        assertNotNull(TvBackend.outbox.get("fan@example.com"));
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtpAuthenticationActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("fan@example.com", otp.getStringExtra("user_entered_email"));
    }

    @Test
    public void theSavedAddressShownInTheFieldIsSentWithoutRetyping() {
        Utils.updateCredPrefs(RuntimeEnvironment.getApplication(), "email", "saved@example.com");
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        GuidedStepFragment step = GuidedStepFragment.getCurrentGuidedStepFragment(activity.getFragmentManager());

        step.onGuidedActionClicked(step.findActionById(2L));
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
