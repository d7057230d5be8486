/*
 * Wraps an inflated LinearLayout and resolves its button and text view by id, throwing with the
 * first missing id's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class SupportErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from id supportCta.
   */
  @NonNull
  public final Button supportButton;

  /**
   * Filled from id tryAgain.
   */
  @NonNull
  public final TextView tryAgainText;

  public SupportErrorBinding(@NonNull LinearLayout rootView, @NonNull Button supportButton,
      @NonNull TextView tryAgainText) {
    this.rootView = rootView;
    this.supportButton = supportButton;
    this.tryAgainText = tryAgainText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Binds an existing view only. The LinearLayout cast runs after both lookups, so a missing id is
   * reported before a wrong root type.
   */
  @NonNull
  public static SupportErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.supportCta;
      Button supportButton = ViewBindings.findChildViewById(rootView, R.id.supportCta);
      if (supportButton == null) {
        break missingId;
      }

      id = R.id.tryAgain;
      TextView tryAgainText = ViewBindings.findChildViewById(rootView, R.id.tryAgain);
      if (tryAgainText == null) {
        break missingId;
      }

      return new SupportErrorBinding((LinearLayout) rootView, supportButton, tryAgainText);
    }
    // For example, with supportCta absent, id still holds R.id.supportCta and its full name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
