/*
 * Holds typed references to the account-linking screen's views so callers avoid repeated id
 * lookups. The static bind method looks up each required child of a given root by id, in a fixed
 * order, and passes all of them to the constructor. The first child that is absent stops the
 * lookup and becomes a NullPointerException naming that id. The root must be a RelativeLayout
 * because it is cast to one and stored twice, as rootView and as rootContainer. No inflate method
 * is present, so the caller inflates the layout itself and then calls bind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class AccountLinkingBinding2 implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot. It is the same object as rootContainer.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AlitaTextView emailText;

  @NonNull
  public final ImageView googleConnectedIndicator;

  @NonNull
  public final FrameLayout googleLinkContainer;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final AlitaTextView linkingInfoLabel;

  @NonNull
  public final LinearLayout otpLayout;

  @NonNull
  public final ImageView phoneConnectedIndicator;

  @NonNull
  public final FrameLayout phoneLinkContainer;

  @NonNull
  public final AlitaTextView phoneText;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * Not looked up by id: bind stores the root view itself here, so it refers to the same instance
   * as rootView.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final AlitaTextView skipButton;

  @NonNull
  public final TextView tvDownloadWhatsapp;

  @NonNull
  public final AlitaTextView verifyCta;

  @NonNull
  public final ImageView whatsappConnectedIndicator;

  @NonNull
  public final LinearLayout whatsappLayout;

  @NonNull
  public final AlitaTextView whatsappText;

  /**
   * Only stores the given views and performs no lookups or checks, so callers other than bind must
   * supply matching views themselves.
   */
  public AccountLinkingBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull AlitaTextView emailText, @NonNull ImageView googleConnectedIndicator,
      @NonNull FrameLayout googleLinkContainer, @NonNull ImageView infoImage,
      @NonNull AlitaTextView linkingInfoLabel, @NonNull LinearLayout otpLayout,
      @NonNull ImageView phoneConnectedIndicator, @NonNull FrameLayout phoneLinkContainer,
      @NonNull AlitaTextView phoneText, @NonNull FrameLayout progressBar,
      @NonNull RelativeLayout rootContainer, @NonNull AlitaTextView skipButton,
      @NonNull TextView tvDownloadWhatsapp, @NonNull AlitaTextView verifyCta,
      @NonNull ImageView whatsappConnectedIndicator, @NonNull LinearLayout whatsappLayout,
      @NonNull AlitaTextView whatsappText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emailText = emailText;
    this.googleConnectedIndicator = googleConnectedIndicator;
    this.googleLinkContainer = googleLinkContainer;
    this.infoImage = infoImage;
    this.linkingInfoLabel = linkingInfoLabel;
    this.otpLayout = otpLayout;
    this.phoneConnectedIndicator = phoneConnectedIndicator;
    this.phoneLinkContainer = phoneLinkContainer;
    this.phoneText = phoneText;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.skipButton = skipButton;
    this.tvDownloadWhatsapp = tvDownloadWhatsapp;
    this.verifyCta = verifyCta;
    this.whatsappConnectedIndicator = whatsappConnectedIndicator;
    this.whatsappLayout = whatsappLayout;
    this.whatsappText = whatsappText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be an already inflated hierarchy that holds every id looked up below. The
   * returned binding keeps references to those views.
   */
  @NonNull
  public static AccountLinkingBinding2 bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw with id still set to the missing view. For example, if backButton is found but
    // emailText is not, id equals R.id.emailText when the exception is built.
    missingId: {
      id = R.id.backButton;
      // findChildViewById returns null when no descendant has this id. A view that has the id but
      // is of another class fails the implicit cast with ClassCastException instead.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emailText;
      AlitaTextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.googleConnectedIndicator;
      ImageView googleConnectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (googleConnectedIndicator == null) {
        break missingId;
      }

      id = R.id.googleLinkContainer;
      FrameLayout googleLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleLinkContainer == null) {
        break missingId;
      }

      id = R.id.infoImage;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.linkingInfoLabel;
      AlitaTextView linkingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (linkingInfoLabel == null) {
        break missingId;
      }

      id = R.id.otpLayout;
      LinearLayout otpLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpLayout == null) {
        break missingId;
      }

      id = R.id.phoneConnectedIndicator;
      ImageView phoneConnectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (phoneConnectedIndicator == null) {
        break missingId;
      }

      id = R.id.phoneLinkContainer;
      FrameLayout phoneLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneLinkContainer == null) {
        break missingId;
      }

      id = R.id.phoneText;
      AlitaTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root itself is reused rather than searched for. A root that is not a RelativeLayout
      // throws ClassCastException here, before the remaining lookups run.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      // The field is skipButton but the layout id is skipBtn, so renaming either side means
      // changing this line.
      id = R.id.skipBtn;
      AlitaTextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.tv_download_whatsapp;
      TextView tvDownloadWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadWhatsapp == null) {
        break missingId;
      }

      id = R.id.verifyCta;
      AlitaTextView verifyCta = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when every lookup above returned a view. rootView is cast again for the first
      // argument and is also passed through rootContainer.
      return new AccountLinkingBinding2((RelativeLayout) rootView, backButton, emailText,
          googleConnectedIndicator, googleLinkContainer, infoImage, linkingInfoLabel, otpLayout,
          phoneConnectedIndicator, phoneLinkContainer, phoneText, progressBar, rootContainer,
          skipButton, tvDownloadWhatsapp, verifyCta, whatsappConnectedIndicator, whatsappLayout,
          whatsappText);
    }
    // Turns the numeric id into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never built partially: a layout that disagrees with this class fails here as
    // a whole.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
