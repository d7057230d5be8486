/*
 * Runs email sign-in as a leanback guided-step screen. On each resume it checks stored
 * credentials; when a user is already logged in, it marks setup complete and jumps to
 * MainActivity. Otherwise EmailStepFragment shows an email field, prefilled from stored
 * credentials, and a continue button. Continue builds a login URL from the static email, and
 * performLogin sends it. The reply either logs the user in at once or opens
 * OtpAuthenticationActivity with the email; that screen finishes back onto this one. The fields
 * are static, so the activity and its fragment share them and they outlive any single instance.
 */
package in.oblanix.library.authenticationEmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.tv.core.R;
import app.tv.core.http.HttpGetTask;
import tv.launcher.net.api.url.builder.ApiUrl;

import in.oblanix.library.MainActivity;
import in.oblanix.library.Utils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AuthenticationActivity extends Activity {
    /**
     * email holds either the saved email set when actions are created or the last text stored from
     * the field. The fragment's click handling writes email, password and loginUrl.
     */
    public static String
            email = "",
            password = "",
            loginUrl = "";

    /**
     * These are set in onCreateActions and stay null until the first fragment has built its
     * actions, which is why onResume checks for null before use.
     */
    public static GuidedAction passwordAction;
    public static GuidedAction emailAction;

    @Override
    public void onResume() {
        super.onResume();

        // The check needs both a stored logged-in flag and a token that passes Utils.isStringOk; a
        // flag without a token keeps the user on this screen.
        String userJwt = Utils.getCredPrefs(
                getApplicationContext(),
                "token",
                "");
        boolean userLoggedIn = Utils.getCredPrefs(
                getApplicationContext(),
                "user_logged_in",
                 false);
        Utils.getCredPrefs(
                getApplicationContext(),
                "user_profile",
                false);


        if (userLoggedIn && Utils.isStringOk(userJwt)) {
            Utils.updateCredPrefs(
                    getApplicationContext(),
                    "setupComplete",
                     true);

            Intent homeIntent = new Intent(
                    getApplicationContext(),
                     MainActivity.class
            );

            startActivity(homeIntent);
            // finish takes this screen off the back stack, so going back from MainActivity does
            // not return to sign-in.
            finish();
        } else {
            // Whenever the user stays on this screen, for example after coming back from the OTP
            // screen, the email field is made enabled and focusable again.
            if (AuthenticationActivity.emailAction != null) {
                AuthenticationActivity.emailAction.setEnabled(true);
                AuthenticationActivity.emailAction.setFocusable(true);
            }
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the existing step,
        // and adding another would stack a second copy.
        if (savedInstanceState == null) {
          GuidedStepFragment.addAsRoot(this, new EmailStepFragment(), android.R.id.content);
        }
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        // This is written on every onCreate, including recreation, and goes to the default shared
        // preferences rather than the credential store.
        editor.putBoolean("initial_signup", true);
        editor.apply();
    }


    /**
     * The single guided step of this screen. Its actions and clicks write the static fields of the
     * enclosing activity.
     */
    public static class EmailStepFragment extends GuidedStepFragment {
        @Override
        public int onProvideTheme() {
            return R.style.Theme_Example_Leanback_GuidedStep_First;
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title = getString(R.string.pref_title_screen_signin);
            String breadcrumb = getString(R.string.pref_title_login_description);
            String description = "";
            Drawable guidedIcon = getActivity().getDrawable(R.drawable.flixjini_small);
            return new GuidanceStylist.Guidance(title, breadcrumb, description, guidedIcon);
        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            // Prefills from the "email" credential key, the same key the OTP screen writes through
            // Utils.updateCredPrefs on success. The value is also copied into the static email, so
            // Continue works even if the field is never edited.
            String savedRecentEmail = Utils.getCredPrefs(getActivity(), "email", "");
            AuthenticationActivity.email = savedRecentEmail;

            GuidedAction.BuilderBase emailBaseAction = new GuidedAction.Builder();
            // d() tells the actions apart by comparing action.getId() with 3L (email), 4L (password) and
            // 2L (continue). These numbers must stay matched with those checks.
            emailBaseAction.id(3L);
            emailBaseAction.title(getString(R.string.pref_title_username));
            emailBaseAction.description(savedRecentEmail);
            emailBaseAction.descriptionEditable(true);
            GuidedAction.Builder emailAction = ((GuidedAction.Builder) emailBaseAction);
            emailAction.autofillHints(new String[] {View.AUTOFILL_HINT_EMAIL_ADDRESS});
            emailAction.descriptionInputType(32);
            // Stored statically so that onResume can re-enable this action later.
            AuthenticationActivity.emailAction = emailAction.build();


            GuidedAction.BuilderBase passwordBaseAction = new GuidedAction.Builder();
            passwordBaseAction.id(4L);
            passwordBaseAction.title(getString(R.string.pref_title_password));
            passwordBaseAction.descriptionEditable(true);
            GuidedAction.Builder passwordAction = ((GuidedAction.Builder) passwordBaseAction);
            passwordAction.descriptionInputType(16);
            AuthenticationActivity.passwordAction = passwordAction.build();

            GuidedAction.Builder continueBaseAction = new GuidedAction.Builder();
            continueBaseAction.id(2L);
            continueBaseAction.title(getString(R.string.guidedstep_continue));
            GuidedAction continueAction = continueBaseAction.build();


            // Only these two actions are listed: the email field first, then continue.
            actions.add(AuthenticationActivity.emailAction);
            actions.add(continueAction);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            try {
                if (action.getId() == 3L) {
                    // Keeps the field's current text in the static email, which the continue
                    // branch reads.
                    AuthenticationActivity.email = action.getDescription().toString();
                } else if (action.getId() == 4L) {
                    AuthenticationActivity.password = action.getDescription().toString();
                } else if (action.getId() == 2L) {
                    // An empty email stops here with a toast. For example, a fresh install with no
                    // saved email and no typing ends in this branch.
                    if (AuthenticationActivity.email.isEmpty()) {
                        String msg = "Please enter email";
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        String userEmail = URLEncoder.encode(AuthenticationActivity.email, "UTF-8");
                        AuthenticationActivity.loginUrl = ApiUrl.build(
                                "https://app.streamguide.example/streamguide_auth/tv_login?"+
                                        "&app_name=streamguidetv"+
                                        "&email="+userEmail, getActivity());

                        // Any exception thrown while encoding or building the URL falls into the
                        // empty catch below, and the tap shows nothing.
                        performLogin();
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Sends the login request off the UI thread and handles its reply when it comes. If the reply
         * already reports logged_in with a non-empty jwt_token, the token and the logged-in flag are
         * stored, the main screen opens and the activity closes. Otherwise the OTP screen opens with
         * the email passed along. Any exception ends the handling with a short failure message.
         */
        public void performLogin() {
            new HttpGetTask() {
                @Override
                public void onPostExecute(String apiResponseStr) {
                    // The screen may have closed while the request ran.
                    if (getActivity() == null) return;
                    try {
                        JSONObject apiResponse = new JSONObject(apiResponseStr);
                        // Example replies: {"logged_in": false} skips the token check and opens
                        // the OTP screen. {"logged_in": true} with no jwt_token throws and shows
                        // the failure toast, and so does a body that is not JSON.
                        if (apiResponse.getBoolean("logged_in") && !apiResponse.getString("jwt_token").isEmpty()) {
                            String msg = apiResponse.getString("message");
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            Utils.setUserJWT(apiResponse.getString("jwt_token"));
                            Utils.setUserInfo(true, true);
                            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
                            // The screen finishes only on a direct login. In the OTP branch it
                            // stays below the OTP screen, so when that screen finishes, onResume
                            // here runs its logged-in check again.
                            getActivity().finishAfterTransition();
                        } else {
                            String msg =
                                    "OTP is sent to "+AuthenticationActivity.email
                                    +"\nSubject: Login OTP for StreamGuide";
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();

                            Intent otpActivityIntent = new Intent(
                                    getActivity(),
                                    OtpAuthenticationActivity.class
                            );
                            // OtpAuthenticationActivity reads this extra in its onCreate as the
                            // email to verify.
                            otpActivityIntent.putExtra("user_entered_email", AuthenticationActivity.email);
                            getActivity().startActivity(otpActivityIntent);
                        }
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "Login failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(AuthenticationActivity.loginUrl);
        }
    }
}
