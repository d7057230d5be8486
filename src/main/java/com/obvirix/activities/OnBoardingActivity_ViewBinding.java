/*
 * Connects OnBoardingActivity to its layout. The constructor looks up the tnc TextView into
 * termsAndPrivacyTextView and routes clicks on the start view to onStartClick through a debouncing
 * listener. unbind undoes both.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class OnBoardingActivity_ViewBinding implements Unbinder {
  private OnBoardingActivity target;

  private View startView;

  public OnBoardingActivity_ViewBinding(final OnBoardingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the tnc view is missing or is not a TextView, so the activity never receives a
    // null or wrongly typed field.
    target.termsAndPrivacyTextView = Utils.findRequiredViewAsType(source, R.id.tnc, "field 'termsAndPrivacyTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start, "method 'onStartClick'");
    startView = view;
    // A DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap calls onStartClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    OnBoardingActivity target = this.target;
    // unbind may run only once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.termsAndPrivacyTextView = null;

    // Removing the listener drops the view's reference back to the activity.
    startView.setOnClickListener(null);
    startView = null;
  }
}
