/*
 * Runs the second sign-in step: the user types the OTP, and Continue sends it with the phone
 * number to the login endpoint. onCreate reads the number passed by AuthenticationActivity into
 * the static phoneNumber, and the nested OtpStepFragment keeps the typed code in the static otp
 * until Continue is clicked. When the response has no error and carries a token, the token, number
 * and raw response go into the default shared preferences, Utils.setUserJWT is called and the
 * activity finishes. Every other outcome shows a toast and leaves the user on this screen.
 */
package in.oblanix.library.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.Toast;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import tv.app.core.R;
import app.tv.core.http.HttpGetTask;
import tv.launcher.net.api.url.builder.ApiUrl;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import in.oblanix.library.Utils;

import java.util.List;

import org.json.JSONObject;

public class OtpAuthenticationActivity extends Activity {

    /**
     * Holds the OTP field built in onCreateActions; replaced whenever the fragment creates its
     * actions again.
     */
    public static GuidedAction            passwordAction;

    public static String       phoneNumber         = "";
    public static String       otp                 = "";
    public static String       loginUrl            = "";

    @Override public void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    public static class OtpStepFragment extends GuidedStepFragment {

        @Override public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title        = getString(R.string.otp_activity_title);
            String breadcrumb   = getString(R.string.pref_bread_crumb_check_phone);
            String description  = getString(R.string.otp_activity_description);
            Drawable icon       = getActivity().getDrawable(R.drawable.playboxtv_auth_pg_icon);

            return new GuidanceStylist.Guidance(title, description, breadcrumb, icon);
        }

        @Override public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {

            // OTP input.
            GuidedAction.Builder pass__builder = new GuidedAction.Builder(getActivity());
            // Id 4 is what onGuidedActionClicked checks to capture the code; id 2 is Continue.
            pass__builder.id(4L);
            pass__builder.title(getString(R.string.pref_title_password));
            pass__builder.descriptionEditable(true);
            // Number input type gives the OTP field a numeric keypad.
            pass__builder.descriptionEditInputType(InputType.TYPE_CLASS_NUMBER);
            passwordAction = pass__builder.build();

            // Continue button.
            GuidedAction.Builder send__builder = new GuidedAction.Builder(getActivity());
            send__builder.id(2L);
            send__builder.title(getString(R.string.guidedstep_continue));
            GuidedAction sendOtpButton = send__builder.build();

            actions.add(passwordAction);
            actions.add(sendOtpButton);
        }

        @Override public int onProvideTheme() {
            return R.style.Theme_Example_Leanback_GuidedStep_First;
        }

        @Override public void onGuidedActionClicked(GuidedAction action) {

            try {
                if (action.getId() == 4) {
                    // Saved each time an edit on the OTP field ends; Continue reads this value,
                    // not the field.
                    otp = action.getDescription().toString();
                } else if (action.getId() == 2) {
                    // otp is static; onCreate clears it when the screen is first created, so only a
                    // code entered on this screen is sent.
                    if (otp.isEmpty()) {
                        Toast.makeText(getActivity(), "Please enter OTP to continue. ", Toast
                                .LENGTH_LONG).show();
                    }
                    else  {

                        // Phone number and code are both Uri-encoded; with app name tv, phone 9876
                        // and code 1234 the query ends ?&app=tv&phone_number=9876&otp=1234 before
                        // ApiUrl.build processes it.
                        loginUrl = ApiUrl.build("https://api.example/auth/actually_login" +
                                "?&app=" +
                                Uri.encode(Utils.getPrefs(getActivity(),
                                        "app_name",
                                        "")) +
                                "&phone_number="
                                + Uri.encode(phoneNumber)
                                + "&otp=" + Uri.encode(otp), getActivity());
                        // get() waits for the task's result before the JSON is parsed.
                        String response                 = new HttpGetTask().execute(loginUrl).get();
                        JSONObject response_object      = new JSONObject(response);
                        boolean logged_in_successful    = response_object.optBoolean("logged_in", false);
                        // A missing error key counts as an error.
                        boolean error                   = response_object.optBoolean("error", true);
                        boolean successful              = response_object.optBoolean("successful", false);
                        String message                  = response_object.optString("message", "");
                        String jwt_token                = response_object.optString("jwt_token", "");

                        // Success needs both error false and a token accepted by Utils.isStringOk;
                        // {"error":false,"jwt_token":""} only shows the server message and stays
                        // here.
                        if (error || !Utils.isStringOk(jwt_token)) {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(),
                                    "Login Successful",
                                    Toast.LENGTH_LONG).show();
                            SharedPreferences.Editor sharedPreferenceEditor = PreferenceManager
                                    .getDefaultSharedPreferences(getActivity()).edit();
                            // AuthenticationActivity reads token on resume and prefills its field
                            // from phone_number next time.
                            sharedPreferenceEditor.putString("login_api_response", response);
                            sharedPreferenceEditor.putString("token", jwt_token);
                            sharedPreferenceEditor.putString("phone_number", phoneNumber);
                            sharedPreferenceEditor.apply();
                            // The plans and settings read the signed-in user's token from the
                            // credential prefs.
                            Utils.setUserJWT(jwt_token);

                            // Finishing returns to AuthenticationActivity, whose onResume now
                            // finds the token and finishes too.
                            getActivity().finishAfterTransition();
                        }
                    }
                }
            }
            catch (Exception ex) {
                // Network failures and null or non-JSON responses all reach this generic toast;
                // the entered code is kept.
                Toast.makeText(getActivity(), "Login failed. Please try again.", Toast
                        .LENGTH_LONG).show();
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the framework restores the fragment, so the root step is not added again
        // and otp is not cleared.
        if (savedInstanceState == null) {
            otp = "";
            GuidedStepFragment.addAsRoot(this, new OtpStepFragment(), android.R.id
                    .content);
        }

        try {
            // getStringExtra returns null when the extra is absent, so phoneNumber can be null
            // here.
            phoneNumber = getIntent().getStringExtra("user_entered_phone_number");
        }
        catch (Exception ex) {
        }

    }

}
