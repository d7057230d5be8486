/*
 * Shows a swipeable series of rule pages with indicator dots and parallax motion, then logs how
 * far the user got when they leave through the skip/done button. The integer extra "ruleType"
 * picks the source in onCreate. Type 1 uses a static cache or downloads JSON from the current
 * custom contest's rules URL with OkHttp. Any other type uses a static cache or an Rx request
 * whose rule kind depends on onboarding and reminder state. Every successful path ends in
 * showRules on the main thread, which builds the adapter, then the dots, then the page listener.
 * An error, an empty result or a missing source closes the screen.
 */
package com.obvirix.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvidor.sparklemotion.Page;
import com.valvidor.sparklemotion.SparkleMotion;
import com.valvidor.sparklemotion.SparkleViewPagerLayout;
import com.valvidor.sparklemotion.animations.ParallaxAnimation;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.adapters.ContestFragmentPagerAdapter;
import com.obvirix.enums.rules.HowToPlayType;
import com.obvirix.models.ContestRule;
import com.obvirix.models.CustomContest;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.LocoApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.functions.AndroidUtils;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContestRulesActivity extends BaseActivity {

    /**
     * Read from the "isOnBoarding" extra (default false); it picks the rule kind requested from
     * the API and the analytics event name logged on skip.
     */
    private boolean isOnBoarding;

    /**
     * Static, so these lists outlive this activity and persist across later opens in the same
     * process; a non-empty list lets onCreate show rules without any network call.
     */
    private static List<ContestRule> fetchedHowToPlayRules = new ArrayList<>();
    private static List<ContestRule> fetchedContestRules = new ArrayList<>();
    @BindView(R.id.view_pager_layout)
    SparkleViewPagerLayout mSparkleViewPagerLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.boarding_skip)
    Button skipButton;
    /**
     * Looked up by findViewById in showRules rather than bound, so it is null until rules are
     * shown.
     */
    private LinearLayout dotsLayout;

    /**
     * Stays null until showRules runs; onSkipBoarding checks for null so a tap before loading just
     * leaves.
     */
    ContestFragmentPagerAdapter pagerAdapter;
    boolean rulesLoaded = false;
    /**
     * Kept only so onDestroy can unsubscribe; it stays null when cached rules were used.
     */
    private Subscription rulesSubscription;

    // Number of screens viewed before leaving
    private int screensViewed = 1;

    // 1 for contest rules, 2 for how to play rules
    private int ruleType;
    /**
     * Set in onStart; onSkipBoarding subtracts it to get whole seconds spent on the screen.
     */
    private long startTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields before skipButton is touched; the button stays hidden until
        // rules are actually displayed.
        ButterKnife.bind(this);
        setupBaseViews();
        skipButton.setVisibility(View.GONE);

        setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        isOnBoarding = getIntent().getBooleanExtra("isOnBoarding",false);
        // Defaults to 2, so any value other than 1, including a missing extra, takes the
        // how-to-play branch.
        ruleType = getIntent().getIntExtra("ruleType", 2);

        // The stored contest may be null; the type 1 branch checks it before reading its rules
        // URL.
        CustomContest customContest = LocoApplication.getInstance()
                .getPreferences().getCurrentCustomContest().get();
        if (ruleType == 1){
            if (fetchedContestRules.size() > 0) {
                skipButton.setVisibility(View.VISIBLE);
                showRules(fetchedContestRules);
            }else if (customContest != null && StringUtils.isNotNullOrEmpty(customContest.rules)){
                loadRulesFromUrl(customContest.rules);
            } else {
                // With no cached rules and no rules URL there is nothing to show, so the screen
                // closes at once.
                onBackPressed();
            }
        } else {
            if (fetchedHowToPlayRules.size() > 0) {
                skipButton.setVisibility(View.VISIBLE);
                showRules(fetchedHowToPlayRules);
            } else {
                // The API instance arrives asynchronously and is flat-mapped into the rules
                // request. Work runs on the io scheduler and results come back on the main thread
                // because both handlers touch views.
                rulesSubscription = ApiSingleton.instance().fetchLocoApi()
                        .flatMap((api) -> requestContestRules(api))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRulesLoaded, this::onRulesError);
            }
        }
    }

    /**
     * Picks the rule kind: onboarding with reminders paused asks for SIGN_UP, onboarding otherwise
     * asks for LOGIN, and outside onboarding asks for HOW_TO_PLAY. The enum's code is what is
     * sent.
     */
    private Observable<List<ContestRule>> requestContestRules(LocoApi api){
        HowToPlayType howToPlayType ;
        if (isOnBoarding) {
            if (LocoApplication.getInstance().isRemindersPaused()) {
                howToPlayType = HowToPlayType.SIGN_UP;
            } else {
                howToPlayType = HowToPlayType.LOGIN;
            }
        } else {
            howToPlayType = HowToPlayType.HOW_TO_PLAY;
        }
        return api.fetchContestRules(howToPlayType.getCode());
    }

    /**
     * An empty list closes the screen instead of reaching setupDots, which reads dotViews[0] and
     * would fail on a zero-length array.
     */
    private void onRulesLoaded(List<ContestRule> ruleList){
        if (ruleList.isEmpty()) {
            finish();
            return;
        }
        skipButton.setVisibility(View.VISIBLE);
        showRules(ruleList);
    }

    /**
     * Any load failure simply closes the screen; the throwable is not inspected.
     */
    private void onRulesError(Throwable throwable){
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset each time the activity starts, so time_spent counts from the most recent start,
        // not from creation.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        if (rulesSubscription != null) {
            rulesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected Screen getScreen() {
        return Screen.HOW_TO_PLAY;
    }

    private void loadRulesFromUrl(String rulesUrl) {
        // A fresh client per call; the noCache control makes the request validate with the server
        // rather than reuse a stored copy.
        OkHttpClient client = new OkHttpClient();
        CacheControl cacheControl = new CacheControl.Builder().noCache().build();
        Request request = new Request.Builder()
                .url(rulesUrl)
                .cacheControl(cacheControl)
                .build();
        showProgress(getString(R.string.loading_rules));
        // enqueue returns immediately. OkHttp runs both callbacks on a background thread, so each
        // one posts its view work through runOnUiThread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                ContestRulesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContestRulesActivity.this.onBackPressed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read to a string here, off the UI thread; string() consumes the
                // body, so it is read only once.
                final String body = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception in parsing or display, such as malformed JSON, a null
                        // result from Gson, or an empty list reaching setupDots, sends the user
                        // back.
                        try {
                            Gson gson = new Gson();
                            Type rulesType = new TypeToken<List<ContestRule>>() {
                            }.getType();
                            List<ContestRule> rulesList = gson.fromJson(body, rulesType);
                            if(ruleType == 1) {
                                // Appends the downloaded rules to the static cache, so the next
                                // type 1 open shows them without a download.
                                fetchedContestRules.addAll(rulesList);
                            } else{
                                fetchedHowToPlayRules.addAll(rulesList);
                            }
                            skipButton.setVisibility(View.VISIBLE);
                            showRules(rulesList);
                        }catch (Exception ignored){
                            ContestRulesActivity.this.onBackPressed();
                        }
                    }
                });
            }
        });
    }

    private void showRules(List<ContestRule> ruleList) {
        dismissProgressDialog();
        // The adapter is rebuilt on every call from the given list; setupDots then sizes the dots
        // from this adapter's count.
        pagerAdapter = new ContestFragmentPagerAdapter(getSupportFragmentManager(), ruleList);
        dotsLayout = (LinearLayout)findViewById(R.id.viewPagerCountDots);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        // Must follow setAdapter, because setupDots reads pagerAdapter.getCount() to size
        // dotViews.
        setupDots();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears every dot, then highlights the selected one. This relies on dotViews
                // having exactly one entry per adapter page.
                for(int i = 0; i< dotCount; i++){
                    dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dot_image));
                }

                // The last page shows "done", all others "skip"; with 4 pages, position 3 gives
                // done and positions 0 to 2 give skip.
                skipButton.setText((position==pagerAdapter.getCount()-1)? R.string.done :R.string.skip);

                dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot_image));
                // Completed onboarding and are in the last screen of onBoarding/How to play
                if (position == pagerAdapter.getCount() - 1) {
                    // Reaching the last page sets the intro-seen preference to false, the same
                    // write onSkipBoarding makes.
                    LocoApplication.getInstance().getPreferences().getIntroSeen().set(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each view id gets its own parallax animation. Images and headings use factor -2.0 and
        // body text uses -0.8, so the two layers move at different rates as a page scrolls.
        SparkleMotion motion = SparkleMotion.create(mSparkleViewPagerLayout);
        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -2.0f))
                .applyToPages(R.id.s1img);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -2.0f))
                .applyToPages(R.id.s2img);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -2.0f))
                .applyToPages(R.id.s3img);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -2.0f))
                .applyToPages(R.id.s4Heading);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -0.8f))
                .applyToPages(R.id.s4Text);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -2.0f))
                .applyToPages(R.id.s3Heading);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -0.8f))
                .applyToPages(R.id.s3Text);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -2.0f))
                .applyToPages(R.id.s2Heading);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -0.8f))
                .applyToPages(R.id.s2Text);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -2.0f))
                .applyToPages(R.id.s1Heading);

        motion
                .addAnimations(new ParallaxAnimation(Page.empty(), -0.8f))
                .applyToPages(R.id.s1Text);
    }

    @OnClick(R.id.boarding_skip)
    public void onSkipBoarding() {
        // Written before the null checks, so even an exit before rules load updates the
        // preference.
        LocoApplication.getInstance().getPreferences().getIntroSeen().set(false);
        JSONObject object = new JSONObject();
        // Rules not shown yet means there is no page position to report, so the screen just closes
        // without logging.
        if (pagerAdapter == null || mViewPager == null) {
            onBackPressed();
            return;
        }

        String action;
        // On the last page the action is "done" and all pages count as viewed. Otherwise the
        // action is "skip" with index+1 viewed; with 5 pages, index 2 gives skip and 3 screens,
        // and index 4 gives done and 5.
        if (pagerAdapter.getCount() - 1 == mViewPager.getCurrentItem()) {
            action = "done";
            screensViewed = pagerAdapter.getCount();
        } else {
            action = "skip";
            screensViewed = mViewPager.getCurrentItem() + 1;
        }

        try {
            object.put("action", action);
            // Integer division truncates to whole seconds; 7900 ms gives 7.
            object.put("time_spent", (System.currentTimeMillis() - startTime) / 1000);
            object.put("screens_viewed", screensViewed);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The event name records whether the user came from onboarding or from the profile's
        // how-to-play entry.
        String event = isOnBoarding ? "onboarding_rules_screens" : "click_profile_how_to_play";
        ApplicationHelper.getInstance().logEvent(event, object);

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the closing activity uses these exit animations instead of the
        // default transition.
        overridePendingTransition(R.anim.exit_back_alpha, R.anim.slide_out_down);
    }

    /**
     * Sized by setupDots from the adapter and read by the page-change listener; both are reset on
     * each showRules call.
     */
    int dotCount;
    ImageView[] dotViews;
    private void setupDots() {
        dotCount = pagerAdapter.getCount();
        dotViews = new ImageView[dotCount];

        // Four dp on each side, so neighbouring dots sit 8 dp apart.
        int margin = AndroidUtils.dpToPx(4);

        for(int i = 0; i< dotCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.unselected_dot_image));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(margin, 0, margin, 0);

            dotsLayout.addView(dotViews[i], params);
        }

        // Highlights the first dot because the pager starts on page 0; this assumes at least one
        // page.
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot_image));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_onboarding_animation;
    }

}
