/*
 * Drives a sign-in screen that offers email login or registration, Facebook login and Google
 * sign-in. Each path ends in a backend token request through TokenApiSingleton and, on success, a
 * SIGNUP_COMPLETED event to the attached listener. onCreateView builds the Google client, the
 * progress dialog, the Facebook callback manager and the text watchers, and it picks the register
 * or login layout from the isRegisterMode argument. Google sign-in connects the client and then
 * starts the sign-in intent from the activity with request code 500, so results reach this
 * fragment only through handleActivityResult, which also feeds the Facebook callback manager.
 * authMode records which provider was started last, and all three flows share the single
 * progressDialog2.
 */
package com.obvirix.ui.setup;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.obvirix.LocoApplication;
import com.obvirix.PreferencesStore;
import com.obvirix.models.AccessToken;
import com.obvirix.models.ForgotPasswordRequest;
import com.obvirix.models.HttpCommonResponse;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.ui.BaseFragment;
import com.obvirix.ui.WebViewActivity;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;

import icepick.State;

import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SelectAccountFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "SelectAccountFragment";
    /**
     * Created in onCreateView and registered with the Facebook LoginManager; handleActivityResult
     * passes every activity result to it, which is how the Facebook callback gets its result.
     */
    private CallbackManager callbackManager;

    /**
     * Built in onCreateView with the Google sign-in API and this fragment as both connection and
     * failure listener; startGoogleSignIn and handleActivityResult connect it, and onDestroyView
     * disconnects it.
     */
    private GoogleApiClient googleApiClient;
    private static Scope emailScope = new Scope("https://www.googleapis.com/auth/userinfo.email");
    /**
     * Scope string made of an oauth2: prefix followed by three space-separated entries, with
     * emailScope concatenated last.
     */
    private static final String oauthScopes = "oauth2:" + Plus.c + " " + Plus.d + " " + emailScope;


    /**
     * Shown when Google sign-in starts and hidden on Google success, on a cancelled result, on a
     * failed intent launch or through showGenericError.
     */
    @BindView(R.id.overlayView)
    View mOverlayView;

    @BindView(R.id.name)
    EditText nameEditText;

    @BindView(R.id.name_layout_divider)
    View nameLayoutDivider;

    @BindView(R.id.username)
    EditText usernameEditText;

    @BindView(R.id.password)
    EditText passwordEditText;

    @BindView(R.id.submit_btn)
    Button mSubmitBtn;

    @BindView(R.id.registerText)
    TextView mRegisterText;

    @BindView(R.id.registerBtn)
    TextView mRegisterBtn;

    @BindView(R.id.forgot)
    View mForgotlayout;

    @BindView(R.id.terms_link)
    TextView mTermsLink;

    @State boolean mIsFormValid = false;
    /**
     * Overwritten from the fragment arguments in onCreateView; it picks the layout, the extra
     * validation rules in attemptLogin and isFormFilled, and the flag sent to logInWithEmail.
     */
    @State public boolean isRegisterMode = false;

    /**
     * Set in onAttach and cleared in onDetach; every success path checks it for null, so a result
     * that arrives after detach sends no event.
     */
    private FragmentEventsListener listener;

    /**
     * True only while a Google connection resolution is running; it is cleared on connect, on
     * suspension, when the resolution cannot start, and on any activity result in Google mode.
     */
    private boolean connectionInProgress;

    /**
     * Created in onCreateView; setProgressMessage calls it without a null check, so showProgress
     * must not run before the view exists.
     */
    private ProgressDialog progressDialog2 = null;

    /**
     * Set to 1 by the Facebook button and 2 by the Google button; handleActivityResult runs its
     * Google branch only for 2.
     */
    public int authMode = 1;


    @OnClick(R.id.facebookButton)
    public void facebookClicked() {
        // Facebook mode keeps handleActivityResult out of its Google branch; the login result
        // comes back through callbackManager to the callback registered in onCreateView.
        authMode = 1;
        LogWrapper.logDebug(TAG, "facebookClicked()");
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), Collections.singleton("user_friends"));
    }

    @OnClick(R.id.forgot)
    public void forgotPasswordClick() {

        // Builds a title-less dialog with an email field; its exit button sends the reset request.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notused_forgot_email_alert);
        Window window = dialog.getWindow();

        // getWindow can return null, and in that case the layout keeps its default size.
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        dialog.setCancelable(true);
        Button exit_btn = (Button) dialog.findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText emailEditText = dialog.findViewById(R.id.email);
                // Read at click time, so the request uses whatever is in the field when the button
                // is pressed.
                final String email = emailEditText.getText().toString();

                if(StringUtils.isNullOrEmpty(email)) {
                    // Returning before dismiss keeps the dialog open when the field is empty.
                    return;
                }

                showProgress("Requesting...");
                // retry(3) resubscribes the whole chain, so a failing API fetch or reset request
                // runs at most four times before onForgotPasswordError. Results are observed on
                // the main thread because both handlers touch views.
                ApiSingleton.instance().fetchUserApi()
                        .flatMap(userApi -> requestPasswordReset(email, userApi))
                        .retry(3L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> onForgotPasswordSuccess(response),
                                e -> onForgotPasswordError(e));
                // Dismissed as soon as the request is subscribed; the progress dialog stays up
                // until one of the handlers below closes it.
                dialog.dismiss();
            }

            private void onForgotPasswordError(Throwable throwable) {
                dismissProgressDialog();
                // The activity may have finished while the request ran, so the error is shown only
                // while it is still alive.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((BaseActivity) getActivity()).showError(throwable);
                }
            }

            private void onForgotPasswordSuccess(HttpCommonResponse response) {
                dismissProgressDialog();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((BaseActivity) getActivity()).showInfoSnackbar(response.message);
                }
            }

            private  Observable<HttpCommonResponse> requestPasswordReset(final String email, UserApi userApi) {
                return userApi.forgotPassword(new ForgotPasswordRequest(email));
            }

        });

        dialog.show();
        // Focuses the email field and asks for the soft keyboard; any exception is swallowed,
        // which leaves the dialog open without a keyboard.
        try {
            EditText emailEditText = dialog.findViewById(R.id.email);
            emailEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(emailEditText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {

        }


    }

    /**
     * Shows the name field, its divider and the terms link, hides the forgot-password link and
     * relabels the buttons for registration.
     */
    private void showRegisterMode() {
        nameEditText.setVisibility(View.VISIBLE);
        nameLayoutDivider.setVisibility(View.VISIBLE);
        mForgotlayout.setVisibility(View.GONE);
        mSubmitBtn.setText("Register");
        mRegisterText.setText("Already have an account?");
        mRegisterBtn.setText("Login");
        mTermsLink.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses showRegisterMode except for the submit button, whose text is left as the layout or
     * an earlier call set it.
     */
    private void showLoginMode() {
        nameEditText.setVisibility(View.GONE);
        mForgotlayout.setVisibility(View.VISIBLE);
        nameLayoutDivider.setVisibility(View.GONE);
        mRegisterText.setText("Don't have an account?");
        mRegisterBtn.setText("Create one");
        mTermsLink.setVisibility(View.GONE);
    }

    private void setupTermsLink() {
        // The span offsets below index into this exact sentence, so editing the text means
        // recomputing them.
        SpannableString ss = new SpannableString("By signing up, you confirm that you have read and agree to the Terms & Conditions and Privacy Policy.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startWebPage(getActivity(), R.string.tos_url, R.string.title_activity_tos);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Start 63 is just after "the " and the span is 18 characters long, so 63 to 81 covers
        // exactly "Terms & Conditions".
        ss.setSpan(clickableSpan, 63, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                startWebPage(getActivity(), R.string.privacy_url, R.string.title_activity_privacy);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // After " and " (81 to 86), "Privacy Policy" is 14 characters, so 86 to 100 covers it and
        // leaves the final period at 100 unlinked.
        ss.setSpan(clickableSpan2, 86, 100, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        mTermsLink.setText(ss);
        // ClickableSpan receives taps only with LinkMovementMethod, and the transparent highlight
        // removes the colored flash on tap.
        mTermsLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsLink.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick(R.id.registerBtn)
    public void onRegisterClick() {
        final Activity activity = getActivity();
        // Forwards only when the host activity implements the nested interface; otherwise the
        // click does nothing, and this fragment never toggles isRegisterMode itself.
        if (activity instanceof onRegisterClick) {
            ((onRegisterClick) activity).openRegistration();
        }
    }

    /**
     * Resolves the URL and title from string resources and passes them as the "url" and "title"
     * extras; v is used only as the intent's context.
     */
    private void startWebPage(Context v, int urlId, int titleId) {
        Intent intent = new Intent(v, WebViewActivity.class);
        String url = getResources().getString(urlId);
        intent.putExtra("url", url);
        intent.putExtra("title", getResources().getString(titleId));

        startActivity(intent);
    }

    /**
     * Trims all three fields, hides the keyboard, then checks in order: blank email or password,
     * then in register mode a blank name, then a password shorter than 6. The first failure shows
     * a snackbar and stops. For example, registering with "abc12" (5 characters) fails the length
     * check, while "abc123" passes. The trimmed password is the one sent, so any leading or
     * trailing spaces are dropped.
     */
    public void attemptLogin() {
        final String userName = usernameEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString().trim();
        final String name = nameEditText.getText().toString().trim();

        hideKeyboard();

        if (StringUtils.isNullOrEmpty(userName) || StringUtils.isNullOrEmpty(password)) {
            //show invalid notifications
            ((BaseActivity) getActivity()).showErrorSnackbar("Email or password can not be blank.");
        } else if (isRegisterMode && StringUtils.isNullOrEmpty(name)) {
            ((BaseActivity) getActivity()).showErrorSnackbar("Name can not be blank.");
        } else if (isRegisterMode && password.length() < 6) {
            ((BaseActivity) getActivity()).showErrorSnackbar("Password must be greater than 6 characters.");
        } else {
            showProgress("Logging in....");
            // The backend type is stored before the request, so it stays "email" even if the login
            // fails.
            LocoApplication.getInstance().getPreferences().getBackendType().set("email");
            TokenApiSingleton.instance()
                    .logInWithEmail(userName, password, name, isRegisterMode)
                    .subscribe(token -> {
                        onSignUpSuccess(token);
                    }, e -> {
                        onLoginError(e);
                    });
        }
    }

    /**
     * The token is not read here; success only closes the progress dialog and notifies the
     * listener.
     */
    private void onSignUpSuccess(AccessToken accessToken) {
        dismissProgressDialog();
        if (listener != null) {
            listener.onFragmentEvent(FragmentEventsListener.Event.SIGNUP_COMPLETED);
        }
    }


    /**
     * Casts the activity to BaseActivity, so the host must extend it.
     */
    private void onLoginError(Throwable throwable) {
        dismissProgressDialog();
        ((BaseActivity) getActivity()).showError(throwable);
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to target, so nothing is hidden.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.googleButton)
    public void googleClicked(View view) {
        startGoogleSignIn();
    }

    /**
     * Covers three states. An idle client is connected, and onConnected then launches sign-in. A
     * connected client launches sign-in at once. A client that is still connecting is left alone,
     * because its pending onConnected will launch sign-in.
     */
    private void startGoogleSignIn() {
        authMode = 2;

        mOverlayView.setVisibility(View.VISIBLE);
        if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else if (googleApiClient.isConnected()) {
            launchGoogleSignInIntent();
        }
    }

    private void launchGoogleSignInIntent() {
        try {
            // Retrieve the sign-in intent and launch it
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            // Started from the activity with code 500, which is the code handleActivityResult
            // matches; on failure the overlay is hidden again so it does not stay over the screen.
            getActivity().startActivityForResult(signInIntent, 500);
        } catch (Exception e) {
            e.printStackTrace();
            mOverlayView.setVisibility(View.GONE);

        }
    }


    private void showProgress(final String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Posted to the UI thread because callers such as fetchGoogleToken run on an io
            // thread; it is skipped once the activity is gone or finishing.
            getActivity().runOnUiThread(() -> setProgressMessage(message));
        }
    }

    private void setProgressMessage(String message) {
        progressDialog2.setMessage(message);
        progressDialog2.show();
    }

    public void showAuthError(String authService) {
        // Posts to the UI thread so background callbacks can call it; every caller gets the same
        // generic snackbar from showGenericError.
        if (isActivityAlive()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGenericError();
                }
            });
        }
    }

    private void showGenericError() {
        dismissProgressDialog();
        // Clears both the progress dialog and the Google overlay before showing the snackbar.
        mOverlayView.setVisibility(View.GONE);
        ((BaseActivity) getActivity()).showErrorSnackbar("There was error. Try again later");
    }

    public static SelectAccountFragment newInstance(boolean isRegisterMode) {
        SelectAccountFragment fragment = new SelectAccountFragment();
        Bundle args = new Bundle();
        // Read back in onCreateView, where it replaces any value Icepick restored into
        // isRegisterMode.
        args.putBoolean("isRegisterMode", isRegisterMode);
        fragment.setArguments(args);
        return fragment;
    }

    void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Calls super.onActivityResult directly, then the Facebook manager, then the Google branch
        // when authMode is 2.
        super.onActivityResult(requestCode, resultCode, data);
        LogWrapper.logDebug(TAG, "onParentActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (authMode == 2) {
            connectionInProgress = false;
            // Request code 1001 or 1002 returning RESULT_OK starts the sign-in intent again.
            if ((requestCode == 1002 || requestCode == 1001) && resultCode == Activity.RESULT_OK) {
                launchGoogleSignInIntent();
            } else if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
                if (googleApiClient.isConnected()) {
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    handleGoogleResult(result);
                    return;
                } else {
                    // Progress is shown only if the dialog has been created.
                    if (!getActivity().isFinishing() && progressDialog2 != null) {
                        showProgress("Connecting...");
                    }

                    if (!googleApiClient.isConnecting()) {
                        googleApiClient.connect();
                    }
                }
            } else if (resultCode == 12501) {

            } else {
                // Any other result closes the progress dialog but leaves the overlay up unless the
                // result was cancelled.
                dismissProgressDialog();
            }

            // A cancelled result hides both the progress and the overlay.
            if (resultCode == Activity.RESULT_CANCELED) {
                dismissProgressDialog();
                mOverlayView.setVisibility(View.GONE);
            }
        }

    }


    public void handleGoogleResult(GoogleSignInResult googleSignInResult) {

        try {
            if (googleSignInResult.isSuccess()) {
                // fetchGoogleToken and the backend login run on an io thread, and the results come
                // back on the main thread. Example: with a null ID token, fetchGoogleToken throws,
                // flatMap is skipped and onBackendError receives the GoogleAuthException.
                Observable.fromCallable(() -> fetchGoogleToken(googleSignInResult))
                        .flatMap(SelectAccountFragment::loginWithGoogle)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(token -> {
                            onGoogleLoginSuccess(token);
                        }, e -> {
                            onBackendError(e);
                        });
                // Runs synchronously right after subscribing, so it closes any dialog shown before
                // this call; fetchGoogleToken's own showProgress, posted from the io thread, can
                // show the dialog again afterwards.
                dismissProgressDialog();
            } else {
                // An unsuccessful result, or an exception thrown while building the chain, shows
                // the generic Google error.
                dismissProgressDialog();
                showAuthError("Google");
            }
        } catch (Exception e) {
            dismissProgressDialog();
            showAuthError("Google");
        }
    }

    /**
     * Stores the provider and token in preferences before the backend login, so they stay stored
     * even if that login fails. A null token raises GoogleAuthException, which onBackendError
     * reports to the user.
     */
    private String fetchGoogleToken(GoogleSignInResult result) throws Exception {
        GoogleSignInAccount acct = result.getSignInAccount();

        String accessToken = "";
        try {
            accessToken = acct.getIdToken();
        } catch (Throwable e) {
            LogWrapper.reportException(e);
        }
        // No point continuing if we don't have an access token to send to the server
        if (accessToken == null) {
            throw new GoogleAuthException();
        }

        // Store the Google access token so it can be used for subsequent backend requests
        showProgress("Logging in..");
        final PreferencesStore preferences = LocoApplication.getInstance().getPreferences();
        preferences.getBackendType().set("google-oauth2");
        preferences.getBackendAccessToken().set(accessToken);

        return accessToken;
    }

    /**
     * Static so it can be used as a method reference in flatMap; it sends the provider name
     * "google-oauth2", the same string fetchGoogleToken stores as the backend type.
     */
    private static Observable<AccessToken> loginWithGoogle(String googleAccessToken) {
        return TokenApiSingleton.instance().login("google-oauth2", googleAccessToken);
    }

    private void onGoogleLoginSuccess(AccessToken accessToken) {
        // The overlay is hidden only while the activity is alive; the dialog dismissal and the
        // listener event run either way.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mOverlayView.setVisibility(View.GONE);
        }

        dismissProgressDialog();
        if (listener != null) {
            listener.onFragmentEvent(FragmentEventsListener.Event.SIGNUP_COMPLETED);
        }
    }


    private void onBackendError(Throwable throwable) {
        // GoogleAuthException and backend errors both show the generic message.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Runs on the main thread because of observeOn in handleGoogleResult.
            showAuthError(throwable instanceof GoogleAuthException ? "Google" : "Backend");
        }
    }

    @Override
    public void onConnected(Bundle savedInstanceState) {

        connectionInProgress = false;
        launchGoogleSignInIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.notused_fragment_select_account, container, false);
        // Binding must come first because every later step touches the bound views.
        ButterKnife.bind(this, view);

        // Requires fragment arguments, as newInstance sets; the mode is read before
        // showRegisterMode or showLoginMode runs below.
        isRegisterMode = getArguments().getBoolean("isRegisterMode", false);

        // Requests an ID token for the server client ID resource plus the email address;
        // fetchGoogleToken reads that ID token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.server_google_client_id_prod))
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        progressDialog2 = new ProgressDialog(getActivity());

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The message depends on the mode, although the backend call below is the same
                // login request in both modes.
                showProgress(isRegisterMode ? "Creating account.." : "Logging in..");
                LogWrapper.logDebug(TAG, "onSuccess " + loginResult.getAccessToken());
                String accessToken = loginResult.getAccessToken().getToken();
                // Store the Facebook access token so it can be used for subsequent backend requests
                final PreferencesStore preferences = LocoApplication.getInstance().getPreferences();
                // Provider and token are stored before the backend login, so they stay stored even
                // if that login fails.
                preferences.getBackendType().set("facebook");
                preferences.getBackendAccessToken().set(accessToken);

                // Backend errors on this path are reported through LogWrapper and shown as the
                // generic message.
                TokenApiSingleton.instance()
                        .login("facebook", accessToken)
                        .subscribe(accessToken1 -> onSignUpSuccess(accessToken1), (Action1<Throwable>) e -> {
                            LogWrapper.reportException(e);
                            showAuthError("Facebook");
                        });
            }

            // Shadows the fragment's onSignUpSuccess with the same behavior: close the progress
            // dialog, then notify the listener if one is attached.
            private void onSignUpSuccess(AccessToken accessToken) {
                dismissProgressDialog();
                if (listener != null) {
                    listener.onFragmentEvent(FragmentEventsListener.Event.SIGNUP_COMPLETED);
                }
            }

            @Override
            public void onCancel() {
                // Only logs; no progress dialog is showing at this point, because showProgress
                // runs only in onSuccess.
                LogWrapper.logError(TAG, "onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                LogWrapper.reportErrorWithThrowable(TAG, "error", error);
                showAuthError("Facebook");

            }
        });

        // Only onTextChanged acts, re-running validateForm on every edit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateForm();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // One watcher is shared by all three fields, so an edit to any of them re-checks the whole
        // form.
        nameEditText.addTextChangedListener(textWatcher);
        usernameEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);

        if (isRegisterMode) {
            showRegisterMode();
        } else {
            showLoginMode();
        }

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action in the password field submits just like the button;
                // returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        // The link is built in both modes but is visible only in register mode.
        setupTermsLink();

        return view;
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection ends the Google attempt with the generic error; the overlay is
        // hidden through showGenericError.
        connectionInProgress = false;
        dismissProgressDialog();
        showAuthError("Google");
    }


    protected void validateForm() {
        // Makes mIsFormValid equal to isFormFilled; each branch writes only when the value
        // actually changes.
        final boolean isValid = isFormFilled();

        if (isValid && !mIsFormValid) {
            mIsFormValid = true;
        } else if (!isValid && mIsFormValid) {
            mIsFormValid = false;
        }
    }

    protected boolean isFormFilled() {
        // In register mode all three trimmed fields must be non-blank; in login mode only email
        // and password count. Example: a name of "   " trims to blank, which fails in register
        // mode but is ignored in login mode.
        if (isRegisterMode) {
            return !(StringUtils.isNullOrEmpty(nameEditText.getText().toString().trim())
                    || StringUtils.isNullOrEmpty(usernameEditText.getText().toString().trim())
                    || StringUtils.isNullOrEmpty(passwordEditText.getText().toString().trim()));
        }

        return !(StringUtils.isNullOrEmpty(usernameEditText.getText().toString().trim())
                || StringUtils.isNullOrEmpty(passwordEditText.getText().toString().trim()));
    }

    @OnClick(R.id.submit_btn)
    public void onSubmit() {
        attemptLogin();
    }

    private void dismissProgressDialog() {
        // The null check covers calls made before onCreateView, and any exception from dismissing
        // is swallowed.
        try {
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure starts its resolution; others show the generic error. The
        // resolution uses request code 500, the same code as the sign-in intent.
        if (connectionResult.hasResolution()) {
            try {
                connectionInProgress = true;
                // connectionInProgress stays true until handleActivityResult or onConnected clears
                // it.
                connectionResult.startResolutionForResult(getActivity(), 500);
            } catch (Exception e) {
                connectionInProgress = false;
                showAuthError("Google");
            }
        } else {
            showAuthError("Google");
        }
    }

    /**
     * Implemented by the host activity so the register button can open registration.
     */
    public interface onRegisterClick {
        void openRegistration();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement FragmentEventsListener fails at attach time with a
        // ClassCastException naming that context.
        try {
            listener = (FragmentEventsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here is what lets the success handlers skip sending events after
        // detach.
        listener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The client is rebuilt on the next onCreateView, so only a connected client is
        // disconnected here; any errors are swallowed.
        if (googleApiClient != null) {
            try {
                if (googleApiClient.isConnected()) {
                    googleApiClient.disconnect();
                }
            } catch (Exception e) {
            }

        }

    }
}
