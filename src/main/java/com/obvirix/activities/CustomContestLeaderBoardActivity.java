/*
 * Shows the current custom contest's leaderboard as a two-page pager, weekly and all-time, with
 * the contest logo and a footer holding the user's own rank and answer count. Tab taps only move
 * the pager. The page listener then calls showPerWeekStats or showAllTimeStats, which restyle the
 * tabs and fill the footer from the user's first league_stats entry. Without a stored contest, and
 * on any back press, the screen opens Home instead of finishing. The rules button opens
 * ContestRulesActivity with ruleType 1.
 */
package com.obvirix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.obvirix.adapters.LeaderBoardPagerAdapter;
import com.obvirix.models.CustomContest;
import com.obvirix.models.LeagueStats;
import com.obvirix.models.UserSelf;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.obvirix.views.LockableViewPager;
import com.showtimeapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomContestLeaderBoardActivity extends BaseActivity {

    @BindView(R.id.pager)
    LockableViewPager viewPager;
    @BindView(R.id.coins_tab)
    TextView mWeekView;
    @BindView(R.id.money_tab)
    TextView mAllTimeView;
    @BindView(R.id.rank)
    TextView mRank;
    @BindView(R.id.self_details)
    View mSelfDetails;

    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.username)
    TextView mUsername;
    @BindView(R.id.coins_value)
    TextView mAnswersCount;
    @BindView(R.id.cc_logo)
    ImageView mCcLocoImageView;

    private LeaderBoardPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupBaseViews();
        // The adapter is attached before the contest check, so the pager is set up even when the
        // screen then leaves for Home.
        pagerAdapter = new LeaderBoardPagerAdapter(getSupportFragmentManager(), this, true);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(true);
        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
        CustomContest contest = LocoApplication.getInstance().getPreferences().getCurrentCustomContest().get();
        // Leaves for Home and stops before the logo load, which needs contest.logo.
        if (contest == null) {
            openScreen(HomeActivity.class, true);
            return;
        }

        Glide.with(this)
                .load(contest.logo)
                .apply(new RequestOptions().centerCrop())
                .into(mCcLocoImageView);

        if (user != null) {
            mUsername.setText(user.username);
            // The avatar loads only for a non-empty URL, with a placeholder while loading and a
            // circular crop.
            if (!StringUtils.isNullOrEmpty(user.avatar)) {
                Glide.with(this)
                        .load(user.avatar)
                        .apply(new RequestOptions().placeholder(R.drawable.bg_profile_n)
                                .centerCrop()
                                .transform(new CircleTransform(this)))
                        .into(mAvatar);
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Footer stats update only for a signed-in user; position 0 is weekly and any
                // other position is all-time.
                if (ApplicationHelper.getInstance().getCurrentUser() != null) {
                    if (position == 0) {
                        showPerWeekStats();
                    } else {
                        showAllTimeStats();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager does not call onPageSelected for the initial page, so the weekly footer is
        // filled here directly.
        showPerWeekStats();
    }

    /**
     * Shows or hides the self-details widget and updates the bottom margin of the ViewPager
     *
     * @param isHidden whether to hide or show the self-details widget
     */
    public void setSelfDetailsHidden(boolean isHidden) {
        // INVISIBLE keeps the footer's layout slot. The casts below require the pager's parent to
        // be a LinearLayout.
        mSelfDetails.setVisibility(isHidden ? View.INVISIBLE : View.VISIBLE);
        if (isHidden) {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            params.bottomMargin = 0;
            viewPager.setLayoutParams(params);

        } else {

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            params.bottomMargin = AndroidUtils.dpToPx(46);
            viewPager.setLayoutParams(params);
        }
    }

    @Override
    protected BaseActivity.Screen getScreen() {
        return BaseActivity.Screen.CUSTOM_LEADERBOARD;
    }

    @OnClick(R.id.back_btn)
    public void backClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never pops this activity; it always opens Home through openScreen.
        openScreen(HomeActivity.class, true);
    }

    @OnClick(R.id.coins_tab)
    public void onPerWeekClick() {
        // Tab taps only change the page; the listener then updates the stats. Tapping the tab
        // already selected fires no page change.
        viewPager.setCurrentItem(0, true);
    }

    @OnClick(R.id.money_tab)
    public void onAllTimeClick() {
        viewPager.setCurrentItem(1, true);
    }

    public void showPerWeekStats() {
        logTabSelection("per_week");
        mWeekView.setBackgroundResource(R.drawable.active_left_tab);
        mAllTimeView.setBackgroundResource(R.drawable.border_bg_blue);
        mWeekView.setTextColor(Color.WHITE);
        mAllTimeView.setTextColor(Color.WHITE);
        setSelfDetailsHidden(false);
        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
        // Reads only the first league_stats entry, and only when isPlayingCustomConstest is true.
        // A negative value shows "-", so a weekly_rank of -1 shows "-" and 12 shows "12".
        if (user != null && user.isPlayingCustomConstest()) {
            LeagueStats contestStats = user.league_stats.get(0);
            if (contestStats.this_week_answered >= 0) {
                mAnswersCount.setText(contestStats.this_week_answered + "");
            } else {
                mAnswersCount.setText("-");
            }

            if (contestStats.weekly_rank >= 0) {
                mRank.setText(contestStats.weekly_rank + "");
            } else {
                mRank.setText("-");
            }
        }


    }

    public void showAllTimeStats() {
        logTabSelection("all_time");
        mWeekView.setBackgroundResource(R.drawable.border_bg_blue);
        // The active-tab background moves to the all-time tab, the mirror of showPerWeekStats.
        mAllTimeView.setBackgroundResource(R.drawable.active_left_tab);
        mAllTimeView.setTextColor(Color.WHITE);
        mWeekView.setTextColor(Color.WHITE);
        setSelfDetailsHidden(false);
        UserSelf user = ApplicationHelper.getInstance().getCurrentUser();
        if (user != null && user.isPlayingCustomConstest()) {
            LeagueStats contestStats = user.league_stats.get(0);
            if (contestStats.all_time_answered >= 0) {
                mAnswersCount.setText(contestStats.all_time_answered + "");
            } else {
                mAnswersCount.setText("-");
            }

            if (contestStats.all_time_rank >= 0) {
                mRank.setText(contestStats.all_time_rank + "");
            } else {
                mRank.setText("-");
            }
        }
    }

    @OnClick(R.id.cc_show_rules)
    public void onCcShowRulesClick() {
        Intent contestRuleIntent = new Intent(this, ContestRulesActivity.class);
        // ruleType 1 makes ContestRulesActivity load the contest's own rules from its cache or the
        // contest's rules URL.
        contestRuleIntent.putExtra("ruleType", 1);
        contestRuleIntent.putExtra("isOnBoarding", false);
        startActivity(contestRuleIntent);
    }

    private void logTabSelection(String selected) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("default", "per_week");
            properties.put("selected", selected);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_contest_leader_board;
    }
}
