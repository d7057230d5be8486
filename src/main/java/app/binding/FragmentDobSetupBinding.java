/*
 * Keeps typed references to the date-of-birth setup screen's views: an edit field, a proceed
 * button, a progress container and an inner layout. inflate builds R.layout.fragment_dob_setup and
 * passes the root to bind. bind resolves each view by id and builds the binding, or throws naming
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaEditText;
import com.showtimeapp.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentDobSetupBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AlitaEditText dobEditText;

  @NonNull
  public final Button proceedButton;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Parameter order must match the call in bind, which passes the views in lookup order.
   */
  public FragmentDobSetupBinding(@NonNull FrameLayout rootView,
      @NonNull AlitaEditText dobEditText, @NonNull Button proceedButton,
      @NonNull FrameLayout progressContainer, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.dobEditText = dobEditText;
    this.proceedButton = proceedButton;
    this.progressContainer = progressContainer;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDobSetupBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that bind receives the inflated root, not the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dob_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDobSetupBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      // The ids differ from the field names: dobET fills dobEditText, proceedBtn fills
      // proceedButton, progressBar fills the FrameLayout progressContainer, and root fills
      // rootLayout.
      id = R.id.dobET;
      AlitaEditText dobEditText = (AlitaEditText) ViewBindings.findChildViewById(rootView, id);
      if (dobEditText == null) {
        break missingId;
      }

      id = R.id.proceedBtn;
      Button proceedButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (proceedButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout rootLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      return new FragmentDobSetupBinding((FrameLayout) rootView, dobEditText, proceedButton,
          progressContainer, rootLayout);
    }
    // Runs only after a break, so id names the first absent view, for example R.id.proceedBtn when
    // dobET was found but the button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
