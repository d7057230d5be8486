/*
 * Connects WebViewActivity's annotated fields to views found by id under a source view and wires
 * the back button to onBackPressed; unbind clears the same fields and the listener.
 */
package com.obvirix.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View backButtonView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing, naming the field or method in the
    // message.
    target.mProgress = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgress'");
    target.mToolbarTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTittle'", TextView.class);
    target.mToolbarBack = Utils.findRequiredView(source, R.id.toolbar_back, "field 'mToolbarBack'");
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackPressed'");
    backButtonView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onBackPressed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mToolbarTittle = null;
    target.mToolbarBack = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
