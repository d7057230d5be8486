/*
 * Binds a layout that is a single ImageView, so rootView and imageView are the same object and
 * bind does no child lookup. inflate creates the view and attaches it to parent only when asked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.showtimeapp.R;

public final class VideoTrimRowBinding implements ViewBinding {

  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView imageView;

  public VideoTrimRowBinding(@NonNull ImageView rootView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTrimRowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_trim_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrimRowBinding bind(@NonNull View rootView) {
    // Checked explicitly because NonNull is not enforced at run time. A root that is not an
    // ImageView throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView imageView = (ImageView) rootView;

    return new VideoTrimRowBinding((ImageView) rootView, imageView);
  }
}
