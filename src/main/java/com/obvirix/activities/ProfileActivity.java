/*
 * Shows the signed-in user's profile summary: name, avatar, coin totals, earnings, games won and
 * played, completed streaks and friend count. Taps on its sections lead to other screens. onCreate
 * fills the views from values cached in the application's preferences, then starts two
 * asynchronous refreshes, for coin totals and the social profile, whose results overwrite the coin
 * and friends views. Both requests live in one CompositeSubscription, which onDestroy clears. If
 * no user is cached the screen closes at once. Click handlers log analytics events where shown and
 * start the coin centre, rules, demo, invite share or profile-edit flows.
 */
package com.obvirix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.activities.coins.CoinCentreActivity;
import com.obvirix.models.Streak;
import com.obvirix.models.UserSelf;
import com.obvirix.models.coins.RewardList;
import com.obvirix.models.config.Configuration;
import com.obvirix.models.social.SocialProfile;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.SocialApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

import java.util.Locale;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.user_profile_pic)
    ImageView profilePic;
    @BindView(R.id.user_full_name)
    TextView userFullName;
    @BindView(R.id.profile_user_name)
    TextView userName;
    @BindView(R.id.profile_money_value)
    TextView moneyValue;
    @BindView(R.id.played_value)
    TextView playedValue;
    @BindView(R.id.streak_value)
    TextView streakValue;
    @BindView(R.id.friends_value)
    TextView friendsValue;

    @BindView(R.id.profile_current_coin_value)
    LocoTextView currentCoinValue;
    @BindView(R.id.profile_total_coin_value)
    LocoTextView totalCoinValue;

    @BindView(R.id.invite_and_win_title)
    LocoTextView inviteAndWin;
    @BindView(R.id.profile_balance)
    LocoTextView balanceView;
    /**
     * Holds the coin and social-profile requests started in onCreate so that onDestroy can cancel
     * both together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    @BindView(R.id.profile_how_to_play_section)
    LinearLayout howToPlayLayout;

    @BindView(R.id.profile_streak_section)
    LinearLayout streakSection;

    @Override
    protected Screen getScreen() {
        return Screen.PROFILE_SUMMARY;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any field below is touched, because every @BindView field is
        // null until this runs.
        ButterKnife.bind(this);
        UserSelf me = LocoApplication.getInstance().getPreferences().getUserSelf().get();
        // With no cached user there is nothing to show, so the screen is closed and the rest of
        // setup is skipped. Neither network request is started in that case.
        if (me == null) {
            onBackPressed();
            return;
        }

        RewardList rewardList = LocoApplication.getInstance().getPreferences().getRewardList().get();
        // A missing reward list falls back to 0 coins so the invite line still formats. For
        // example, a reward of 50 is substituted into invite_win_coins. Locale.ENGLISH keeps the
        // digits Latin on any device locale.
        long inviteCoins = rewardList != null ? rewardList.getRewardValueForKey("invite") : 0;
        String inviteFormatString = getString(R.string.invite_win_coins);
        String invitePlaceholder = String.format(Locale.ENGLISH,inviteFormatString,inviteCoins);
        inviteAndWin.appendCoinIcon(invitePlaceholder,R.drawable.coin);
        Configuration configuration = LocoApplication.getInstance().getConfiguration();
        // Each feature section is shown only when the configuration is loaded and marks that
        // feature active. A null configuration hides both sections.
        howToPlayLayout.setVisibility(configuration != null && configuration.isFeatureActive("how_to_play") ? View.VISIBLE : View.GONE);
        streakSection.setVisibility(configuration != null && configuration.isFeatureActive("streak") ? View.VISIBLE : View.GONE);
        // The username line is shown only when a non-empty full name exists, and its text is the
        // username.
        userName.setVisibility(me.full_name != null && me.full_name.length() > 0 ? View.VISIBLE : View.GONE);
        userName.setText(me.username);
        userFullName.setText(me.displayName());
        Streak longestStreak = LocoApplication.getInstance().getPreferences().getStreak().get();
        // With no cached streak, the view keeps whatever text the layout gives it.
        if (longestStreak != null) {
            streakValue.setText(String.valueOf(longestStreak.getTotalCompletedStreakCount()));
        }
        // Cached totals appear immediately. The fetchCoins callback below replaces them with
        // (current, total) once it answers.
        totalCoinValue.setText(AndroidUtils.formatNumber(LocoApplication.getInstance().getTotalCoins()));
        currentCoinValue.setText(AndroidUtils.formatNumber(LocoApplication.getInstance().getCoinBalance()));

        subscriptions.add(LocoApplication.getInstance().fetchCoins((current, total) -> {
            updateCoinValues(current, total);
        }));
        // Shown as won/played, so 3 wins out of 10 games gives "3/10". The view is left unset when
        // stats are absent.
        if (me.getContestStats() != null)
            playedValue.setText(String.format(Locale.ENGLISH, "%d/%d", me.getContestStats().getGamesWon(), me.getContestStats().getGamesPlayed()));
        // The social profile is fetched on the io scheduler and delivered on the main thread,
        // which the TextView update requires. Errors are only printed, leaving the friends value
        // unchanged.
        subscriptions.add(ApiSingleton.instance().fetchSocialApi()
                .flatMap(SocialApi::socialProfile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(profile -> {
            updateFriendsValue(profile);
        } , Throwable::printStackTrace));

        // Zero is printed as a bare "0". Any other amount is cast to long, so the fraction is
        // dropped (1234.9 becomes 1234), and then passed through the short-number formatter into
        // the profile_balance string.
        if (me.all_time_earning == 0) {
            balanceView.setText(String.format(Locale.ENGLISH, "%d", (int) me.all_time_earning));
        } else {
            balanceView.setText(String.format(getString(R.string.profile_balance), AndroidUtils.formatShortNumber((long) me.all_time_earning)));
        }


        // Zero shows as "0", and any other value gets two decimals, so 12.5 becomes "12.50".
        // Locale.ENGLISH keeps the dot as the decimal separator.
        if (me.total_earning == 0) {
            moneyValue.setText(String.format(Locale.ENGLISH, "%d", (int) me.total_earning));
        } else {
            moneyValue.setText(String.format(Locale.ENGLISH, "%.2f", me.total_earning));
        }
        // The avatar is cropped to a circle. The default picture shows while the image loads and
        // again if the load fails.
        Glide.with(this).load(me.avatar).apply(new RequestOptions().transform(new CircleTransform(this)).placeholder(R.drawable.default_profile_pic).error(R.drawable.default_profile_pic)).into(profilePic);

    }

    /**
     * Receives the fetched balance and lifetime total and reformats both views exactly as onCreate
     * did.
     */
    private void updateCoinValues(long current, long total) {
        totalCoinValue.setText(AndroidUtils.formatNumber(total));
        currentCoinValue.setText(AndroidUtils.formatNumber(current));
    }
    private void updateFriendsValue(SocialProfile socialProfile) {
        friendsValue.setText(String.valueOf(socialProfile.getFriends()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so that the enter/exit animation pair applies to the closing
        // transition that super starts.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    /**
     * Gates the user reload in onResume: the name and avatar are refetched only while this is
     * true.
     */
    private boolean refreshOnResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            ApplicationHelper.getInstance().fetchUser(this::updateUserInfo, Throwable::printStackTrace);
        }
    }

    /**
     * Refreshes only the username, display name and avatar. Counters and earnings keep their
     * onCreate values.
     */
    private void updateUserInfo(UserSelf user) {
        userName.setText(user.username);
        userFullName.setText(user.displayName());
        Glide.with(this).load(user.avatar)
                .apply(new RequestOptions().transform(new CircleTransform(this))
                        .placeholder(R.drawable.default_profile_pic)
                        .error(R.drawable.default_profile_pic))
                .into(profilePic);
    }

    @OnClick(R.id.profile_name_card)
    public void onProfileClick() {
        ApplicationHelper.getInstance().logEvent("click_edit_profile_header", null);
        editProfile();
    }

    @OnClick(R.id.profile_back_btn)
    public void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.profile_life_section)
    public void onInviteClick() {
        shareInvite(LocoApplication.getInstance().getPreferences().getUserSelf().get());
        ApplicationHelper.getInstance().logSimpleEvent("click_profile_invite_friends");
    }

    /**
     * Opens the coin centre with isCoins true. The money handler below opens the same screen with
     * false.
     */
    @OnClick(R.id.profile_coin_layout)
    public void onProfileCoinClick() {
        JSONObject eventData = new JSONObject();
        // put declares JSONException. If it fails, eventData stays empty and the event is still
        // logged.
        try {
            eventData.put("from", "profile_page");
        } catch (Exception e) {

        }
        ApplicationHelper.getInstance().logEvent("click_balance_coins", eventData);
        Intent intent = new Intent(this, CoinCentreActivity.class);
        intent.putExtra("isCoins", true);
        intent.putExtra("shouldAnimateOnExit",false);
        this.startActivity(intent);
    }
    @OnClick(R.id.profile_money_layout)
    public void onProfileMoneyClick() {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("from", "profile_page");
        } catch (Exception e) {

        }
        ApplicationHelper.getInstance().logEvent("click_balance_money", eventData);
        Intent intent = new Intent(this, CoinCentreActivity.class);
        intent.putExtra("isCoins", false);
        intent.putExtra("shouldAnimateOnExit",false);
        this.startActivity(intent);
    }

    @OnClick(R.id.profile_how_to_play_section)
    public void onHowToPlayClick() {
        Intent intent = new Intent(this, ContestRulesActivity.class);
        intent.putExtra("ruleType", 2);
        intent.putExtra("isOnBoarding", false);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

    }
    @OnClick(R.id.profile_demo_section)
    public void onDemoClick() {
        ApplicationHelper.getInstance().logSimpleEvent("click_profile_play_demo");
        startActivity(new Intent(this, QuizVideoActivity.class));
    }
    /**
     * Records the menu click, then opens the profile form with isEditProfile set to true.
     */
    public void editProfile() {
        trackMenuClicked("Edit Profile");
        Intent intent = new Intent(this, ProfileFillActivity.class);
        intent.putExtra("isEditProfile", true);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes any request still pending, so its callback cannot write to views
        // of a destroyed activity.
        subscriptions.clear();
    }
}
