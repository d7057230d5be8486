/*
 * Connects RulesActivity's four click handlers to views found by id in the source tree, wrapping
 * each in a debouncing listener so rapid repeat taps collapse into one call. The views are kept in
 * fields because the single local view variable is reused for each lookup. unbind clears the
 * target and removes every listener; calling it a second time throws IllegalStateException.
 */
package com.obvirix.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class RulesActivity_ViewBinding implements Unbinder {
  private RulesActivity target;

  private View contactUsView;

  private View backView;

  private View fbView;

  private View twitterView;

  public RulesActivity_ViewBinding(final RulesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the string names the handler in
    // that error message.
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'onContactUsClick'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactUsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fb, "method 'onFbClick'");
    fbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFbClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter, "method 'onTwitterClick'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwitterClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    contactUsView.setOnClickListener(null);
    contactUsView = null;
    backView.setOnClickListener(null);
    backView = null;
    fbView.setOnClickListener(null);
    fbView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
  }
}
