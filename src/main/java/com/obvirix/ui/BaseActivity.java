/*
 * Base activity that every screen extends: it inflates the subclass layout into a shared shell
 * that also holds an in-app toast and a bottom sheet, and it keeps a process-wide contest record.
 * A contest poll runs from fetchContest to displayContest to scheduleContestCountdown. That step
 * either ticks every 300 ms near the start or sets a 15-second refetch through openRegistration,
 * and at zero seconds sendHowToPlayEvent routes the user to the game. onStop cancels every timer
 * and path animator, onStart restarts the animators, and onResume starts polling again. The rest
 * are shared helpers for progress dialogs, snackbars, error display, system bars, sharing and
 * analytics events.
 */
package com.obvirix.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.activities.HomeActivity;
import com.obvirix.activities.NotSupportedActivity;
import com.obvirix.activities.game.GameActivity;
import com.obvirix.events.LiveGameStartedEvent;
import com.obvirix.events.ReRenderEvent;
import com.obvirix.models.Contest;
import com.obvirix.models.CountDownEvent;
import com.obvirix.models.DeviceSupportRequest;
import com.obvirix.models.DeviceSupportResponse;
import com.obvirix.models.Question;
import com.obvirix.models.QuestionOption;
import com.obvirix.models.UserSelf;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.network.MyErrorHandler;
import com.obvirix.network.UserApi;
import com.obvirix.util.LanguageUtil;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.AndroidUtils;
import com.showtimeapp.R;
import com.trello.rxlifecycle.ActivityEvent;

import icepick.Icepick;

import io.codetail.animation.ViewAnimationUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply getLayoutId and getScreen. The static fields below live for the whole process
 * and are shared by every screen built on this class, so a value written by one activity is seen
 * by the next one.
 */
public abstract class BaseActivity extends AppCompatRxActivity {


    /**
     * Kept so onStop can cut off an in-flight fetch; each fetchContest call overwrites it with the
     * new request.
     */
    private Subscription contestSubscription;
    /**
     * Set to false by onContestFetchError whenever the contest request fails.
     */
    protected boolean sessionValid = false;
    /**
     * Created lazily by showProgressDialog on first use and then reused for every later message.
     */
    protected ProgressDialog progressDialog = null;
    /**
     * -1 means nothing has been saved yet; hideSystemUI stores the window's flags here only on its
     * first call, and showSystemUI puts them back.
     */
    private int savedUiVisibility = -1;
    /**
     * Per instance, so a newly created activity can start its own fetch even while another
     * screen's request is still running.
     */
    private boolean contestFetching = false;
    /**
     * Static flags shared across screens; sendHowToPlayEvent sets isGameLive and launchInProgress
     * to true when a contest reaches its start, and writes redirectPending as it routes.
     */
    public static boolean isGameLive = false, contestUpdated = false, userUpdated = false,
            streakUpdated = false, launchInProgress = false, friendsUpdated = false, requestsUpdated = false, redirectPending = false;
    public static boolean leaderboardRefreshPending = false, keyboardMove = false;

    protected static boolean toastEnabled = true;
    /**
     * showSnackbar resets snackbarShowing to false; sendHowToPlayEvent sets redirectToHome to
     * false when the user had quit this contest and true when it sends them to HomeActivity.
     */
    protected static boolean snackbarShowing = false, redirectToHome = true;


    /**
     * Built while the activity is constructed on the main thread, so it posts the toast-hide
     * runnable to the main looper.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance, so handler.removeCallbacks in showToast can find and cancel the hide
     * that is still pending.
     */
    private Runnable hideToastRunnable = this::autoHideToast;
    private RelativeLayout toastLayout;
    private ImageView toastImage;
    private TextView toastText;

    /**
     * Owned by onCreate, which binds it to the shell's bottom_sheet view; showBottomSheet and the
     * back and background handlers only change its state.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private View bottomSheetView, bottomSheetBackground;
    /**
     * When null, closing the sheet notifies nobody.
     */
    private BottomSheetDismissCallback dismissCallback = null;

    /**
     * Cached for all screens: onCreate and onResume reuse it without a network call when it has
     * between 1 and 49 seconds left.
     */
    public static Contest currentContest;
    /**
     * Stays null if the SDK instance cannot be created in onCreate; trackEvent then drops every
     * event.
     */
    private CleverTapAPI cleverTapApi;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Null means no 300 ms ticker is running; scheduleContestCountdown starts one only in that
     * case, and it is reset to null when unsubscribed.
     */
    private Subscription countdownSubscription = null;
    /**
     * The pending 15-second refetch timer that openRegistration creates.
     */
    private Subscription refreshSubscription;

    private static final String logTag = BaseActivity.class.getSimpleName();
    /**
     * The most recently created path animator; it is also stored in floatingAnimators.
     */
    ValueAnimator floatingAnimator;
    /**
     * Every animator made by animateAlongPath, so onStart and onStop can start or cancel them all.
     */
    private final List<ValueAnimator> floatingAnimators = new ArrayList<>();

    static {
        // Runs once when the class loads, before any activity is created, so vector drawables
        // referenced from resources load through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    /**
     * Target of hideToastRunnable: fades the toast out once its 7-second timer fires.
     */
    private void autoHideToast() {
        hideToast(true);
    }


    /**
     * Can be called from a background thread, because the dialog work is posted to the UI thread.
     */
    public void showProgress(String message) {
        runOnUiThread(() -> showProgressDialog(message));
    }

    private void showProgressDialog(String message) {
        // A finishing activity gets no dialog, because showing one on a window that is being torn
        // down would fail.
        if (!isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(message);
            // Any exception from dismiss or show is swallowed, so a failure to display the dialog
            // never reaches the caller.
            try {
                progressDialog.dismiss();
                progressDialog.show();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Called once from onCreate; the returned layout is inflated into the shell's main_stub.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shell layout holds the stub, the toast views and the bottom sheet, so every subclass
        // gets these without declaring them.
        setContentView(R.layout.activity_base);
        ViewStub stub = (ViewStub) findViewById(R.id.main_stub);
        // The stub must get its layout before inflate(); the findViewById calls come after it so
        // both shell and subclass views exist.
        stub.setLayoutResource(getLayoutId());
        stub.inflate();
        toastLayout = (RelativeLayout) findViewById(R.id.toast_main);
        toastImage = (ImageView) findViewById(R.id.toast_image);
        toastText = (TextView) findViewById(R.id.toast_text);
        bottomSheetView = findViewById(R.id.bottom_sheet);
        bottomSheetBackground = findViewById(R.id.bottom_sheet_bg);
        // The sheet starts hidden with its dimming background gone; the callback set in
        // showBottomSheet keeps the two in step later.
        bottomSheetBackground.setVisibility(View.GONE);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // A peek height of 0 together with hideable lets the sheet disappear completely instead of
        // resting in a collapsed strip.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setHideable(true);

        // Both SDK exceptions are only printed, so a failure here leaves cleverTapApi null rather
        // than stopping the screen.
        try {
            cleverTapApi = CleverTapAPI.getDefaultInstance(this);
        } catch (CleverTapMetaDataNotFoundException e) {
            e.printStackTrace();
        } catch (CleverTapPermissionsNotSatisfied e) {
            e.printStackTrace();
        }

        // A no-op focus listener; focus changes are received and ignored.
        audioFocusListener = BaseActivity::ignoreInt;
        contestFetching = false;

        // getScreen must not return null here, because name() is called on its result.
        Log.d("Screen", "Opened " + getScreen().name());
        // EventBus needs at least one public @Subscribe method on the class to register it;
        // onReRender below provides one, so subclasses without their own handlers still register.
        EventBus.getDefault().register(this);
        // Restores subclass @State fields that onSaveInstanceState saved through Icepick.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Example: a cached contest with 30 seconds left goes straight to
        // scheduleContestCountdown, which starts the 300 ms ticker; with no contest, 0 seconds or
        // 50 or more seconds left, a fresh fetch is made.
        if (isUserSignedIn()) {
            if (currentContest != null && currentContest.getRemainingTimeInSeconds() > 0 &&
                    currentContest.getRemainingTimeInSeconds() < 50) {
                scheduleContestCountdown();
            } else {
                fetchContest();
            }
        }

        // Tapping the dim area behind the sheet hides it, and the sheet callback then reports the
        // dismissal.
        bottomSheetBackground.setOnClickListener(this::onBottomSheetBgClick);
    }

    private void onBottomSheetBgClick(View view) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open sheet first (the background is visible only while one is shown);
        // otherwise the normal back behaviour runs.
        if (bottomSheetBackground.getVisibility() == View.VISIBLE) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else
            super.onBackPressed();
    }

    /**
     * Replaces whatever was in the sheet with content and expands it. Before this call, content's
     * tag must be null or an Integer, because it is cast to int when the sheet closes.
     */
    public void showBottomSheet(final View content) {
        ((LinearLayout) bottomSheetView.findViewById(R.id.bottom_sheet_stub)).removeAllViews();
        ((LinearLayout) bottomSheetView.findViewById(R.id.bottom_sheet_stub)).addView(content);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Setting the callback on each call replaces the previous one, so only the latest content
        // is reported on dismissal.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View view, int newState) {
                // A collapse counts as a dismissal just like hiding: the peek height is forced
                // back to 0 and the background removed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setPeekHeight(0);
                    bottomSheetBackground.setVisibility(View.GONE);
                    if (dismissCallback != null) {

                        // The tag identifies which sheet closed; untagged content is reported as
                        // -1.
                        dismissCallback.onDismiss(content.getTag() != null ? (int) content.getTag() : -1);
                    }
                } else {
                    bottomSheetBackground.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSlide(View view, float slideOffset) {
            }
        });
    }

    /**
     * Replaces any earlier callback; pass null to stop notifications.
     */
    public void setDismissCallback(BottomSheetDismissCallback callback) {
        this.dismissCallback = callback;
    }

    public void hideBottomSheet() {
        // Guarded because the behavior is set only in onCreate.
        if (bottomSheetBehavior != null) bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // sendHowToPlayEvent reads this flag and does nothing while no screen is in the
        // foreground.
        LocoApplication.isForeground = true;
        // Applies the stored language again on each resume, so a change made on another screen
        // takes effect here too.
        setLanguage(LanguageUtil.getLocale(LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1)));
        if (isUserSignedIn()) {
            // Repeats the onCreate decision each time the screen returns, which restarts the
            // polling that onStop cancelled.
            if (currentContest != null && currentContest.getRemainingTimeInSeconds() > 0 &&
                    currentContest.getRemainingTimeInSeconds() < 50) {
                scheduleContestCountdown();
            } else {
                fetchContest();
            }
        }
    }


    @Override
    protected void onPause() {
        // Cleared before super.onPause, so any countdown tick that fires during the pause already
        // sees the screen as backgrounded.
        LocoApplication.isForeground = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // floatingAnimator is also an element of the list, so it is skipped in the loop and
        // started once by the check below.
        for (ValueAnimator animator : floatingAnimators)
            if (animator != floatingAnimator) animator.start();
        if (floatingAnimator != null)
            floatingAnimator.start();
    }

    @Override
    protected void onStop() {
        // Cancelling every path animator stops the floating ovals from animating while the screen
        // is not visible; onStart starts them again.
        for (ValueAnimator animator : floatingAnimators)
            animator.cancel();
        if (floatingAnimator != null)
            floatingAnimator.cancel();
        // All three subscriptions are cut and set to null here; onResume then fetches or schedules
        // again, and the null lets a new ticker start.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }

        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        if (contestSubscription != null) {
            contestSubscription.unsubscribe();
            contestSubscription = null;
        }
        super.onStop();
    }

    /**
     * contestFetching stops overlapping requests. The success and error handlers clear it, and so
     * does onStop's unsubscribe, so a fetch cut off there does not block later calls.
     */
    public void fetchContest() {
        if (contestFetching) return;
        contestFetching = true;
        // retry(3) sits before flatMap, so only obtaining the UserApi is retried, up to three more
        // times; a failed contest request goes straight to onContestFetchError. Network work runs
        // on the io scheduler and results are delivered on the main thread.
        contestSubscription = ApiSingleton.instance().fetchUserApi().compose(bindToLifecycle())
                .retry(3)
                .flatMap(UserApi::fetchContestDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> contestFetching = false)
                .subscribe(this::displayContest, this::onContestFetchError);
    }

    /**
     * Stores the contest for all screens, tells the subclass, then lets scheduleContestCountdown
     * decide between the ticker and another 15-second poll.
     */
    private void displayContest(Contest contest) {
        currentContest = contest;

        // Cleared before the hooks run, so an override of onContestLoaded can call fetchContest
        // again.
        contestFetching = false;
        onContestLoaded(currentContest);
        scheduleContestCountdown();

    }

    /**
     * Drops the cached contest and clears the guard, then openRegistration retries the fetch after
     * 15 seconds, before the subclass hook runs.
     */
    private void onContestFetchError(Throwable t) {
        sessionValid = false;
        contestFetching = false;
        currentContest = null;
        openRegistration();
        onContestFailed(t);
    }

    /**
     * Sends to CleverTap only; nothing happens when the SDK failed to initialise. A null
     * properties object sends the bare event name.
     */
    protected void trackEvent(String eventName, JSONObject properties) {
        if (cleverTapApi == null) return;
        if (properties == null) {
            cleverTapApi.pushEvent(eventName);
        } else {
            // The JSON is round-tripped through Gson into a map; numbers parse as Double with
            // Gson's default, so {"position": 3} arrives as 3.0.
            TypeToken mapType = new TypeToken<HashMap<String, Object>>() {
            };
            Map<String, Object> eventDataMap = new Gson()
                    .fromJson(properties.toString(), mapType.getType());

            cleverTapApi.pushEvent(eventName, eventDataMap);
        }

    }

    /**
     * Shorthand for an event with no properties.
     */
    protected void trackEvent2(String eventName) {
        trackEvent(eventName, null);
    }

    /**
     * Decides from the remaining seconds. Under 300 a CountDownEvent is posted; under 120 and at
     * or below 0 the game launches now; under 120 and above 0 a ticker starts if none runs.
     * Anything else, or no contest, polls again in 15 s. Example: 200 seconds posts the event and
     * then polls; 90 seconds posts it and starts the ticker.
     */
    public void scheduleContestCountdown() {
        if (currentContest != null && currentContest.getRemainingTimeInSeconds() < 300)
            EventBus.getDefault().post(new CountDownEvent());
        if (currentContest != null && currentContest.getRemainingTimeInSeconds() < 120) {
            if (currentContest.getRemainingTimeInSeconds() <= 0) {
                sendHowToPlayEvent();
            } else if (countdownSubscription == null) {
                // Ticks every 300 ms until the activity is destroyed; onBackpressureDrop discards
                // ticks the main thread has not yet handled instead of queueing them.
                countdownSubscription = Observable.interval(300, TimeUnit.MILLISECONDS)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .onBackpressureDrop()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCountdownTick, this::onCountdownError);
            }
        } else {
            openRegistration();
        }
    }

    /**
     * Launches only once the contest has reached its start and a stored user exists;
     * sendHowToPlayEvent then unsubscribes this ticker.
     */
    private void onCountdownTick(Long number) {
        if (currentContest != null) {
            if (currentContest.getRemainingTimeInSeconds() <= 0 && BaseActivity.this.getCurrentUser() != null) {
                sendHowToPlayEvent();
            }
        }
    }

    /**
     * A ticker failure falls back to fetching the contest again, which reschedules everything from
     * fresh data.
     */
    private void onCountdownError(Throwable t) {
        fetchContest();
    }

    /**
     * Schedules a single refetch in 15 seconds; each call replaces the stored subscription with a
     * new timer.
     */
    private void openRegistration() {
        refreshSubscription = Observable.timer(15, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRefreshTick, this::onRefreshError);
    }

    /**
     * The game screen is skipped, so no new contest fetch is made from there.
     */
    private void onRefreshTick(Long number) {
        if (getScreen() != Screen.GAME) {
            fetchContest();
        }
    }

    /**
     * Only the home screen shows the failure to the user; other screens drop it.
     */
    private void onRefreshError(Throwable t) {
        if (getScreen() == Screen.HOME) {
            showError(t);
        }
    }

    /**
     * Runs once the contest start time is reached, from the ticker or directly from
     * scheduleContestCountdown.
     */
    private void sendHowToPlayEvent() {
        // Backgrounded screens do nothing, so a screen in the background never launches the game
        // over whatever the user is doing.
        if (!LocoApplication.isForeground) return;
        boolean debugBuild = getPackageName().contains("debug");
        if (currentContest == null) return;
        // Both timers are stopped first, so this launch is not triggered again by the ticker or by
        // another poll.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        launchInProgress = true;
        isGameLive = true;
        Log.d("Launch", getScreen().name());
        String uid = LocoApplication.getInstance().getPreferences().getUserClosedContestUid().get();
        // The stored value is the contest uid joined directly to its start_time, GameActivity's
        // quit marker. A match means the user left this contest's game, so navigation is skipped
        // (home offers to join again) and only the redirect flags change.
        if (uid != null &&
                uid.equals(currentContest.uid + currentContest.start_time)) {
            redirectToHome = false;
            redirectPending = true;
            return;
        }
        // Routing by current screen: a past-game screen is told by event, the game and splash
        // screens do nothing, home opens GameActivity on top of itself, and any other screen
        // restarts the task at HomeActivity.
        if (getScreen() == Screen.PAST_GAME) {
            EventBus.getDefault().post(new LiveGameStartedEvent());
        } else if (getScreen() != Screen.GAME && getScreen() != Screen.SPLASH) {

            if (getScreen() == Screen.HOME) {
                Intent i = new Intent(this, GameActivity.class);
                startActivity(i);
            } else {
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so the user lands
                // on a fresh home screen with redirectPending and redirectToHome set.
                Intent i = new Intent(this, HomeActivity.class);
                redirectPending = true;
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                redirectToHome = true;
                startActivity(i);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onReRender(ReRenderEvent reRenderEvent) {
        // Overridden by subclasses to re-render

    }

    /**
     * Used for logging and to decide routing in sendHowToPlayEvent, onRefreshTick and
     * onRefreshError, so each subclass must return a fixed value.
     */
    protected abstract Screen getScreen();

    public enum Screen {
        GAME, PAST_GAME, LEADERBOARD, FRIENDS_PREVIEW, FRIENDS_LIST,
        PROFILE, PHONE, LANGUAGE, PAYTM, CONTACT, CUSTOM_LEADERBOARD, DASHBOARD,
        HOME, SPLASH, PROFILE_SUMMARY, COIN_CENTRE, FRIEND_LEADERBOARD, HOW_TO_PLAY,
        NEWS_ITEM, OTHERS;

        /**
         * Only two constants get their own route: LEADERBOARD gives "leaderboard" and
         * FRIENDS_PREVIEW gives "friends"; every other screen, DASHBOARD included, gives "home".
         */
        public String getRoute() {
            switch (this) {
                case LEADERBOARD:
                    return "leaderboard";
                case FRIENDS_PREVIEW:
                    return "friends";
                case DASHBOARD:
                    return "home";
                default:
                    return "home";
            }
        }
    }


    /**
     * Shows at most once per install, because the preference is set to true before any dialog
     * appears, even if the user declines.
     */
    public void showPermissionDialogs() {
        if (!LocoApplication.getInstance().getPreferences().getPermissionsChecked().get(false)) {
            LocoApplication.getInstance().getPreferences().getPermissionsChecked().set(true);
            // The manufacturer match ignores case; this dialog's positive button opens that
            // vendor's auto-start settings screen.
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog))
                        .setTitle("Permissions required")
                        .setMessage("Please grant necessary permissions for " +
                                "receiving push notifications and popup videos on your device.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Alright", this::openAutoStartSettings)
                        .setNegativeButton("I don't want to", null)
                        .show();
            }
            // The second vendor's prompt needs API 24 or higher and only gives the user a settings
            // path to follow by hand; both buttons just close it.
            if (Build.MANUFACTURER.equalsIgnoreCase("Oneplus") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog))
                        .setTitle("Permissions required")
                        .setMessage("Please grant Auto Start permissions for receiving push notifications on your device. \n" +
                                "Path to grant permission: \nSettings -> Apps -> Gear icon -> Auto Launch")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Alright", null)
                        .setNegativeButton("I don't want to", null)
                        .show();
            }
        }
    }

    /**
     * Targets an explicit component in another package; if it is missing, startActivity throws and
     * the exception is swallowed.
     */
    private void openAutoStartSettings(DialogInterface dialogInterface, int i) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            startActivity(intent);
        } catch (Exception ignore) {

        }
    }


    /**
     * -1 means no icon.
     */
    protected void showToast(String text) {
        showToast(text, -1);
    }

    private void showToast(String text, int resId) {
        // Null or whitespace-only text is ignored.
        if (text == null || text.trim().length() == 0) return;
        // Resets alpha to 0 with no animation, so animateToastIn below does not return early for a
        // toast that is already visible.
        hideToast(false);
        toastText.setText(text);
        // Cancels the previous toast's pending hide, so only the newest toast's 7-second timer
        // stays active.
        handler.removeCallbacks(hideToastRunnable);
        // With -1 the image view is left as it was.
        if (resId != -1) {
            toastImage.setVisibility(View.VISIBLE);
            toastImage.setImageResource(resId);
        }

        animateToastIn();

        // Hides the toast with a fade after 7000 ms (7 seconds) unless another showToast cancels
        // it first.
        handler.postDelayed(hideToastRunnable, 7000);
    }

    private void animateToastIn() {
        if (isFinishing()) return;
        // A fully visible toast is not animated again.
        if (toastLayout.getAlpha() == 1f) return;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);

        // The starting scale is set before the animator runs; its first update then drives alpha
        // and both scales together from 0 to 1.
        toastLayout.setScaleX(0f);
        toastLayout.setScaleY(0.4f);

        valueAnimator.addUpdateListener(this::onToastInUpdate);
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.setDuration(800);
        valueAnimator.start();
    }

    /**
     * The same fraction is used for alpha and both scales, so the toast grows from nothing to full
     * size as it fades in, bouncing over 800 ms.
     */
    private void onToastInUpdate(ValueAnimator valueAnimator) {
        toastLayout.setAlpha((Float) valueAnimator.getAnimatedValue());
        toastLayout.setScaleX((Float) valueAnimator.getAnimatedValue());
        toastLayout.setScaleY((Float) valueAnimator.getAnimatedValue());
    }

    /**
     * Does nothing if the activity is finishing or the toast is already invisible. Without
     * animation it snaps back to the starting state that animateToastIn expects.
     */
    protected void hideToast(boolean animated) {
        if (isFinishing()) return;
        if (toastLayout.getAlpha() == 0f) return;
        if (!animated) {
            toastLayout.setAlpha(0f);
            toastLayout.setScaleX(0f);
            toastLayout.setScaleY(0.4f);
            return;
        }
        // The animated path fades only alpha, over 200 ms; the scale stays at 1.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.addUpdateListener(this::onToastOutUpdate);
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    private void onToastOutUpdate(ValueAnimator valueAnimator) {
        toastLayout.setAlpha((Float) valueAnimator.getAnimatedValue());
    }


    /**
     * Method reference target for the no-op audio focus listener.
     */
    private static void ignoreInt(int val) {

    }

    static void ignoreEventOne() {
    }

    static void ignoreEventTwo() {
    }

    /**
     * No scheduler is applied, so the callable runs during subscribe on the calling thread; any
     * error goes to an empty handler.
     */
    public void saveShareImageAsync() {
        Observable.fromCallable(this::saveShareImage)
                .subscribe(BaseActivity::ignoreVoid, BaseActivity::onCropLoadError);
    }

    private static void onCropLoadError(Throwable t) {

    }


    private static void ignoreVoid(Void val) {

    }

    /**
     * Writes the bundled share drawable as images/share.png in the cache folder for
     * getShareImageUri. Every Throwable is swallowed and the Void result is always null, as
     * fromCallable needs.
     */
    protected Void saveShareImage() throws Exception {
        try {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.share);
            File cachePath = new File(getCacheDir(), "images");
            // mkdirs returns false when the folder already exists, so the log appears only on
            // first creation.
            if (cachePath.mkdirs())
                Log.d(logTag, "saveShareImage: created Image");
            FileOutputStream stream = new FileOutputStream(cachePath + "/share.png");
            // PNG is lossless, so the quality argument has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);  //100 is the best quality possible
            stream.close();
        } catch (Throwable ignore) {

        }
        return null;
    }

    /**
     * Returns null until saveShareImage has written the file. The authority string must match a
     * FileProvider declared in the manifest whose paths cover the cache images folder, or
     * getUriForFile throws.
     */
    public Uri getShareImageUri() {
        File directory = new File(getCacheDir(), "images");
        File imagePath = new File(directory, "share.png");
        if (imagePath.exists())
            return FileProvider.getUriForFile(this, "com.showtimeapp", imagePath);
        return null;
    }


    /**
     * Keeps the screen on and hides the system bars, with one fixed flag set on API 19 and above
     * and another below. Only the first call saves the original flags, so repeated calls keep the
     * value from before any hiding.
     */
    public void hideSystemUI(View view) {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set the IMMERSIVE flag.
        if (savedUiVisibility == -1)
            savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

        // Replaces the whole visibility value instead of adding to it.
        int newUiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 3846 : 1798;
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        if (view != null)
            view.requestLayout();
    }

    /**
     * Pair with hideSystemUI: writes back the flags saved on its first call and lets the screen
     * turn off again.
     */
    public void showSystemUI(View view) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Restore the saved visibility flags.
        getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
        if (view != null)
            view.requestLayout();
    }

    /**
     * Only posts the dismiss when the dialog exists and is showing; the dismiss itself runs on the
     * UI thread.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(this::dismissProgressQuietly);
        }
    }

    private void dismissProgressQuietly() {
        try {
            Log.d("Progress", "Dismissing");
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onSessionChanged() {

    }

    protected void onContestUpdated() {

    }


    public void onContestLoaded(Contest contest) {
        // This method would be overridden
    }

    public void onContestFailed(Throwable throwable) {
        // This method would be overridden
    }

    /**
     * Needs both: AuthorizationHelper must report that no sign-in is needed, and ApplicationHelper
     * must hold a user.
     */
    protected boolean isUserSignedIn() {
        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
        return !(AuthorizationHelper.needsSignedIn()) && user != null;
    }

    public void openScreen(Class clazz, boolean finishCurrent) {
        openScreen(clazz, finishCurrent, false);
    }

    /**
     * Nothing happens while finishing. clearTop adds NEW_TASK and CLEAR_TOP, so an existing
     * instance of clazz in the task has the activities above it removed; finishCurrent closes this
     * screen after starting the next one.
     */
    public void openScreen(Class clazz, boolean finishCurrent, boolean clearTop) {
        if (!isFinishing()) {
            Intent intent = new Intent(this, clazz);
            if (clearTop)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            if (finishCurrent)
                finish();
        }
    }

    /**
     * Compares language codes only and rewrites the configuration just when they differ; the JVM
     * default locale changes too, so later Locale-dependent formatting follows. Exceptions are
     * logged, not thrown.
     */
    public void setLanguage(String language) {
        try {
            Configuration conf = getBaseContext().getResources().getConfiguration();
            if (!conf.locale.getLanguage().equals(language)) {
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                conf.locale = locale;
                getBaseContext().getResources().updateConfiguration(conf,
                        getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            LogWrapper.logError("Exception", e.getMessage());
        }
    }

    /**
     * Replaces the thread's uncaught-exception handler so its crashes are reported through
     * LogWrapper; a null thread or a failure here is ignored.
     */
    public static void installThreadExceptionHandler(final Thread t) {
        if (t != null) {
            try {
                LogWrapper.logDebug("ThreadFixer", t.getName());
                t.setUncaughtExceptionHandler((th, ex) -> logThreadError(th, ex));
            } catch (Throwable ignore) {

            }
        }
    }

    /**
     * Runs on the failing thread, so the stack frame taken at index 2 of the current thread is
     * prefixed to the message; errors while reporting are swallowed.
     */
    private static void logThreadError(Thread t, Throwable th) {
        try {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[2];
            LogWrapper.reportErrorWithThrowable("THREAD_ERROR",
                    ste + " " + th.getLocalizedMessage(), th);
        } catch (Throwable ignore) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes subclass @State fields into the same bundle that onCreate later restores.
        Icepick.saveInstanceState(this, outState);
    }


    /**
     * Uses the focused view's window token; with no focused view the keyboard is left alone.
     */
    protected void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * These screens draw their own header (a back button in the layout), so the bar is hidden.
     */
    public void hideActionBar() {
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    protected void setupBaseViews() {
        hideActionBar();
    }

    /**
     * On API 21 and above, lets content draw behind the status bar while keeping insets stable; it
     * replaces any system UI flags set earlier.
     */
    public void setFullscreenLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Light-status-bar mode is requested only when the color is exactly Color.WHITE.
     */
    public void applyStatusBarColor(int color) {
        applyStatusBarColorWithFlags(color, color == Color.WHITE);
    }

    /**
     * Records that the translucent-status flag step in applyStatusBarColorWithFlags has already
     * run, so later calls skip it.
     */
    private Boolean statusBarTranslucent = false;


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * On API 21 and above, the first call handles the translucent-status flag and every call sets
     * the color.
     */
    public void applyStatusBarColorWithFlags(int color, boolean lightIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                if (!statusBarTranslucent) {
                    statusBarTranslucent = true;
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                }
                window.setStatusBarColor(color);
            }
        }
        // On API 23 and above, the light-status-bar flag makes the system draw dark icons; it
        // replaces the whole visibility value, and passing false never clears a flag set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lightIcons) {
            if (getWindow() != null && getWindow().getDecorView() != null)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Sets only the color, leaving window flags and icon mode unchanged.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) window.setStatusBarColor(color);
        }
    }

    /**
     * Returns true only when at least one server field error matched an EditText tagged with that
     * field name. Field errors go inline; otherwise a snackbar shows the server message, or a
     * generic one for any other Throwable.
     */
    public boolean showError(Throwable t) {
        dismissProgressDialog();
        boolean isHandled = false;
        if (t instanceof MyErrorHandler.Err) {
            final MyErrorHandler.Err error = (MyErrorHandler.Err) t;
            if (error.mErrorFieldsMap != null) {
                // Each key of the error map is looked up as a view tag under the content root;
                // keys with no matching EditText are skipped.
                for (String key : error.mErrorFieldsMap.keySet()) {
                    View view = findViewById(android.R.id.content).findViewWithTag(key);
                    if (view instanceof EditText) {
                        runOnUiThread(() -> showFieldError(view, t, key));
                        isHandled = true;
                    }
                }
            }
            if (!isHandled) {
                showErrorSnackbar(error.message);
            }
        } else {
            // Handle unknown exceptions here
            showErrorSnackbar("Some error occurred.");
        }

        return isHandled;
    }

    /**
     * Sets the error text that the server gave for this field as the EditText's inline error.
     */
    private static void showFieldError(View view, Throwable error, String key) {
        EditText editText = (EditText) view;
        MyErrorHandler.Err err = (MyErrorHandler.Err) error;
        editText.setError(err.mErrorFieldsMap.get(key));
    }

    /**
     * Static so it can run without an activity: the request runs on io and the answer is handled
     * on the main thread. Failures are only printed.
     */
    public static void checkAppSupport() {
        ApiSingleton.instance().fetchUserApi()
                .flatMap(BaseActivity::fetchSupportedVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(BaseActivity::onSupportResponse, (Action1<Throwable>) Throwable::printStackTrace);
    }

    protected static Observable<DeviceSupportResponse> fetchSupportedVersion(UserApi api) {
        return api.supportedVersion(DeviceSupportRequest.get());
    }

    /**
     * An unsupported build always opens NotSupportedActivity with can_skip false. A supported
     * build with an update opens it with can_skip true, except when the stored app version equals
     * 113. Example: supported and update_available both true with stored version 113 does nothing.
     */
    protected static void onSupportResponse(DeviceSupportResponse response) {
        if (!response.supported || response.update_available) {
            if (response.update_available && response.supported &&
                    LocoApplication.getInstance().getPreferences().getCurrentAppVersion().get(0) == 113) {
                // Suppress Update dialog showing
            } else {
                // Started from the application context, which needs NEW_TASK; CLEAR_TASK removes
                // every activity already in the task.
                Intent intent = new Intent(LocoApplication.getInstance(), NotSupportedActivity.class);
                intent.putExtra("can_skip", response.supported);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                LocoApplication.getInstance().startActivity(intent);
            }
        }
    }

    /**
     * Error and success use different fixed background colors with white text; showInfoSnackbar
     * reuses the success colors.
     */
    public void showErrorSnackbar(String message) {
        showSnackbar("#D8493B", "#FFFFFF", message);
    }

    public void showSuccessSnackbar(String message) {
        showSnackbar("#63B867", "#FFFFFF", message);
    }

    public void showSnackbar(String backgroundColor, String textColor, String message) {
        showSnackbar(backgroundColor, textColor, message, 0);
    }

    public void showInfoSnackbar(String message) {
        showSnackbar("#63B867", "#FFFFFF", message, 0);
    }

    /**
     * Both color strings must parse with Color.parseColor, which throws on bad input. The font
     * file must exist in assets; it is loaded again on every call.
     */
    public void showSnackbar(String backgroundColor, String textColor, String message, int duration) {
        snackbarShowing = false;
        TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content),
                message,
                duration);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor(backgroundColor));
        snackbarView.setMinimumHeight(AndroidUtils.dpToPx(60));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Rubik-Regular.ttf"));
        textView.setTextColor(Color.parseColor(textColor));

        // The snackbar is built on the calling thread but shown on the UI thread, and never while
        // finishing.
        if (!isFinishing()) {
            runOnUiThread(snackbar::show);
        }
    }


    /**
     * Reads the user from stored preferences, which is a different source from the one
     * isUserSignedIn checks.
     */
    public UserSelf getCurrentUser() {
        return LocoApplication.getInstance().getPreferences().getUserSelf().get();
    }

    /**
     * Returns the first live thread whose name matches exactly, in no fixed order if several share
     * it; returns null when none matches or the scan fails.
     */
    public static Thread findThreadByName(String threadName) {
        try {
            Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
            for (Thread t : threadSet) {
                if (t.getName().equals(threadName)) {
                    return t;
                }
            }
        } catch (Throwable ignore) {

        }
        return null;
    }

    public Intent buildMailIntent(String email, String subject) {
        return buildMailIntent(email, subject, "");
    }


    /**
     * Prefers a mailto SENDTO intent and returns it when any app can handle it; otherwise it falls
     * back to a plain-text SEND chooser. Uri.encode percent-escapes each part, so a subject of "Hi
     * there" becomes "Hi%20there".
     */
    public Intent buildMailIntent(String email, String subject, String body) {
        // Create the email intent with all the information
        Intent emailIntentOnly = new Intent(Intent.ACTION_SENDTO);
        emailIntentOnly.setData(Uri.parse("mailto:" + Uri.encode(email)
                + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body)));
        if (!getPackageManager().queryIntentActivities(emailIntentOnly, 0).isEmpty())
            return emailIntentOnly;

        // The fallback puts the same address, subject and body into extras instead of the URI.
        Intent emailAndFilesIntent = new Intent(Intent.ACTION_SEND);
        emailAndFilesIntent.setType("text/plain");
        emailAndFilesIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailAndFilesIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailAndFilesIntent.putExtra(Intent.EXTRA_TEXT, body);
        return Intent.createChooser(emailAndFilesIntent, "Loco Help!");
    }

    /**
     * Adds 15 small dots to the background layout, each moving around its own random circle;
     * layouts without that view are left untouched. The screen width and height must exceed 100,
     * since nextInt throws on a bound that is not positive.
     */
    public void addFloatingOvals() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.background);
        if (layout == null) return;
        // The static oval in the layout is hidden while the moving dots are added.
        layout.findViewById(R.id.blue_ovel).setVisibility(View.GONE);
        int screenWidth = AndroidUtils.getScreenWidth(LocoApplication.getInstance());
        int screenHeight = AndroidUtils.getScreenHeight(LocoApplication.getInstance());
        int size = AndroidUtils.dpToPx(4);
        int sizeG = AndroidUtils.dpToPx(5);
        for (int i = 0; i < 15; i++) {
            View view = new View(this);
            // Even indices get one drawable and a 4x5 dp size, and odd indices get the other
            // drawable at 4x4 dp.
            view.setBackgroundResource(((i % 2) == 0) ? R.drawable.ovel_bg_p : R.drawable.ovel_bg_g);
            Path path = new Path();
            Random random = new Random();
            // Centre x in [100, width) and y in [100, height), radius in [0, width/2); even dots
            // go counter-clockwise and odd ones clockwise.
            path.addCircle(random.nextInt(screenWidth - 100) + 100,
                    random.nextInt(screenHeight - 100) + 100,
                    random.nextInt(screenWidth / 2),
                    (i % 2) == 0 ? Path.Direction.CCW : Path.Direction.CW);
            path.close();
            // nextFloat plus 0.3 lies in [0.3, 1.3) and is clamped to 1, so about 30% of the dots
            // end up fully opaque.
            float alpha = random.nextFloat() + 0.3f;
            view.setAlpha(alpha < 1 ? alpha : 1f);
            layout.addView(view, new FrameLayout.LayoutParams(size, ((i % 2) == 0) ? sizeG : size));
            animateAlongPath(path, view);
        }
    }

    /**
     * Each call replaces floatingAnimator and also keeps the new animator in floatingAnimators, so
     * onStart and onStop reach every one.
     * One loop around the closed path takes 120000 ms (2 minutes) and repeats forever.
     */
    public void animateAlongPath(final Path path, final View target) {
        floatingAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        floatingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float[] position = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = animation.getAnimatedFraction();
                // The length is measured again on every frame and multiplied by the animated
                // fraction; at fraction 0.25 the dot sits a quarter of the way around its circle.
                PathMeasure pathMeasure = new PathMeasure(path, true);
                pathMeasure.getPosTan(pathMeasure.getLength() * animatedValue, position, null);
                target.setX(position[0]);
                target.setY(position[1]);
            }
        });
        floatingAnimator.setInterpolator(new LinearInterpolator());
        floatingAnimator.setDuration(120000);
        floatingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatingAnimators.add(floatingAnimator);
        floatingAnimator.start();
    }


    /**
     * The animate flag is not read here. Returns null when the activity is finishing or when the
     * reveal cannot be created; the runnable runs from both the end and cancel callbacks.
     */
    public Animator createCircularReveal(View target, boolean animate, int duration,
                                         Runnable runnable, int cx, int cy, float radius,
                                         float radius2) {

        if (isFinishing()) return null;
        try {
            // The last two arguments are start and end radius, so the animation grows or shrinks
            // from radius2 to radius.
            Animator revealAnimator =
                    ViewAnimationUtils.createCircularReveal(target, cx, cy, radius2, radius);

            revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            revealAnimator.setDuration(duration);
            revealAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (runnable != null)
                        runnable.run();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (runnable != null)
                        runnable.run();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            revealAnimator.start();
            return revealAnimator;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * currentUser must be non-null. Link generation is asynchronous, and either callback dismisses
     * the progress dialog unless the activity is finishing.
     */
    public void shareInvite(final UserSelf currentUser) {
        LinkGenerator generator = ShareInviteHelper.generateInviteUrl(BaseActivity.this);
        generator.setChannel("Invite");
        generator.setReferrerUID(currentUser.uid);
        generator.setReferrerImageURL(currentUser.avatar);
        generator.setReferrerName(currentUser.username);
        generator.addParameter("af_sub1", currentUser.username);
        generator.addParameter("af_referrer_username", currentUser.username);
        generator.generateLink(BaseActivity.this, new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String s) {
                if (!isFinishing()) {
                    dismissProgressDialog();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            getString(R.string.invite_user));
                    Uri shareImageUri = getShareImageUri();
                    // The share text is the formatted invite message with the invite code, then a
                    // space and the generated link.
                    intent.putExtra(Intent.EXTRA_TEXT,
                            String.format(getString(R.string.join_play_win_money),
                                    currentUser.invite_code) + " " + s);
                    // The image goes in only if saveShareImage has already written it; read
                    // permission is granted to the receiving app through the intent flag.
                    if (shareImageUri != null) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(shareImageUri, getContentResolver().getType(shareImageUri));
                        intent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
                    }
                    LogWrapper.trackMessage("share_click", "");
                    ShareInviteHelper.logInvite(BaseActivity.this, "Invite", null);
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            }

            @Override
            public void onResponseError(String s) {
                if (!isFinishing()) {
                    dismissProgressDialog();
                }
            }
        });
        // Called after generateLink returns; the dialog is posted to the UI thread and stays up
        // until a callback dismisses it.
        showProgress(getString(R.string.generating_invite_link));
    }

    /**
     * Computes the end radius as the distance from the origin to (startX, startY); for example 300
     * and 400 give 500. When animate is false it instead goes from 1800 down to 82 dp.
     */
    public Animator createCircularReveal(View target, boolean animate, int duration,
                                         Runnable runnable, int cx, int cy, int startX, int startY,
                                         float radius) {
        float maxRadius = (float) Math.hypot(startX, startY);
        if (!animate) {
            maxRadius = AndroidUtils.dpToPx(82);
            radius = 1800;
        }
        return createCircularReveal(target, animate, duration, runnable, cx
                , cy, maxRadius, radius);
    }

    /**
     * Receives the closed content's Integer tag, or -1 when it had none.
     */
    public interface BottomSheetDismissCallback {
        public void onDismiss(int sheetId);
    }


    /**
     * Each AppsFlyer tracker sends one fixed event name with a fresh map, which is empty when
     * there are no properties.
     */
    protected void trackGetStartedClicked() {
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Get started clicked", eventValue);

    }

    protected void trackPhoneSubmitted() {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("Current language", LanguageUtil.getLanguageName(
                LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1)));
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Phone submitted", properties);
    }

    protected void trackOtpSubmitted() {
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "OTP submitted", eventValue);

    }

    protected void trackGameJoined(Contest contest) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("Contest Id", contest.uid);
        eventValue.put("User Contest Status", contest.user_status);
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Game Joined", eventValue);

    }

    protected void trackVideoModeClicked() {
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Video Mode Clicked", eventValue);
    }

    protected void trackVideoModeChanged(String newVideoMode) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("Video Mode", newVideoMode);
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Video Mode Changed", eventValue);
    }

    /**
     * Keys include the question rank, so rank 3 produces "Q:3 answered" and "Q:3 time remaining";
     * the time is sent as a string.
     */
    protected void trackQuestionAnswered(String contestId, Question question, QuestionOption option) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("Contest Id", contestId);
        eventValue.put("Q:" + question.question_rank + " answered", option.rank);
        eventValue.put("Q:" + question.question_rank + " time remaining", question.getTimeRemaining() + "");
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Question Answered", eventValue);
    }

    protected void trackInviteFriendClicked() {
        Map<String, Object> eventValue = new HashMap<>();
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Invite Friend Clicked", eventValue);

    }

    protected void trackRankClicked(int rank) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("Rank", rank);
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Rank clicked", eventValue);
    }

    public void trackMenuClicked(String menu) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("Menu Item", menu);
        AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Menu Clicked", eventValue);
    }

    /**
     * These JSON trackers report through ApplicationHelper; any exception while building the data
     * drops the event silently.
     */
    public void trackUsernameTapped(String source) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            ApplicationHelper.getInstance().logEvent("tap_username", data);
        } catch (Exception ignore) {

        }
    }

    public void trackProfileModalShown() {
        // Sends the event with no property data.
        ApplicationHelper.getInstance().logEvent("show_profile_modal", (JSONObject) null);
    }

    /**
     * Accept, like add below, is also sent to CleverTap through trackEvent. On Android's
     * JSONObject, putting a null from_uid removes the key instead of storing null.
     */
    public void trackAcceptFriend(String source, String from_uid) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            data.put("from_uid", from_uid);
            ApplicationHelper.getInstance().logEvent("click_accept_friend", data);
            trackEvent("click_accept_friend", data);
        } catch (Exception ignore) {
        }
    }

    /**
     * Reported through ApplicationHelper only, with the source, uid and the action name.
     */
    public void trackRejectFriend(String source, String action, String from_uid) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            data.put("from_uid", from_uid);
            data.put("action", action);
            ApplicationHelper.getInstance().logEvent("click_reject_friend", data);
        } catch (Exception ignore) {
        }
    }

    public void trackAddFriend(String source, String from_uid) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            data.put("from_uid", from_uid);
            ApplicationHelper.getInstance().logEvent("click_add_friend", data);
            trackEvent("click_add_friend", data);
        } catch (Exception ignore) {
        }
    }

    public void trackCancelFriend(String source, String action, String from_uid) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            data.put("from_uid", from_uid);
            data.put("action", action);
            ApplicationHelper.getInstance().logEvent("click_cancel_friend", data);
        } catch (Exception ignore) {
        }
    }

    public void trackRemoveFriend(String source, String action, String from_uid) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            data.put("from_uid", from_uid);
            data.put("action", action);
            ApplicationHelper.getInstance().logEvent("click_remove_friend", data);
        } catch (Exception ignore) {
        }
    }

    public void trackImportContact(String action) {
        try {
            JSONObject data = new JSONObject();
            data.put("action", action);
            ApplicationHelper.getInstance().logEvent("click_import_contact_button", data);
        } catch (Exception ignore) {
        }
    }

    public void trackContactPermissionDialog(String action) {
        try {
            JSONObject data = new JSONObject();
            data.put("action", action);
            ApplicationHelper.getInstance().logEvent("show_contact_permission_dialog", data);
        } catch (Exception ignore) {
        }
    }

    public void trackSeeAll(String source) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            ApplicationHelper.getInstance().logEvent("see_all", data);
        } catch (Exception ignore) {
        }
    }

    /**
     * The position is stored as an int in the JSON sent to ApplicationHelper.
     */
    public void trackInviteContact(String source, int position) {
        try {
            JSONObject data = new JSONObject();
            data.put("source", source);
            data.put("position", position);
            ApplicationHelper.getInstance().logEvent("click_invite_contact", data);
        } catch (Exception ignore) {
        }
    }
}
