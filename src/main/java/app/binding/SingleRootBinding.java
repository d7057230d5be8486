/*
 * Wraps a view with no required children, holding only its ConstraintLayout root.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SingleRootBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public SingleRootBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleRootBinding bind(@NonNull View rootView) {
    // No child lookups are made. The only failures are a null argument, reported here, and a root
    // that is not a ConstraintLayout, which fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SingleRootBinding((ConstraintLayout) rootView);
  }
}
