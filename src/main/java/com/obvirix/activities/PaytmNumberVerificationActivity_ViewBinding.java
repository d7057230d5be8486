/*
 * Connects the activity's views and click handlers for ButterKnife. The constructor looks up each
 * required view in source by id, casts it into the matching target field, and attaches a
 * debouncing click listener that calls the target's handler. unbind reverses this once, by nulling
 * the fields and detaching the listeners.
 */
package com.obvirix.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.views.LocoButton;
import com.showtimeapp.R;

public class PaytmNumberVerificationActivity_ViewBinding implements Unbinder {
  private PaytmNumberVerificationActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View enterNumberView;

  private View resendView;

  private View phoneNumberView;

  private View backView;

  public PaytmNumberVerificationActivity_ViewBinding(PaytmNumberVerificationActivity target,
      View source) {
    this.target = target;

    // A missing or wrongly typed view fails here, and the quoted description names the field and
    // method involved.
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumberTextView'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.enter_number, "field 'mEnterNumberBtn' and method 'onEnterNumber'");
    target.mEnterNumberBtn = Utils.castView(view, R.id.enter_number, "field 'mEnterNumberBtn'", LocoButton.class);
    enterNumberView = view;
    // ButterKnife's debouncing listener ignores a click that follows the previous one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.resend, "field 'resend' and method 'onResendClick'");
    target.resend = Utils.castView(view, R.id.resend, "field 'resend'", LocoButton.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number, "field 'phoneNumber' and method 'onPhoneNumberClick'");
    target.phoneNumber = Utils.castView(view, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    phoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneNumberClick();
      }
    });
    // The back button has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.back_paytm_btn, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PaytmNumberVerificationActivity target = this.target;
    // A second unbind throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipper = null;
    target.mNumberTextView = null;
    target.mEnterNumberBtn = null;
    target.resend = null;
    target.phoneNumber = null;

    // Detaching the listeners means the views no longer reference this binding and, through it,
    // the activity.
    enterNumberView.setOnClickListener(null);
    enterNumberView = null;
    resendView.setOnClickListener(null);
    resendView = null;
    phoneNumberView.setOnClickListener(null);
    phoneNumberView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
