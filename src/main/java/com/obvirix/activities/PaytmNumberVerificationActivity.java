/*
 * Drives a two-page phone verification flow in a ViewFlipper: page 0 takes a phone number and page
 * 1 takes a four-digit code. A valid number is sent through the user API on an IO thread. On
 * success, showOtpScreen flips to the code page (first send only), clears the digit fields, stamps
 * mLastSmsSendTime and restarts the resend countdown. Digits typed by hand or filled from an SMS
 * event call submitOtp, which sends only once all four fields hold a digit; a successful verify
 * refetches the user and opens HomeActivity. resendTimer, secondsLeft, mLastSmsSendTime and
 * mRequestedAt are shared between the send, countdown and lifecycle methods.
 */
package com.obvirix.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.events.SmsRecieveEvent;
import com.obvirix.models.HttpCommonResponse;
import com.obvirix.models.PaytmNumberEditRequest;
import com.obvirix.models.PaytmNumberVerifyRequest;
import com.obvirix.models.UserSelf;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.HashMapBuilder;
import com.obvirix.network.MyErrorHandler;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.StringUtils;
import com.obvirix.views.LocoButton;
import com.obvirix.views.OtpEditText;
import com.showtimeapp.R;

import icepick.State;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PaytmNumberVerificationActivity extends BaseActivity {

    @BindView(R.id.flipper)
    ViewFlipper flipper;

    @BindView(R.id.number)
    EditText mNumberTextView;
    @BindView(R.id.enter_number)
    LocoButton mEnterNumberBtn;
    @BindView(R.id.resend)
    LocoButton resend;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    /**
     * Live countdown subscription; null means no countdown is running, which is what lets
     * onResendClick send again and onResume rebuild the timer.
     */
    Subscription resendTimer;
    /**
     * Length of the resend wait in seconds, counted from each successful send.
     */
    public static int resendIntervalSeconds = 30;
    /**
     * Seconds remaining when the current countdown started, computed in startResendTimer and
     * compared against each tick in updateResendCountdown.
     */
    public int secondsLeft = 30;
    @State
    public long mLastSmsSendTime = -1;
    /**
     * Start of the verification, set for first sends only; onPaymentVerified reports the seconds
     * from here to success.
     */
    @State
    public long mRequestedAt = -1;

    /**
     * Each flag makes its analytics event fire at most once per activity instance.
     */
    private boolean numberTracked = false, otpTracked = false;

    /**
     * The order of these ids gives the digit positions, and the array length (4) is the code
     * length checked by onSmsReceive and submitOtp.
     */
    public int[] otpFieldIds = new int[]{R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        setFullscreenLayout();

        mNumberTextView.requestFocus();
        watchNumberInput();
        updateResendLabel();
        // Wires each digit field: the field's listener callback moves back to the previous field,
        // and a text watcher moves forward and attempts submission.
        for (int id : otpFieldIds) {
            final OtpEditText otpField = (OtpEditText) findViewById(id);
            otpField.setListener(editText -> focusPreviousOtpField(editText));
            otpField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int pos, int start, int before) {
                    // Move to the next field once a digit is entered and try to submit
                    for (int i = 0; i < otpFieldIds.length; i++) {
                        if (otpField.getId() == otpFieldIds[i]) {
                            // A filled last field just tries to submit; a filled earlier field
                            // moves focus forward and then tries, which returns early while any
                            // field is still empty. Emptied fields do nothing here.
                            if (i == otpFieldIds.length - 1 && !otpField.getText().toString().isEmpty()) {
                                submitOtp();
                            } else if (!otpField.getText().toString().isEmpty()){
                                findViewById(otpFieldIds[i + 1]).requestFocus();
                                submitOtp();
                            }
                            break;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        requestSmsPermission();
        setupEnterNumberButton();
    }

    /**
     * Clears and focuses the field before the given one; the loop starts at 1, so the first field
     * has no predecessor and nothing happens for it.
     */
    private void focusPreviousOtpField(EditText editText) {
        for (int i = 1; i < otpFieldIds.length; i++) {
            if (editText.getId() == otpFieldIds[i]) {
                EditText previousEditText = (EditText) findViewById(otpFieldIds[i - 1]);
                previousEditText.setText("");
                previousEditText.requestFocus();
                break;
            }
        }
    }

    /**
     * Starts the button disabled, then toggles it as the number changes: enabled for 5 to 13
     * characters inclusive, so 10 digits enable it while 4 or 14 disable it.
     */
    private void setupEnterNumberButton() {
        mEnterNumberBtn.setAlignText(false);
        mEnterNumberBtn.setEnabled(false);
        mEnterNumberBtn.setBackgroundResource(R.drawable.primary_accent_disabled);
        mNumberTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean enable = false;
                if (!s.toString().isEmpty() && s.length() <= 13 && s.length() >= 5)
                    enable = true;
                mEnterNumberBtn.setAlignText(enable);
                mEnterNumberBtn.setEnabled(enable);
                mEnterNumberBtn.setBackgroundResource(enable ? R.drawable.primary_accent_button : R.drawable.primary_accent_disabled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected BaseActivity.Screen getScreen() {
        return BaseActivity.Screen.PAYTM;
    }

    private void requestSmsPermission() {
        // Asks only when RECEIVE_SMS is not already granted, using request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
        }
    }

    @OnClick(R.id.resend)
    public void onResendClick() {
        // Ignored while a countdown is running; once it ends the subscription is nulled and a
        // resend is allowed, keeping the current page and mRequestedAt.
        if (resendTimer == null) {
            ApplicationHelper.getInstance().logEvent("click_paytm_resend_code", (JSONObject) null);
            sendVerificationCode(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A recreated instance has no subscription but may still hold mLastSmsSendTime, so the
        // countdown is rebuilt from the elapsed time; -1 means nothing was sent.
        if (mLastSmsSendTime != -1 && resendTimer == null) {
            startResendTimer();
        }
    }

    public void showResendButton() {
        resend.setText(R.string.resend_code);
        resend.setBackgroundResource(R.drawable.primary_accent_button);
        resend.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    public void startResendTimer() {
        // Remaining wait from real elapsed time with whole seconds truncated: a send 12.4 s ago
        // gives 30 - 12 = 18. Zero or less means the wait is over, so the button is shown with no
        // timer.
        secondsLeft = resendIntervalSeconds - (int) ((System.currentTimeMillis() - mLastSmsSendTime) / 1000);
        if (secondsLeft <= 0) {
            showResendButton();
            return;
        }
        // Emits 0, 1, 2, ... once per second, the first one second after subscribing; ticks are
        // handled on the main thread because they update views.
        resendTimer = Observable.interval(1L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seconds -> updateResendCountdown(seconds), (Action1<Throwable>) Throwable::printStackTrace);
    }

    private void updateResendCountdown(Long seconds) {
        // Stops the subscription when the screen is finishing or the wait is done. With
        // secondsLeft 18, ticks 0 to 17 show 18 down to 1, and tick 18 ends it and shows the
        // button.
        if ((isFinishing() || seconds >= secondsLeft) && resendTimer != null) {
            resendTimer.unsubscribe();
            resendTimer = null;
        }
        if (seconds >= secondsLeft) {
            showResendButton();
        } else {
            int displayedSeconds = (int) (secondsLeft - seconds);
            // Pads single digits with a zero, so 7 shows as (00:07) and 18 as (00:18).
            resend.setText(getString(R.string.resend_code) + " (00:" +
                    (displayedSeconds > 9 ? displayedSeconds : "0" + displayedSeconds) +
                    ")");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsReceive(SmsRecieveEvent eventMsg) {
        // Fill one received digit into each OTP field
        if (!StringUtils.isNullOrEmpty(eventMsg.message) && eventMsg.message.length() == otpFieldIds.length) {
            int pos = 0;
            for (int id : otpFieldIds) {
                OtpEditText editText = (OtpEditText) findViewById(id);
                editText.setText(eventMsg.message.substring(pos, ++pos));
            }
        }
    }

    /**
     * Setting empty text fires the watchers, but they ignore empty fields, so clearing never
     * submits; focus returns to the first digit.
     */
    private void clearOtpFields() {
        for (int id : otpFieldIds)
            ((EditText) findViewById(id)).setText("");
        findViewById(otpFieldIds[0]).requestFocus();
    }

    @OnClick(R.id.enter_number)
    public void onEnterNumber() {
        if (mNumberTextView.getText().toString().isEmpty()) {
            mNumberTextView.setError(getString(R.string.phone_number_cannot_be_empty));
            return;
        }
        // Accepts lengths from 5 to 15 characters.
        if (mNumberTextView.length() > 15 || mNumberTextView.length() < 5) {
            mNumberTextView.setError(getString(R.string.enter_valid_phone_number));
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            String paytmPhone = "";
            UserSelf currentUser = ApplicationHelper.getInstance().getCurrentUser();
            // A previous number counts only when payment details exist and are verified;
            // isPaytmNumberChanged is true only if such a number exists and differs from the
            // entered text.
            if (currentUser.payment_details != null && currentUser.payment_details.is_verified)
                paytmPhone = currentUser.payment_details.payment_service_id;
            boolean isPaytmNumberChanged = !paytmPhone.equals("") && !paytmPhone.equals(mNumberTextView.getText().toString());
            properties.put("is_not_registered_number", !currentUser.phone.equals(mNumberTextView.getText().toString()));
            properties.put("is_paytm_number_changed", isPaytmNumberChanged);
            ApplicationHelper.getInstance().logEvent("click_next_paytm_number", properties);
        } catch (Exception e) {}
        sendVerificationCode(false);
    }

    public void sendVerificationCode(boolean resend) {
        // Only a first send starts the timing, and resends keep the original start;
        // onVerificationCodeSent sets it again once the send succeeds.
        if (!resend) {
            mRequestedAt = System.currentTimeMillis();
        }

        showProgress(getString(R.string.requesting));
        PaytmNumberEditRequest request = new PaytmNumberEditRequest(mNumberTextView.getText().toString());
        // The API is fetched and called on an IO thread, results come back on the main thread, and
        // bindToLifecycle ties the request to the activity's lifecycle.
        ApiSingleton.instance().fetchUserApi()
                .compose(bindToLifecycle())
                .flatMap(userApi -> sendVerificationCodeObservable(request, userApi))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpCommonResponse -> onVerificationCodeSent(resend, httpCommonResponse),
                        (Throwable e) -> {
                            onVerificationCodeError(e);
                        });
    }

    private static Observable<HttpCommonResponse> sendVerificationCodeObservable(PaytmNumberEditRequest request, UserApi userApi) {
        return userApi.sendVerificationCodeForPaytmNoChange(request);
    }

    private void onVerificationCodeSent(boolean resend, HttpCommonResponse response) {
        if (!resend) {
            mRequestedAt = System.currentTimeMillis();
        }
        // The label shows the entered number with a fixed +91 prefix.
        String phoneNo = "+91"+mNumberTextView.getText().toString();
        phoneNumber.setText(phoneNo);
        showOtpScreen(resend);
    }

    private void onVerificationCodeError(Throwable e) {
        dismissProgressDialog();
        // Errors of type MyErrorHandler.Err go to showError; any other failure gets a generic
        // toast.
        if (e instanceof MyErrorHandler.Err) {
            showError(e);
        } else {
            Toast.makeText(this, R.string.unable_to_send_otp_try_again, Toast.LENGTH_LONG).show();
        }
    }

    public void showOtpScreen(boolean resend) {
        dismissProgressDialog();

        // Only a first send moves to the code page, because a resend is already on it.
        if (!resend) {
            ApplicationHelper.slideForward(this, flipper);
            flipper.showNext();
        }
        clearOtpFields();

        // Stamps the send time, then drops any running countdown before starting a new one, so
        // only one subscription ticks at a time.
        mLastSmsSendTime = System.currentTimeMillis();
        updateResendLabel();
        if (resendTimer != null) {
            resendTimer.unsubscribe();
            resendTimer = null;
        }
        startResendTimer();
    }

    public void updateResendLabel() {
        // Resets the label to the full wait, e.g. (00:30), on a transparent background until a
        // tick or showResendButton replaces it.
        resend.setText(getString(R.string.resend_code) + " (00:" + resendIntervalSeconds + ")");
        resend.setBackgroundResource(R.color.transparent);
        resend.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paytm_number_verification;
    }

    @OnClick(R.id.back_paytm_btn)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // On the code page, back returns to the number page instead of leaving; from the number
        // page the activity closes and the send time is reset to -1.
        if (flipper.getDisplayedChild() == 1) {
            ApplicationHelper.slideBackward(this, flipper);
            flipper.showPrevious();
        } else {
            super.onBackPressed();
            mLastSmsSendTime = -1;
        }
    }

    /**
     * Builds the code from the fields in order, or returns null and focuses the first empty field
     * so the user continues there.
     */
    private String getEnteredOtp() {
        String otp = "";
        for (int id : otpFieldIds) {
            EditText editText = (EditText) findViewById(id);
            String digit = ((EditText) findViewById(id)).getText().toString();
            if (digit.isEmpty()) {
                editText.requestFocus();
                return null;
            } else if (!otpTracked) {
                ApplicationHelper.getInstance().logEvent("enter_paytm_otp", (JSONObject) null);
                otpTracked = true;
            }
            otp += digit;
        }
        return otp;
    }

    @OnClick(R.id.phone_number)
    public void onPhoneNumberClick() {
        onBackPressed();
    }

    public void submitOtp() {
        String otp = getEnteredOtp();
        // Skips unless all four digits are present; the text watchers call this after every digit.
        if (otp == null || otp.length() != otpFieldIds.length) {
            return;
        }
        showProgress(getString(R.string.requesting));
        ApplicationHelper.getInstance().logEvent("submit_paytm_otp", (JSONObject) null);
        PaytmNumberVerifyRequest request = new PaytmNumberVerifyRequest(otp, mNumberTextView.getText().toString());
        ApiSingleton.instance().fetchUserApi()
                .compose(bindToLifecycle())
                .flatMap(userApi -> verifyPaytmNumberObservable(request, userApi))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerifySuccess, (Action1<Throwable>) this::onVerifyError);
    }

    private static Observable<HttpCommonResponse> verifyPaytmNumberObservable(PaytmNumberVerifyRequest request, UserApi userApi) {
        return userApi.verifyPaytmNoChange(request);
    }

    private void onVerifySuccess(HttpCommonResponse response) {
        Toast.makeText(LocoApplication.getInstance(), getString(R.string.payment_no_verify_success), Toast.LENGTH_LONG).show();
        // The progress dialog stays up while the user is refetched, and a fetch failure goes
        // through onVerifyError like a verify failure.
        ApplicationHelper.getInstance().fetchUser(this::onPaymentVerified, this::onVerifyError);
    }

    private void onPaymentVerified(UserSelf userSelf) {
        openScreen(HomeActivity.class, true, true);
        dismissProgressDialog();
        HashMap<String, Object> eventData = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Payment No change OTP submitted", eventData);
        // Verification Duration is whole seconds since mRequestedAt, e.g. 45300 ms gives 45.
        LogWrapper.trackEvent("Payment_Phone_Verification", new HashMapBuilder().add("Verification Duration", (int) ((System.currentTimeMillis() - mRequestedAt) / 1000)).build()).dispatch().flush();
    }

    public void onVerifyError(Throwable e) {
        dismissProgressDialog();
        // The fields are cleared so the code is retyped; clearing them does not resubmit.
        clearOtpFields();
        if (e instanceof MyErrorHandler.Err) {
            showError(e);
        } else {
            Toast.makeText(this, getString(R.string.unable_to_send_otp_try_again), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick reaches the views after destruction.
        if (resendTimer != null) {
            resendTimer.unsubscribe();
            resendTimer = null;
        }
        super.onDestroy();
    }

    private void watchNumberInput() {
        mNumberTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs on the first change only.
                if(!numberTracked) {
                    ApplicationHelper.getInstance().logEvent("enter_paytm_number", (JSONObject) null);
                    numberTracked = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
