/*
 * Second step of email sign-in: collects the one-time code for the email handed over by the email
 * screen and verifies it. OtpStepFragment stores the typed code in the static otp. Continue builds
 * a verify URL from the static email and otp and sends it with an HttpGetTask. A successful reply
 * is written to credential storage and the activity finishes, returning to the email screen, whose
 * onResume then checks for a login. Failures only show toasts and leave the user here to retry.
 */
package in.oblanix.library.authenticationEmail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import app.tv.core.R;
import app.tv.core.http.HttpGetTask;
import tv.launcher.net.api.url.builder.ApiUrl;

import in.oblanix.library.Utils;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OtpAuthenticationActivity extends FragmentActivity {
    /**
     * These are static so the fragment's handlers can reach them. otpAction is set in
     * onCreateActions, email in onCreate from the intent, and otp by clicks.
     */
    public static GuidedAction otpAction;
    public static String
            email = "",
            otp = "",
            verifyUrl = "";

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // otp is cleared only on a fresh start, so a typed code survives recreation but a new
        // visit does not reuse the last code.
        if (savedInstanceState == null) {
            otp = "";
            GuidedStepFragment.addAsRoot(this, new OtpStepFragment(), android.R.id.content);
        }

        try {
            // getStringExtra returns null when the extra is absent; String.valueOf then puts the
            // text "null" into the verify URL.
            OtpAuthenticationActivity.email = getIntent().getStringExtra("user_entered_email");
        } catch (Exception e) {
        }
    }


    public static class OtpStepFragment extends GuidedStepFragment {
        @Override
        public int onProvideTheme() {
            return R.style.Theme_Example_Leanback_GuidedStep_First;
        }

        @Override
        public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
            String title = getString(R.string.otp_activity_title);
            String breadcrumb = getString(R.string.otp_activity_description);
            String description = "";
            Drawable guidedIcon = getActivity().getDrawable(R.drawable.flixjini_small);
            return new GuidanceStylist.Guidance(title, breadcrumb, description, guidedIcon);
        }

        @Override
        public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
            GuidedAction.BuilderBase passwordBaseAction = new GuidedAction.Builder();
            passwordBaseAction.id(4L);
            passwordBaseAction.title(getString(R.string.pref_title_password));
            passwordBaseAction.descriptionEditable(true);
            GuidedAction.Builder passwordAction = ((GuidedAction.Builder) passwordBaseAction);
            passwordAction.descriptionInputType(16);
            // The code field reuses the password title and id 4, which is the id this fragment's
            // click handler checks.
            OtpAuthenticationActivity.otpAction = passwordAction.build();

            GuidedAction.Builder continueBaseAction = new GuidedAction.Builder();
            continueBaseAction.id(2L);
            continueBaseAction.title(getString(R.string.guidedstep_continue));
            GuidedAction continueAction = continueBaseAction.build();


            // The code field comes first, then continue.
            actions.add(OtpAuthenticationActivity.otpAction);
            actions.add(continueAction);
        }

        @Override
        public void onGuidedActionClicked(GuidedAction action) {
            try {
                if (action.getId() == 4L) {
                    String userOtp = action.getDescription().toString();
                    // Continue reads this static value, so a code counts only once it has been
                    // stored here.
                    OtpAuthenticationActivity.otp = userOtp;
                } else if (action.getId() == 2L) {
                    // An empty code shows a toast and sends nothing.
                    if (OtpAuthenticationActivity.otp.isEmpty()) {
                        String msg = "Please enter OTP to continue. ";
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    } else {
                        // Both values are URL-encoded in UTF-8; for example, an otp of "12 34" is
                        // sent as "12+34".
                        OtpAuthenticationActivity.verifyUrl = ApiUrl.build(
                                "https://app.streamguide.example/streamguide_auth/tv_login?"+
                                        "&app_name=streamguidetv"+
                                        "&email="+URLEncoder.encode(String.valueOf(OtpAuthenticationActivity.email), "UTF-8")+
                                        "&otp="+URLEncoder.encode(OtpAuthenticationActivity.otp, "UTF-8"), getActivity());

                        // The request runs off the UI thread, and its reply is handled when it comes.
                        HttpGetTask otpTask = new HttpGetTask() {
                            @Override
                            public void onPostExecute(String apiResponseStr) {
                                // The screen may have closed while the request ran.
                                if (getActivity() == null) return;
                                try {
                                    JSONObject apiResponse = new JSONObject(apiResponseStr);
                                    // Both keys must exist. A missing one throws into the catch, so the user
                                    // sees the error toast instead of the success or "OTP Invalid" toast.
                                    if (apiResponse.getBoolean("logged_in") && !apiResponse.getString("jwt_token").isEmpty()) {
                                        String msg = apiResponse.getString("message");
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();


                                        // The raw reply is kept as it came, before any field is
                                        // taken from it.
                                        Utils.updateCredPrefs(
                                                getActivity(),
                                                "login_api_response",
                                                apiResponseStr
                                        );
                                        Utils.setUserJWT(apiResponse.getString("jwt_token"));
                                        Utils.updateCredPrefs(
                                                getActivity(),
                                                "setupComplete",
                                                true
                                        );
                                        Utils.updateCredPrefs(
                                                getActivity(),
                                                "email",
                                                apiResponse.getString("message").replace("Signed in as ","")
                                        );
                                        Utils.setUserInfo(true, true);

                                        // Finishing returns to the email screen rather than
                                        // opening MainActivity directly.
                                        getActivity().finish();
                                    } else {
                                        // A well-formed reply that has no login, or has an empty
                                        // token, lands here, and the user can retry.
                                        String msg = "OTP Invalid. Please try again";
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    String msg = "Could not verify OTP. Please try again";
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                }
                            }
                        };
                        otpTask.execute(OtpAuthenticationActivity.verifyUrl);
                    }
                }
            } catch (Exception e) {
                // Reached when encoding or URL building throws before any request is sent.
                String msg = "Could not verify OTP. Please try again";
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
            }
        }

    }
}
