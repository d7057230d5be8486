/*
 * Gives typed, final access to the views of an account-linking layout, so screen code can read and
 * update them without doing its own lookups. The static bind method takes a root view that is
 * already inflated. It finds each required child by its id in a fixed order and passes them, with
 * the root cast to ConstraintLayout, to the constructor. The first child that cannot be found
 * stops the lookups, and its resource name goes into a NullPointerException, so bind returns a
 * binding only when every lookup succeeded. getRoot hands back that same root view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class AccountLinkingBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as its concrete ConstraintLayout type; getRoot returns this same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Toolbar dashboardToolbar;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final ImageView googleConnectedIndicator;

  @NonNull
  public final FrameLayout googleLinkContainer;

  @NonNull
  public final LinearLayout linkingInfo;

  @NonNull
  public final TextView linkingInfoLabel;

  @NonNull
  public final LinearLayout otpLayout;

  /**
   * Found through the camel-case id phoneConnectedIndicator, which is a different id from
   * phone_connected_indicator used for phoneConnectedBadge below; swapping the two ids would bind
   * the images the other way round.
   */
  @NonNull
  public final ImageView phoneConnectedIndicator;

  /**
   * Despite the field name, this view is looked up with the id phone_connected_indicator.
   */
  @NonNull
  public final ImageView phoneConnectedBadge;

  @NonNull
  public final FrameLayout phoneLinkContainer;

  @NonNull
  public final AlitaTextView phoneText;

  @NonNull
  public final TextView phoneTextLabel;

  @NonNull
  public final TextView tvDownloadWhatsapp;

  @NonNull
  public final TextView verifyCta;

  @NonNull
  public final ImageView whatsappConnectedIndicator;

  @NonNull
  public final LinearLayout whatsappLayout;

  @NonNull
  public final AlitaTextView whatsappText;

  /**
   * Stores each view as given and does no lookup or checking of its own, so when it is called
   * other than from bind, matching the views to the layout is up to the caller.
   */
  public AccountLinkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar dashboardToolbar, @NonNull TextView emailText,
      @NonNull ImageView googleConnectedIndicator, @NonNull FrameLayout googleLinkContainer,
      @NonNull LinearLayout linkingInfo, @NonNull TextView linkingInfoLabel,
      @NonNull LinearLayout otpLayout, @NonNull ImageView phoneConnectedIndicator,
      @NonNull ImageView phoneConnectedBadge, @NonNull FrameLayout phoneLinkContainer,
      @NonNull AlitaTextView phoneText, @NonNull TextView phoneTextLabel,
      @NonNull TextView tvDownloadWhatsapp, @NonNull TextView verifyCta,
      @NonNull ImageView whatsappConnectedIndicator, @NonNull LinearLayout whatsappLayout,
      @NonNull AlitaTextView whatsappText) {
    this.rootView = rootView;
    this.dashboardToolbar = dashboardToolbar;
    this.emailText = emailText;
    this.googleConnectedIndicator = googleConnectedIndicator;
    this.googleLinkContainer = googleLinkContainer;
    this.linkingInfo = linkingInfo;
    this.linkingInfoLabel = linkingInfoLabel;
    this.otpLayout = otpLayout;
    this.phoneConnectedIndicator = phoneConnectedIndicator;
    this.phoneConnectedBadge = phoneConnectedBadge;
    this.phoneLinkContainer = phoneLinkContainer;
    this.phoneText = phoneText;
    this.phoneTextLabel = phoneTextLabel;
    this.tvDownloadWhatsapp = tvDownloadWhatsapp;
    this.verifyCta = verifyCta;
    this.whatsappConnectedIndicator = whatsappConnectedIndicator;
    this.whatsappLayout = whatsappLayout;
    this.whatsappText = whatsappText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLinkingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed and the error below can name it.
    int id;
    // Each step sets id first and then searches; a null result breaks out of missingId, skipping
    // the constructor call and falling through to the throw. Example: if email_text is absent, id
    // is left at R.id.email_text and the views after it are never searched.
    missingId: {
      id = R.id.dashboard_toolbar;
      Toolbar dashboardToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dashboardToolbar == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.google_connected_indicator;
      ImageView googleConnectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (googleConnectedIndicator == null) {
        break missingId;
      }

      id = R.id.google_link_container;
      FrameLayout googleLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleLinkContainer == null) {
        break missingId;
      }

      id = R.id.linking_info;
      LinearLayout linkingInfo = ViewBindings.findChildViewById(rootView, id);
      if (linkingInfo == null) {
        break missingId;
      }

      id = R.id.linking_info_label;
      TextView linkingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (linkingInfoLabel == null) {
        break missingId;
      }

      id = R.id.otpLayout;
      LinearLayout otpLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpLayout == null) {
        break missingId;
      }

      // This id and the one in the next step differ only in naming style; both must exist in the
      // layout, each on its own ImageView, or bind fails at whichever is missing first.
      id = R.id.phoneConnectedIndicator;
      ImageView phoneConnectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (phoneConnectedIndicator == null) {
        break missingId;
      }

      id = R.id.phone_connected_indicator;
      ImageView phoneConnectedBadge = ViewBindings.findChildViewById(rootView, id);
      if (phoneConnectedBadge == null) {
        break missingId;
      }

      id = R.id.phone_link_container;
      FrameLayout phoneLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneLinkContainer == null) {
        break missingId;
      }

      id = R.id.phone_text;
      AlitaTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.phone_text_label;
      TextView phoneTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextLabel == null) {
        break missingId;
      }

      id = R.id.tv_download_whatsapp;
      TextView tvDownloadWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadWhatsapp == null) {
        break missingId;
      }

      id = R.id.verify_cta;
      TextView verifyCta = ViewBindings.findChildViewById(rootView, id);
      if (verifyCta == null) {
        break missingId;
      }

      id = R.id.whatsappConnectedIndicator;
      ImageView whatsappConnectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (whatsappConnectedIndicator == null) {
        break missingId;
      }

      id = R.id.whatsappLayout;
      LinearLayout whatsappLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsappLayout == null) {
        break missingId;
      }

      id = R.id.whatsappText;
      AlitaTextView whatsappText = ViewBindings.findChildViewById(rootView, id);
      if (whatsappText == null) {
        break missingId;
      }

      // The cast assumes the root handed to bind is a ConstraintLayout; any other root type fails
      // here with a ClassCastException, after all the lookups have already passed.
      return new AccountLinkingBinding((ConstraintLayout) rootView, dashboardToolbar, emailText,
          googleConnectedIndicator, googleLinkContainer, linkingInfo, linkingInfoLabel, otpLayout,
          phoneConnectedIndicator, phoneConnectedBadge, phoneLinkContainer, phoneText,
          phoneTextLabel, tvDownloadWhatsapp, verifyCta, whatsappConnectedIndicator, whatsappLayout,
          whatsappText);
    }
    // Reached only through a break; getResourceName turns the stored integer id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull promise on bind's return type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
