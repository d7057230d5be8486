/*
 * Binds a phone verification screen whose ConstraintLayout root holds a FrameLayout container and
 * a toolbar. Only bind is offered, so the caller inflates the layout itself and passes the
 * resulting root view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class PhoneVerificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout phoneVerificationContainer;

  /**
   * The toolbar is written with its fully qualified AndroidX name because this class imports no
   * Toolbar type.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  public PhoneVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout phoneVerificationContainer,
      @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.phoneVerificationContainer = phoneVerificationContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already hold both children; bind creates nothing and only looks views up by ID.
   */
  @NonNull
  public static PhoneVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first so the first missing view can be named.
    missingId: {
      id = R.id.phone_verification_container;
      FrameLayout phoneVerificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneVerificationContainer == null) {
        break missingId;
      }

      id = R.id.phone_verification_toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. A missing container or toolbar instead
      // ends in the NullPointerException below, which names the absent ID.
      return new PhoneVerificationBinding((ConstraintLayout) rootView, phoneVerificationContainer,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
