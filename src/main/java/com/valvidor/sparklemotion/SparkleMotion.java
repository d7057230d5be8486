/*
 * Collects animations in a builder, then applyToPages registers those same objects under each
 * given page id in one presenter and attaches it to the layout's ViewPager. A presenter already
 * tagged on the pager is reused, so several SparkleMotion instances add to one shared set. Call
 * addAnimations before applyToPages; the pending list is cleared after each apply.
 */
package com.valvidor.sparklemotion;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.Collections;

public class SparkleMotion {

    public static SparkleMotion create(SparkleViewPagerLayout layout) {
        return new SparkleMotion(layout);
    }

    private SparkleViewPagerLayout layout;
    private SparkleAnimationPresenter presenter;
    private ArrayList<Animation> pendingAnimations;
    private final ViewPager viewPager;

    private SparkleMotion(SparkleViewPagerLayout layout) {
        this.layout = layout;
        viewPager = this.layout.getViewPager();
        init();
    }

    private void init() {
        // Reuses the pager's existing presenter so earlier registrations survive; a null pager
        // gets a fresh presenter.
        presenter = SparkleMotionCompat.hasPresenter(viewPager) ? SparkleMotionCompat.getPresenter(viewPager) : new SparkleAnimationPresenter();
        pendingAnimations = new ArrayList<>();
    }

    public SparkleMotion addAnimations(Animation... animations) {
        Collections.addAll(pendingAnimations, animations);
        return this;
    }

    public void applyToPages(int ... pageIds) {
        Animation[] animations = new Animation[pendingAnimations.size()];
        pendingAnimations.toArray(animations);
        // Every page id gets the same Animation instances, so their interpolator and listener
        // state is shared across those pages.
        for (int pageId : pageIds) {
            presenter.addAnimations(pageId, animations);
        }
        pendingAnimations.clear();

        ViewPager viewPager_;
        // The final field is read at construction; if it was null, the layout is asked again in
        // case the pager was added since.
        if (layout != null && viewPager == null) {
            viewPager_ = layout.getViewPager();
        } else {
            viewPager_ = viewPager;
        }

        if (viewPager_ == null) {
            throw new NullPointerException("ViewPager cannot be null");
        }

        // attachPresenter returns early when this presenter is already tagged on the pager, so
        // repeated applies do not add listeners twice.
        SparkleMotionCompat.attachPresenter(viewPager_, false, presenter);
    }

}
