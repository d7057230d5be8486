/*
 * Connects ContestRulesActivity's annotated fields to views by id and routes clicks on the skip
 * button to onSkipBoarding. unbind clears those fields and removes the click listener, and it can
 * run only once.
 */
package com.obvirix.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvidor.sparklemotion.SparkleViewPagerLayout;
import com.showtimeapp.R;

public class ContestRulesActivity_ViewBinding implements Unbinder {
  private ContestRulesActivity target;

  /**
   * The skip button is held here as well so unbind can detach its listener after the activity's
   * field is cleared.
   */
  private View skipButtonView;

  public ContestRulesActivity_ViewBinding(final ContestRulesActivity target, View source) {
    this.target = target;

    View view;
    target.mSparkleViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mSparkleViewPagerLayout'", SparkleViewPagerLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // A required lookup that fails with an error naming the field and method if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.boarding_skip, "field 'skipButton' and method 'onSkipBoarding'");
    target.skipButton = Utils.castView(view, R.id.boarding_skip, "field 'skipButton'", Button.class);
    skipButtonView = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks calls onSkipBoarding
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipBoarding();
      }
    });
  }

  @Override
  public void unbind() {
    ContestRulesActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSparkleViewPagerLayout = null;
    target.mViewPager = null;
    target.skipButton = null;

    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
