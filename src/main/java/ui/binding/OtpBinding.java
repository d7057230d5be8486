/*
 * Binds a layout rooted at a LinearLayout that holds four OtpEditText fields and three TextViews.
 * bind() fetches otp1 to otp4 in order, casts the root as otpContainer, then fetches the three
 * text views. The first missing id is named in a NullPointerException and the rest are not
 * checked.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.R;
import com.belsanix.ivory.core.ui.base.custom.views.OtpEditText;

public final class OtpBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The four otp fields are independent references; this class does not link them, move focus
   * between them or read their text.
   */
  @NonNull
  public final OtpEditText otp1;

  @NonNull
  public final OtpEditText otp2;

  @NonNull
  public final OtpEditText otp3;

  @NonNull
  public final OtpEditText otp4;

  /**
   * Same object as rootView; the root is not looked up by id because findChildViewById skips the
   * view it is called on.
   */
  @NonNull
  public final LinearLayout otpContainer;

  @NonNull
  public final TextView otpNumber;

  @NonNull
  public final TextView otpStatus;

  @NonNull
  public final TextView resendOtpBtn;

  public OtpBinding(@NonNull LinearLayout rootView, @NonNull OtpEditText otp1,
      @NonNull OtpEditText otp2, @NonNull OtpEditText otp3, @NonNull OtpEditText otp4,
      @NonNull LinearLayout otpContainer, @NonNull TextView otpNumber, @NonNull TextView otpStatus,
      @NonNull TextView resendOtpBtn) {
    this.rootView = rootView;
    this.otp1 = otp1;
    this.otp2 = otp2;
    this.otp3 = otp3;
    this.otp4 = otp4;
    this.otpContainer = otpContainer;
    this.otpNumber = otpNumber;
    this.otpStatus = otpStatus;
    this.resendOtpBtn = resendOtpBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.otp1;
      OtpEditText otp1 = ViewBindings.findChildViewById(rootView, id);
      if (otp1 == null) {
        break missingId;
      }

      id = R.id.otp2;
      OtpEditText otp2 = ViewBindings.findChildViewById(rootView, id);
      if (otp2 == null) {
        break missingId;
      }

      id = R.id.otp3;
      OtpEditText otp3 = ViewBindings.findChildViewById(rootView, id);
      if (otp3 == null) {
        break missingId;
      }

      id = R.id.otp4;
      OtpEditText otp4 = ViewBindings.findChildViewById(rootView, id);
      if (otp4 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, but only after otp1 to
      // otp4 are all present.
      LinearLayout otpContainer = (LinearLayout) rootView;

      id = R.id.otpNumber;
      TextView otpNumber = ViewBindings.findChildViewById(rootView, id);
      if (otpNumber == null) {
        break missingId;
      }

      id = R.id.otpStatus;
      TextView otpStatus = ViewBindings.findChildViewById(rootView, id);
      if (otpStatus == null) {
        break missingId;
      }

      id = R.id.resendOtpBtn;
      TextView resendOtpBtn = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpBtn == null) {
        break missingId;
      }

      // otpContainer is passed for both the rootView and otpContainer parameters.
      return new OtpBinding(otpContainer, otp1, otp2, otp3, otp4, otpContainer, otpNumber,
          otpStatus, resendOtpBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
