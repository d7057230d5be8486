/*
 * Holds typed references to a permission prompt's RelativeLayout root, back image, continue
 * button, not-now AlitaTextView and start text. bind takes an already inflated view and finds the
 * four children in order. It throws at the first absent one, naming it. Otherwise it casts the
 * root and builds the binding.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class PermissionPromptBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final AlitaTextView notNow;

  @NonNull
  public final TextView startTV;

  public PermissionPromptBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull Button continueBtn, @NonNull AlitaTextView notNow, @NonNull TextView startTV) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueBtn = continueBtn;
    this.notNow = notNow;
    this.startTV = startTV;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Example: if notNow is absent, backButton and continueBtn are found first. The break leaves id
   * as R.id.notNow, so the message ends with that id's entry name, notNow.
   */
  @NonNull
  public static PermissionPromptBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continueBtn;
      Button continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.notNow;
      AlitaTextView notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.startTV;
      TextView startTV = ViewBindings.findChildViewById(rootView, id);
      if (startTV == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails with ClassCastException here, and only after all
      // four children were found.
      return new PermissionPromptBinding((RelativeLayout) rootView, backButton, continueBtn,
          notNow, startTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
