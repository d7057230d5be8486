/*
 * Runs an intro pager whose pages come from AnimationPagerAdapter, with a row of dot images
 * marking the current page and parallax motion on each page's image, heading and text. onCreate
 * binds the views, fills the pager and builds the dots. It also records in preferences that the
 * intro was seen, keeping the earlier value to decide what the last-page button does. The fab
 * either moves forward one page or, on the last page, closes the screen or opens the start screen.
 * Swipes and button moves both update the dots through the page-change listener, and each pause
 * logs how far the user got and how.
 */
package com.obvirix.activities;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvidor.sparklemotion.Animation;
import com.valvidor.sparklemotion.Page;
import com.valvidor.sparklemotion.SparkleMotion;
import com.valvidor.sparklemotion.SparkleViewPagerLayout;
import com.valvidor.sparklemotion.animations.ParallaxAnimation;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.adapters.AnimationPagerAdapter;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.functions.AndroidUtils;
import com.showtimeapp.R;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class OnBoardingAnimationActivity extends BaseActivity {

    @BindView(R.id.view_pager_layout)
    SparkleViewPagerLayout mSparkleViewPagerLayout;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    AnimationPagerAdapter pagerAdapter;

    /**
     * Set from the adapter in setupPageDots and equal to dotImageViews.length; the page listener
     * loops up to it.
     */
    int pageCount;

    ImageView[] dotImageViews;

    /**
     * True when the intro had already been seen before this launch; the last page's button then
     * just finishes instead of opening the start screen.
     */
    boolean finishOnLastPage = false;
    private LinearLayout dotsContainer;
    private int currentPage = 0;
    private boolean userSwiped = false;
    /**
     * Set only when the fab moves to the next page; the pause event reports "button" when it is
     * true and "gesture" otherwise.
     */
    private boolean nextButtonClicked = false;

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        addFloatingOvals();
        applyStatusBarColor(ContextCompat.getColor(this, R.color.black));
        pagerAdapter = new AnimationPagerAdapter(getSupportFragmentManager());
        dotsContainer = (LinearLayout) findViewById(R.id.viewPagerCountDots);

        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // their views.
        mViewPager.setOffscreenPageLimit(3);

        // Needs the adapter already set and dotsContainer already found, both done above.
        setupPageDots();

        // Read before the flag is set to true, so the first launch sees false and every later
        // launch sees true.
        finishOnLastPage = LocoApplication.getInstance().getPreferences().getIntroSeen().get(false);
        LocoApplication.getInstance().getPreferences().getIntroSeen().set(true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Every dot is first reset to unselected and then the dot at position is marked, so
            // exactly one dot is selected; position must be below pageCount.
            public void onPageSelected(int position) {
                userSwiped = true;
                for (int i = 0; i < pageCount; i++) {
                    dotImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                }
                dotImageViews[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Parallax transitions for the images, headings and texts of the pages
        SparkleMotion motion = SparkleMotion.create(mSparkleViewPagerLayout);
        // Each call attaches one ParallaxAnimation to one view id. Images and headings use factor
        // -2f and body texts use -0.8f, so on a page the heading and text move at different rates
        // during a swipe.
        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -2f)}).applyToPages(new int[]{R.id.s1img});
        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -2f)}).applyToPages(new int[]{R.id.s2img});
        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -2f)}).applyToPages(new int[]{R.id.s3img});

        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -2f)}).applyToPages(new int[]{R.id.s4Heading});
        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -.8f)}).applyToPages(new int[]{R.id.s4Text});

        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -2f)}).applyToPages(new int[]{R.id.s3Heading});
        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -.8f)}).applyToPages(new int[]{R.id.s3Text});

        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -2f)}).applyToPages(new int[]{R.id.s2Heading});
        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -.8f)}).applyToPages(new int[]{R.id.s2Text});


        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -2f)}).applyToPages(new int[]{R.id.s1Heading});
        motion.addAnimations(new Animation[]{new ParallaxAnimation(Page.empty(), -.8f)}).applyToPages(new int[]{R.id.s1Text});

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the event is logged each time the screen leaves the foreground,
        // including after finish.
        sendHowToPlayEvent();
    }

    @OnClick(R.id.fab)
    public void onFabClick() {
        // The last page has index getCount() - 1. With 4 pages, pressing on item 3 ends the intro,
        // and pressing on items 0 to 2 moves forward one page.
        if ((pagerAdapter.getCount() - 1) == mViewPager.getCurrentItem()) {
            if (finishOnLastPage) {
                finish();
            } else {
                openScreen(ApplicationHelper.getStartActivity(), true);
            }
        } else {
            nextButtonClicked = true;
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    private void setupPageDots() {
        pageCount = pagerAdapter.getCount();
        dotImageViews = new ImageView[pageCount];
        // 4 dp is converted to pixels and applied on the left and right, so neighbouring dots end
        // up 8 dp apart.
        int margin = AndroidUtils.dpToPx(4.0F);
        for (int i = 0; i < pageCount; i++) {
            dotImageViews[i] = new ImageView(this);
            dotImageViews[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dotsContainer.addView(dotImageViews[i], params);
        }

        // Marks the first dot because the pager starts at item 0; with an adapter that reports
        // zero pages, this index would be out of bounds.
        dotImageViews[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    private void sendHowToPlayEvent() {
        try {
            JSONObject obj = new JSONObject();
            if (mViewPager != null) {
                // The count is 1-based: current item 2 reports no_of_screens 3. If mViewPager is
                // null, the key is left out and only click_type is sent.
                int currentPosition = mViewPager.getCurrentItem() + 1;
                obj.put("no_of_screens", currentPosition);
            }
            obj.put("click_type", nextButtonClicked ? "button" : "gesture");
            ApplicationHelper.getInstance().logEvent("click_how_to_play", obj);
        } catch (JSONException e) {
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_onboarding_animation;
    }
}
