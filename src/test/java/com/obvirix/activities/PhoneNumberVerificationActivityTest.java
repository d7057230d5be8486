package com.obvirix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obvirix.LocoApplication;
import com.showtimeapp.R;

import app.repository.BackendStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhoneNumberVerificationActivityTest {

    @Rule
    public BackendStandIn backend = new BackendStandIn();

    @Before
    public void attachApplication() {
        LocoApplication.attach(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emptyNumberIsRefusedAndAValidOneGetsAnOtp() throws Exception {
        // Signed out with a language chosen: the splash hands on to phone verification.
        LocoApplication.getInstance().getPreferences().getLanguageUtil().set(1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash opened no screen", next);
        assertEquals(PhoneNumberVerificationActivity.class.getName(), next.getComponent().getClassName());

        PhoneNumberVerificationActivity activity = Robolectric.buildActivity(PhoneNumberVerificationActivity.class, next).setup().get();
        EditText number = activity.findViewById(R.id.number);
        number.setText("");
        activity.findViewById(R.id.phone_next_bottom).performClick();
        assertEquals(activity.getString(R.string.phone_number_cannot_be_empty), String.valueOf(number.getError()));

        number.setText("9876543210");
        activity.findViewById(R.id.phone_next_bottom).performClick();
        String otp = null;
        for (int i = 0; i < 50 && otp == null; i++) {
            Thread.sleep(100);
            otp = backend.otp("9876543210");
        }
        assertNotNull("a valid number was not sent", otp);
    }
}
