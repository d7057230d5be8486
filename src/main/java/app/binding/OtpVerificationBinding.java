/*
 * Binds the views of a verification screen: back, confirm and resend controls, phone-number texts,
 * an error text, four OtpEditText cells and a FrameLayout held as progressBar. Only bind is
 * offered, so the caller inflates the layout itself and passes its root, which must be a
 * FrameLayout. bind resolves eleven children in declaration order and either returns a fully
 * populated holder or throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.belsanix.ivory.core.ui.base.custom.views.OtpEditText;
import com.showtimeapp.R;

public final class OtpVerificationBinding implements ViewBinding {
  /**
   * Named root rather than rootView; it is the view passed to bind, cast to FrameLayout, and
   * getRoot returns it.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final AlitaTextView editPhoneNumber;

  @NonNull
  public final AlitaTextView errorText;

  /**
   * otpDigit1 to otpDigit4 map to ids otp1 to otp4 in that order; the binding keeps them as four
   * separate fields rather than a collection.
   */
  @NonNull
  public final OtpEditText otpDigit1;

  @NonNull
  public final OtpEditText otpDigit2;

  @NonNull
  public final OtpEditText otpDigit3;

  @NonNull
  public final OtpEditText otpDigit4;

  @NonNull
  public final AlitaTextView phoneNumber;

  /**
   * Typed as FrameLayout, not ProgressBar; if the view with the progressBar id is of another
   * class, the generic lookup's implicit cast throws ClassCastException.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final AlitaTextView resendOtpButton;

  public OtpVerificationBinding(@NonNull FrameLayout root, @NonNull ImageView backButton,
      @NonNull Button confirmButton, @NonNull AlitaTextView editPhoneNumber,
      @NonNull AlitaTextView errorText, @NonNull OtpEditText otpDigit1,
      @NonNull OtpEditText otpDigit2, @NonNull OtpEditText otpDigit3,
      @NonNull OtpEditText otpDigit4, @NonNull AlitaTextView phoneNumber,
      @NonNull FrameLayout progressBar, @NonNull AlitaTextView resendOtpButton) {
    this.root = root;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.editPhoneNumber = editPhoneNumber;
    this.errorText = errorText;
    this.otpDigit1 = otpDigit1;
    this.otpDigit2 = otpDigit2;
    this.otpDigit3 = otpDigit3;
    this.otpDigit4 = otpDigit4;
    this.phoneNumber = phoneNumber;
    this.progressBar = progressBar;
    this.resendOtpButton = resendOtpButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static OtpVerificationBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out with id left at its resource; if otp3 is absent after otp1 and
    // otp2 are found, the exception names otp3 and no later lookup runs.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.editPhoneNo;
      AlitaTextView editPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneNumber == null) {
        break missingId;
      }

      id = R.id.errorTV;
      AlitaTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.otp1;
      OtpEditText otpDigit1 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit1 == null) {
        break missingId;
      }

      id = R.id.otp2;
      OtpEditText otpDigit2 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit2 == null) {
        break missingId;
      }

      id = R.id.otp3;
      OtpEditText otpDigit3 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit3 == null) {
        break missingId;
      }

      id = R.id.otp4;
      OtpEditText otpDigit4 = ViewBindings.findChildViewById(rootView, id);
      if (otpDigit4 == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      AlitaTextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.resendOtpBtn;
      AlitaTextView resendOtpButton = ViewBindings.findChildViewById(rootView, id);
      if (resendOtpButton == null) {
        break missingId;
      }

      // The root cast happens only after all lookups succeed, so a missing child is reported
      // before a wrong root type.
      return new OtpVerificationBinding((FrameLayout) rootView, backButton, confirmButton,
          editPhoneNumber, errorText, otpDigit1, otpDigit2, otpDigit3, otpDigit4, phoneNumber,
          progressBar, resendOtpButton);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name for the message;
    // it needs id to exist in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
