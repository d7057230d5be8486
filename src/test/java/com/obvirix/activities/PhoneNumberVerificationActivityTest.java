package com.obvirix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obvirix.LegacyStandIns;
import com.obvirix.LocoApplication;
import com.obvirix.network.AuthorizationHelper;
import com.showtimeapp.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberVerificationActivityTest {

    private BackendServer.Handle backend;

    @Before
    public void attachApplication() throws Exception {
        backend = LegacyStandIns.backend();
        LocoApplication.attach(RuntimeEnvironment.getApplication());
        AuthorizationHelper.deleteCachedServerToken();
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
        shadowOf(Looper.getMainLooper()).idle();   // the button takes taps again after its debounce

        number.setText("9876543210");
        activity.findViewById(R.id.phone_next_bottom).performClick();
        String otp = null;
        for (int i = 0; i < 50 && otp == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            otp = backend.otp("9876543210");
        }
        assertNotNull("a valid number was not sent", otp);
    }
}
