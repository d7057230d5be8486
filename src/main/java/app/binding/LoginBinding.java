/*
 * Binds an already inflated login screen, rooted in a FrameLayout, to typed fields. These cover
 * several sign-in buttons (including the Facebook SDK LoginButton and its wrapper), a ViewPager2
 * paired with a SpringDotsIndicator, and the title, subtitle and rewards texts. They also cover
 * the skip and terms texts and a FrameLayout used as a progress overlay. bind is the only entry
 * point: it resolves sixteen children by id in a fixed order. It either returns a binding whose
 * fields are all set or throws, naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.login.widget.LoginButton;
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.util.ImageSpannedTextView;
import com.showtimeapp.R;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AlitaTextView continueWithText;

  @NonNull
  public final LoginButton facebookLoginButton;

  @NonNull
  public final FrameLayout fbLoginWrapper;

  @NonNull
  public final ImageView googleLoginButton;

  @NonNull
  public final SpringDotsIndicator indicator;

  @NonNull
  public final LinearLayout loginLayout;

  /**
   * A FrameLayout, not a ProgressBar. The cast in bind requires the view with id progressBar in
   * this layout to be a FrameLayout, even though the same id is cast to ProgressBar when another
   * layout is bound.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ImageSpannedTextView rewardsTitleText;

  @NonNull
  public final ImageView signUpWithOtpLessButton;

  @NonNull
  public final ImageView signUpWithPhoneNoButton;

  @NonNull
  public final AlitaTextView skipButton;

  @NonNull
  public final AlitaTextView subTitleText;

  @NonNull
  public final AlitaTextView termsConditionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView trueCallerButton;

  @NonNull
  public final ViewPager2 viewPager;

  public LoginBinding(@NonNull FrameLayout rootView, @NonNull AlitaTextView continueWithText,
      @NonNull LoginButton facebookLoginButton, @NonNull FrameLayout fbLoginWrapper,
      @NonNull ImageView googleLoginButton, @NonNull SpringDotsIndicator indicator,
      @NonNull LinearLayout loginLayout, @NonNull FrameLayout progressBar,
      @NonNull ImageSpannedTextView rewardsTitleText, @NonNull ImageView signUpWithOtpLessButton,
      @NonNull ImageView signUpWithPhoneNoButton, @NonNull AlitaTextView skipButton,
      @NonNull AlitaTextView subTitleText, @NonNull AlitaTextView termsConditionText,
      @NonNull TextView titleText, @NonNull ImageView trueCallerButton,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.continueWithText = continueWithText;
    this.facebookLoginButton = facebookLoginButton;
    this.fbLoginWrapper = fbLoginWrapper;
    this.googleLoginButton = googleLoginButton;
    this.indicator = indicator;
    this.loginLayout = loginLayout;
    this.progressBar = progressBar;
    this.rewardsTitleText = rewardsTitleText;
    this.signUpWithOtpLessButton = signUpWithOtpLessButton;
    this.signUpWithPhoneNoButton = signUpWithPhoneNoButton;
    this.skipButton = skipButton;
    this.subTitleText = subTitleText;
    this.termsConditionText = termsConditionText;
    this.titleText = titleText;
    this.trueCallerButton = trueCallerButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the root of the inflated login layout. Children are searched only below it,
   * so passing an inner view would make lookups fail or the final cast throw.
   */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this labelled block. Control then skips the
    // return and reaches the throw with id still set to the id that failed.
    missingId: {
      id = R.id.continueWith;
      AlitaTextView continueWithText = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (continueWithText == null) {
        break missingId;
      }

      id = R.id.facebookLoginButton;
      // The cast needs the view with this id to be the SDK's LoginButton. Its wrapper is a
      // separate lookup by fbLoginWrapperBtn, so both views must exist in the layout.
      LoginButton facebookLoginButton = (LoginButton) ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginButton == null) {
        break missingId;
      }

      id = R.id.fbLoginWrapperBtn;
      FrameLayout fbLoginWrapper = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fbLoginWrapper == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      ImageView googleLoginButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.indicator;
      SpringDotsIndicator indicator = (SpringDotsIndicator) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // A view with this id of any other class makes the cast throw ClassCastException instead of
      // the missing-view error.
      FrameLayout progressBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rewardsTitleText;
      ImageSpannedTextView rewardsTitleText = (ImageSpannedTextView) ViewBindings.findChildViewById(rootView, id);
      if (rewardsTitleText == null) {
        break missingId;
      }

      id = R.id.signUpWithOtpLess;
      ImageView signUpWithOtpLessButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (signUpWithOtpLessButton == null) {
        break missingId;
      }

      id = R.id.signUpWithPhoneNo;
      ImageView signUpWithPhoneNoButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (signUpWithPhoneNoButton == null) {
        break missingId;
      }

      id = R.id.skipBtn;
      AlitaTextView skipButton = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AlitaTextView subTitleText = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.termsCondition;
      AlitaTextView termsConditionText = (AlitaTextView) ViewBindings.findChildViewById(rootView, id);
      if (termsConditionText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.true_caller_button;
      ImageView trueCallerButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trueCallerButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // Last lookup: reaching the return below means all sixteen children were found.
      ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast, not looked up. A layout whose root is not a FrameLayout fails here with
      // ClassCastException, only after every child lookup has succeeded.
      return new LoginBinding((FrameLayout) rootView, continueWithText, facebookLoginButton,
          fbLoginWrapper, googleLoginButton, indicator, loginLayout, progressBar, rewardsTitleText,
          signUpWithOtpLessButton, signUpWithPhoneNoButton, skipButton, subTitleText,
          termsConditionText, titleText, trueCallerButton, viewPager);
    }
    // Example: if every view is present except termsCondition, the first twelve checks pass and
    // the thirteenth breaks out. The message then carries the resource name for termsCondition in
    // the package:id/name form that getResourceName returns. Any views after it are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
