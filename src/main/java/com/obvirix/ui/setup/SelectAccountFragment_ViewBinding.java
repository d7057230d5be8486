/*
 * Connects the fragment's bound fields and click methods to views under a root view, and undoes
 * all of it in unbind. The constructor looks up each view by ID through Utils, which raises an
 * error when a view is missing or has the wrong type. It assigns each view to the fragment field
 * and, for clickable views, installs a DebouncingOnClickListener that calls the matching fragment
 * method. Each clickable view is also kept in a field of its own, so unbind can remove its
 * listener.
 */
package com.obvirix.ui.setup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.showtimeapp.R;

public class SelectAccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to tell that the bindings are already
   * cleared.
   */
  private SelectAccountFragment target;

  /**
   * Kept only so unbind can detach the listener; the Facebook and Google buttons have no fragment
   * field, so these fields are their only references here.
   */
  private View submitButtonView;

  private View registerButtonView;

  private View facebookButtonView;

  private View forgotView;

  private View googleButtonView;

  public SelectAccountFragment_ViewBinding(final SelectAccountFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field or method and goes into the error raised when a
    // required view is missing.
    target.mOverlayView = Utils.findRequiredView(source, R.id.overlayView, "field 'mOverlayView'");
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditText'", EditText.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameEditText'", EditText.class);
    target.nameLayoutDivider = Utils.findRequiredView(source, R.id.name_layout_divider, "field 'nameLayoutDivider'");
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onSubmit'");
    // castView checks the found view against Button, so a layout change to another widget type
    // fails here rather than later.
    target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
    submitButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling onSubmit, which keeps one
    // tap from starting two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmit();
      }
    });
    target.mRegisterText = Utils.findRequiredViewAsType(source, R.id.registerText, "field 'mRegisterText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'mRegisterBtn' and method 'onRegisterClick'");
    target.mRegisterBtn = Utils.castView(view, R.id.registerBtn, "field 'mRegisterBtn'", TextView.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRegisterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot, "field 'mForgotlayout' and method 'forgotPasswordClick'");
    // Assigned as a plain View, because the fragment field is typed View.
    target.mForgotlayout = view;
    forgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.forgotPasswordClick();
      }
    });
    target.mTermsLink = Utils.findRequiredViewAsType(source, R.id.terms_link, "field 'mTermsLink'", TextView.class);
    // The Facebook button is bound only to a method, so the fragment holds no reference to it.
    view = Utils.findRequiredView(source, R.id.facebookButton, "method 'facebookClicked'");
    facebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.facebookClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.googleButton, "method 'googleClicked'");
    googleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through because googleClicked takes a View parameter.
        target.googleClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectAccountFragment target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set on the fragment.
    target.mOverlayView = null;
    target.usernameEditText = null;
    target.passwordEditText = null;
    target.nameEditText = null;
    target.nameLayoutDivider = null;
    target.mSubmitBtn = null;
    target.mRegisterText = null;
    target.mRegisterBtn = null;
    target.mForgotlayout = null;
    target.mTermsLink = null;

    // Each listener is removed before its reference is dropped, so the views no longer point back
    // at the fragment.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    forgotView.setOnClickListener(null);
    forgotView = null;
    facebookButtonView.setOnClickListener(null);
    facebookButtonView = null;
    googleButtonView.setOnClickListener(null);
    googleButtonView = null;
  }
}
