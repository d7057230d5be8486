package com.belsanix.ivory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.showtimeapp.R;

/** Typed handles to the views of R.layout.activity_dashboard that its screen reads. */
public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Toolbar dashboardToolbar;

  @NonNull
  public final LinearLayout phoneLinkContainer;

  @NonNull
  public final LinearLayout whatsappLayout;

  @NonNull
  public final TextView whatsappText;

  @NonNull
  public final ImageView whatsappConnectedIndicator;

  @NonNull
  public final LinearLayout otpLayout;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ImageView phoneConnectedIndicator;

  @NonNull
  public final TextView tvDownloadWhatsapp;

  @NonNull
  public final TextView linkingInfo;

  @NonNull
  public final TextView verifyCta;

  @NonNull
  public final LinearLayout googleLinkContainer;

  public ActivityDashboardBinding(@NonNull LinearLayout rootView, @NonNull Toolbar dashboardToolbar, @NonNull LinearLayout phoneLinkContainer, @NonNull LinearLayout whatsappLayout, @NonNull TextView whatsappText, @NonNull ImageView whatsappConnectedIndicator, @NonNull LinearLayout otpLayout, @NonNull TextView phoneText, @NonNull ImageView phoneConnectedIndicator, @NonNull TextView tvDownloadWhatsapp, @NonNull TextView linkingInfo, @NonNull TextView verifyCta, @NonNull LinearLayout googleLinkContainer) {
    this.rootView = rootView;
    this.dashboardToolbar = dashboardToolbar;
    this.phoneLinkContainer = phoneLinkContainer;
    this.whatsappLayout = whatsappLayout;
    this.whatsappText = whatsappText;
    this.whatsappConnectedIndicator = whatsappConnectedIndicator;
    this.otpLayout = otpLayout;
    this.phoneText = phoneText;
    this.phoneConnectedIndicator = phoneConnectedIndicator;
    this.tvDownloadWhatsapp = tvDownloadWhatsapp;
    this.linkingInfo = linkingInfo;
    this.verifyCta = verifyCta;
    this.googleLinkContainer = googleLinkContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dashboard_toolbar;
      Toolbar dashboardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dashboardToolbar == null) {
        break missingId;
      }

      id = R.id.phone_link_container;
      LinearLayout phoneLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneLinkContainer == null) {
        break missingId;
      }

      id = R.id.whatsapp_layout;
      LinearLayout whatsappLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsappLayout == null) {
        break missingId;
      }

      id = R.id.whatsapp_text;
      TextView whatsappText = ViewBindings.findChildViewById(rootView, id);
      if (whatsappText == null) {
        break missingId;
      }

      id = R.id.whatsapp_connected_indicator;
      ImageView whatsappConnectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (whatsappConnectedIndicator == null) {
        break missingId;
      }

      id = R.id.otp_layout;
      LinearLayout otpLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpLayout == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.phone_connected_indicator;
      ImageView phoneConnectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (phoneConnectedIndicator == null) {
        break missingId;
      }

      id = R.id.tv_download_whatsapp;
      TextView tvDownloadWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadWhatsapp == null) {
        break missingId;
      }

      id = R.id.linking_info;
      TextView linkingInfo = ViewBindings.findChildViewById(rootView, id);
      if (linkingInfo == null) {
        break missingId;
      }

      id = R.id.verify_cta;
      TextView verifyCta = ViewBindings.findChildViewById(rootView, id);
      if (verifyCta == null) {
        break missingId;
      }

      id = R.id.google_link_container;
      LinearLayout googleLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleLinkContainer == null) {
        break missingId;
      }

      return new ActivityDashboardBinding((LinearLayout) rootView, dashboardToolbar, phoneLinkContainer, whatsappLayout, whatsappText, whatsappConnectedIndicator, otpLayout, phoneText, phoneConnectedIndicator, tvDownloadWhatsapp, linkingInfo, verifyCta, googleLinkContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
