/*
 * Wraps a root FrameLayout that has no bound children; bind checks for null, then casts the root
 * and stores that one object as both rootView and rootFrame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameLayoutBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootFrame;

  public FrameLayoutBinding2(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameLayoutBinding2 bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for a root of any other view type; no child lookup takes place.
    FrameLayout rootFrame = (FrameLayout) rootView;

    return new FrameLayoutBinding2((FrameLayout) rootView, rootFrame);
  }
}
