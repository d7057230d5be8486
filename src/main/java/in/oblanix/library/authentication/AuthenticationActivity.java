package in.oblanix.library.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.Toast;

import b.o.n.i_2;
import b.o.t.t;
import b.o.t.u;

import tv.app.core.R;
import tv.app.core.network.FetchUrlTask;

import e.a.a.a.g_2;

import in.oblanix.library.Utils;
import in.oblanix.library.ui.MovieActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * This is the phone-number step of sign-in. Its state lives in static fields, so it is shared with
 * the fragment and outlives any one activity instance.
 */
public class AuthenticationActivity extends b.m.a.d_2 {

    public static String       enteredPhoneNumber      = "";
    public static String       password                = "";
    public static String       sendOtpUrl              = "";

    public static u            phoneAction;

    /**
     * A stored token means login is done. The screen forwards to MovieActivity if details_url is
     * stored, otherwise to UserProfileActivity when flagged, and finishes in every token case.
     */
    @Override public void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token                        = sharedPreferences.getString("token", "");
        boolean userProfile                 = sharedPreferences.getBoolean("user_profile", false);

        if (Utils.isStringOk(token)) {
            String details_url = sharedPreferences.getString("details_url", "");
            if (Utils.isStringOk(details_url)) {
                Intent intent_m = new Intent(this, MovieActivity.class);
                intent_m.putExtra("details_url", details_url);
                startActivity(intent_m);
            }
            else if (userProfile) {
                // The flag is cleared before starting, so the profile screen opens once per time
                // the flag is set.
                Utils.updatePrefs(this, "user_profile", false);
                Intent details_intent = new Intent(this, UserProfileActivity.class);
                startActivity(details_intent);
            }
            finish();
        } else {

            // Reset the phone action's flags.
            if (phoneAction != null) {
                // This runs on every resume without a token. phoneAction stays null until the
                // fragment has built its actions.
                phoneAction.a(16, 16);
                phoneAction.a(32, 32);
            }
        }
    }

    @Override public void attachBaseContext(Context base) {
        super.attachBaseContext(g_2.a(base));
    }

    public static class PhoneStepFragment extends i_2 {

        public void sendOtp() {
            try {
                // get() blocks the calling thread until the fetch returns.
                String response = (String) new FetchUrlTask().execute(sendOtpUrl).get();
                JSONObject response_object  = new JSONObject(response);
                // Defaulting to true means a response without an "error" key counts as a failure.
                boolean error               = response_object.optBoolean("error", true);
                boolean successful          = response_object.optBoolean("successful", false);
                String message              = response_object.optString("message", "");

                if (error) {
                    Toast.makeText(g(), message, Toast.LENGTH_SHORT).show();
                    // On failure the whole sign-in activity closes, not just this step.
                    g().finishAfterTransition();
                } else {
                    Toast.makeText(g(), message, Toast.LENGTH_LONG).show();
                    Intent otpActivity = new Intent(g(), OtpAuthenticationActivity.class);
                    // The OTP screen reads the number back from this extra.
                    otpActivity.putExtra("user_entered_phone_number", enteredPhoneNumber);
                    g().startActivity(otpActivity);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override public int E0() {
            return R.style.Theme_Example_Leanback_GuidedStep_First;
        }


        @Override public t.a_2 l(Bundle savedInstanceState) {
            String title        = a(R.string.pref_title_screen_signin);
            String breadcrumb   = a(R.string.pref_bread_crumb);
            String description  = a(R.string.pref_title_login_description);
            Drawable icon       = g().getDrawable(R.drawable.playboxtv_auth_pg_icon);

            return new t.a_2(title, description, breadcrumb, icon);
        }

        @Override public void a(List<u> actions, Bundle savedInstanceState) {

            String saved_phone_number = Utils.getPrefs(g(), "phone_number", "");

            // Username input.
            u.a_2 phone__builder = new u.a_2(g());
            // Id 3 marks the phone field in d(). Ids 3 and 2 must match the checks there.
            phone__builder.a = 3L;
            phone__builder.b = a(R.string.pref_title_username);
            // The field is prefilled with the number saved under "phone_number" after a successful
            // OTP login.
            phone__builder.d = saved_phone_number;
            phone__builder.a(true);
            phone__builder.m = InputType.TYPE_CLASS_PHONE;
            phone__builder.f = new String[]{a(R.string.pref_sample_phone_number)};
            phoneAction = phone__builder.a();

            // Continue button.
            u.a_2 send__builder = new u.a_2(g());
            send__builder.a = 2L;
            send__builder.b = a(R.string.guidedstep_continue);
            u sendOtpButton = send__builder.a();

            actions.add(phoneAction);
            actions.add(sendOtpButton);
        }

        @Override public void d(u action) {

            try {
                if (action.a == 3) {
                    enteredPhoneNumber = action.d.toString();
                    // The value is trimmed only when isStringOk accepts it. Otherwise it is stored
                    // as entered.
                    if (Utils.isStringOk(enteredPhoneNumber))
                        enteredPhoneNumber = enteredPhoneNumber.trim();
                }
                else if (action.a == 4) {
                    password = action.d.toString();
                }
                else if (action.a == 2) {
                    if (enteredPhoneNumber.isEmpty()) {
                        Toast.makeText(g(), "Please enter your phone number", Toast.LENGTH_SHORT).show();
                    } else  {

                        // Both query values are URL-encoded, so a space becomes %20, e.g. "98 76"
                        // becomes "98%2076". The app name is empty when unset.
                        sendOtpUrl = "https://api.example/auth/login_send_otp" +
                                "?&app=" +
                                Uri.encode(Utils.getPrefs(n(),
                                        "app_name",
                                        "")) +
                                "&phone_number="
                                + Uri.encode(enteredPhoneNumber);
                        sendOtp();
                    }
                }
            }
            catch (Exception ex) {
            }
        }

    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            // The step is added only on first creation. After recreation the fragment is restored,
            // and adding it again would stack a duplicate.
            i_2.a(this, new PhoneStepFragment(), android.R.id
                    .content);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // This is set to true on every create, recreations included.
        editor.putBoolean("initial_signup", true);
        editor.apply();
    }

}
