/*
 * Collects and edits the signed-in user's profile in two modes chosen by the isEditProfile extra.
 * Onboarding asks only for a full name and then opens the home screen. Edit mode also shows the
 * username, phone, reminder, payment number, referral and contact sections, and closes after
 * saving. The text watchers and the reminder switch call updateSubmitState, which compares the
 * fields with snapshots taken in populateViews and enables submitting only when something changed.
 * Username edits are debounced through a Timer and checked with the server. The avatar passes from
 * a source dialog through permissions, camera or gallery, EXIF rotation, a square crop and a 256
 * by 256 base64 upload, with its Rx streams held in a CompositeSubscription that onStop clears.
 */
package com.obvirix.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.gson.JsonObject;
import com.obvirix.ApplicationHelper;
import com.obvirix.Config;
import com.obvirix.LocoApplication;
import com.obvirix.models.RefUserFormData;
import com.obvirix.models.UserSelf;
import com.obvirix.models.config.Configuration;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.GeneralUserFormData;
import com.obvirix.network.ImageData;
import com.obvirix.network.UserApi;
import com.obvirix.reminder.ReminderManager;
import com.obvirix.reminder.ReminderUtil;
import com.obvirix.ui.BaseActivity;
import com.obvirix.ui.WebViewActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.LanguageUtil;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.victor.loading.rotate.RotateLoading;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/*
  <p>
  This Activity takes the User Profile Information
  <p>
  It's a 2 state activity
  <p>
  1. OnBoard(isEditProfile = False)
  <p>
  2. Edit Profile(isEditProfile = True)
  <p>
  <p>
  It also takes a Referral Code from the User through an AlertDialog
  <p>
  Contact links, Profile Image Cropping and Upload
 */

public class ProfileFillActivity extends BaseActivity
        implements BaseActivity.BottomSheetDismissCallback {

    /**
     * Request code passed to requestPermissions for the camera permission;
     * onRequestPermissionsResult treats every code other than storageRequestCode as this one.
     */
    public static int cameraRequestCode = 5007;

    // last edited username text, read by the username check task
    private static Editable lastUsernameEditable;

    /**
     * Snapshot of the stored full name taken in populateViews; updateSubmitState compares the
     * field against it to decide whether edit mode has anything to save, and logs it as the "from"
     * value.
     */
    private String originalFullName;

    /**
     * Snapshot of the stored username, used for change detection and logged as the "from" value of
     * the change_username event.
     */
    private String originalUsername;

    /**
     * Snapshot of the stored reminder flag; it sets the switch initially and lets
     * updateSubmitState detect a toggle.
     */
    private boolean originalReminderSet;
    /**
     * Written by setLoading on the UI thread and read by uploadAvatar to refuse a second upload
     * while one is running; volatile makes each write visible to other threads.
     */
    public volatile boolean uploading = false;
    @BindView(R.id.full_name)
    EditText mFullNameEditText;
    @BindView(R.id.username)
    EditText mUserNameEditText;
    @BindView(R.id.proceed)
    Button mProceedButton;
    @BindView(R.id.profile_phone_number)
    EditText mUserPhoneNumber;
    @BindView(R.id.username_progress)
    View mUsernameProgress;
    @BindView(R.id.reminder_switch)
    SwitchCompat mRemainderSwitch;
    @BindView(R.id.image)
    ImageView mUserImage;
    @BindView(R.id.plus_sign)
    View mPlusSign;

    @BindView(R.id.phone_number_layout)
    FrameLayout phoneNumberLayout;
    @BindView(R.id.user_name_layout)
    FrameLayout userNameLayout;
    @BindView(R.id.social_setting_section)
    LinearLayout socialSection;
    @BindView(R.id.profile_name_bg)
    LinearLayout profileNameBackground;

    @BindView(R.id.language_value)
    TextView languageValue;

    @BindView(R.id.reminder_layout)
    RelativeLayout reminderLayout;
    @BindView(R.id.reminder_title)
    LocoTextView reminderTitle;
    @BindView(R.id.reminder_desc)
    LocoTextView reminderDesc;
    @BindView(R.id.paytm_layout)
    RelativeLayout paytmLayout;
    @BindView(R.id.faq_layout)
    RelativeLayout faqLayout;
    @BindView(R.id.paytm_number)
    TextView paytmNumber;
    @BindView(R.id.paytm_title)
    LocoTextView paytmTitle;


    @BindView(R.id.referral_code)
    TextView referralCodeValue;
    @BindView(R.id.referral_invite_title)
    TextView referralInviteTitle;
    @BindView(R.id.referral_code_layout)
    RelativeLayout referralCodeLayout;

    /**
     * Loaded in onCreate; updateUsernameIcon and onUsernameChecked read its username directly, so
     * they expect it to be set once the username field holds four or more characters.
     */
    UserSelf user;

    @BindView(R.id.crop_layout)
    RelativeLayout cropLayout;

    @BindView(R.id.crop_cancel)
    ImageView cancelCropBtn;

    @BindView(R.id.crop_apply)
    ImageView applyCropBtn;

    @BindView(R.id.crop_view)
    CropImageView cropImageView;
    @BindView(R.id.crop_progress)
    RotateLoading cropProgress;

    @BindView(R.id.profile_next_button)
    Button nextButton;

    /**
     * True when launched with isEditProfile; it decides which sections show, which validations
     * onProceedClick runs, and whether a save finishes or opens the home screen.
     */
    private boolean editMode = false;
    /**
     * Static, so the value outlives this instance; it is set in onCreate and cleared on logout.
     */
    private static boolean isLoggedIn = false;
    private static Screen lastScreen;
    /**
     * Set after a successful avatar upload; updateSubmitState folds it into profileUpdated, so a
     * new avatar alone enables the save button.
     */
    private boolean avatarChanged = false;
    private boolean profileUpdated = false;
    private boolean avatarOrUsernameUpdated = false;
    /**
     * Result of the last server username check. It starts true so that, in edit mode with the
     * username untouched, the availability check in onProceedClick passes.
     */
    private boolean usernameAvailable = true;
    /**
     * Created again in each successful onActivityResult because onStop unsubscribes the previous
     * one, and an unsubscribed CompositeSubscription unsubscribes anything added later. It holds
     * the image decode, crop and upload streams.
     */
    private CompositeSubscription subscriptions;

    /**
     * True for a camera capture (request 71) and false for a gallery pick (70); it picks the
     * decode path in loadSelectedBitmap and the source label in the analytics events.
     */
    private boolean fromCamera;


    /**
     * Reminder choices in minutes, copied from Config.defaultValues; each becomes one row of the
     * reminder sheet, and trackReminderEdit reports positions within this list.
     */
    private List<Integer> reminderOptions = new ArrayList<>();

    /**
     * Username sent with the profile form. It is assigned only in edit mode, so onboarding
     * requests carry null.
     */
    private String pendingUsername = null;

    // latest username check timer, cancelled when the activity is destroyed
    private Timer usernameTimer;

    /**
     * Full-card spinner, shown while a crop is processed and while the avatar uploads.
     */
    @BindView(R.id.card_loader)
    View mCardLoader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_fill;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this);
        addFloatingOvals();
        reminderOptions.addAll(Config.defaultValues);
        user = ApplicationHelper.getInstance().getCurrentUser();
        isLoggedIn = true;
        cropLayout.setVisibility(View.GONE);
        // Read before the visibility calls below and before populateViews, all of which branch on
        // it.
        editMode = getIntent().getBooleanExtra("isEditProfile", false);

        // Stays hidden until populateViews finds an avatar URL or a new image is previewed.
        mUserImage.setVisibility(View.GONE);


        userNameLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        phoneNumberLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);

        // The watchers are attached before populateViews fills the fields, so its setText calls
        // fire them; updateSubmitState and the username logic therefore run once with the stored
        // values.
        setupTextWatchers();
        // The username field is still empty here, so the length test in updateUsernameIcon clears
        // the icon and returns before the user is read.
        updateUsernameIcon(false);
        mUsernameProgress.setVisibility(View.GONE);

        // bind onboarded data and profile data
        populateViews();

    }

    /**
     * Fills every section from the stored user, the preferences and the configuration, and records
     * the original values used for change detection. With no user, only the mode-dependent
     * visibility, the reminder row and the button defaults are set.
     */
    private void populateViews() {
        if (user != null && !StringUtils.isNullOrEmpty(user.full_name)) {

            mFullNameEditText.setText(user.full_name);
            // Puts the cursor after the prefilled name.
            mFullNameEditText.setSelection(mFullNameEditText.getText().length());
        }

        // populate user information during edit mode
        if (editMode && user != null) {


            mUserNameEditText.setText(user.username);
            // Set after setText because the watcher fired by setText clears the icon when the text
            // equals the stored username; the stored name therefore shows the green tick without a
            // server check.
            mUserNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_tick, 0);
            mUserPhoneNumber.setText(user.phone);
            mUserNameEditText.setSelection(mUserNameEditText.getText().length());

            // populate referral code
            if (user.is_referral_code_added) {
                referralCodeValue.setText(user.referred_user_invite_code);
                // A code already added is shown dimmed, since it can no longer be changed here.
                referralCodeValue.setTextColor(ContextCompat.getColor(this, R.color.white70));
                referralInviteTitle.setTextColor(ContextCompat.getColor(this, R.color.white70));
            }

        }

        nextButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        mProceedButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        socialSection.setVisibility(editMode ? View.VISIBLE : View.GONE);

        profileNameBackground.setBackgroundColor(
                ContextCompat.getColor(this, editMode ? R.color.appBackground : R.color.appBackgroundDark));

        if (user != null) {
            originalFullName = user.full_name;
            originalUsername = user.username;
            originalReminderSet = user.is_remainder_set;

            paytmNumber.setText(user.getPaymentNumber());

            // The language preference defaults to index 1 when unset; logout and
            // trackProfileUpdate use the same default.
            languageValue.setText(LanguageUtil.getLanguageName(LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1)));
        }

        Configuration configuration = LocoApplication.getInstance().getConfiguration();

        // Reminder row visibility follows a preference that defaults to shown.
        reminderLayout.setVisibility(LocoApplication.getInstance().getPreferences().getReminderFeatureActive().get(true) ? View.VISIBLE : View.GONE);
        // The FAQ row appears only when a configuration is loaded and marks the "faq" feature
        // active.
        faqLayout.setVisibility(configuration != null && configuration.isFeatureActive("faq") ? View.VISIBLE : View.GONE);


        mRemainderSwitch.setChecked(originalReminderSet);
        // The lead-time row takes taps only while reminders are on; a disabled view does not fire
        // its click listener.
        reminderLayout.setEnabled(originalReminderSet);
        // The lead time is stored in milliseconds with a default of 300000, which is 5 minutes.
        // Integer division by 60000 gives whole minutes, so 90000 shows as 1.
        int reminderMinutes = (int) (LocoApplication.getInstance().getPreferences().getRemindBeforeMillis().get(300000L) / 60000);
        // A lead time of zero means reminding when the game starts and has its own text.
        reminderDesc.setText(reminderMinutes == 0 ? getString(R.string.reminder_desc_0) : String.format(Locale.ENGLISH, getString(R.string.reminder_desc), reminderMinutes));
        reminderTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, originalReminderSet ? ContextCompat.getDrawable(this, R.drawable.ic_icon_edit) : null, null);


        // Disabled regardless of what the watchers fired by the setText calls above decided; only
        // a later edit, a switch toggle or an avatar upload enables it again.
        mProceedButton.setEnabled(false);
        mProceedButton.setTextColor(ContextCompat.getColor(this, R.color.grey_500));

        // No keyboard action until updateSubmitState finds a change and switches both fields to
        // IME_ACTION_DONE, which the editor listeners turn into a submit.
        mUserNameEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        mFullNameEditText.setImeOptions(EditorInfo.IME_ACTION_NONE);


        /*
         * Show the avatar if the current user is set and has a valid avatar url
         */

        if (user != null && !StringUtils.isNullOrEmpty(user.avatar)) {
            mUserImage.setVisibility(View.VISIBLE);

            // Centre-cropped and clipped to a circle, with the default picture shown as
            // placeholder and on error.
            Glide.with(this)
                    .load(user.avatar)
                    .apply(new RequestOptions().centerCrop()
                            .placeholder(R.drawable.default_profile_pic)
                            .error(R.drawable.default_profile_pic)
                            .transform(new CircleTransform(this)))
                    .into(mUserImage);

        }

        // The payment row opens the verification screen only while the number is unverified; the
        // edit icon below follows the same rule.
        paytmLayout.setClickable(user != null &&
                !user.isPaymentVerified());
        paytmLayout.setFocusable(user != null && !user.isPaymentVerified());
        paytmTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, user == null || user.isPaymentVerified() ? null : ContextCompat.getDrawable(this, R.drawable.ic_icon_edit), null);

        // populate referral code if user has it
        if (user != null && !user.is_referral_code_added) {
            referralCodeValue.setVisibility(View.GONE);
        }

        // The title invites adding a code until one is added, then reads as invited-by.
        referralInviteTitle.setText(getString(user != null && !user.is_referral_code_added ?
                R.string.add_referral_code :
                R.string.invited_by));
        // Clickable only until a referral code has been added.
        referralCodeLayout.setClickable(user != null && !user.is_referral_code_added);
        referralCodeLayout.setFocusable(user != null && !user.is_referral_code_added);
    }

    @OnClick(R.id.paytm_layout)
    public void onPaytmClick() {
        // Logs the tap before opening the payment number verification screen.
        ApplicationHelper.getInstance().logSimpleEvent("click_paytm_number_change");
        openScreen(PaytmNumberVerificationActivity.class, false);
    }

    @OnClick(R.id.close)
    public void onClose() {
        finish();
    }

    @OnClick(R.id.language_section)
    public void onLanguageClick() {
        // Ignores taps while the activity is finishing.
        if (isFinishing()) return;
        Intent intent = new Intent(this, LanguageSelectActivity.class);
        intent.putExtra("langChange", true);
        startActivity(intent);
    }

    @OnClick(R.id.referral_code_layout)
    public void onReferralClick() {
        // Builds a non-cancelable dialog around a plain EditText tinted in the primary color; OK
        // submits the text and Cancel only logs.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.add_referral_code);
        final EditText editText = new EditText(this);
        editText.getBackground()
                .mutate()
                .setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        alertDialog
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> onReferralConfirmed(editText, dialog, which));
        alertDialog.setNegativeButton(R.string.cancel, (dialog, which) -> onReferralCancelled(dialog, which));

        final AlertDialog dialog = alertDialog.create();
        // The padding is given in dp and converted to pixels; it is set on the created dialog
        // because the padded setView form belongs to AlertDialog, not its builder.
        dialog.setView(editText, AndroidUtils.dpToPx(19.0F), AndroidUtils.dpToPx(5.0F), AndroidUtils.dpToPx(14.0F), AndroidUtils.dpToPx(5.0F));
        dialog.show();
        // The button colors are set after show because an AlertDialog creates its buttons only
        // then, and getButton returns null before that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * An empty code returns without a request; the dialog has already closed by then. Otherwise a
     * progress dialog is shown and the code is sent on an io thread, with the result handled on
     * the main thread and the request bound to this activity's lifecycle.
     */
    private void onReferralConfirmed(EditText editText, DialogInterface dialog, int which) {
        String referralCode = editText.getText().toString();
        if (StringUtils.isNullOrEmpty(referralCode)) return;

        showProgress(getString(R.string.requesting));
        ApiSingleton.instance().fetchUserApi()
                .compose(bindToLifecycle())
                .flatMap(userApi -> buildReferralRequest(referralCode, userApi))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onReferralUpdated(referralCode, data), this::onReferralError);
    }

    private static Observable<JsonObject> buildReferralRequest(String referralCode, UserApi userApi) {
        return userApi.updateUserDetails(new RefUserFormData(referralCode));
    }

    /**
     * Moves only the on-screen referral row into the invited-by state and locks it; the stored
     * user is not changed here.
     */
    private void onReferralUpdated(String referralCode, JsonObject data) {
        referralCodeLayout.setClickable(false);
        referralCodeLayout.setFocusable(false);
        referralInviteTitle.setText(getString(R.string.invited_by));
        referralCodeValue.setVisibility(View.VISIBLE);
        referralCodeValue.setText(referralCode);

        trackEvent("updated_popup_referral");
        dismissProgressDialog();
    }

    /**
     * Logs failed_referral and then shows the error.
     */
    private void onReferralError(Throwable throwable) {
        trackEvent("failed_referral");
        showError(throwable);
    }

    private void onReferralCancelled(DialogInterface dialog, int which) {
        // Cancelling only logs an event; nothing is sent.
        trackEvent("cancel_referral");
    }

    @OnClick(R.id.contant_section)
    public void onContactClick() {
        showContactSheet();
    }

    @OnClick(R.id.logout)
    public void onLogoutClick() {

        // On success, resets the language to index 1, clears the static login state and restarts
        // from the splash screen. A failure shows a snackbar only when a throwable is supplied.
        LocoApplication.getInstance().signOut(new LocoApplication.LogoutCallback() {
            @Override
            public void onLogout() {
                setLanguage(LanguageUtil.getLocale(1));
                isLoggedIn = false;
                lastScreen = null;
                Intent intent = new Intent(ProfileFillActivity.this, SplashActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every earlier screen of the task, so
                // Back cannot return into the signed-out session.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                ApplicationHelper.getInstance().logEvent("click_logout", (JSONObject) null);
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    showErrorSnackbar(e.getMessage());
                }
            }
        });

    }

    @Override
    protected Screen getScreen() {
        return Screen.PROFILE;
    }

    /**
     * Shared by the edit-mode proceed button and the onboarding next button. The checks run in
     * order, and the first failure marks its field and returns. Onboarding needs a trimmed full
     * name of at least 4 characters; edit mode needs the last availability check to have passed
     * and a trimmed username of at least 4. Example: onboarding with "  Ab " trims to "Ab", length
     * 2, so the error shows and nothing is sent.
     */
    @OnClick({R.id.proceed, R.id.profile_next_button})
    public void onProceedClick() {


        if (!editMode && mFullNameEditText.getText().toString().trim().length() < 4) {
            mFullNameEditText.setError(String.format(getString(R.string.min_char_required), 4));
            return;
        }

        if (editMode && !usernameAvailable) {
            mUserNameEditText.setError(getString(R.string.username_not_available));
            return;
        }

        if (editMode && mUserNameEditText.getText().toString().trim().length() < 4) {
            mUserNameEditText.setError(String.format(getString(R.string.min_char_required), 4));
            return;
        }

        showProgress(getString(R.string.requesting));

        // Only edit mode sends a username; in onboarding pendingUsername stays null in the request
        // and the stored user keeps the username it has.
        if (editMode) {
            pendingUsername = mUserNameEditText.getText().toString();
        }

        if (!editMode) {
            ApplicationHelper.getInstance().logEvent("onboarding_full_name", (JSONObject) null);
        }

        String fullName = mFullNameEditText.getText().toString();
        // A blank name is sent as null rather than as an empty string.
        if (fullName.trim().length() <= 0) {
            fullName = null;
        }

        // The third form argument is always null here; the switch state is sent in every request.
        GeneralUserFormData generalUserFormData = new GeneralUserFormData(
                pendingUsername, fullName, null, mRemainderSwitch.isChecked());

        // The lambda below needs an effectively final variable, and fullName is reassigned above,
        // so the value is copied into a final local.
        final String submittedFullName = fullName;
        ApiSingleton.instance().fetchUserApi()
                .compose(bindToLifecycle())
                .flatMap(userApi -> buildProfileRequest(generalUserFormData, userApi))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onProfileUpdated(submittedFullName, data), this::onProfileUpdateError);
    }

    private static Observable<JsonObject> buildProfileRequest(GeneralUserFormData generalUserFormData, UserApi userApi) {
        return userApi.updateUserDetails(generalUserFormData);
    }

    /**
     * Runs on the main thread after the server accepts the form. updateSubmitState(true) logs the
     * change events first, while the snapshots still hold the old values. The stored UserSelf is
     * then made to match what was sent and written back to preferences: the full name, which may
     * be null, the username only in edit mode, and the reminder flag.
     */
    private void onProfileUpdated(String fullName, JsonObject data) {
        updateSubmitState(true);
        dismissProgressDialog();

        // The stored user is read from preferences and dereferenced at once, so it must exist when
        // a save succeeds.
        UserSelf self = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        self.full_name = fullName;
        if (editMode) self.username = pendingUsername;
        self.is_remainder_set = mRemainderSwitch.isChecked();
        LocoApplication.getInstance().getPreferences().getUserSelf().set(self);

        // Keeps the local reminder schedule in line with the saved flag: cancelled when off,
        // rescheduled from the saved lead time when on.
        if (!self.is_remainder_set) new ReminderManager(this).cancelReminder();
        else new ReminderManager(this).scheduleSavedReminder();

        trackProfileUpdate();

        // Edit mode returns to the caller; onboarding opens the home screen in a fresh task and
        // asks it to show the demo popup.
        if (editMode) {
            finish();
        } else {
            Intent returnIntent = new Intent(this, HomeActivity.class);
            returnIntent.putExtra("shouldShowDemoPopup", true);
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(returnIntent);
            finish();
        }
    }

    private void onProfileUpdateError(Throwable throwable) {
        showError(throwable);
        dismissProgressDialog();
    }

    /**
     * Logs an event whose payload always marks is_onboarding false; any exception from building or
     * logging it is swallowed.
     */
    private void trackEvent(String eventName) {
        try {
            JSONObject data = new JSONObject();
            data.put("is_onboarding", false);
            ApplicationHelper.getInstance().logEvent(eventName, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * In edit mode, compares the username and full name text with the snapshots and the switch
     * with the original flag, then combines these with avatarChanged. Only when something changed
     * does it enable the proceed button and the DONE keyboard action. With doEvents true, as
     * passed only from onProfileUpdated, it also logs one event per changed field. Example:
     * snapshot "abcd" and field "abcde" make usernameChanged true, so the button turns white and
     * is enabled. In onboarding it only requires a non-blank name.
     */
    private void updateSubmitState(boolean doEvents) {

        if (editMode) {

            boolean reminderChanged = false;
            boolean usernameChanged = false;
            boolean fullnameChanged = false;

            // Exact, case-sensitive comparison of untrimmed text, so a trailing space alone counts
            // as a change.
            if (!mUserNameEditText.getText().toString().equals(originalUsername)) {
                usernameChanged = true;
                if (doEvents) {
                    JSONObject eventData = new JSONObject();
                    try {
                        eventData.put("is_changed", true).put("from", originalUsername).put("to", mUserNameEditText.getText().toString());
                    } catch (JSONException ignored) {

                    }
                    ApplicationHelper.getInstance().logEvent("change_username", eventData);
                }
            }

            if (!mFullNameEditText.getText().toString().equals(originalFullName)) {
                fullnameChanged = true;
                if (doEvents) {
                    JSONObject eventData = new JSONObject();
                    try {
                        eventData.put("is_changed", true).put("from", originalFullName).put("to", mFullNameEditText.getText().toString());
                    } catch (JSONException ignored) {

                    }
                    ApplicationHelper.getInstance().logEvent("change_fullname", eventData);
                }
            }


            if (originalReminderSet != mRemainderSwitch.isChecked()) {
                reminderChanged = true;
            }


            JSONObject data = new JSONObject();
            try {
                data.put("action", mRemainderSwitch.isChecked() ? "enabled" : "disabled");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The stored invite message preference is cleared on every call that sees a changed
            // username, not only on save.
            if (usernameChanged) {
                LocoApplication.getInstance().getPreferences().getInviteMessage().set(null);
            }

            // update this global variable for username update in home activity
            profileUpdated = avatarChanged || reminderChanged || usernameChanged || fullnameChanged;
            // status of username or avatar update to refresh home screen
            avatarOrUsernameUpdated = usernameChanged || avatarChanged;

            mProceedButton.setEnabled(profileUpdated);
            mProceedButton.setTextColor(ContextCompat.getColor(this, profileUpdated ? R.color.white : R.color.grey_500));
            mUserNameEditText.setImeOptions(profileUpdated ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NONE);

            mFullNameEditText.setImeOptions(profileUpdated ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NONE);

            if (doEvents) {
                if (reminderChanged) {
                    // The lead time is converted from milliseconds to seconds, defaulting to 0,
                    // for the reminder event.
                    trackReminderEdit((int) (LocoApplication.getInstance().getPreferences().getRemindBeforeMillis().get(0L) / 1000L), true, true);
                    ApplicationHelper.getInstance().logEvent("changed_reminder_status_accountscreen", data);
                }

            }


        } else {
            // Onboarding only needs a non-blank name to enable the button; the four-character rule
            // is enforced on submit.
            String fullName = mFullNameEditText.getText().toString();

            mProceedButton.setEnabled(fullName.trim().length() > 0);
            mProceedButton.setTextColor(ContextCompat.getColor(this, fullName.trim().length() > 0 ? R.color.white : R.color.grey_500));
        }
    }

    /**
     * Pushes the language name and the username, name and phone text as currently shown to the
     * CleverTap profile. Both CleverTap exceptions are printed and otherwise ignored.
     */
    private void trackProfileUpdate() {
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("Language",
                LanguageUtil.getLanguageName(LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1)));
        profileMap.put("Username", mUserNameEditText.getText().toString());
        profileMap.put("Name", mFullNameEditText.getText().toString());
        profileMap.put("Phone", mUserPhoneNumber.getText().toString());

        try {
            CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(this);
            // the served SDK answers null where an unconfigured one threw
            if (cleverTap != null) cleverTap.pushProfile(profileMap);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied cleverTapPermissionsNotSatisfied) {
            cleverTapPermissionsNotSatisfied.printStackTrace();
        }
    }

    /**
     * Attaches the keyboard actions, the two text watchers and the reminder switch listener; each
     * path ends in updateSubmitState, so the button state always reflects the latest input.
     */
    private void setupTextWatchers() {

        mUserNameEditText.setOnEditorActionListener(this::onUsernameEditorAction);

        mFullNameEditText.setOnEditorActionListener(this::onFullNameEditorAction);

        mUserNameEditText.addTextChangedListener(new TextWatcher() {

            // Placeholder timer; the first edit cancels it before a real check is ever scheduled.
            private Timer timer = new Timer();
            // Debounce delay in milliseconds. Each edit cancels the pending check, so the server
            // is asked only after 500 ms without typing. Example: quickly typing "abcdef"
            // schedules checks at "abcd" and "abcde" that are cancelled, and only "abcdef" is
            // sent.
            private final long DELAY = 500;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A cancelled Timer cannot take new tasks, which is why a new one is made for
                // every scheduled check.
                if (timer != null)
                    timer.cancel();

                // Kept so that the task can skip its request if the text was shortened below 4
                // characters during the delay.
                lastUsernameEditable = s;

                updateSubmitState(false);
                mUsernameProgress.setVisibility(View.GONE);
                // Below 4 trimmed characters, updateUsernameIcon clears the icon, because its
                // length test outranks the false state. The field then shows the minimum-length
                // error and no check is scheduled.
                if (s.toString().trim().length() < 4) {
                    updateUsernameIcon(false);
                    mUsernameProgress.setVisibility(View.GONE);
                    mUserNameEditText.setError(String.format(getString(R.string.min_char_required), 4));
                    return;
                }

                // Text equal to the user's current username needs no server check.
                if (ApplicationHelper.getInstance().getCurrentUser() != null && s.toString().trim()
                        .equals(ApplicationHelper.getInstance().getCurrentUser().username)) {
                    updateUsernameIcon(true);
                    mUsernameProgress.setVisibility(View.GONE);
                    return;
                }
                // afterTextChanged already runs on the UI thread, where runOnUiThread runs the
                // action at once.
                ProfileFillActivity.this.runOnUiThread(() -> showUsernameProgress());
                // do network request after timer delay.
                timer = new Timer();
                // Kept in a field so that onDestroy can cancel the latest pending check.
                usernameTimer = timer;
                // The TimerTask runs on the Timer's own background thread, not the UI thread.
                timer.schedule(new CheckUserNameTimerTask(s.toString()), DELAY);
            }
        });

        mFullNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the full name only rechecks whether saving is allowed.
                updateSubmitState(false);
            }
        });

        mRemainderSwitch.setOnCheckedChangeListener(this::onReminderToggled);

    }

    /**
     * DONE is offered only after updateSubmitState finds a change, so this submit fires only then;
     * other actions fall through to default handling.
     */
    private boolean onUsernameEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onProceedClick();
            return true;
        }
        return false;
    }

    private boolean onFullNameEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onProceedClick();
            return true;
        }
        return false;
    }

    /**
     * Enables the lead-time row and its edit icon together with the switch, then rechecks whether
     * the form differs from the original. The stored flag changes only on save.
     */
    private void onReminderToggled(CompoundButton buttonView, boolean isChecked) {

        reminderLayout.setEnabled(isChecked);
        reminderTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, isChecked ? ContextCompat.getDrawable(this, R.drawable.ic_icon_edit) : null, null);

        updateSubmitState(false);
    }

    /**
     * Inner task holding the username as it was typed, untrimmed, when scheduled; it checks that
     * name with the server and records the answer in usernameAvailable.
     */
    class CheckUserNameTimerTask extends TimerTask {

        private String username;

        CheckUserNameTimerTask(String username) {
            this.username = username;
        }

        @Override
        public void run() {

            // Tests the latest text rather than the captured name, because the field may have been
            // shortened during the delay.
            if (lastUsernameEditable != null && lastUsernameEditable.toString().trim().length() < 4)
                return;

            // Started from the Timer thread; observeOn the main thread makes onUsernameChecked and
            // showError run where views may be touched.
            ApiSingleton.instance().fetchUserApi()
                    .compose(bindToLifecycle())
                    .flatMap(userApi -> buildUsernameCheckRequest(userApi))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> onUsernameChecked(data), (Action1<Throwable>) ProfileFillActivity.this::showError);
        }

        private Observable<JsonObject> buildUsernameCheckRequest(UserApi userApi) {
            return userApi.checkUsernameAvailable(username);
        }

        private void onUsernameChecked(JsonObject data) {

            // The response is expected to carry an "is_available" boolean.
            boolean available = data.get("is_available").getAsBoolean();
            mUsernameProgress.setVisibility(View.GONE);
            String message;
            try {
                // A missing "message" key makes get return null, and the resulting
                // NullPointerException selects the default not-available text.
                message = data.get("message").getAsString();
            } catch (NullPointerException npe) {
                message = getString(R.string.username_not_available);
            }
            updateUsernameIcon(available);
            // No snackbar when the checked name matches the user's own username, ignoring case.
            if (!available && !username.equalsIgnoreCase(user.username))
                showErrorSnackbar(message);
            // Read by onProceedClick to block submitting a taken name.
            usernameAvailable = available;
        }
    }

    private void showUsernameProgress() {
        // While a check is pending, the spinner replaces the tick or alert icon.
        mUsernameProgress.setVisibility(View.VISIBLE);
        mUserNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Shows the green tick for true and the red alert for false, but clears the icon whenever the
     * field holds fewer than 4 characters or exactly the stored username. The length test comes
     * first, so the user is not read for short text.
     */
    private void updateUsernameIcon(boolean state) {

        if (mUserNameEditText.length() < 4 || mUserNameEditText.getText().toString().equals(user.username)) {
            mUserNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }
        if (state) mUserNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_tick, 0);
        else mUserNameEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_alert, 0);
    }

    // image upload methods

    @OnClick(R.id.profile_image_select)
    public void onImageSelectClick() {
        showImageSourceDialog();
    }

    /**
     * On API 23 and above, asks for the camera permission if it is missing and returns; once it is
     * granted, onRequestPermissionsResult calls back here, and this time the method falls through
     * to launchCamera. Below API 23 permissions are granted at install, so it launches directly.
     */
    public void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(Manifest.permission.CAMERA);

            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), cameraRequestCode);
                return;
            }
        }
        launchCamera();
    }

    /**
     * Request code for the storage permissions, matched in onRequestPermissionsResult.
     */
    public static int storageRequestCode = 5008;

    /**
     * Same pattern as requestCameraPermission, asking for whichever of read and write storage is
     * missing before the gallery opens.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), storageRequestCode);
                return;
            }
        }
        launchGalleryPicker();
    }

    /**
     * Proceeds only when some app can handle the capture intent. A temp file is created and its
     * FileProvider URI passed as the output, so the photo is written there and imageUri and
     * imagePath both point at it. The result comes back to onActivityResult with code 71; failures
     * to create the file or the URI abort without a message.
     */
    private void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
                File file = createImageFile();
                if (file != null) {
                    // The authority must match a FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException, which is caught below.
                    imageUri = FileProvider.getUriForFile(this, "com.showtimeapp", file);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePictureIntent, 71);
                }
            } catch (IOException | IllegalArgumentException e) {
            }
        }
    }

    /**
     * Opens a chooser over apps that can pick from the external image store; the result returns
     * with code 70, and any exception from starting it is ignored.
     */
    private void launchGalleryPicker() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        try {
            startActivityForResult(
                    Intent.createChooser(photoPickerIntent, getString(R.string.select_profile_image)), 70);
        } catch (Exception e) {
        }
    }

    private void showImageSourceDialog() {
        // The click handler matches the chosen label against these same string resources, so the
        // two stay in step.
        final CharSequence[] items = {getString(R.string.capture_photo), getString(R.string.choose_gallery)};
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setItems(items, (dialog, which) -> onImageSourceSelected(items, dialog, which));
        builder.show();
    }

    private void onImageSourceSelected(CharSequence[] items, DialogInterface dialog, int which) {


        if (items[which].equals(getString(R.string.capture_photo))) {
            requestCameraPermission();
        } else if (items[which].equals(getString(R.string.choose_gallery))) {
            requestStoragePermission();
        }
    }

    /**
     * Counts the granted results and, only when every requested permission was granted, re-runs
     * the matching request method, which now finds nothing missing and launches. Example: a
     * storage request answered GRANTED and DENIED counts 1 of 2, so nothing happens. An empty
     * result array, as from an interrupted request, also does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int significantGrants = 0;
            for (int i : grantResults) if (i == PackageManager.PERMISSION_GRANTED) significantGrants++;
            if (significantGrants == grantResults.length) {
                // all requested permissions are granted
                if (requestCode == storageRequestCode) requestStoragePermission();
                else requestCameraPermission();
            }
        }
    }

    /**
     * Builds the lead-time sheet with one row per option. A 0 option reads as when the game
     * starts; the others read as minutes. Each row is tagged with its option in milliseconds as a
     * decimal string, so 10 becomes "600000". The sheet is tagged 29 and this activity is
     * registered as the dismiss callback.
     */
    @OnClick(R.id.reminder_layout)
    public void onClick() {
        LinearLayout optionsSheet = (LinearLayout) View.inflate(this, R.layout.options_bottom_sheet_layout, null);

        for (int option : reminderOptions) {
            LocoTextView optionView = (LocoTextView) View.inflate(this, R.layout.loco_text_view, null);
            optionView.setTag(String.format(Locale.ENGLISH, "%d", option * 60 * 1000));
            optionView.setText(option == 0 ? getString(R.string.when_game_starts) : String.format(Locale.ENGLISH, getString(R.string.minutes), option));
            optionView.setOnClickListener(v -> onReminderOptionSelected(option, v));
            optionsSheet.addView(optionView);
            setDismissCallback(this);
            // 29 marks the reminder sheet in onDismiss
            optionsSheet.setTag(29);
            showBottomSheet(optionsSheet);
        }
    }

    /**
     * The dismiss callback is cleared before hiding, so that hiding the sheet cannot reach
     * onDismiss as a dismissal. The tag is parsed back to milliseconds and stored, then reread to
     * compute minutes; reminders are rescheduled from the saved value and a toast confirms it.
     * Example: tag "600000" is stored as 600000 and shown as 10 minutes.
     */
    private void onReminderOptionSelected(int option, View view) {
        setDismissCallback(null);
        hideBottomSheet();
        LocoApplication.getInstance().getPreferences().getRemindBeforeMillis().set(Long.valueOf((String) view.getTag()));
        int reminderMinutes = (int) (LocoApplication.getInstance().getPreferences().getRemindBeforeMillis().get(300000L) / 60000);
        reminderDesc.setText(option == 0 ? getString(R.string.reminder_desc_0) : String.format(Locale.ENGLISH, getString(R.string.reminder_desc), reminderMinutes));
        new ReminderManager(this).scheduleSavedReminder();

        showToast(option == 0 ? getString(R.string.reminder_set_0_notif) : String.format(getString(R.string.reminder_set_notif), reminderMinutes));

    }

    /**
     * Distinguishes the two sheets by their tags: 29 logs a dismissed reminder edit with position
     * -1, 16 logs the contact sheet as dismissed with medium "none", and other values are ignored.
     */
    @Override
    public void onDismiss(int item) {
        if (item == 29) {
            trackReminderEdit(-1, false, false);
        } else if (item == 16) {

            trackContactMedium("none", true);
        }


    }

    @Override
    public void onBackPressed() {
        // With no stored user or a system generated username, the inherited back handling runs;
        // otherwise the screen just finishes.
        UserSelf self = ApplicationHelper.getInstance().getCurrentUser();
        if (self == null || self.is_system_generated_username) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    /**
     * Position is -1 for a negative value and otherwise the 1-based index of the value in
     * reminderOptions, or 0 when absent. Example: if reminderOptions were [0, 5, 10], a value of 5
     * gives position 2.
     */
    private void trackReminderEdit(int reminderValue, boolean isChanged, boolean isRemindedEnabled) {

        JSONObject data = new JSONObject();
        try {
            data.put("position", reminderValue < 0 ? -1 : reminderOptions.indexOf(reminderValue) + 1);
            data.put("selection", reminderValue);
            data.put("action", isChanged ? "selected" : "dismissed");
            data.put("is_enabled", isRemindedEnabled);
        } catch (JSONException ignored) {
        }

        ApplicationHelper.getInstance().logEvent("edit_reminder_accountscreen", data);
    }

    //Image upload , cropping

    public Uri imageUri;
    /**
     * Absolute path of the last camera temp file, decoded directly when the image came from the
     * camera.
     */
    private String imagePath;

    /**
     * Only RESULT_OK is handled, and super is called for every result. The gallery path (70) needs
     * the returned data URI, while the camera path (71) ignores data because the photo was written
     * to the EXTRA_OUTPUT file. An OutOfMemoryError raised while starting the crop is caught and
     * reported in a snackbar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            subscriptions = new CompositeSubscription();
            try {
                if (requestCode == 70 && data != null) {
                    imageUri = data.getData();
                    fromCamera = false;
                    cropSelectedImage();
                } else if (requestCode == 71) {
                    fromCamera = true;
                    cropSelectedImage();
                }
            } catch (OutOfMemoryError e) {
                showErrorSnackbar("Running out of space");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.crop_apply)
    public void onCrop() {
        // The loader is shown and the crop layout hidden before the asynchronous crop; the
        // listener is set before getCroppedImageAsync so the completion reaches onCropResult.
        mCardLoader.setVisibility(View.VISIBLE);
        cropLayout.setVisibility(View.GONE);
        // Async call to handle the cropped image.

        cropImageView.setOnCropImageCompleteListener(this::onCropResult);
        cropImageView.getCroppedImageAsync();

    }

    @OnClick(R.id.crop_cancel)
    public void onCancel() {
        // Cancelling only hides the crop layout; nothing is uploaded.
        cropLayout.setVisibility(View.GONE);
    }

    /**
     * Receives the 256 by 256 crop on the main thread and ignores null. It shows the bitmap as a
     * preview at once, then uploads it. A synchronous exception logs a failed image change and
     * hides the loader.
     */
    public void uploadProfileImage(Bitmap bitmap) {
        if (bitmap == null) return;

        final String source = fromCamera ? "camera" : "gallery";

        try {
            runOnUiThread(() -> showImagePreview(bitmap));
            uploadAvatar(bitmap, source);
        } catch (Exception e) {
            trackImageChange(false, source);
            showLoader(false);
            e.printStackTrace();
        }
    }

    /**
     * Compresses the bitmap to lossless PNG bytes and lets Glide load them with the same centre
     * crop and circle transform as a stored avatar. Both listener callbacks return false, so
     * Glide's default handling of the result goes ahead; any throwable is printed.
     */
    private void showImagePreview(Bitmap bitmap) {
        if (isFinishing()) return;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {


            mUserImage.setVisibility(View.VISIBLE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            Glide.with(this)
                    .asBitmap()
                    .load(bytes.toByteArray())
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(new RequestOptions().centerCrop()
                            .placeholder(R.drawable.default_profile_pic)
                            .error(R.drawable.default_profile_pic)
                            .transform(new CircleTransform(this)))
                    .into(mUserImage);

            bytes.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showLoader(boolean isToShow) {
        // runOnUiThread runs at once when already on the UI thread, so a caller on that thread
        // sees uploading updated before this returns.
        runOnUiThread(() -> setLoading(isToShow));
    }

    private void setLoading(boolean isToShow) {
        // Once the activity is finishing, neither the flag nor the loader is changed.
        if (isFinishing()) return;
        uploading = isToShow;
        if (uploading) {
            mCardLoader.setVisibility(View.VISIBLE);
        } else {
            mCardLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once while another upload is running. Otherwise it shows the loader, encodes the
     * bitmap to base64, and sends it on an io thread with the result handled on the main thread.
     * An encoding failure is reported through onImageError with a null throwable. The request is
     * added to subscriptions, so onStop can cancel it.
     */
    public void uploadAvatar(Bitmap bitmap, String source) {
        if (uploading) return;

        showLoader(true);

        String base64String;
        try {
            base64String = ApplicationHelper.encodeBitmap(bitmap);
        } catch (Throwable ignored) {
            onImageError(null, source);
            return;
        }

        subscriptions.add(
                ApiSingleton.instance().fetchUserApi()
                        .compose(bindToLifecycle())
                        .flatMap(userApi -> buildAvatarRequest(base64String, userApi))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(data -> onAvatarUploaded(source, data), throwable -> onAvatarUploadError(source, throwable)));
    }

    private static Observable<JsonObject> buildAvatarRequest(String base64String, UserApi userApi) {
        return userApi.uploadProfileAvatar(new ImageData(base64String));
    }

    /**
     * Marks the avatar as changed and then lets updateSubmitState recompute the button state; in
     * edit mode that alone enables saving.
     */
    private void onAvatarUploaded(String source, JsonObject data) {
        showSuccessSnackbar(getString(R.string.image_upload_success));
        trackImageChange(true, source);
        avatarChanged = true;
        profileUpdated = true;
        avatarOrUsernameUpdated = true;
        updateSubmitState(false);
        showLoader(false);
    }

    private void onAvatarUploadError(String source, Throwable throwable) {
        onImageError(throwable, source);
    }

    /**
     * Hides the loader, shows the error and logs a failed image change for the given source.
     */
    public void onImageError(Throwable throwable, String source) {
        showLoader(false);
        showError(throwable);
        trackImageChange(false, source);
    }

    private void trackImageChange(boolean isSuccess, String source) {
        try {
            JSONObject data = new JSONObject();
            data.put("is_changed", isSuccess).put("source", source);
            ApplicationHelper.getInstance().logEvent("profile_image_change", data);
        } catch (JSONException ignored) {

        }
    }

    /**
     * Names the file IMG_ followed by a yyyyMMdd_HHmmss timestamp and an underscore;
     * createTempFile appends generated digits and .jpg, so two captures in the same second still
     * get distinct files. The directory is the app's own external pictures folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Saved for loadSelectedBitmap, which decodes camera photos straight from this path.
        imagePath = image.getAbsolutePath();
        return image;
    }


    /**
     * Opens the crop layout with its spinner, fixes a square aspect ratio with guidelines, and
     * decodes the chosen image off the main thread. The decoded bitmap is then shown for cropping,
     * or the layout closes when there is none.
     */
    private void cropSelectedImage() throws OutOfMemoryError {
        runOnUiThread(() -> showCropProgress());

        cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        cropImageView.setAspectRatio(1, 1);


        subscriptions.add(
                Observable.fromCallable(this::loadSelectedBitmap)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCropLoaded, this::onCropLoadError));

    }

    private void showCropProgress() {
        cropProgress.start();
        cropImageView.setVisibility(View.GONE);
        cropLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Scales the cropped bitmap on an io thread and hands it to uploadProfileImage on the main
     * thread; a null result does nothing.
     */
    private void onCropResult(CropImageView view, CropImageView.CropResult result) {

        if (result != null) {
            subscriptions.add(Observable.fromCallable(() -> cropResultToBitmap(result))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::uploadProfileImage, this::onCropError));
        }


    }

    /**
     * Unfiltered scale to 256 by 256 pixels; with the 1:1 crop ratio set in cropSelectedImage the
     * proportions are kept.
     */
    private static Bitmap cropResultToBitmap(CropImageView.CropResult result) throws Exception {
        Bitmap bitmap = result.getBitmap();
        return Bitmap.createScaledBitmap(bitmap, 256, 256, false);
    }

    /**
     * Hides the loader that onCrop showed.
     */
    private void onCropError(Throwable throwable) {
        showLoader(false);
    }

    /**
     * A failed decode closes the crop layout.
     */
    private void onCropLoadError(Throwable throwable) {
        cropLayout.setVisibility(View.GONE);
    }

    /**
     * A null bitmap, from a missing URI, an OutOfMemoryError or a failed rotation, closes the crop
     * layout; the spinner stops either way.
     */
    private void onCropLoaded(Bitmap bitmap) {

        if (bitmap != null) {
            cropImageView.setVisibility(View.VISIBLE);
            cropImageView.setImageBitmap(bitmap);
        } else {
            cropLayout.setVisibility(View.GONE);
        }
        cropProgress.stop();
    }

    /**
     * Runs on an io thread. A camera image is decoded from imagePath and a gallery image through
     * the content resolver from imageUri; both are then EXIF-rotated. An OutOfMemoryError returns
     * null, and with no URI the crop UI is closed on the main thread before returning null.
     */
    private Bitmap loadSelectedBitmap() throws Exception {

        try {
            if (fromCamera && imageUri != null && imagePath != null) {
                return rotateBitmapByExif(BitmapFactory.decodeFile(imagePath), imageUri);
            } else if (imageUri != null) {
                return rotateBitmapByExif(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri), imageUri);
            }

        } catch (OutOfMemoryError e) {
            return null;
        }
        runOnUiThread(() -> {
            cropProgress.stop();
            cropLayout.setVisibility(View.GONE);
        });
        return null;

    }

    @Override
    protected void onStop() {
        // clear unsubscribes and removes the current members, and unsubscribe then closes the
        // composite itself, which is why onActivityResult builds a new one.
        super.onStop();
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the latest debounce timer so that a pending username check does not start after
        // destruction.
        if (usernameTimer != null) usernameTimer.cancel();
        super.onDestroy();
    }

    /**
     * Opens the URI to read its EXIF orientation and rotates accordingly; if the stream cannot be
     * opened or the EXIF data cannot be read, the bitmap is returned unrotated. API 23 and above
     * read from the stream, older levels from the URI path, and the stream is closed in finally.
     */
    private Bitmap rotateBitmapByExif(Bitmap bitmap, Uri selectedImage) {
        InputStream input = null;

        try {
            input = getContentResolver().openInputStream(selectedImage);
        } catch (FileNotFoundException e) {
            return bitmap;
        }

        ExifInterface ei;
        if (input == null) return bitmap;
        try {
            if (Build.VERSION.SDK_INT >= 23)
                ei = new ExifInterface(input);
            else
                ei = new ExifInterface(selectedImage.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return rotateBitmap(bitmap, orientation);

        } catch (IOException e) {
            return bitmap;
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Maps each EXIF orientation to a matrix, and returns the same bitmap for normal or unknown
     * values. On success the original is recycled, so callers must use only the returned bitmap;
     * an OutOfMemoryError returns null and leaves the original alone.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            // A vertical flip is built as a 180 degree rotation followed by a horizontal mirror,
            // which together reflect the image top to bottom.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postRotate(180);
                matrix.postScale(-1, 1);
                break;
            // Transpose is a 90 degree rotation followed by a horizontal mirror; transverse below
            // uses -90 degrees in the same way.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(-90);
                break;
            default:
                return bitmap;
        }
        try {
            // Filtering is enabled so that rotated pixels are smoothed rather than sampled.
            Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    //Contact, faq


    private static final String classTag = "com.obvirix.activities.ProfileFillActivity";
    /*
     * Contact
     *
     * */
    private void showContactSheet() {

        // Builds the contact sheet with one handler per channel and a version label, tags it 16
        // for onDismiss and registers this activity as the dismiss callback.
        View contactSheet = View.inflate(this, R.layout.layout_contact_us, null);

        contactSheet.findViewById(R.id.instagram).setOnClickListener(this::onInstagramClick);
        contactSheet.findViewById(R.id.email).setOnClickListener(this::onEmailClick);
        contactSheet.findViewById(R.id.fb).setOnClickListener(this::onFacebookClick);
        contactSheet.findViewById(R.id.twitter).setOnClickListener(this::onTwitterClick);
        TextView versionText = (TextView) contactSheet.findViewById(R.id.app_version_number);
        // Both comparisons are between fixed literals and "release" matches neither, so the plain
        // version label is the one shown.
        if (!"release".contentEquals("debug") && !"release".contentEquals("beta")) {
            versionText.setText(String.format("v%s", "3.1.0"));
        } else
            versionText.setText(String.format("%s-v%s", "release", "3.1.0"));
        setDismissCallback(this);
        // 16 marks the contact sheet in onDismiss
        contactSheet.setTag(16);
        showBottomSheet(contactSheet);
    }

    private void onInstagramClick(View v) {
        openInstagram();
    }

    private void onEmailClick(View v) {
        openEmail();
    }

    private void onFacebookClick(View v) {
        openFacebook();
    }

    private void onTwitterClick(View v) {
        openTwitter();
    }

    /**
     * Hides the sheet and clears the dismiss callback first, so the hide is not logged as a
     * dismissal, then logs the medium. getPackageInfo throws when the app is not installed, which
     * sends control to the catch and opens the web profile; the catch also covers a failure to
     * start the app link.
     */
    public void openInstagram() {
        hideBottomSheet();
        setDismissCallback(null);
        trackContactMedium("insta", false);
        try {
            getPackageManager().getPackageInfo("com.instagram.android", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=exampleapp")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/exampleapp/")));
        }
    }

    /**
     * Opens a mail composer whose subject carries the app version, the username, the user id and V
     * or N for payment verification; without a user these parts are empty. Any exception is
     * printed.
     */
    public void openEmail() {
        hideBottomSheet();
        setDismissCallback(null);
        trackContactMedium("email", false);
        try {
            UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
            String username = "";
            String userId = "";
            String verificationSubscript = "";

            if (user != null) {
                username = user.username;
                userId = user.uid;
                verificationSubscript = user.isPaymentVerified() ? "V" : "N";
            }

            startActivity(buildMailIntent("help@app.example", "App(" + String.format("v%s", "3.1.0") + ") Help " + username + "(" + userId + ") " + verificationSubscript, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as openInstagram: open the installed app's page link if possible, otherwise the
     * web page.
     */
    public void openFacebook() {
        hideBottomSheet();
        setDismissCallback(null);
        trackContactMedium("facebook", false);

        try {
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/100000000000000/")));
        }
    }

    /**
     * Same pattern as openInstagram: open the installed app's profile link if possible, otherwise
     * the web profile.
     */
    public void openTwitter() {
        hideBottomSheet();
        setDismissCallback(null);
        trackContactMedium("twitter", false);
        try {
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleApp")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleApp")));
        }
    }

    /**
     * Logs the chosen or dismissed contact channel; a JSON error skips the event.
     */
    private void trackContactMedium(String medium, boolean isDismiss) {
        try {
            JSONObject data = new JSONObject();
            data.put("medium", medium).put("action", isDismiss ? "Dismissed" : "Selected");
            ApplicationHelper.getInstance().logEvent("click_contact_us", data);
        } catch (JSONException ignored) {
        }
    }

    @OnClick(R.id.privacy_policy)
    public void onProfileClick() {
        // Opens the privacy policy page in the in-app web view with a localized title.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://www.app.example/privacy.html");
        intent.putExtra("title", getString(R.string.privacy_policy));
        startActivity(intent);
    }

    @OnClick(R.id.terms)
    public void onTnCClick() {
        // Opens the terms page in the in-app web view with a localized title.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://www.app.example/terms.html");
        intent.putExtra("title", getString(R.string.terms_and_conditions));
        startActivity(intent);
    }

    @OnClick(R.id.faq_layout)
    public void onFAQClick() {
        ApplicationHelper.getInstance().logSimpleEvent("click_faq");

        // The FAQ link comes from the stored configuration, chosen by the current language name;
        // with no stored configuration a fixed English page is used.
        Configuration configuration = LocoApplication.getInstance().getPreferences().getConfiguration().get();
        String url = configuration != null ? configuration.getFAQURLForLocale(Config.getCurrentLanguageName()) : "http://app.example/en/faq.html";

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.faq_title));
        startActivity(intent);
    }
}
