/*
 * Runs the first sign-in step: the user enters a phone number, an OTP is requested from the auth
 * API, and the OTP screen is opened. Static fields carry the entered number, the built send-OTP
 * URL and the phone input action between the activity and its nested PhoneStepFragment. onResume
 * checks the stored token first; when one exists it forwards to MovieActivity or
 * UserProfileActivity and finishes, otherwise it re-enables the phone field.
 * OtpAuthenticationActivity writes that token, so coming back here after a successful OTP login
 * ends this screen.
 */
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

import androidx.leanback.app.GuidedStepSupportFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import tv.app.core.R;
import app.tv.core.http.HttpGetTask;
import tv.launcher.net.api.url.builder.ApiUrl;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import in.oblanix.library.Utils;
import in.oblanix.library.ui.MovieActivity;

import java.util.List;

import org.json.JSONObject;

public class AuthenticationActivity extends androidx.fragment.app.FragmentActivity {

    /**
     * Static, so the values outlive fragment and activity instances in the same process;
     * onCreateActions resets enteredPhoneNumber to the saved number.
     */
    public static String       enteredPhoneNumber      = "";
    public static String       password                = "";
    public static String       sendOtpUrl              = "";

    /**
     * Kept statically so onResume can reach the field the fragment built; null until
     * onCreateActions has run.
     */
    public static GuidedAction            phoneAction;

    @Override public void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String token                        = sharedPreferences.getString("token", "");
        boolean userProfile                 = sharedPreferences.getBoolean("user_profile", false);

        // A token accepted by Utils.isStringOk means the user is already signed in, so this screen
        // is skipped.
        if (Utils.isStringOk(token)) {
            String details_url = sharedPreferences.getString("details_url", "");
            // A saved details_url takes priority over the profile flag; at most one destination is
            // opened.
            if (Utils.isStringOk(details_url)) {
                Intent intent_m = new Intent(this, MovieActivity.class);
                intent_m.putExtra("details_url", details_url);
                startActivity(intent_m);
            }
            else if (userProfile) {
                // The flag is cleared before opening the profile, so the profile screen opens only
                // once each time the flag is set.
                Utils.updatePrefs(this, "user_profile", false);
                Intent details_intent = new Intent(this, UserProfileActivity.class);
                startActivity(details_intent);
            }
            // Finishes whenever a token is present, even if neither destination was opened.
            finish();
        } else {

            // Reset the phone action's flags.
            if (phoneAction != null) {
                phoneAction.setEnabled(true);
                phoneAction.setFocusable(true);
            }
        }
    }

    @Override public void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    public static class PhoneStepFragment extends GuidedStepSupportFragment {

        public void sendOtp() {
            try {
                // get() waits for the task's result, so the request completes before the click
                // handler returns.
                String response = new HttpGetTask().execute(sendOtpUrl).get();
                JSONObject response_object  = new JSONObject(response);
                // A missing error key counts as an error, so the server must send error false to
                // go on; for example {"message":"x"} shows x and closes the activity.
                boolean error               = response_object.optBoolean("error", true);
                boolean successful          = response_object.optBoolean("successful", false);
                String message              = response_object.optString("message", "");

                if (error) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    getActivity().finishAfterTransition();
                } else {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    Intent otpActivity = new Intent(getActivity(), OtpAuthenticationActivity.class);
                    // OtpAuthenticationActivity reads this extra in onCreate to build its login
                    // URL.
                    otpActivity.putExtra("user_entered_phone_number", enteredPhoneNumber);
                    getActivity().startActivity(otpActivity);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivity(), "Login failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }

        @Override public int onProvideTheme() {
            return R.style.Theme_Example_Leanback_GuidedStep_First;
        }


        @Override public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title        = getString(R.string.pref_title_screen_signin);
            String breadcrumb   = getString(R.string.pref_bread_crumb);
            String description  = getString(R.string.pref_title_login_description);
            Drawable icon       = getActivity().getDrawable(R.drawable.playboxtv_auth_pg_icon);

            return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
        }

        @Override public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            // Prefills the field with the number OtpAuthenticationActivity saved after the last
            // successful login, and seeds enteredPhoneNumber with it so Continue works without
            // editing.
            String saved_phone_number = Utils.getPrefs(getActivity(), "phone_number", "");
            enteredPhoneNumber = saved_phone_number;

            // Username input.
            GuidedAction.Builder phone__builder = new GuidedAction.Builder(getActivity());
            // Id 3 marks the phone field and id 2 the Continue button; onGuidedActionClicked
            // dispatches on these ids.
            phone__builder.id(3L);
            phone__builder.title(getString(R.string.pref_title_username));
            phone__builder.description(saved_phone_number);
            phone__builder.descriptionEditable(true);
            phone__builder.descriptionEditInputType(InputType.TYPE_CLASS_PHONE);
            phone__builder.autofillHints(new String[]{getString(R.string.pref_sample_phone_number)});
            phoneAction = phone__builder.build();

            // Continue button.
            GuidedAction.Builder send__builder = new GuidedAction.Builder(getActivity());
            send__builder.id(2L);
            send__builder.title(getString(R.string.guidedstep_continue));
            GuidedAction sendOtpButton = send__builder.build();

            actions.add(phoneAction);
            actions.add(sendOtpButton);
        }

        @Override public void onGuidedActionClicked(GuidedAction action) {

            // Any exception thrown while reading an action or building the URL is swallowed
            // without feedback.
            try {
                if (action.getId() == 3) {
                    // The description holds the edited text once editing ends; trimming happens
                    // only when Utils.isStringOk accepts the value.
                    enteredPhoneNumber = action.getDescription().toString();
                    if (Utils.isStringOk(enteredPhoneNumber))
                        enteredPhoneNumber = enteredPhoneNumber.trim();
                }
                else if (action.getId() == 4) {
                    password = action.getDescription().toString();
                }
                else if (action.getId() == 2) {
                    // An empty number stops here with a toast and no request is sent.
                    if (enteredPhoneNumber.isEmpty()) {
                        Toast.makeText(getActivity(), "Please enter your phone number", Toast.LENGTH_SHORT).show();
                    } else  {

                        // App name and phone number are Uri-encoded before ApiUrl.build runs, so a
                        // number typed as 98 76 is sent as 98%2076.
                        sendOtpUrl = ApiUrl.build("https://api.example/auth/login_send_otp" +
                                "?&app=" +
                                Uri.encode(Utils.getPrefs(getContext(),
                                        "app_name",
                                        "")) +
                                "&phone_number="
                                + Uri.encode(enteredPhoneNumber), getContext());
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

        // A null bundle means first creation; on recreation the framework restores the fragment,
        // and adding it again would stack a second root step.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, new PhoneStepFragment(), android.R.id
                    .content);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is written on every creation, whether or not the user goes on to sign in.
        editor.putBoolean("initial_signup", true);
        editor.apply();
    }

}
