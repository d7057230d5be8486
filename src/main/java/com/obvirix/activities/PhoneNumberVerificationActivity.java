/*
 * Runs phone sign-in. It first tries a Truecaller profile share. When that is switched off, fails
 * or asks for an OTP, it falls back to a typed number, an SMS code request and four
 * single-character code fields. A ViewFlipper holds two screens: child 0 for the number and child
 * 1 for the code. showOtpScreen moves forward after a first successful request, and onBackPressed
 * moves back. Both paths get an AccessToken from the backend, load the user through
 * ApplicationHelper.fetchUser and then open the next screen. A null countdownSubscription2 means
 * no resend countdown is running, and onResendClick and onResume use that as their gate.
 */
package com.obvirix.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hbb20.CountryCodePicker;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.events.SmsRecieveEvent;
import com.obvirix.models.AccessToken;
import com.obvirix.models.HttpCommonResponse;
import com.obvirix.models.OtpVerifyRequest;
import com.obvirix.models.PhoneAddRequest;
import com.obvirix.models.TruecallerVerifyRequest;
import com.obvirix.models.UserSelf;
import com.obvirix.models.config.Configuration;
import com.obvirix.network.HashMapBuilder;
import com.obvirix.network.MyErrorHandler;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.ui.BaseActivity;
import com.obvirix.ui.WebViewActivity;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.StringUtils;
import com.obvirix.views.LocoButton;
import com.obvirix.views.LocoTextView;
import com.obvirix.views.OtpEditText;
import com.showtimeapp.R;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueButton;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TrueSDK;
import com.truecaller.android.sdk.TrueSdkScope;
import com.victor.loading.rotate.RotateLoading;

import icepick.State;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Truecaller sign-ins always lead to HomeActivity. OTP sign-ins lead to ProfileFillActivity for a
 * signup and to HomeActivity otherwise.
 */
public class PhoneNumberVerificationActivity extends BaseActivity {
    /**
     * Full wait in seconds before the resend button becomes active again after a code is sent.
     */
    public static int RESEND_TIMEOUT_SECONDS = 30;
    /**
     * Seconds left in the current countdown, recomputed by sendHowToPlayEvent from
     * mLastSmsSendTime. onRefreshTick compares tick counts against it.
     */
    public int remainingSeconds = 30;
    @BindView(R.id.resend)
    LocoButton resend;
    @BindView(R.id.phone_next_bottom)
    LocoButton nextButton;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.number)
    EditText mNumberTextView;

    @BindView(R.id.tnc)
    TextView termsAndPrivacyTextView;
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.phone_number)
    LocoTextView phoneNumber;
    @BindView(R.id.ccp)
    CountryCodePicker ccp;
    @BindView(R.id.request_progress)
    ProgressBar requestProgress;
    @BindView(R.id.requesting_loader)
    RelativeLayout requestingLoader;
    @BindView(R.id.com_truecaller_android_sdk_truebutton)
    TrueButton mTrueButton;

    @BindView(R.id.verification_loading)
    RotateLoading loader;


    /**
     * Time in epoch milliseconds when the last code request succeeded. It is -1 when no code is
     * pending, which onResume checks before restarting the countdown. The field is marked for
     * Icepick state saving.
     */
    @State
    public long mLastSmsSendTime = -1;

    /**
     * Start time used for the "Verification Duration" metric in completeLogin. It is set when a
     * first (non-resend) request is made and set again when that request succeeds.
     */
    @State
    public long mRequestedAt = -1;
    /**
     * A live interval subscription for the resend countdown. It is null whenever no countdown is
     * running.
     */
    Subscription countdownSubscription2;
    /**
     * True only while the code screen is displayed. onSmsReceive ignores messages when it is
     * false.
     */
    private boolean otpScreenShown = false;
    private int resendCount = 0;
    /**
     * Code fields in digit order. Its length (4) is also the required code length in onSmsReceive
     * and submitOtp.
     */
    public int[] otpFieldIds = new int[]{
            R.id.otp1,
            R.id.otp2,
            R.id.otp3,
            R.id.otp4
    };
    /**
     * One-shot flags, so that enter_phone_number and enter_otp are each logged at most once per
     * activity instance.
     */
    private boolean phoneNumberTyped = false;
    private boolean otpTyped = false;
    /**
     * Signup flag for the Truecaller path, kept apart from isSignup, which the OTP path uses.
     */
    private boolean truecallerIsSignup = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_verification;
    }


    /**
     * Receives Truecaller SDK results. Each failure branch calls requestSmsPermission and hides
     * loadingLayout, which hands the user over to the manual phone-number screen.
     */
    private final ITrueCallback trueCallback = new ITrueCallback() {
        @Override
        public void onFailureProfileShared(TrueError trueError) {
            dismissProgressDialog();
            requestSmsPermission();
            loadingLayout.setVisibility(View.GONE);
            showToast("truecaller", trueError.getErrorType());
        }

        @Override
        public void onSuccessProfileShared(final TrueProfile trueProfile) {
            ApplicationHelper.getInstance().logEvent("success_truecaller_verification", (JSONObject) null);
            TruecallerVerifyRequest request = new TruecallerVerifyRequest(trueProfile, LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1));
            TokenApiSingleton.instance().loginWithTruecallerProfile(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onTokenReceived, this::onBackendLoginError);
        }

        @Override
        public void onOtpRequired() {
            requestSmsPermission();
            loadingLayout.setVisibility(View.GONE);
        }

        // Stores the signup flag before fetching the user, because onUserLoggedIn reads it to
        // decide between signup and login events.
        private void onTokenReceived(AccessToken accessToken) {
            truecallerIsSignup = accessToken.is_signup;
            ApplicationHelper.getInstance().fetchUser(this::onUserLoggedIn, this::onBackendUserFetchError);

        }
        private void onBackendUserFetchError(Throwable err) {
            requestSmsPermission();
            loadingLayout.setVisibility(View.GONE);
            showToast("backend_user_fetch", -1);
        }

        private void onBackendLoginError(Throwable err) {
            requestSmsPermission();
            showError(err);
            loadingLayout.setVisibility(View.GONE);
            showToast("backend_login_or_signup", -1);
        }

        // Records the user id and analytics, then starts HomeActivity with NEW_TASK and CLEAR_TASK
        // so that back cannot return to sign-in. The demo popup extra is set on this path.
        private void onUserLoggedIn(UserSelf self) {
            loader.stop();
            ApplicationHelper.getInstance().setUserId(self.uid);
            if (truecallerIsSignup) {
                ApplicationHelper.getInstance().logEvent("signup", (JSONObject) null);
                trackEvent2("signup");
            } else {
                ApplicationHelper.getInstance().incrementProperty("login");
                ApplicationHelper.getInstance().logEvent("login", (JSONObject) null);
            }
            Intent i = new Intent(PhoneNumberVerificationActivity.this, HomeActivity.class);
            i.putExtra("shouldShowDemoPopup", true);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    };

    /**
     * Logs an error_truecaller analytics event with the error name and code and shows nothing on
     * screen. Backend failures pass -1 as the code, and SDK failures pass the TrueError type.
     */
    private void showToast(String error, int errorCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", errorCode);
            json.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationHelper.getInstance().logEvent("error_truecaller", json);
    }

    @Override
    protected Screen getScreen() {
        return Screen.PHONE;
    }

    /**
     * Forwards every activity result to the Truecaller SDK so it can finish the profile share. If
     * the SDK throws, the flow falls back to manual entry, just like a callback failure.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            TrueSDK.getInstance().onActivityResultObtained(this, resultCode, data);
        } catch (Exception e) {
            requestSmsPermission();
            loadingLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceStated) {
        super.onCreate(savedInstanceStated);
        ButterKnife.bind(this);
        loader.start();
        loadingLayout.setVisibility(View.VISIBLE);
        TrueSdkScope trueScope = null;
        try {
            // Builds the SDK scope with the activity's trueCallback. If building or init throws,
            // the exception is swallowed, and startTruecallerFlow's own catch or config check
            // decides the fallback.
            trueScope = new TrueSdkScope.Builder(this, trueCallback)
                    .consentMode(4)
                    .consentTitleOption(3)
                    .footerType(1)
                    .build();
            TrueSDK.init(trueScope);
        } catch (Exception e) {

        }
        setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        setFullscreenLayout();

        setupTermsLinks();
        // Pre-fills the number from the cached user. Because the watchers are attached later, this
        // text neither logs enter_phone_number nor restyles the next button.
        UserSelf cachedUser = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        if (cachedUser != null && !StringUtils.isNullOrEmpty(cachedUser.phone)) {
            mNumberTextView.setText(cachedUser.phone);
        }
        requestingLoader.setVisibility(View.GONE);
        ccp.setCountryPreference("in");
        mNumberTextView.requestFocus();

        // Registered after the cached number is filled in, so that does not count as typing
        setupPhoneInput();
        // Sets the initial greyed "(00:30)" resend label. No countdown subscription is started
        // here.
        showResendCountdown();
        for (int i = 0; i < otpFieldIds.length; i++) {
            // Each code field gets two hooks: a listener that clears and focuses the previous
            // field, and a watcher that advances focus and tries to submit.
            final OtpEditText otpField = findViewById(otpFieldIds[i]);
            otpField.setListener(this::clearPreviousOtpField);


            otpField.addTextChangedListener(new TextWatcher() {
                // Finds this field's position by id. A non-empty last field submits directly. A
                // non-empty earlier field moves focus to the next field and calls submitOtp, which
                // returns early while any field is empty and focuses the first empty one. Clearing
                // a field does neither.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    for (int index = 0; index < otpFieldIds.length; index++) {

                        if (otpField.getId() == otpFieldIds[index]) {

                            if (index == otpFieldIds.length - 1 && !otpField.getText().toString().isEmpty()) {
                                submitOtp();
                            } else if (!otpField.getText().toString().isEmpty()) {
                                findViewById(otpFieldIds[index + 1]).requestFocus();
                                submitOtp();
                            }
                            return;
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        setupNextButton();
        // Runs last, so any immediate fallback from the Truecaller path acts on views that are
        // already bound and set up.
        startTruecallerFlow();
    }

    /**
     * Starts at index 1, so it only acts for the second to fourth fields. For the field at
     * position 2 it empties position 1 and focuses it. For the first field nothing matches and
     * nothing changes.
     */
    private void clearPreviousOtpField(EditText otpField){
        for(int index = 1; index < otpFieldIds.length; index++){
            if(otpField.getId() == otpFieldIds[index]){
                final EditText fieldToFocus = findViewById(otpFieldIds[index-1]);
                fieldToFocus.setText("");
                fieldToFocus.requestFocus();
                break;
            }
        }
    }

    /**
     * Starts with the disabled look and restyles it as the number is edited. The button's clicks
     * still reach OnEnterNumber, which checks the length on its own.
     */
    private void setupNextButton() {
        nextButton.setAlignText(false);
        nextButton.setBackgroundResource(R.drawable.primary_accent_disabled);

        mNumberTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The active look requires 5 to 13 characters. For example, "98765" (5) looks
                // active, while "1234" (4) and a 14-character entry look disabled.
                boolean enabled = !s.toString().isEmpty() && s.length() <= 13 && s.length() >= 5;
                nextButton.setAlignText(enabled);
                nextButton.setBackgroundResource(enabled ? R.drawable.primary_accent_button : R.drawable.primary_accent_disabled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Uses the Truecaller path only when a stored Configuration exists and has the "truecaller"
     * feature active. Clicking the bound TrueButton starts the SDK's profile-share flow.
     * Otherwise, or if the click throws, it goes straight to manual entry.
     */
    private void startTruecallerFlow() {
        Configuration config = LocoApplication.getInstance().getPreferences().getConfiguration().get();
        if (config != null && config.isFeatureActive("truecaller")) {

            try {
                mTrueButton.performClick();
            } catch (Exception e) {
                requestSmsPermission();
                loadingLayout.setVisibility(View.GONE);
            }
        } else {
            requestSmsPermission();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runtime permission requests exist only from API 23. Below that, a declared RECEIVE_SMS
     * permission is granted at install, so nothing is asked. Request code 1 identifies the
     * request.
     */
    private void requestSmsPermission() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.RECEIVE_SMS},
                        1);
            }
        }
    }

    @OnClick(R.id.resend)
    public void onResendClick() {
        resendCount++;
        JSONObject j = new JSONObject();
        try {
            j.put("times", resendCount);
            ApplicationHelper.getInstance().logEvent("click_resend_code", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (countdownSubscription2 == null) {
            requestOtp(true);
        }

    }

    @OnClick(R.id.phone_ll)
    public void onEditMobile(){
        phoneNumber.setEnabled(false);
        new Handler().postDelayed(this::enablePhoneInput, 600);
        onBackPressed();
    }

    private void enablePhoneInput(){
        phoneNumber.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLastSmsSendTime != -1 && countdownSubscription2 == null)
            sendHowToPlayEvent();
    }


    /**
     * Switches the resend button to its active look once the countdown has ended. It changes only
     * styling and text.
     */
    public void openRegistration() {
        resend.setText(R.string.resend_code);
        resend.setBackgroundResource(R.drawable.primary_accent_button);
        resend.setTextColor(ContextCompat.getColor(PhoneNumberVerificationActivity.this, R.color.white));
    }

    @SuppressLint("SetTextI18n")
    public void sendHowToPlayEvent() {
        long secElapsedSinceLastSms = ((System.currentTimeMillis() - mLastSmsSendTime) / 1000);
        remainingSeconds = RESEND_TIMEOUT_SECONDS - (int) secElapsedSinceLastSms;

        if (remainingSeconds <= 0) {
            openRegistration();
            return;
        }

        // onBackpressureDrop discards ticks that the main thread cannot take in time. Ticks are
        // delivered on the main thread, so onRefreshTick can touch views.
        countdownSubscription2 = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshTick, (Action1<Throwable>) Throwable::printStackTrace);
    }

    /**
     * Ticks count up from 0, one per second. The subscription is dropped once ticks reach
     * remainingSeconds or the activity is finishing.
     */
    private void onRefreshTick(Long ticks) {
        if (isFinishing() || ticks >= remainingSeconds) {
            if (countdownSubscription2 != null) {
                countdownSubscription2.unsubscribe();
                countdownSubscription2 = null;
            }
        }

        if (ticks >= remainingSeconds) {
            openRegistration();
        } else {
            // Pads single digits to two places. With remainingSeconds 18 and tick 11,
            // secondsRemaining is 7, shown as "(00:07)". With tick 0 it is shown as "(00:18)".
            int secondsRemaining = (int) (remainingSeconds - ticks);
            resend.setText(getString(R.string.resend_code) + " (00:" + (secondsRemaining > 9 ? secondsRemaining : ("0" + secondsRemaining)) + ")");
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsReceive(SmsRecieveEvent event) {
        if (StringUtils.isNullOrEmpty(event.message) || event.message.length() != otpFieldIds.length || !otpScreenShown)
            return;
        int i = 0;
        for (int fieldId : otpFieldIds) {
            OtpEditText editText = findViewById(fieldId);
            editText.setText(event.message.substring(i, ++i));
        }
    }

    /**
     * Empties all code fields and focuses the first. Each setText fires the watchers, but empty
     * text neither advances focus nor submits.
     */
    private void clearOtpFields() {
        for (int i : otpFieldIds) {
            EditText editText = findViewById(i);
            editText.setText("");
        }
        findViewById(otpFieldIds[0]).requestFocus();
    }

    @OnClick(R.id.phone_next_bottom)
    public void OnEnterNumber() {
        if (mNumberTextView.getText().toString().isEmpty()) {
            mNumberTextView.setError(getString(R.string.phone_number_cannot_be_empty));
        } else if (mNumberTextView.length() > 15 || mNumberTextView.length() < 5) {
            mNumberTextView.setError(getString(R.string.enter_valid_phone_number));
        } else {
            ApplicationHelper.getInstance().logEvent("click_next_phone_number", (JSONObject) null);
            requestOtp(false);
        }
    }

    /**
     * Sends the typed number and the lower-cased country name code. The network call runs on io,
     * because subscribeOn affects the source wherever it is placed, and results come back on the
     * main thread.
     */
    public void requestOtp(boolean isResend) {
        if (!isResend)
            mRequestedAt = System.currentTimeMillis();

        showProgress(getString(R.string.requesting));
        PhoneAddRequest request = new PhoneAddRequest(mNumberTextView.getText().toString(),
                ccp.getSelectedCountryNameCode().toLowerCase());
        TokenApiSingleton.instance().getTokenApi().verifyPhoneOtp(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> onOtpRequestSuccess(isResend, resp), this::onReferralError);
    }

    /**
     * The request timestamp is set again on success for a first request. The displayed number is
     * the country code with plus sign, followed by the typed digits.
     */
    private void onOtpRequestSuccess(boolean isResend, HttpCommonResponse httpCommonResponse) {
        if (!isResend)
            mRequestedAt = System.currentTimeMillis();
        String phone = ccp.getSelectedCountryCodeWithPlus() + mNumberTextView.getText().toString();
        phoneNumber.setText(phone);
        showOtpScreen(isResend);
    }

    /**
     * Error path for code requests. A MyErrorHandler.Err goes to showError, and any other
     * throwable shows a generic "unable to send" toast.
     */
    private void onReferralError(Throwable err) {
        dismissProgressDialog();
        if (err instanceof MyErrorHandler.Err) {
            showError(err);
        } else {
            Toast.makeText(this, R.string.unable_to_send_otp_try_again, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A first request slides forward to the code screen and marks it shown, while a resend stays
     * on it. Both cases clear the fields, stamp the send time and cancel any running countdown
     * before starting a fresh one, so two intervals never tick at once.
     */
    public void showOtpScreen(boolean isResend) {
        dismissProgressDialog();
        hideKeyboard();
        if (!isResend) {
            ApplicationHelper.slideForward(this, flipper);
            flipper.showNext();
            otpScreenShown = true;
            ApplicationHelper.getInstance().logEvent("on_otp_screen", (JSONObject) null);
        }
        clearOtpFields();
        mLastSmsSendTime = System.currentTimeMillis();
        showResendCountdown();
        if (countdownSubscription2 != null) {
            countdownSubscription2.unsubscribe();
            countdownSubscription2 = null;
        }
        sendHowToPlayEvent();
    }

    @SuppressLint("SetTextI18n")
    public void showResendCountdown() {
        resend.setText(getString(R.string.resend_code) + " (00:" + RESEND_TIMEOUT_SECONDS + ")");
        resend.setBackgroundResource(R.color.transparent);
        resend.setTextColor(ContextCompat.getColor(PhoneNumberVerificationActivity.this, R.color.alpha_white));
    }


    @Override
    public void onBackPressed() {
        if (flipper.getDisplayedChild() == 1) {
            otpScreenShown = false;
            ApplicationHelper.slideBackward(this, flipper);
            flipper.showPrevious();
        } else {
            super.onBackPressed();
            mLastSmsSendTime = -1;
        }
    }

    /**
     * Joins the field texts in otpFieldIds order. At the first empty field it focuses that field
     * and returns null. enter_otp is logged when the first non-empty field is read.
     */
    private String getEnteredOtp() {
        StringBuilder sb = new StringBuilder();
        for (int fieldId : otpFieldIds) {
            EditText editText = findViewById(fieldId);
            String otp = ((EditText) findViewById(fieldId)).getText().toString();
            if (otp.isEmpty()) {
                editText.requestFocus();
                return null;
            }
            if (!otpTyped) {
                ApplicationHelper.getInstance().logEvent("enter_otp", (JSONObject) null);
                otpTyped = true;
            }

            sb.append(otp);
        }
        return sb.toString();
    }

    /**
     * The length check also rejects codes whose total length is not 4, for example when one field
     * holds two characters. The server call is retried only for errors that are not of type API,
     * while count is at most 3, which allows up to four attempts in total. An API-type error fails
     * at once.
     */
    public void submitOtp() {
        String otp = getEnteredOtp();
        if (otp == null || otp.length() != otpFieldIds.length) return;
        ApplicationHelper.getInstance().logEvent("submit_otp", (JSONObject) null);
        requestingLoader.setVisibility(View.VISIBLE);
        OtpVerifyRequest request = new OtpVerifyRequest(otp,
                mNumberTextView.getText().toString(),
                ccp.getSelectedCountryNameCode().toLowerCase());
        request.language = LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1);
        TokenApiSingleton.instance().loginOrRegisterWithOtp(request)
                .retry((count, err) -> count <= 3 && !(err instanceof MyErrorHandler.Err && ((MyErrorHandler.Err) err).type == MyErrorHandler.Type.API))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((AccessToken tokenData) -> handleAccessToken(tokenData), this::onOtpVerifyError);
    }

    private boolean isSignup = false;

    /**
     * Reminders are paused for new signups. The signup flag is stored before fetchUser, because
     * completeLogin reads it.
     */
    private void handleAccessToken(AccessToken accessToken) {
        isSignup = accessToken.is_signup;
        LocoApplication.getInstance().setRemindersPaused(accessToken.is_signup);
        ApplicationHelper.getInstance().fetchUser(this::completeLogin, this::onProfileUpdateError);
    }

    /**
     * Opens profile filling for a signup and the home screen for a login. It then records the
     * verification time in whole seconds since mRequestedAt. For example, 45,600 ms gives 45.
     */
    private void completeLogin(UserSelf self) {
        ApplicationHelper.getInstance().setUserId(self.uid);
        if (isSignup) {
            openScreen(ProfileFillActivity.class, true);
            ApplicationHelper.getInstance().logEvent("signup", (JSONObject) null);
            trackEvent2("signup");
        } else {
            ApplicationHelper.getInstance().incrementProperty("login");
            ApplicationHelper.getInstance().logEvent("login", (JSONObject) null);
            openScreen(HomeActivity.class, true);
        }
        requestingLoader.setVisibility(View.GONE);
        trackOtpSubmitted();
        LogWrapper.trackEvent("Phone_Verification", new HashMapBuilder().add("Verification Duration", (int) ((System.currentTimeMillis() - mRequestedAt) / 1000)).build()).dispatch().flush();
    }

    private void onProfileUpdateError(Throwable err) {
        requestingLoader.setVisibility(View.GONE);
        onCropLoadError(err);
    }

    private void onOtpVerifyError(Throwable err) {
        requestingLoader.setVisibility(View.GONE);
        onCropLoadError(err);
    }

    /**
     * Shared failure path for verification and user fetch. It clears the code fields so the user
     * can type again, then shows the server error or a generic toast.
     */
    public void onCropLoadError(Throwable err) {
        dismissProgressDialog();
        clearOtpFields();
        if (err instanceof MyErrorHandler.Err)
            showError(err);
        else
            Toast.makeText(PhoneNumberVerificationActivity.this, getString(R.string.unable_to_send_otp_try_again), Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void setupPhoneInput() {
        // Logs enter_phone_number on the first edit only. The Done key on the keyboard goes
        // through the same validation as the next button.
        mNumberTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!phoneNumberTyped) {
                    ApplicationHelper.getInstance().logEvent("enter_phone_number", (JSONObject) null);
                    phoneNumberTyped = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mNumberTextView.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            OnEnterNumber();
            return true;
        }
        return false;
    }

    /**
     * Makes the terms and privacy phrases in the footer text clickable. Each phrase opens its page
     * in WebViewActivity with a matching title.
     */
    private void setupTermsLinks() {
        ClickableSpan clickableTerms = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PhoneNumberVerificationActivity.this, WebViewActivity.class);
                i.putExtra("url", "http://www.app.example/terms.html");
                i.putExtra("title", getString(R.string.terms_and_conditions));
                startActivity(i);
                view.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                if (termsAndPrivacyTextView.isPressed() && termsAndPrivacyTextView.getSelectionStart() != -1) {
                    String selText = termsAndPrivacyTextView.getText().toString().substring(termsAndPrivacyTextView.getSelectionStart(), termsAndPrivacyTextView.getSelectionEnd());
                    if (selText.equals("Highlight Link")) {
                        ds.setColor(Color.BLUE);
                        return;
                    }
                }
                ds.setColor(Color.WHITE);
            }

        };

        ClickableSpan clickablePrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PhoneNumberVerificationActivity.this, WebViewActivity.class);
                i.putExtra("url", "http://www.app.example/privacy.html");
                i.putExtra("title", getString(R.string.privacy_policy));
                startActivity(i);
                view.invalidate();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                if (termsAndPrivacyTextView.isPressed() && termsAndPrivacyTextView.getSelectionStart() != -1) {
                    String selText = termsAndPrivacyTextView.getText().toString().substring(termsAndPrivacyTextView.getSelectionStart(), termsAndPrivacyTextView.getSelectionEnd());
                    if (selText.equals("Highlight Link")) {
                        ds.setColor(Color.BLUE);
                        return;
                    }
                }
                ds.setColor(Color.WHITE);
            }

        };
        // Any exception while applying the spans is swallowed, leaving the footer as plain text.
        try {

            applyClickableSpans(termsAndPrivacyTextView,
                    new String[]{getString(R.string.terms_and_conditions), getString(R.string.privacy_policy)},
                    new ClickableSpan[]{clickableTerms, clickablePrivacyPolicy});
        } catch (Exception e) {

        }
    }


    /**
     * textToHighlight and clickableSpans are parallel arrays. Each span covers the first
     * occurrence of its phrase. If a phrase is absent, indexOf gives -1 and setSpan throws. A
     * transparent highlight colour hides the tap highlight, and LinkMovementMethod is what turns
     * span taps into onClick calls.
     */
    public void applyClickableSpans(TextView textView, String[] textToHighlight, ClickableSpan[] clickableSpans) {
        SpannableString spans = new SpannableString(textView.getText());
        int start;
        for (int i = 0; i < textToHighlight.length; i++) {
            ClickableSpan span = clickableSpans[i];
            String text = textToHighlight[i];
            start = textView.getText().toString().indexOf(text);
            spans.setSpan(span, start, start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spans, TextView.BufferType.SPANNABLE);
    }

}
