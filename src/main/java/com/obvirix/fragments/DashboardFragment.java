/*
 * Drives the home dashboard inside HomeActivity: the upcoming contest card with its countdown and
 * reminder or play button, a custom contest card, the streak card, earn-coin cards and news.
 * onViewCreated builds the screen once, placing sections in the order given by Config maps and
 * starting the custom contest, referral and contest requests. onResume and setUserVisibleHint then
 * refresh it from static BaseActivity state (currentContest, isGameLive, update flags) and from
 * values cached in application preferences. Network calls go through the ApiSingleton user API,
 * with results delivered on the main thread and bound to the activity lifecycle. A one-second
 * countdown timer is started by refreshCountdown and must be released in onStop.
 */
package com.obvirix.fragments;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.obvirix.ApplicationHelper;
import com.obvirix.Config;
import com.obvirix.LocoApplication;
import com.obvirix.activities.ContestRulesActivity;
import com.obvirix.activities.CustomContestLeaderBoardActivity;
import com.obvirix.activities.HomeActivity;
import com.obvirix.activities.QuizVideoActivity;
import com.obvirix.activities.game.GameActivity;
import com.obvirix.models.Contest;
import com.obvirix.models.CustomContest;
import com.obvirix.models.Paginated;
import com.obvirix.models.RefUserFormData;
import com.obvirix.models.Streak;
import com.obvirix.models.UserSelf;
import com.obvirix.models.coins.RewardList;
import com.obvirix.models.config.Configuration;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.GeneralUserFormData;
import com.obvirix.network.UserApi;
import com.obvirix.news.NewsListManager;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.NetworkStateReceiver;
import com.obvirix.util.PropertyBuilder;
import com.obvirix.util.SocketManager;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.obvirix.views.LocoImageButton;
import com.obvirix.views.LocoTextView;
import com.obvirix.views.StreakView;
import com.showtimeapp.R;
import com.trello.rxlifecycle.ActivityEvent;

import io.codetail.animation.ViewAnimationUtils;
import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Through UserCallback the activity reports a finished user fetch to onUserLoaded or
 * onCallbackError, and through the network listener a regained connection refreshes the news list.
 */
public class DashboardFragment extends BaseFragment implements HomeActivity.UserCallback, NetworkStateReceiver.NetworkStateReceiverListener {

    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @BindView(R.id.cc_logo)
    ImageView mCcLogo;
    @BindView(R.id.all_time_answer_score)
    TextView mAllTimeAnswerScore;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.dashboard_root)
    View mMainLayout;
    /**
     * Holds the demo popup that is revealed with a circular animation; scheduleDemoPopup also uses
     * this view to post its delayed task.
     */
    @BindView(R.id.watch_demo_layout)
    public View mDemoDialog;

    /**
     * Set in onAttach by casting the context, so the host must be a HomeActivity; every view,
     * dialog and request helper here goes through it.
     */
    private HomeActivity homeActivity;
    /**
     * Holds the reveal animation that is running, so a new reveal can cancel it first; it is
     * cleared when an animation ends.
     */
    private Animator revealAnimator;

    /**
     * Becomes true only after a successful toggle in this fragment instance, which keeps the CTA
     * visible in its "reminder set" state instead of hiding it.
     */
    private boolean reminderUpdated = false;
    /**
     * True while the countdown timer runs; showContest reads it so it does not overwrite the
     * countdown text with the plain show date.
     */
    private boolean countdownActive = false;
    /**
     * Blocks overlapping streak requests; it is cleared by both the success and the error handler.
     */
    private boolean streakFetching = false;

    @BindView(R.id.win_value)
    TextView winValue;
    @BindView(R.id.prize)
    LocoTextView mPrize;
    @BindView(R.id.contest_cta_button)
    LocoImageButton ctaButton;
    @BindView(R.id.prize_layout)
    LinearLayout prizeLayout;
    @BindView(R.id.contest_details)
    LinearLayout contestDetails;

    @BindView(R.id.home_contest_section)
    RelativeLayout homeContestSection;

    @BindView(R.id.home_cc_section)
    View homeCustomContestSection;

    @BindView(R.id.streak_progress)
    StreakView streakProgressView;
    @BindView(R.id.streak_status_text)
    LocoTextView streakStatus;
    @BindView(R.id.streak_title)
    LocoTextView streakTitle;
    @BindView(R.id.streak_coin_value)
    LocoTextView streakCoinValue;
    /**
     * Last streak read from preferences by renderStreak; onStreakFetched compares its local
     * version with the server version.
     */
    private Streak streak;

    @BindView(R.id.earn_coin_section)
    HorizontalScrollView earnCoinSection;
    @BindView(R.id.earn_coin_container)
    LinearLayout earnCoinSubSectionContainer;

    @BindView(R.id.add_friends_subsection)
    RelativeLayout addFriendsSubSection;
    @BindView(R.id.invite_friends_subsection)
    RelativeLayout inviteFriendsSubSection;
    @BindView(R.id.home_streak_subsection)
    RelativeLayout streakSubSection;
    /**
     * Reminder choices in minutes before start, offered in the bottom sheet; an entry's list
     * position is also sent to analytics.
     */
    private List<Integer> reminderOffsets = new ArrayList<>();
    /**
     * Maps the string keys used by Config.contestTypes and Config.rewardTypes to the views they
     * place.
     */
    private HashMap<String, View> sectionViews = new HashMap<>();
    @BindView(R.id.home_news_section)
    LinearLayout homeNewsSection;
    @BindView(R.id.home_news_items_list)
    RecyclerView homeNewsItemsList;

    private NewsListManager newsListManager;

    @BindView(R.id.add_friends_description)
    LocoTextView addFriendsDescription;
    @BindView(R.id.invite_friends_description)
    LocoTextView inviteFriendsDescription;

    @BindView(R.id.invite_friends_title)
    LocoTextView inviteFriendsTitle;
    @BindView(R.id.add_friends_title)
    LocoTextView addFriendsTitle;

    @BindView(R.id.invite_friends_coin_value)
    LocoTextView inviteFriendsCoinValue;
    @BindView(R.id.add_friends_coin_value)
    LocoTextView addFriendsCoinValue;

    @BindView(R.id.home_section_container)
    LinearLayout homeSectionContainer;

    @BindView(R.id.cta_shimmer_layout)
    ShimmerLayout ctaShimmer;
    /**
     * Non-null while the countdown ticks; refreshCountdown treats null as "no timer yet" and
     * starts one.
     */
    private Subscription timerSubscription;
    /**
     * Created lazily in onStart and kept across stop/start cycles.
     */
    private NetworkStateReceiver networkReceiver;

    @BindView(R.id.home_past_quiz_section)
    LinearLayout homePastQuizSection;

    @BindView(R.id.past_game_container)
    LinearLayout pastGameContainer;

    /**
     * Counts horizontal swipes on the earn-coin row during one visible period; it is reset on
     * becoming visible and reported on becoming hidden.
     */
    private int swipeCount = 0;
    private float touchDownX = 0f;
    private float touchUpX = 0f;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Binding must happen here, before onViewCreated, because every setup step there reads the
        // bound fields.
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clearing before refilling keeps the offsets from doubling when the view is created again
        // for the same fragment instance.
        reminderOffsets.clear();
        reminderOffsets.addAll(Config.defaultValues);

        // Order matters: the map must be filled before the reorder methods look views up by key,
        // and hideContestViews puts the card into its hidden state before showContest decides what
        // to show.
        registerSectionViews();
        reorderHomeSections();
        reorderEarnCoinSections();
        hideContestViews();
        fetchCustomContest();
        checkReferralPrompt();
        refreshAllTimeScore();
        showContest(BaseActivity.currentContest);
        registerUserCallback();
        updateCtaButton();
        styleShadowedTitles();
        setupNewsSection();
        postContestSizing();
        setupEarnCoinSwipe();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupEarnCoinSwipe() {
        // Returning false leaves the touch events to the scroll view, so scrolling still works
        // while swipes are counted; a swipe is counted only on ACTION_UP.
        earnCoinSection.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = event.getX();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    touchUpX = event.getX();
                    float deltaX = touchUpX - touchDownX;
                    // The threshold is in raw pixels from getX. Example: down at 400 and up at 250
                    // gives a delta of -150, which counts; a 60 px drag does not.
                    if (Math.abs(deltaX) > 100) {
                        swipeCount = swipeCount + 1;
                        Log.d("Dashboard", "Swipe count - " + swipeCount);
                    }
                }
            }
            return false;
        });
    }

    private void postContestSizing() {
        // Posting defers the sizing until after layout, when getWidth returns the measured width
        // instead of 0.
        contestDetails.post(this::sizeContestDetails);
    }

    /**
     * Makes the card height width / 1.3, but never less than 275dp. Example at density 3 (275dp =
     * 825 px): a width of 1080 gives 830 px, which is kept; a width of 900 gives 692, which is
     * raised to 825.
     */
    private void sizeContestDetails() {
        final float ratio = 1.3f;
        final int layoutWidth = contestDetails.getWidth();
        if (contestDetails.getLayoutParams() != null) {
            int addedHeight = (int) (layoutWidth / ratio);
            if (addedHeight < AndroidUtils.dpToPx(275.0F)) {
                addedHeight = AndroidUtils.dpToPx(275.0F);
            }
            contestDetails.getLayoutParams().height = addedHeight;
        }
    }

    private void setupNewsSection() {
        // The section starts hidden; NewsListManager gets both the section container and its
        // RecyclerView and is refreshed later from onNetworkConnected.
        homeNewsSection.setVisibility(View.GONE);
        newsListManager = new NewsListManager(homeNewsSection, homeNewsItemsList);
    }

    private void styleShadowedTitles(){
        // The title views take color resource IDs here rather than resolved color values.
        inviteFriendsTitle.setShadowColor(R.color.violet_blue_shadow_color);
        inviteFriendsTitle.setColorForShadowedText(R.color.invite_friends_text_color);
        addFriendsTitle.setShadowColor(R.color.violet_blue_shadow_color);
        addFriendsTitle.setColorForShadowedText(R.color.add_friends_text_color);
    }

    /**
     * For each key-to-index entry in Config.contestTypes, a section that is not at its target
     * index is removed and re-added there. Moves happen one at a time in the map's iteration
     * order, so a later move can shift a section that was placed earlier.
     */
    private void reorderHomeSections(){
        for(Map.Entry<String, Integer> sectionEntry : Config.contestTypes.entrySet()){
            int index = homeSectionContainer.indexOfChild(sectionViews.get(sectionEntry.getKey()));
            if(index != sectionEntry.getValue()) {
                homeSectionContainer.removeView(sectionViews.get(sectionEntry.getKey()));
                homeSectionContainer.addView(sectionViews.get(sectionEntry.getKey()), sectionEntry.getValue());
            }
        }
        if(homeSectionContainer != null){
            // Backgrounds alternate by final child position, starting with secondaryBackground.
            // Example: four sections get secondary, transparent, secondary, transparent.
            int colorIdentifier = R.color.secondaryBackground;
            for(int i = 0; i< homeSectionContainer.getChildCount(); i++){
                homeSectionContainer.getChildAt(i).setBackgroundColor(ContextCompat.getColor(homeActivity, colorIdentifier));
                if(colorIdentifier == R.color.secondaryBackground){
                    colorIdentifier = R.color.transparent;
                } else {
                    colorIdentifier = R.color.secondaryBackground;
                }
            }
        }
    }

    /**
     * Works like reorderHomeSections but for the earn-coin cards, using Config.rewardTypes, after
     * their coin labels have been filled.
     */
    private void reorderEarnCoinSections(){
        bindRewardValues();
        for(Map.Entry<String, Integer> sectionEntry : Config.rewardTypes.entrySet()){
            int index = earnCoinSubSectionContainer.indexOfChild(sectionViews.get(sectionEntry.getKey()));
            if(index != sectionEntry.getValue()) {
                earnCoinSubSectionContainer.removeView(sectionViews.get(sectionEntry.getKey()));
                earnCoinSubSectionContainer.addView(sectionViews.get(sectionEntry.getKey()), sectionEntry.getValue());
            }
        }
    }

    private void bindRewardValues() {
        // The default rewards apply only when no reward list is cached at all; once a list exists,
        // whatever getRewardValueForKey returns for "invite" and "add-friend" is shown.
        RewardList rewardList = LocoApplication.getInstance().getPreferences().getRewardList().get();
        long defaultInviteReward = 1540;
        long defaultAddFriendReward = 460;

        long inviteFriendReward = rewardList != null ? rewardList.getRewardValueForKey("invite") : defaultInviteReward;
        long addFriendReward = rewardList != null ? rewardList.getRewardValueForKey("add-friend") : defaultAddFriendReward;

        // Formatting uses Locale.US, so the digits do not change with the device language.
        addFriendsCoinValue.appendCoinIcon(String.format(Locale.US,getString(R.string.earn_n_coins_new),addFriendReward), R.drawable.coin);
        inviteFriendsCoinValue.appendCoinIcon(String.format(Locale.US,getString(R.string.earn_n_coins_new),inviteFriendReward), R.drawable.coin);

        // The cached user must be present here, because its username goes into the invite
        // description without a null check.
        UserSelf selfUser = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        String ownUsername = selfUser.username;
        inviteFriendsDescription.setText(getString(R.string.invite_friend_description_label_new, ownUsername));

    }

    private void registerSectionViews(){
        // The keys must match the keys in Config.contestTypes and Config.rewardTypes, or the
        // reorder lookups find no view.
        sectionViews.clear();
        sectionViews.put("earn_coin", earnCoinSection);
        sectionViews.put("contest", homeContestSection);
        sectionViews.put("custom_contest", homeCustomContestSection);
        sectionViews.put("news", homeNewsSection);
        sectionViews.put("streak", streakSubSection);
        sectionViews.put("add_friends", addFriendsSubSection);
        sectionViews.put("invite_friends", inviteFriendsSubSection);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the composite subscription when the fragment is destroyed.
        subscriptions.unsubscribe();
    }


    @Override
    public void onResume() {
        super.onResume();
        // These static flags are set elsewhere when the contest or user changes; they are reset
        // before the refresh, so each change causes one re-fetch of the user and one redraw of the
        // card.
        if (BaseActivity.contestUpdated || BaseActivity.userUpdated) {
            BaseActivity.contestUpdated = false;
            BaseActivity.userUpdated = false;
            registerUserCallback();
            showContest(BaseActivity.currentContest);
        }
        updateCtaButton();
        refreshCountdown();
        // The cached streak is drawn at once and fetchStreak redraws it only if the server holds a
        // newer version.
        renderStreak();
        fetchStreak();
        bindRewardValues();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if (BaseActivity.streakUpdated) {
                BaseActivity.streakUpdated = false;
                renderStreak();
            }
            showContest(BaseActivity.currentContest);
            refreshCountdown();
            updateCtaButton();
            // Resetting here means each analytics event counts swipes from one visible period
            // only.
            swipeCount = 0;
        } else {
            if(swipeCount > 0) {
                ApplicationHelper.getInstance().logEvent("swiped_home_cards", new PropertyBuilder().put(
                        "times_swiped", swipeCount).getProperties());
            }
        }
    }

    /**
     * The countdown runs only while the fragment is added and visible and a non-live-host contest
     * starts in 1 to 299 seconds; in every other case a running timer is stopped. The socket is
     * connected on each call inside that window.
     */
    public void refreshCountdown() {
        if (isAdded() && isVisible() && mStartTime != null && BaseActivity.currentContest != null
                && !BaseActivity.currentContest.is_live_host
                && BaseActivity.currentContest.getRemainingTimeInSeconds() < 300
                && BaseActivity.currentContest.getRemainingTimeInSeconds() > 0) {
            SocketManager.getInstance().connect();
            if (timerSubscription == null) {
                // The text is set at once so the first second does not show stale text. Example:
                // 125 seconds left gives 2 minutes and 5 seconds, shown as "Starts in 02:05".
                int leftSeconds = (int) BaseActivity.currentContest.getRemainingTimeInSeconds();

                int sec = leftSeconds % 60;
                int min = leftSeconds / 60;
                String text = String.format(Locale.ENGLISH, "Starts in %02d:%02d", min, sec);
                mStartTime.setText(text);
                countdownActive = true;
                // Ticks are delivered on the main thread because the handler writes to views;
                // binding to the activity lifecycle ends the interval with the activity.
                timerSubscription = Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .compose(homeActivity.bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onCountdownTick, this::onCountdownError);
            }
        } else {
            countdownActive = false;
            if (timerSubscription != null) {
                timerSubscription.unsubscribe();
                timerSubscription = null;
            }
        }
    }

    /**
     * Each tick reads the remaining time from the contest again instead of counting down locally,
     * so missed ticks do not build up error.
     */
    private void onCountdownTick(Long tick) {
        if (BaseActivity.currentContest != null) {
            int leftSeconds = (int) BaseActivity.currentContest.getRemainingTimeInSeconds();
            int sec = leftSeconds % 60;
            int min = leftSeconds / 60;
            String text = String.format(Locale.ENGLISH, "Starts in %02d:%02d", min, sec);
            mStartTime.setText(text);
            // Stops at 1 second or less, or when the contest is more than 300 seconds away (for
            // example after currentContest is replaced by a later contest), then refreshes the CTA
            // and shows the formatted show time again.
            if (BaseActivity.currentContest.getRemainingTimeInSeconds() <= 1 || BaseActivity.currentContest.getRemainingTimeInSeconds() > 300) {
                countdownActive = false;
                updateCtaButton();
                if (timerSubscription != null) {
                    timerSubscription.unsubscribe();
                    timerSubscription = null;
                }
                mStartTime.setText(ApplicationHelper.formatDate(homeActivity, BaseActivity.currentContest.show_time));
            }
        }
    }

    /**
     * Clearing the state lets the next refreshCountdown start a fresh timer.
     */
    private void onCountdownError(Throwable e) {
        countdownActive = false;
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is created once and reused. It is registered with its listener here, and
        // both are released in onStop.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateReceiver();
        }
        networkReceiver.addListener(this);
        // Registering on the activity context means onStop must unregister from the same activity.
        homeActivity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The countdown is stopped while the fragment is stopped; onResume calls refreshCountdown
        // to start it again if it is still needed.
        countdownActive = false;
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
        if (networkReceiver != null) {
            networkReceiver.removeListener(this);
            // The receiver is not nulled, so onStart re-registers the same instance.
            homeActivity.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Requests the opposite of the cached reminder flag. The cached user is changed only in
     * onReminderToggled, so a failed request leaves the local state as it was.
     */
    public void toggleReminder() {
        UserSelf selfUser = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        if (!selfUser.is_remainder_set) {
            // The pressed background is set only when enabling, giving feedback while the shimmer
            // runs.
            ctaButton.setBackgroundResource(R.drawable.secondary_button_pressed);
        }
        ctaShimmer.startShimmerAnimation();
        // Only the fourth argument carries data here, the negated reminder flag; the first three
        // are null.
        GeneralUserFormData userFormData = new GeneralUserFormData(null, null, null, !selfUser.is_remainder_set);
        ApiSingleton.instance().fetchUserApi()
                .compose(homeActivity.bindToLifecycle())
                .flatMap((userApi)-> buildReminderRequest(userFormData, userApi))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonObject response) -> onReminderToggled(selfUser, response)
                    , this::onReminderError);
    }

    /**
     * Because it is static, the lambda that calls it captures only the form data and not the
     * fragment.
     */
    private static Observable<JsonObject> buildReminderRequest(GeneralUserFormData userFormData, UserApi userApi) {
        return userApi.updateUserDetails(userFormData);
    }

    private void onReminderToggled(UserSelf selfUser, JsonObject jsonObject) {
        // Flipping the cached flag brings it in line with the value that was just sent.
        selfUser.is_remainder_set = !selfUser.is_remainder_set;
        if(selfUser.is_remainder_set){
            // The stored offset defaults to 300000 ms; integer division gives whole minutes.
            // Example: 600000 gives 10 and the "n minutes" message, 0 gives the "when the game
            // starts" message, 90000 truncates to 1.
            int remindInterval = (int)(LocoApplication.getInstance().getPreferences().getLastReminderTime().get(300000L)/60000);
            String message = remindInterval == 0 ?
                    getString(R.string.reminder_set_0_notif) : String.format(getString(R.string.reminder_set_notif), remindInterval);
            homeActivity.showInfoSnackbar(message);
        }
        ctaShimmer.stopShimmerAnimation();
        reminderUpdated = true;
        JSONObject propertyForReminderStatus = new JSONObject();
        try {
            propertyForReminderStatus.put("action", selfUser.is_remainder_set ? "enabled" : "disabled");
            ApplicationHelper.getInstance().logEvent("changed_reminder_status_accountscreen", propertyForReminderStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user is saved before updateCtaButton runs, because that method reads the user back
        // from preferences.
        LocoApplication.getInstance().getPreferences().getUserSelf().set(selfUser);
        if (selfUser.is_remainder_set) {
            // A local reminder is scheduled only when enabling; nothing is cancelled here when
            // disabling.
            homeActivity.scheduleReminder(BaseActivity.currentContest);
        }
        updateCtaButton();
    }

    private void onReminderError(Throwable e) {
        // Redrawing from the unchanged cached user removes the pressed background set in
        // toggleReminder.
        ctaShimmer.stopShimmerAnimation();
        updateCtaButton();
    }

    /**
     * Chooses between two states. If the current contest has started and the game is live, it
     * shows an enabled play button; otherwise it shows the reminder state taken from the cached
     * user.
     */
    private void updateCtaButton() {
        if (!isAdded() || ctaButton == null) {
            return;
        }
        if (BaseActivity.currentContest != null && BaseActivity.currentContest.isStarted() && BaseActivity.isGameLive) {
            mStartTime.setText(R.string.game_live);
            ctaButton.setVisibility(View.VISIBLE);
            ctaButton.setEnabled(true);
            ctaButton.setCanPad(true);
            ctaButton.setImageTint(R.color.white);
            ctaButton.setBackgroundResource(R.drawable.primary_accent_button);
            ctaButton.setTextAndImage(getString(R.string.play_game), android.R.drawable.ic_media_play);
            return;
        }

        UserSelf self = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        // With no cached user the button keeps whatever state it had.
        if(self == null) return;

        ctaButton.setCanPad(!self.is_remainder_set);
        ctaButton.setBackgroundResource(self.is_remainder_set ? R.drawable.reminder_set_bg : R.drawable.primary_accent_button);
        ctaButton.setTextFromResource(self.is_remainder_set ? R.string.reminder_set : R.string.remind_me, self.is_remainder_set ? R.drawable.check_circle_outline_24_px : R.drawable.add_alarm_24_px);
        ctaButton.setImageTint(self.is_remainder_set ? R.color.secondaryLight :R.color.white);
        // With the reminder set and not toggled in this instance the button is hidden; right after
        // a toggle it stays visible, disabled, as "reminder set". With the reminder unset it is
        // visible and enabled as "remind me".
        ctaButton.setVisibility(self.is_remainder_set && !reminderUpdated ? View.GONE : View.VISIBLE);
        ctaButton.setEnabled(!self.is_remainder_set);
    }

    @OnClick(R.id.contest_cta_button)
    public void onCTAClick() {
        // In the live case it logs the game id and category, then opens the game screen.
        if (BaseActivity.currentContest != null && BaseActivity.currentContest.isStarted() && BaseActivity.isGameLive) {
            JSONObject propertiesForEvent = new PropertyBuilder().put("game_id", BaseActivity.currentContest.uid).put("game_type", BaseActivity.currentContest.getCategoryName()).getProperties();
            ApplicationHelper.getInstance().logEvent("click_game_joined_btn", propertiesForEvent);
            startActivity(new Intent(homeActivity, GameActivity.class));
        } else {
            // Reads the cached user without a null check; with the reminder unset it offers a
            // bottom sheet of offsets, otherwise it toggles the reminder off directly.
            if (!LocoApplication.getInstance().getPreferences().getUserSelf().get().is_remainder_set) {
                LinearLayout cbs = (LinearLayout) View.inflate(homeActivity, R.layout.options_bottom_sheet_layout,null);
                for(final int minutes : reminderOffsets){
                    LocoTextView reminderOption = (LocoTextView) View.inflate(homeActivity, R.layout.loco_text_view,null);
                    // The tag stores the offset in milliseconds as text, which
                    // onReminderOptionClicked parses back. Example: 15 gives "900000"; 0 gives "0"
                    // and the "when game starts" label.
                    reminderOption.setTag(String.format(Locale.ENGLISH, "%d", minutes*60*1000));
                    reminderOption.setText(minutes == 0
                            ? getString(R.string.when_game_starts)
                            : String.format(Locale.ENGLISH,getString(R.string.minutes),minutes));
                    reminderOption.setOnClickListener((view)-> onReminderOptionClicked(minutes, view));
                    cbs.addView(reminderOption);
                }

                // A dismissal without a choice is logged with minutes -1 as "dismissed".
                homeActivity.setDismissCallback(value -> onBottomSheetDismissed(value));
                homeActivity.showBottomSheet(cbs);

            } else {
                toggleReminder();
            }
        }
    }

    private void onReminderOptionClicked(int minutes, View view) {
        // Clearing the dismiss callback first means the hide that follows a choice cannot also
        // report a dismissal.
        homeActivity.setDismissCallback((BaseActivity.BottomSheetDismissCallback) null);
        homeActivity.hideBottomSheet();
        // The offset is stored before toggleReminder so the success snackbar reads the new value.
        LocoApplication.getInstance().getPreferences().getLastReminderTime().set(Long.valueOf((String) view.getTag()));
        toggleReminder();
        logReminderClick(minutes, true, true);
    }

    private void onBottomSheetDismissed(int value) {
        logReminderClick(-1, false, false);
    }

    private void logReminderClick(int minutes, boolean isSelected, boolean isCTAEnabled){
        JSONObject properties = new JSONObject();
        try {
            // Position is 1-based in reminderOffsets and -1 for dismissals. Example: with offsets
            // [0, 5, 15], choosing 5 gives position 2; a value not in the list gives 0.
            int position = minutes < 0 ? -1 : reminderOffsets.indexOf(minutes) + 1;
            properties.put("position", position);
            properties.put("selection", minutes);
            properties.put("action", isSelected? "selected" : "dismissed");
            properties.put("is_enabled", isCTAEnabled);
        }catch(JSONException e){

        }
        // The event is still logged if a put fails, with whatever properties were set before the
        // failure.
        ApplicationHelper.getInstance().logEvent("click_reminder_btn", properties);
    }

    @OnClick(R.id.home_cc_show_rules)
    public void onCcShowRulesClick() {
        Intent intent = new Intent(homeActivity, ContestRulesActivity.class);
        intent.putExtra("ruleType", 1);
        intent.putExtra("isOnBoarding", false);
        startActivity(intent);
    }

    @OnClick(R.id.home_cc_card)
    public void onCcCardClick() {
        // Opens the custom contest leaderboard through the activity's openScreen helper.
        homeActivity.openScreen(CustomContestLeaderBoardActivity.class, false);
    }

    @OnClick(R.id.add_friends_subsection)
    public void onAddFriendsClick(){
        homeActivity.showFriendsTab(true);
        ApplicationHelper.getInstance().logSimpleEvent("click_homescreen_add_friend_btn");
    }

    @OnClick(R.id.invite_friends_subsection)
    public void onInviteFriendsClick(){
        UserSelf self = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        // The invite is built from the cached user.
        homeActivity.shareInvite(self);
        ApplicationHelper.getInstance().logSimpleEvent("click_homescreen_invite_btn");
    }

    private void registerUserCallback() {
        // The activity fetches the user and reports back through onUserLoaded or onCallbackError.
        homeActivity.fetchUser(this);
    }

    /**
     * Requests only when the cached configuration has the "streak" feature active and no request
     * is in flight. The request is bound to activity DESTROY, so it survives pauses.
     */
    public void fetchStreak() {
        if (streakFetching) return;
        Configuration config = LocoApplication.getInstance().getPreferences().getConfiguration().get();
        if (config == null || !config.isFeatureActive("streak")) return;
        streakFetching = true;
        ApiSingleton.instance().fetchUserApi()
                .compose(homeActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(UserApi::fetchStreak)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStreakFetched, this::onStreakError);
    }

    private void onStreakFetched(Streak streak) {
        streakFetching = false;
        if(streak != null){
            // A non-null response replaces the cache only when nothing is held locally or its
            // server version is newer. Example: local 3 and server 4 is stored and drawn; server 3
            // is ignored.
            if(this.streak == null || this.streak.getStreakLocalVersion() < streak.getStreakServerVersion()){
                LocoApplication.getInstance().getPreferences().getStreak().set(streak);
                renderStreak();
            }
        }else{
            // A null response stores the currently held streak again and redraws.
            LocoApplication.getInstance().getPreferences().getStreak().set(this.streak);
            renderStreak();
        }


    }

    private void onStreakError(Throwable e) {
        // Only the in-flight guard is cleared; the cached streak stays on screen.
        streakFetching = false;
    }


    private void renderStreak() {
        if (!isAdded()) return;

        // The streak and config are read again from preferences on each render; the card is hidden
        // if either is missing or the feature is off.
        this.streak = LocoApplication.getInstance().getPreferences().getStreak().get();
        Configuration config = LocoApplication.getInstance().getPreferences().getConfiguration().get();
        boolean featureStreak = config != null && config.isFeatureActive("streak");
        if (this.streak != null && featureStreak) {
            // Status, title and description are written into the streak object before the views
            // read them back.
            this.streak.setStreakStatus(String.format(getString(R.string.streak_status),
                    this.streak.getStreakProgress(), this.streak.getMaxStreakCount()));
            this.streak.setStreakTitle(String.format(getString(R.string.n_day_streak), this.streak.getMaxStreakCount()));
            // The description is a fixed number, not taken from the reward list.
            this.streak.setStreakDesc(String.format(Locale.ENGLISH, "%d", 1540));
            streakSubSection.setVisibility(View.VISIBLE);
            streakProgressView.setMaxSteps(this.streak.getMaxStreakCount());
            streakProgressView.setProgress(this.streak.getStreakProgress());
            streakStatus.setText(this.streak.getStreakStatus());
            streakTitle.setText(this.streak.getStreakTitle());

            RewardList rewardList = LocoApplication.getInstance().getPreferences().getRewardList().get();
            long defaultStreakReward = 0;
            // Unlike the friend cards, the fallback when no reward list is cached is 0.
            long streakReward = rewardList != null ? rewardList.getRewardValueForKey("streak") : defaultStreakReward;
            streakCoinValue.appendCoinIcon(String.format(getString(R.string.win_n_coins), streakReward), R.drawable.coin);
        } else {
            streakSubSection.setVisibility(View.GONE);
        }
    }


    private void fetchCustomContest() {
        // Clearing the cached custom contest first means a failed request leaves nothing stale
        // behind.
        LocoApplication.getInstance().getPreferences().getCurrentCustomContest().set(null);

        // retry(3) sits before flatMap, so it re-subscribes only the API-client lookup; a failing
        // details request goes straight to onCustomContestError.
        ApiSingleton.instance().fetchUserApi()
                .compose(homeActivity.bindToLifecycle())
                .retry(3L)
                .flatMap(UserApi::fetchCustomContestDetails)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCustomContestLoaded, this::onCustomContestError);
    }

    private void onCustomContestLoaded(Paginated<CustomContest> paginated) {
        // Only the first result is used; an empty page hides the section.
        if (paginated.results.size() == 0) {
            homeCustomContestSection.setVisibility(View.GONE);
        } else {
            CustomContest contest = paginated.results.get(0);
            Glide.with(getActivity())
                    .load(contest.logo)
                    .apply(new RequestOptions().fitCenter())
                    .into(mCcLogo);
            // refreshAllTimeScore may hide the section for a user without league stats, but the
            // VISIBLE call after it wins.
            refreshAllTimeScore();
            LocoApplication.getInstance().getPreferences().getCurrentCustomContest().set(contest);
            homeCustomContestSection.setVisibility(View.VISIBLE);
        }
    }

    private void onCustomContestError(Throwable e) {
        homeCustomContestSection.setVisibility(View.GONE);
    }

    /**
     * Does nothing once the fragment is detached or the activity is finishing; a null contest
     * switches the card to the failure state. Null-pointer failures from views are swallowed.
     */
    public void showContest(final Contest contest) {
        if (!isAdded() || this.homeActivity == null || this.homeActivity.isFinishing()) {
            return;
        }
        try {
            if (contest == null) {
                showContestFailure();
                return;
            }
            winValue.setVisibility(View.VISIBLE);
            showContestViews();
            contestDetails.setVisibility(View.VISIBLE);
            postContestSizing();
            updateCtaButton();

            prizeLayout.setVisibility(View.VISIBLE);

            // Parsed as (!countdownActive && !isGameLive) || (contest present && not started).
            // Example: with a countdown running and the contest not started, the second part is
            // true, so the date is written and the next tick puts the countdown back within a
            // second.
            if (!countdownActive && !BaseActivity.isGameLive || BaseActivity.currentContest != null && !BaseActivity.currentContest.isStarted()) {
                mStartTime.setText(ApplicationHelper.formatDate(this.homeActivity, contest.show_time));
            }

            // The start-time view's background must be a shape drawable for this cast to work.
            GradientDrawable background = (GradientDrawable) mStartTime.getBackground();

            if (contest.card_image_url != null && contest.card_image_url.trim().length() > 0) {
                // The card image loads asynchronously; the accent color is applied only once the
                // bitmap is ready, so until then the badge keeps its previous color.
                Glide.with(this.homeActivity)
                        .asBitmap()
                        .load(contest.card_image_url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                BitmapDrawable bitmap = new BitmapDrawable(homeActivity.getResources(), resource);
                                contestDetails.setBackground(bitmap);
                                // Only values starting with "#" whose trimmed length is 7 or 9 are
                                // tried, such as "#RRGGBB" or "#AARRGGBB"; anything else, or a
                                // parse error, falls back to primaryDark.
                                if (contest.accent_color != null
                                        && (contest.accent_color.trim().length() == 7
                                        || contest.accent_color.trim().length() == 9)
                                        && contest.accent_color.startsWith("#")) {
                                    try {
                                        background.setColor(Color.parseColor(contest.accent_color));
                                    } catch (Exception e) {
                                        background.setColor(ContextCompat.getColor(homeActivity, R.color.primaryDark));
                                    }
                                } else {
                                    background.setColor(ContextCompat.getColor(homeActivity, R.color.primaryDark));
                                }
                            }
                        });
            } else {
                background.setColor(ContextCompat.getColor(homeActivity, R.color.primaryDark));
                contestDetails.setBackgroundResource(R.drawable.contest_default_sketch);
            }

            // The prize is cast to long, dropping any fraction, and grouped with commas. Example:
            // 100000 becomes "100,000".
            mPrize.setText(String.format(Locale.US, "%,d", (long) (contest.prize)));
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Hides the card, the CTA and the prize, shows the load-failed text and clears the background
     * so no old contest image remains.
     */
    public void showContestFailure() {
        if (!isAdded() || homeActivity == null || homeActivity.isFinishing()) {
            return;
        }
        try {
            contestDetails.setVisibility(View.GONE);
            ctaButton.setVisibility(View.GONE);
            contestDetails.setBackground(null);
            mStartTime.setText(getString(R.string.contest_load_failed));
            prizeLayout.setVisibility(View.GONE);
            mPrize.setText("");
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onUserLoaded() {
        // A freshly loaded user may change both the reminder state and the answer score.
        updateCtaButton();
        refreshAllTimeScore();
    }

    @Override
    public void onCallbackError(Throwable e) {
    }

    /**
     * Submits a stored invite code once, and only for a user who has not added a referral code,
     * while the ask-flag (default true) allows it; otherwise it goes straight to the demo popup
     * check.
     */
    public void checkReferralPrompt() {
        String prefilledReferral = LocoApplication.getInstance().getPreferences().getInviteCode().get(null);
        Intent demoLaunchIntent = homeActivity.getIntent();
        boolean showDemo = demoLaunchIntent != null && demoLaunchIntent.getBooleanExtra("shouldShowDemoPopup", false);
        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();

        if (prefilledReferral != null && user != null && !user.is_referral_code_added
                && LocoApplication.getInstance().getPreferences().getShouldAskForReferralCode().get(true)) {
            // The flag is turned off before the request, so it runs once; a failure is handled by
            // the manual dialog instead of another automatic attempt.
            LocoApplication.getInstance().getPreferences().getShouldAskForReferralCode().set(false);
            ApiSingleton.instance().fetchUserApi()
                    .compose(homeActivity.bindToLifecycle())
                    .flatMap((userApi) -> buildReferralRequest(prefilledReferral, userApi))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((JsonObject response)-> onReferralSubmitted(showDemo, response),
                            this::onReferralError);
        } else {
            scheduleDemoPopup(showDemo);
        }
    }

    private static Observable<JsonObject> buildReferralRequest(String referralCode, UserApi api){
        return api.updateUserDetails(new RefUserFormData(referralCode));
    }

    private void onReferralSubmitted(boolean showDemo, JsonObject response) {
        scheduleDemoPopup(showDemo);
        // Logged with null properties.
        ApplicationHelper.getInstance().logEvent("valid_referral", (JSONObject)null);
    }

    private void onReferralError(Throwable e) {
        // On failure the user is asked to enter a code by hand and the demo popup is suppressed.
        showReferralDialog(true);
        LocoApplication.getInstance().getPreferences().getShouldWatchDemo().set(false);
    }

    private void scheduleDemoPopup(boolean showDemo) {
        // Waits 2 seconds after the decision before checking whether to show the demo.
        mDemoDialog.postDelayed(()-> showDemoPopup(showDemo), 2000L);
    }

    private void showDemoPopup(boolean showDemo) {
        // Shows only when the launch intent asked for it, no contest has started and the
        // watch-demo preference (default true) is still set.
        if ((BaseActivity.currentContest == null || !BaseActivity.currentContest.isStarted()) && showDemo) {
            if (LocoApplication.getInstance().getPreferences().getShouldWatchDemo().get(true)) {
                showDemoDialog(mDemoDialog);
            }
        }
    }

    private void showContestViews() {
        try {
            // Skipped once detached or finishing; null-pointer failures from the views are
            // swallowed.
            if (isAdded() && homeActivity != null && !homeActivity.isFinishing()) {
                contestDetails.setVisibility(View.VISIBLE);
                ctaButton.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException ignored) {
        }
    }

    private void hideContestViews() {
        try {
            if (isAdded() && homeActivity != null && !homeActivity.isFinishing()) {
                contestDetails.setVisibility(View.GONE);
                ctaButton.setVisibility(View.GONE);
                // Until a contest is shown, the start-time text reads as a load failure.
                mStartTime.setText(getString(R.string.contest_load_failed));
            }
        } catch (NullPointerException ignored) {
        }
    }

    private void refreshAllTimeScore() {
        UserSelf selfUser = ApplicationHelper.getInstance().getCurrentUser();
        // With no user or no league stats, both the score and the custom contest section are
        // hidden.
        if (selfUser == null || selfUser.league_stats == null || selfUser.league_stats.size() == 0) {
            mAllTimeAnswerScore.setVisibility(View.GONE);
            homeCustomContestSection.setVisibility(View.GONE);
        } else {
            mAllTimeAnswerScore.setVisibility(View.VISIBLE);

            // Only the first league entry is read; -1 is shown as "-". Example: 42 turns the
            // "%COUNT" placeholder into "42".
            int allTimeCount = selfUser.league_stats.get(0).all_time_answered;
            if (allTimeCount == -1) {
                mAllTimeAnswerScore.setText(getString(R.string.answer_score).replace("%COUNT", "-"));
            } else {
                mAllTimeAnswerScore.setText(getString(R.string.answer_score).replace("%COUNT", allTimeCount + ""));
            }
        }
    }

    public void showDemoDialog(final View roundedView) {
        try {
            if (homeActivity == null || homeActivity.isFinishing()) return;
            roundedView.setVisibility(View.VISIBLE);
            // The popup is made visible, then grows from a zero radius over 300 ms; the end
            // callback does nothing. Any throwable is swallowed.
            animateCircularReveal(roundedView, true, 300, DashboardFragment::doNothing);
        } catch (Throwable tr) {
        }
    }

    static void doNothing() {
        // Intentionally empty
    }

    public void hideDemoDialog(final View roundedView) {
        try {
            // Hiding is immediate, with no animation, and is posted to the UI thread so it can be
            // called from any thread.
            homeActivity.runOnUiThread(()-> setDialogHidden(roundedView));
        } catch (Throwable tr) {
        }
    }

    private void setDialogHidden(View roundedView){
        // Checked again here because the posted task may run after the activity has started
        // finishing.
        if (homeActivity == null || homeActivity.isFinishing()) return;
        roundedView.setVisibility(View.INVISIBLE);
    }

    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Util functions
    // ---------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public void animateCircularReveal(final View myView, final boolean show, final int duration, final Runnable endRunnable) {
        // get the center for the clipping circle
        int cx = (mMainLayout.getLeft() + mMainLayout.getRight()) / 2;
        // The circle is centered on the dashboard root, with a radius reaching its farthest
        // corner. Example: a 1080x1920 root at 0,0 gives a center of 540,960 and a radius of
        // hypot(540, 960) ≈ 1101.
        int cy = (mMainLayout.getTop() + mMainLayout.getBottom()) / 2;

        // radius that covers the whole layout
        float startR = (float) Math.hypot(Math.max(cx, mMainLayout.getWidth() - cx),
                Math.max(cy, mMainLayout.getHeight() - cy));

        float endR = 0;

        // revealing grows the circle from zero, hiding shrinks it to zero
        if (show) {
            // Showing grows the circle from 0 to the full radius; hiding keeps full-to-0.
            endR = startR;
            startR = 0;
        }

        if (revealAnimator != null) {
            // Cancelling delivers the old listener's callbacks before the field is replaced by the
            // new animator.
            revealAnimator.cancel();
        }

        revealAnimator = ViewAnimationUtils.createCircularReveal(
                myView,
                cx,
                cy,
                startR,
                endR);

        revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        revealAnimator.setDuration(duration);

        revealAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endRunnable != null) {
                    // The callback runs on both end and cancel, so callers get it however the
                    // animation stops.
                    endRunnable.run();
                }
                // Clearing the field marks that no reveal is running.
                revealAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (endRunnable != null) {
                    endRunnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        revealAnimator.start();

    }

    public void showReferralDialog(final boolean isOnboarding) {
        // Shows a non-cancelable dialog with a single text field; OK submits the code and Cancel
        // only logs.
        if (homeActivity.isFinishing()) return;

        AlertDialog.Builder alert = new AlertDialog.Builder(homeActivity);
        alert.setTitle(R.string.add_referral_code);
        final EditText input = new EditText(homeActivity);
        // mutate() gives this EditText its own background state, so the tint does not reach other
        // views sharing the drawable.
        input.getBackground().mutate().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        alert.setCancelable(false).setPositiveButton(R.string.ok,
                (di, which) -> submitReferral(input, isOnboarding, di, which));

        alert.setNegativeButton(R.string.cancel, (di, which) -> onReferralCancelled(isOnboarding, di, which));

        final AlertDialog dialog = alert.create();
        // The padding around the field is converted from dp to pixels.
        dialog.setView(input, AndroidUtils.dpToPx(19.0F), AndroidUtils.dpToPx(5.0F), AndroidUtils.dpToPx(14.0F), AndroidUtils.dpToPx(5.0F));

        dialog.show();
        // AlertDialog buttons exist only after show(), so the text colors are set afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void submitReferral(EditText input, boolean isOnboarding, DialogInterface di, int which){
        final String referralCode = input.getText().toString();
        // Empty input is ignored, but the dialog still closes because AlertDialog buttons dismiss
        // it.
        if (StringUtils.isNullOrEmpty(referralCode)){
            return;
        }
        // The progress dialog stays up until the request returns.
        homeActivity.showProgress(getString(R.string.requesting));
        ApiSingleton.instance().fetchUserApi()
                .compose(homeActivity.bindToLifecycle())
                .flatMap((userApi) -> buildReferralUpdate(referralCode, userApi))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((JsonObject response) -> onReferralAccepted(isOnboarding, response),
                        (Throwable e) -> onReferralFailed(isOnboarding, e));
    }

    private static Observable<JsonObject> buildReferralUpdate(String referralCode, UserApi userApi){
        return userApi.updateUserDetails(new RefUserFormData(referralCode));
    }

    private void onReferralAccepted(boolean isOnboarding, JsonObject response) {
        // The user is requested again so the cached user picks up the referral change; then the
        // progress dialog is closed.
        registerUserCallback();
        logReferralEvent("updated_popup_referral", isOnboarding);
        homeActivity.dismissProgressDialog();
    }

    private void onReferralFailed(boolean isOnboarding, Throwable e) {
        logReferralEvent("failed_referral", isOnboarding);
        // Failure reporting is left to the activity's showError.
        homeActivity.showError(e);
    }

    private void onReferralCancelled(boolean isOnboarding, DialogInterface di, int which){
        logReferralEvent("cancel_referral", isOnboarding);
    }

    private void logReferralEvent(String eventName, boolean isOnboarding){
        // Any failure while building or logging the event is swallowed.
        try {
            JSONObject eventProperty = new JSONObject();
            eventProperty.put("is_onboarding", isOnboarding);
            ApplicationHelper.getInstance().logEvent(eventName, eventProperty);
        }catch(Exception e){

        }
    }

    @OnClick(R.id.demo_cancel)
    public void onDemoCancel() {
        // Both demo buttons clear the preference, so the popup is not shown again.
        LocoApplication.getInstance().getPreferences().getShouldWatchDemo().set(false);
        hideDemoDialog(mDemoDialog);

        JSONObject action = new JSONObject();
        try {
            action.put("action", "exit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationHelper.getInstance().logEvent("popup_demo_video", action);
    }

    @OnClick(R.id.watch_demo)
    public void onWatchDemo() {
        LocoApplication.getInstance().getPreferences().getShouldWatchDemo().set(false);
        hideDemoDialog(mDemoDialog);

        JSONObject action = new JSONObject();
        try {
            action.put("action", "watch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApplicationHelper.getInstance().logEvent("popup_demo_video", action);

        Intent demoVideoIntent = new Intent(homeActivity, QuizVideoActivity.class);
        // The video screen is opened with isOnBoarding set to true.
        demoVideoIntent.putExtra("isOnBoarding", true);
        startActivity(demoVideoIntent);
    }

    @OnClick({R.id.contest_time_data, R.id.prize})
    public void onContestTimeClick() {
        // Tapping the date or prize only logs, and only when a contest is loaded.
        if (BaseActivity.currentContest != null) {
            ApplicationHelper.getInstance().logEvent("click_contest_date_prize", (JSONObject)null);
        }
    }

    @Override
    public void onNetworkConnected() {
        // The listener is attached between onStart and onStop, so refreshes happen only while the
        // fragment is started.
        newsListManager.refresh();
    }

    @Override
    public void onNetworkDisconnected() {

    }
}
