/*
 * Connects OnBoardingAnimationActivity to its layout. The constructor looks up the sparkle pager
 * layout and the ViewPager into the activity's fields and routes fab clicks to onFabClick through
 * a debouncing listener. unbind clears both fields and removes the listener.
 */
package com.obvirix.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvidor.sparklemotion.SparkleViewPagerLayout;
import com.showtimeapp.R;

public class OnBoardingAnimationActivity_ViewBinding implements Unbinder {
  private OnBoardingAnimationActivity target;

  private View fabView;

  public OnBoardingAnimationActivity_ViewBinding(final OnBoardingAnimationActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if either view is missing or has another type, so the rest of onCreate can use
    // mSparkleViewPagerLayout and mViewPager without null checks.
    target.mSparkleViewPagerLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_layout, "field 'mSparkleViewPagerLayout'", SparkleViewPagerLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabClick'");
    fabView = view;
    // The debouncing listener drops quick repeat taps, so one double tap does not move two pages
    // at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingAnimationActivity target = this.target;
    // Guards against a second unbind; after the first call target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSparkleViewPagerLayout = null;
    target.mViewPager = null;

    // Removing the listener drops the fab's reference back to the activity before the field is
    // cleared.
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
