/*
 * Wraps the layout_no_message_display layout, whose FrameLayout root has no child views bound, so
 * the binding holds just that root; inflate creates it and bind checks and casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.showtimeapp.R;

public final class NoMessageDisplayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public NoMessageDisplayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoMessageDisplayBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_no_message_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoMessageDisplayBinding bind(@NonNull View rootView) {
    // This check is needed because @NonNull does not stop a Java caller from passing null. The
    // exception message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NoMessageDisplayBinding((FrameLayout) rootView);
  }
}
