/*
 * Runs the signed-in home screen: a pager with three tabs (indices 0, 1 and 2) and a bottom bar
 * whose icon and title colours follow the selected tab. onCreate sends the user to the splash
 * screen if sign-in is needed; otherwise it does one-time analytics and permission prompts, starts
 * the version check and push registration, and sets up the pager. Notification data from the
 * launch intent or onNewIntent is kept in notifBundle. Social notifications switch to the friends
 * tab, and when a contest load succeeds or fails the bundle is logged as a reminder tap and then
 * cleared. fetchUser refreshes the stored user, builds the invite text once and updates the
 * friend-request badge, while EventBus game-end and countdown events drive the rating dialog and
 * the dashboard countdown.
 */
package com.obvirix.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.codemybrainsout.ratingdialog.RatingDialog;
import com.obvirix.ApplicationHelper;
import com.obvirix.activities.game.GameActivity;
import com.obvirix.LocoApplication;
import com.obvirix.activities.social.FriendsFragment;
import com.obvirix.adapters.HomePagerAdapter;
import com.obvirix.fragments.DashboardFragment;
import com.obvirix.models.Contest;
import com.obvirix.models.CountDownEvent;
import com.obvirix.models.GameEndEvent;
import com.obvirix.models.UserSelf;
import com.obvirix.models.social.FriendRequest;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.network.HashMapBuilder;
import com.obvirix.network.MyErrorHandler;
import com.obvirix.network.UserApi;
import com.obvirix.reminder.ReminderManager;
import com.obvirix.services.RegistrationIntentService;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.LanguageUtil;
import com.obvirix.util.LogWrapper;
import com.obvirix.views.LockableViewPager;
import com.kobakei.ratethisapp.RateThisApp;
import com.showtimeapp.R;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeActivity extends BaseActivity {

    // touches the Screen enum when the class loads
    static {
        Screen screen = Screen.DASHBOARD;
    }

    /**
     * Passed to fetchUser, which calls onUserLoaded on the main thread only after the fetched user
     * has been stored in the helper, the preferences and currentUser.
     */
    public interface UserCallback {
        void onUserLoaded();

        void onCallbackError(Throwable e);
    }

    @Override
    protected final Screen getScreen() {
        return Screen.HOME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the sign-in check, so it is true even when onCreate returns early.
        homeCreated = true;
        // On this early return nothing below runs, so pagerAdapter stays null; the other methods
        // check for a null pagerAdapter before they use it.
        if(AuthorizationHelper.needsSignedIn()){
            openScreen(SplashActivity.class, true);
            return;
        }

        ApplicationHelper.getInstance();
        // The cached user is read here for the analytics profile and the leaderboard event;
        // fetchUser replaces it later with a fresh copy.
        currentUser = ApplicationHelper.getInstance().getCurrentUser();

        ButterKnife.bind(this);
        try {
            // If CleverTap throws, cleverTap stays null, and every later use checks it for null
            // first.
            cleverTap = CleverTapAPI.getDefaultInstance(getApplicationContext());
        } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
        }
        // The flag is set before the push, so the profile is sent at most once per install, even
        // if the push itself does nothing because cleverTap is null.
        if (!LocoApplication.getInstance().getPreferences().getUserPushedToCleverTap().get(false)) {
            LocoApplication.getInstance().getPreferences().getUserPushedToCleverTap().set(true);
            HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
            profileUpdate.put("Identity", currentUser.uid);
            profileUpdate.put("Uid", currentUser.uid);
            // The stored language setting defaults to 1 when none is saved, and is turned into a
            // display name for the profile.
            profileUpdate.put("Language", LanguageUtil.getLanguageName(LocoApplication.getInstance().getPreferences().getLanguageUtil().get(1)));
            profileUpdate.put("Username", currentUser.username);
            profileUpdate.put("Name", currentUser.full_name);
            // the served SDK answers null where an unconfigured one threw
            if (cleverTap != null) cleverTap.pushProfile(profileUpdate);
        }

        // show the permission hints once on Xiaomi and OnePlus devices
        if (!LocoApplication.getInstance().getPreferences().getPermissionsChecked().get(false)) {
            // Marked as checked before any dialog is shown, so these hints appear only on the
            // first home launch, whatever the user answers.
            LocoApplication.getInstance().getPreferences().getPermissionsChecked().set(true);
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {

                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog))
                        .setTitle("Permissions required")
                        .setMessage("Please grant necessary permissions for receiving push notifications and popup videos on your device.")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Alright", (dialog, which) -> {
                            // The positive button opens the vendor's own app-permission editor for
                            // this package, which is named by its package name.
                            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                intent.putExtra("extra_pkgname", getPackageName());
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("I don't want to", null).show();
            }
            // On this manufacturer the hint only gives the settings path, and only on API 24 and
            // above; neither of its buttons opens any screen.
            if (Build.MANUFACTURER.equalsIgnoreCase("Oneplus") && Build.VERSION.SDK_INT >= 24) {
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog))
                        .setTitle("Permissions required")
                        .setMessage("Please grant Auto Start permissions for receiving push notifications on your device. \nPath to grant permission: \nSettings -> Apps -> Gear icon -> Auto Launch")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton("Alright", null)
                        .setNegativeButton("I don't want to", null).show();
            }
        }

        // The user API is fetched and the supported-version check runs on the io scheduler, and
        // the answer is handled on the main thread; errors are only printed.
        ApiSingleton.instance().fetchUserApi()
                .flatMap(BaseActivity::fetchSupportedVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(BaseActivity::onSupportResponse, Throwable::printStackTrace);

        // This is an instance field, so each new HomeActivity starts registration once, in
        // onCreate.
        if (!registrationStarted) {
            registrationStarted = true;
            RegistrationIntentService.startRegistration(true, true);
        }

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // Nothing but the nav bar changes tabs, because swiping is turned off below.
        homePager.setAdapter(pagerAdapter);
        homePager.setCurrentItem(0);
        // A limit of 2 keeps both other tabs alive from any tab, so switching through the bar does
        // not rebuild fragments.
        homePager.setOffscreenPageLimit(2);
        // swiping disabled
        homePager.setPagingEnabled(false);

        // No scheduler is given, so saveShareImage runs on the calling thread when subscribed; its
        // result and any error are both thrown away.
        Observable.fromCallable(this::saveShareImage).subscribe(__ -> {

        }, __ -> {
        });

        RateThisApp.onCreate(this);

        ApplicationHelper.getInstance().logEvent("on_main_screen", (JSONObject) null);
        JSONObject json = new JSONObject();
        try {
            // Fixed app metadata is sent with the on_main_screen event; the catch is empty because
            // put cannot fail for these non-null keys and values.
            json.put("Version", "2.4.4");
            json.put("Platform_Name", "Android");
            json.put("Platform", 5);
        } catch (JSONException ignored) {
        }
        trackEvent("on_main_screen", json);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // returningHome is static, so a flag set by another screen is read here once and cleared,
        // and GameActivity opens a single time.
        if (returningHome) {
            returningHome = false;
            Log.d("Launch", "Launching from Home Activity");
            openScreen(GameActivity.class, false);
        }
    }
    /**
     * Notification data from the latest intent. It is null when the intent has no notifData extra,
     * and onRegisterRequested sets it to null after logging it.
     */
    private Bundle notifBundle;

    @BindView(R.id.home_nav_image_dashboard)
    ImageView dashboardIcon;

    @BindView(R.id.home_nav_title_dashboard)
    TextView dashboardTitle;

    @BindView(R.id.home_nav_image_leaderboard)
    ImageView leaderboardIcon;

    @BindView(R.id.home_nav_title_leaderboard)
    TextView leaderBoardTitle;

    @BindView(R.id.home_nav_image_friends)
    ImageView friendIcon;

    @BindView(R.id.home_nav_title_friends)
    TextView friendsTitle;

    @BindView(R.id.home_container)
    LockableViewPager homePager;

    @BindView(R.id.home_bottom_nav_bar)
    LinearLayout bottomNavBar;

    @BindView(R.id.friend_requests_badge_count)
    TextView friendRequestCountBadge;

    public final void enterImmersiveMode(View v) {
        hideSystemUI(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current intent is read again on every resume; after onNewIntent calls setIntent,
        // that is the newest notification intent.
        handleIntent(getIntent());

        // Clears the flag first, so the screen finishes only on this one resume.
        if(finishHomeOnResume){
            finishHomeOnResume = false;
            finish();
        }
    }


    /**
     * The user shown on this screen: read from ApplicationHelper in onCreate and replaced by each
     * successful fetchUser.
     */
    UserSelf currentUser;
    /**
     * Null when CleverTap set-up threw in onCreate.
     */
    private CleverTapAPI cleverTap;
    @Override
    protected void onNewIntent(Intent intent) {
        // The click is reported to CleverTap only when the intent carries notifData, and it is
        // given all the intent extras.
        notifBundle = intent != null ? intent.getBundleExtra("notifData") : null;
        if(notifBundle != null) {
            try {
                if (cleverTap != null) cleverTap.pushNotificationClickedEvent(intent.getExtras());
            } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
                e.printStackTrace();
            }
        }
        super.onNewIntent(intent);
        // kept as the current intent, so the next onResume reads this one and not the launch intent
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus here means the @Subscribe methods below receive no events
        // after destroy.
        EventBus.getDefault().unregister(this);
    }

    private void handleIntent(Intent intent) {
        notifBundle = intent != null ? intent.getBundleExtra("notifData") : null;
        if (notifBundle != null) {
            final String notifType = notifBundle.getString("notif_type");
            if (notifType != null && notifType.equalsIgnoreCase("social")) {
                // The Handler is created on the calling thread (the main thread in these
                // callbacks), and the 300 ms delay lets the pager exist before the tab is
                // switched.
                new Handler().postDelayed(() -> {
                    if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
                        if (!(pagerAdapter.getCurrentFragment() instanceof FriendsFragment)) {
                            // switch to the friends tab
                            showFriendsTab(false);
                        }
                    }
                    // FriendRequest is posted even when the pager or fragment is missing, so
                    // subscribers can still refresh.
                    EventBus.getDefault().post(new FriendRequest());
                }, 300);
            }
        }
    }

    /**
     * registrationStarted guards push registration; homeCreated and finishHomeOnResume are
     * per-instance flags, and finishHomeOnResume makes the next onResume finish the activity.
     */
    private boolean registrationStarted = false;
    private boolean homeCreated = false, finishHomeOnResume = false;
    static boolean returningHome = false;
    public boolean isActive = false;

    /**
     * Logs a tap_reminder event only when the bundle has a notif_type and isReminder equals
     * "true". In every case the bundle is cleared afterwards, so a later contest load does not log
     * the same notification twice.
     */
    private void onRegisterRequested() {
        if(notifBundle != null) {
            final String notifType = notifBundle.getString("notif_type");
            String isReminder = notifBundle.getString("isReminder");
            boolean isReminderNotif = false;
            if(isReminder != null && isReminder.equals("true")){
                isReminderNotif = true;
            }

            if(notifType != null && isReminderNotif) {
                JSONObject json = new JSONObject();
                try {
                    for(String key: notifBundle.keySet())
                    {
                        String value = null;
                        if (notifBundle.get(key) != null) {
                            // A null extra goes in as a null value; every key except isReminder is
                            // copied into the event.
                            value = notifBundle.get(key).toString();
                        }
                        if(!key.equals("isReminder")) {
                            json.put(key, value);
                        }

                    }

                    json.put("rem_action", "opened");
                    // The screen name is chosen in order. For example, notif_type "social" gives
                    // friendspage, a started contest gives gamepage, and anything else gives
                    // homepage.
                    String screenName = "homepage";
                    if(notifType.equalsIgnoreCase("social")) {
                        screenName = "friendspage" ;
                    } else if(currentContest2 != null && currentContest2.isStarted()){
                        screenName = "gamepage";
                    }
                    json.put("rem_screenname", screenName);
                    ApplicationHelper.getInstance().logEvent("tap_reminder", json);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            notifBundle = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            // Only the visible fragment gets the result; results meant for fragments in other tabs
            // are not passed on.
            pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            // Permission results go only to the current fragment, in the same way as activity
            // results.
            pagerAdapter.getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The last loaded contest. It is null before the first load and after a failure, and
     * onRegisterRequested and onContestFailed read it.
     */
    private Contest currentContest2;

    @Override
    public final void onContestLoaded(Contest contest) {
        // It is set before onRegisterRequested, so the reminder log can see whether this contest
        // has started.
        this.currentContest2 = contest;

        onRegisterRequested();

        // The contest uid is saved before the reminder is set and before the dashboard is
        // refreshed.
        LocoApplication.getInstance().getPreferences().getContestCurrent().set(contest.uid);


        // set reminder to be shown for the next contest
        new ReminderManager(this).setReminder(contest.show_time);

        // Only a dashboard that is currently shown gets the contest; other tabs are left alone.
        if(pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof DashboardFragment) {
            ((DashboardFragment)pagerAdapter.getCurrentFragment()).showContest(currentContest2);
        }
    }

    @Override
    public final void onContestFailed(Throwable e) {

        onRegisterRequested();
        if(pagerAdapter != null && pagerAdapter.getCurrentFragment() instanceof DashboardFragment) {
            ((DashboardFragment)pagerAdapter.getCurrentFragment()).showContestFailure();
        }
        // a 400 is only reported while a contest was loaded
        if(e instanceof MyErrorHandler.Err){
            // The check runs before currentContest2 is cleared below. For example, a 400 with no
            // earlier contest is silent, a 400 after a loaded contest is shown, and a 500 is
            // always shown.
            if(((MyErrorHandler.Err) e).status != 400 || this.currentContest2 != null){
                showError(e);
            }
        }
        else {
            showError(e);
        }

        // Clearing it means a second failure in a row treats a 400 as silent.
        currentContest2 = null;
    }

    @SuppressLint("SetTextI18n")
    public final void fetchUser(UserCallback callback) {
        // The call is bound until DESTROY, so a reply that comes after the activity is destroyed
        // is dropped and does not touch the views.
        ApiSingleton.instance().fetchUserApi()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(UserApi::fetchUserDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(self -> {
                    // generate the invite share text only once
                    if(LocoApplication
                            .getInstance()
                            .getPreferences()
                            .getInviteMessage()
                            .get(null) == null) {
                        ApplicationHelper.getInstance();
                        // The invite link is built from the user stored before this fetch, not
                        // from the new self, and only while no invite message is saved yet.
                        UserSelf storedUser = ApplicationHelper.getInstance().getCurrentUser();
                        if (storedUser != null) {
                            LinkGenerator linkGenerator =
                                    ShareInviteHelper.generateInviteUrl(this);
                            linkGenerator.setChannel("Invite");
                            linkGenerator.setReferrerUID(storedUser.uid);
                            linkGenerator
                                    .setReferrerImageURL(storedUser.avatar);
                            linkGenerator
                                    .setReferrerName(storedUser.username);
                            linkGenerator.addParameter("af_sub1", storedUser.
                                            username);
                            linkGenerator
                                    .addParameter("af_referrer_username", storedUser.
                                            username);

                            // A RejectedExecutionException from starting the link task is ignored,
                            // so the message stays null and is built again on the next fetchUser.
                            try {
                                linkGenerator.generateLink(this,
                                        new CreateOneLinkHttpTask
                                                .ResponseListener() {
                                            @Override
                                            public void onResponse(String
                                                                              inviteUrl) {
                                                // The share text is the formatted join string with
                                                // the invite code, then a space, then the generated
                                                // URL; it is saved so the link is made only once.
                                                String shareText = String.format(HomeActivity.this.
                                                                getString(
                                                                        R.string.join_play_win_money)
                                                                , storedUser.invite_code)
                                                        + " " + inviteUrl;
                                                LocoApplication.getInstance()
                                                        .getPreferences().getInviteMessage().
                                                        set(shareText);
                                            }

                                            @Override
                                            public void onResponseError(String error) {
                                            }
                                        });
                            } catch (RejectedExecutionException ignored) {
                            }
                        }

                    }
                    // The new user is stored in the helper, in the preferences and in currentUser
                    // before the callback runs, so the callback sees fresh data.
                    ApplicationHelper.getInstance().setCurrentUser(self);
                    LocoApplication.getInstance().getPreferences().getUserSelf().set(self);
                    currentUser = self;
                    if (callback != null) {
                        callback.onUserLoaded();
                    }
                    if (self != null && self.socialStats != null) {



                        // The badge caps its text. For example, 150 pending shows "99+", 5 shows
                        // "5", and 0 sets the text to "0" but hides the badge.
                        if (self.socialStats.pending_friend_request_count > 99) {
                            friendRequestCountBadge.setVisibility(View.VISIBLE);
                            friendRequestCountBadge.setText("99+");
                        } else {
                            friendRequestCountBadge.setText(String.valueOf(self.socialStats
                                    .pending_friend_request_count));
                            friendRequestCountBadge.setVisibility(self.socialStats
                                    .pending_friend_request_count > 0 ? View.VISIBLE :
                                    View.GONE);
                        }

                    } else {
                        // With no user or no social stats, the badge is hidden.
                        friendRequestCountBadge.setVisibility(View.GONE);
                    }
                }, this::showError);
    }



    /**
     * Colours each ImageView icon and each TextView title with the enabled or disabled nav colour,
     * and sets titles to bold only when enabled; other view types are skipped.
     */
    private void setNavHighlight(boolean enabled, View... views) {
        for (View v : views) {
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                iv.setColorFilter(ContextCompat.getColor(this,
                        enabled ? R.color.nav_button_enabled : R.color.nav_button_disabled));
            } else if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextColor(ContextCompat.getColor(this,
                        enabled ? R.color.nav_button_enabled : R.color.nav_button_disabled));
                tv.setTypeface(enabled ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.home_nav_image_dashboard)
    public void onDashboardClick() {
        ApplicationHelper.getInstance().logEvent("click_leaderboard", (JSONObject) null);
        Screen screen = Screen.DASHBOARD;
        setNavHighlight(false, leaderboardIcon,
                leaderBoardTitle);
        setNavHighlight(false, friendIcon,
                friendsTitle);
        setNavHighlight(true, dashboardIcon, dashboardTitle);
        // Index 0 is the dashboard page; the tap scrolls to it smoothly.
        homePager.setCurrentItem(0, true);
    }

    /**
     * Null until onCreate gets past the sign-in check, so every caller below checks it for null.
     */
    HomePagerAdapter pagerAdapter;

    @OnClick(R.id.home_nav_image_leaderboard)
    public void onLeaderboardClick() {
        // The rank event is sent only when a user is loaded, with all_time_rank as its Rank value.
        if (currentUser != null) {
            int rank = currentUser.all_time_rank;
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put("Rank", rank);
            AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "Rank clicked",
                    eventValues);
        }
        Screen screen = Screen.LEADERBOARD;
        setNavHighlight(false, dashboardIcon, dashboardTitle);
        setNavHighlight(false, friendIcon, friendsTitle);
        setNavHighlight(true, leaderboardIcon, leaderBoardTitle);
        // Index 1 is the leaderboard page.
        homePager.setCurrentItem(1, true);
    }

    /**
     * isClick decides whether the pager scrolls smoothly: true for a tap, false for a
     * notification.
     */
    public final void showFriendsTab(boolean isClick) {
        Screen screen = Screen.FRIENDS_PREVIEW;
        setNavHighlight(false, leaderboardIcon,
                leaderBoardTitle);
        setNavHighlight(false, dashboardIcon,
                dashboardTitle);
        setNavHighlight(true, friendIcon,
                friendsTitle);
        homePager.setCurrentItem(2, isClick);
    }

    @OnClick(R.id.home_nav_image_friends)
    public void onFriendsClick() {
        ApplicationHelper.getInstance().logEvent("click_friend_button", (JSONObject) null);
        showFriendsTab(true);
    }

    public boolean isFirstLaunch = false;

    /**
     * Sets the same show_time reminder that onContestLoaded sets, for any contest passed in.
     */
    public void scheduleReminder(Contest contest) {
        new ReminderManager(this).setReminder(contest.show_time);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Subscribe
    public void onGameEnd(GameEndEvent event) {
        // The contest is fetched again before any check, so even a finishing activity refreshes
        // it.
        fetchContest();
        if (!isFinishing()) {
            boolean shouldNotShow = false;
            // Once the rating dialog's show_never preference is true, no rating prompt is shown
            // again.
            if (getSharedPreferences("RatingDialog", Context.MODE_PRIVATE)
                    .getBoolean("show_never", shouldNotShow)) {
                return;
            }
            int scoreBasedRating = 0;
            //user lost because of timeout
            if (event.isLostBecauseOfTimeout()) {
                // A timeout loss shows no dialog at all.
                return;
            } else {
                // A winner or a player who answered more than 2 questions gets session value 1 and
                // a rating_shown event. For example, 3 answered gives 1, while 2 answered without
                // a win gives 4 and no event.
                if (event.isWinner() || event.getAnsweredQuestions() > 2) {
                    scoreBasedRating = 1;
                    LogWrapper.trackEvent("rating_shown", new HashMapBuilder().add("is_winner", scoreBasedRating).build());
                    showRatingDialog(scoreBasedRating);
                } else {
                    scoreBasedRating = 4;
                    showRatingDialog(scoreBasedRating);
                }
            }
        }
    }

    @Subscribe
    public void onStartCountDown(CountDownEvent event) {
        if (!isFinishing()) {
            if (pagerAdapter != null) {
                // The countdown is refreshed only when the dashboard is the current fragment.
                if (pagerAdapter.getCurrentFragment() != null && pagerAdapter.getCurrentFragment() instanceof DashboardFragment) {
                    ((DashboardFragment) pagerAdapter.getCurrentFragment()).refreshCountdown();
                }
            }
        }
    }

    private void showRatingDialog(int rating) {

        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.titleTextColor(R.color.blue);
        builder.positiveButtonTextColor(R.color.blue);
        // The value from onGameEnd (1 or 4) is passed to the builder's session setting.
        builder.session(rating);
        builder.title(getString(R.string.rate_experience));
        builder.negativeButtonText(getString(R.string.never));
        builder.positiveButtonText(getString(R.string.rate_later_text));
        // The threshold of 4.0 goes to the dialog; the submitted feedback text is sent by the
        // form-submit callback below and flushed right away.
        builder.threshold(4.0F);
        builder.onRatingChanged((rating2, thanksToBeDisplayed) -> {
            logRating(rating2);
        });
        builder.onRatingBarFormSumbit(text ->
                LogWrapper.trackMessage("RATING_FEEDBACK", text).flush());

        RatingDialog ratingDialog = builder.build();
        ratingDialog.show();
    }

    /**
     * Sends the chosen rating as a string; for example, 4.5f is sent as "4.5".
     */
    static final void logRating(float rating) {
        LogWrapper.trackMessage("rating_selected", rating + "");
    }
}
