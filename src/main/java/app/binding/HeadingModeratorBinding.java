package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The moderator heading that ChatFragmentBinding wraps; no code looks up a view inside it. */
public final class HeadingModeratorBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  private HeadingModeratorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadingModeratorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new HeadingModeratorBinding(rootView);
  }
}
