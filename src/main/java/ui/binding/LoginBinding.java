/*
 * Binds a login layout rooted at a FrameLayout holding a LoginButton, a wrapper FrameLayout, a
 * LinearLayout and three AlitaTextView buttons. bind() looks up six children in order, casts the
 * root after the fourth lookup, and passes it twice to the constructor, as rootView and as
 * loginRoot. A missing child ends the lookup with a NullPointerException naming its id.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.belsanix.ivory.core.R;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;

public final class LoginBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final FrameLayout fbLoginWrapperBtn;

  @NonNull
  public final AlitaTextView googleLoginButton;

  @NonNull
  public final LinearLayout loginLayout;

  /**
   * loginRoot is the same FrameLayout as rootView and is not found by id.
   */
  @NonNull
  public final FrameLayout loginRoot;

  @NonNull
  public final AlitaTextView phoneNumberBtn;

  @NonNull
  public final AlitaTextView trueCallerButton;

  public LoginBinding(@NonNull FrameLayout rootView, @NonNull LoginButton facebookLoginButton,
      @NonNull FrameLayout fbLoginWrapperBtn, @NonNull AlitaTextView googleLoginButton,
      @NonNull LinearLayout loginLayout, @NonNull FrameLayout loginRoot,
      @NonNull AlitaTextView phoneNumberBtn, @NonNull AlitaTextView trueCallerButton) {
    this.rootView = rootView;
    this.facebookLoginButton = facebookLoginButton;
    this.fbLoginWrapperBtn = fbLoginWrapperBtn;
    this.googleLoginButton = googleLoginButton;
    this.loginLayout = loginLayout;
    this.loginRoot = loginRoot;
    this.phoneNumberBtn = phoneNumberBtn;
    this.trueCallerButton = trueCallerButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.facebookLoginButton;
      LoginButton facebookLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.fbLoginWrapperBtn;
      FrameLayout fbLoginWrapperBtn = ViewBindings.findChildViewById(rootView, id);
      if (fbLoginWrapperBtn == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      AlitaTextView googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // The cast sits between lookups: a missing id among the first four is reported as
      // NullPointerException before a wrong root type can raise ClassCastException, while a wrong
      // root with those four present fails here before the last two ids are checked.
      FrameLayout loginRoot = (FrameLayout) rootView;

      id = R.id.phoneNumberBtn;
      AlitaTextView phoneNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberBtn == null) {
        break missingId;
      }

      // The id resource is true_caller_button in snake case while the field is trueCallerButton;
      // renaming the XML id requires changing this reference.
      id = R.id.true_caller_button;
      AlitaTextView trueCallerButton = ViewBindings.findChildViewById(rootView, id);
      if (trueCallerButton == null) {
        break missingId;
      }

      // loginRoot fills both the rootView and loginRoot parameters, so both fields alias one view.
      return new LoginBinding(loginRoot, facebookLoginButton, fbLoginWrapperBtn,
          googleLoginButton, loginLayout, loginRoot, phoneNumberBtn, trueCallerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
