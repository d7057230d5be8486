package in.oblanix.library.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidedAction;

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

import backend.tv.TvBackend;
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
    public void phoneNumberGetsACodeAndTheCodeSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "9876543210";
        Intent otpScreen;
        try (ActivityController<AuthenticationActivity> controller =
                     Robolectric.buildActivity(AuthenticationActivity.class).setup()) {
            GuidedStepSupportFragment step = GuidedStepSupportFragment
                    .getCurrentGuidedStepSupportFragment(controller.get().getSupportFragmentManager());
            GuidedAction number = step.findActionById(3L);
            GuidedAction proceed = step.findActionById(2L);

            step.onGuidedActionClicked(proceed);
            assertEquals("Please enter your phone number", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(controller.get()).getNextStartedActivity());

            number.setDescription(phone);
            step.onGuidedActionClicked(number);
            step.onGuidedActionClicked(proceed);
            otpScreen = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals(OtpAuthenticationActivity.class.getName(), otpScreen.getComponent().getClassName());
        assertEquals(phone, otpScreen.getStringExtra("user_entered_phone_number"));

        try (ActivityController<OtpAuthenticationActivity> controller =
                     Robolectric.buildActivity(OtpAuthenticationActivity.class, otpScreen).setup()) {
            GuidedStepFragment step =
                    GuidedStepFragment.getCurrentGuidedStepFragment(controller.get().getFragmentManager());
            GuidedAction code = step.findActionById(4L);
            GuidedAction proceed = step.findActionById(2L);

            code.setDescription("000000".equals(TvBackend.outbox.get(phone)) ? "111111" : "000000");
            step.onGuidedActionClicked(code);
            step.onGuidedActionClicked(proceed);
            assertFalse(controller.get().isFinishing());
            assertEquals("", Utils.getPrefs(app, "token", ""));

            code.setDescription(TvBackend.outbox.get(phone));
            step.onGuidedActionClicked(code);
            step.onGuidedActionClicked(proceed);
            assertTrue(controller.get().isFinishing());
            assertEquals(phone, TvBackend.tokens.get(Utils.getPrefs(app, "token", "")));
            // the plans and settings find the signed-in user too
            assertEquals(phone, TvBackend.tokens.get(Utils.get_jwt_token(app)));
            assertEquals(phone, Utils.getPrefs(app, "phone_number", ""));
        }
    }

    @Test
    public void aCodeTypedOnAnEarlierOpeningOfTheCodeScreenIsNotSentAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpAuthenticationActivity.class)
                .putExtra("user_entered_phone_number", "9876500000");
        try (ActivityController<OtpAuthenticationActivity> controller =
                     Robolectric.buildActivity(OtpAuthenticationActivity.class, intent).setup()) {
            GuidedStepFragment step =
                    GuidedStepFragment.getCurrentGuidedStepFragment(controller.get().getFragmentManager());
            GuidedAction code = step.findActionById(4L);
            code.setDescription("123456");
            step.onGuidedActionClicked(code);
        }
        try (ActivityController<OtpAuthenticationActivity> controller =
                     Robolectric.buildActivity(OtpAuthenticationActivity.class, intent).setup()) {
            GuidedStepFragment step =
                    GuidedStepFragment.getCurrentGuidedStepFragment(controller.get().getFragmentManager());
            step.onGuidedActionClicked(step.findActionById(2L));
            assertEquals("Please enter OTP to continue. ", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aStreamingTypeTickedOnTheProfileIsStored() {
        try (ActivityController<UserProfileActivity> controller =
                     Robolectric.buildActivity(UserProfileActivity.class).setup()) {
            GuidedStepFragment step =
                    GuidedStepFragment.getCurrentGuidedStepFragment(controller.get().getFragmentManager());
            GuidedAction rental = step.getActions().stream()
                    .filter(action -> "Rental".contentEquals(action.getTitle())).findFirst().get();

            rental.setChecked(true);
            step.onGuidedActionClicked(rental);
            assertEquals("Subscription,Rental", Utils.getPrefs(controller.get(), "streaming_types", ""));
        }
    }
}
