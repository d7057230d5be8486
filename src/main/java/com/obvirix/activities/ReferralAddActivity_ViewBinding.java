/*
 * Wires a ReferralAddActivity to its inflated view tree. The constructor finds the code text field
 * and two clickable views in source, stores the field on the activity, and routes debounced clicks
 * to onProceedClick and onSkip. unbind reverses all of this and may run only once, because a
 * second call finds target null and throws.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class ReferralAddActivity_ViewBinding implements Unbinder {
  private ReferralAddActivity target;

  /**
   * Kept so unbind can detach the proceed listener after the local lookup variable has been reused
   * for the skip view.
   */
  private View proceedView;

  private View skipView;

  public ReferralAddActivity_ViewBinding(final ReferralAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not an EditText; the
    // quoted string names the member in that error.
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.proceed, "method 'onProceedClick'");
    proceedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProceedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'onSkip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
  }

  @Override
  public void unbind() {
    ReferralAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeText = null;

    proceedView.setOnClickListener(null);
    proceedView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
