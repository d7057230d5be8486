package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.hbb20.CountryCodePicker;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_enter_phone_no that its screen reads. */
public final class ActivityEnterPhoneNoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final EditText phoneNumberET;

  @NonNull
  public final TextView errorTV;

  @NonNull
  public final Button getOtpButton;

  @NonNull
  public final ProgressBar progressBar;

  public ActivityEnterPhoneNoBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull CountryCodePicker countryCodePicker, @NonNull EditText phoneNumberET, @NonNull TextView errorTV, @NonNull Button getOtpButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.countryCodePicker = countryCodePicker;
    this.phoneNumberET = phoneNumberET;
    this.errorTV = errorTV;
    this.getOtpButton = getOtpButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnterPhoneNoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnterPhoneNoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_enter_phone_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnterPhoneNoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.country_code_picker;
      CountryCodePicker countryCodePicker = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = R.id.phoneNumberET;
      EditText phoneNumberET = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberET == null) {
        break missingId;
      }

      id = R.id.errorTV;
      TextView errorTV = ViewBindings.findChildViewById(rootView, id);
      if (errorTV == null) {
        break missingId;
      }

      id = R.id.get_otp_button;
      Button getOtpButton = ViewBindings.findChildViewById(rootView, id);
      if (getOtpButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityEnterPhoneNoBinding((LinearLayout) rootView, backButton, countryCodePicker, phoneNumberET, errorTV, getOtpButton, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
