/*
 * Binds the notifications screen layout: a ConstraintLayout root holding an error view, a loading
 * view and a RecyclerView. inflate creates the layout and forwards it to bind. bind resolves the
 * three children in order and either returns the holder or throws with the first id it could not
 * find. All three child views are required, so code using the holder can read each field without
 * null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout notificationErrorView;

  @NonNull
  public final LinearLayout notificationLoadingView;

  @NonNull
  public final RecyclerView notificationRV;

  public NotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout notificationErrorView, @NonNull LinearLayout notificationLoadingView,
      @NonNull RecyclerView notificationRV) {
    this.rootView = rootView;
    this.notificationErrorView = notificationErrorView;
    this.notificationLoadingView = notificationLoadingView;
    this.notificationRV = notificationRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching happens in the next step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.notificationErrorView;
      LinearLayout notificationErrorView = ViewBindings.findChildViewById(rootView, id);
      if (notificationErrorView == null) {
        break missingId;
      }

      id = R.id.notificationLoadingView;
      LinearLayout notificationLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (notificationLoadingView == null) {
        break missingId;
      }

      id = R.id.notificationRV;
      // RecyclerView is checked last. If both notificationLoadingView and notificationRV are
      // missing, the exception reports notificationLoadingView.
      RecyclerView notificationRV = ViewBindings.findChildViewById(rootView, id);
      if (notificationRV == null) {
        break missingId;
      }

      return new NotificationsBinding((ConstraintLayout) rootView, notificationErrorView,
          notificationLoadingView, notificationRV);
    }
    // The id's name is looked up only on this failure path, so a successful bind never queries
    // Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
