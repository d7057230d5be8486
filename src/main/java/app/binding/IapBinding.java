/*
 * Wraps an existing view tree whose root is a LinearLayout holding one FrameLayout, found by the
 * iapContainer id. Only bind is offered, so the view must already exist; a missing iapContainer
 * throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IapBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout iapContainer;

  public IapBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout iapContainer) {
    this.rootView = rootView;
    this.iapContainer = iapContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iapContainer;
      FrameLayout iapContainer = ViewBindings.findChildViewById(rootView, id);
      if (iapContainer == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of another class throws ClassCastException.
      return new IapBinding((LinearLayout) rootView, iapContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
