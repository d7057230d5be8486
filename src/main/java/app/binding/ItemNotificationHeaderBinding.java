/*
 * Wraps a layout whose root is itself a single TextView, so the binding has no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.showtimeapp.R;

public final class ItemNotificationHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemNotificationHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationHeaderBinding bind(@NonNull View rootView) {
    // Unlike the other bind methods, there is no child lookup that could fail; the only checks are
    // this explicit null test and the cast below, which throws a ClassCastException if the root is
    // not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemNotificationHeaderBinding((TextView) rootView);
  }
}
