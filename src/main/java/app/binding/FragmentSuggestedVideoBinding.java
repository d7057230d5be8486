/*
 * Binds a suggested-video section whose root is a LinearLayout, exposing an auto-play switch, a
 * title text and two frames. inflate creates the layout and calls bind. bind finds each child by
 * id and builds the binding, or throws a NullPointerException naming the first id it did not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class FragmentSuggestedVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as SwitchCompat, so the view with R.id.autoPlay must be of that class, or the assignment
   * in bind fails with a ClassCastException.
   */
  @NonNull
  public final SwitchCompat autoPlay;

  @NonNull
  public final FrameLayout suggestedVideoListing;

  @NonNull
  public final TextView suggestedVideoTitle;

  /**
   * Spelled suggestedvideoHeader, with a lower-case v, both here and in its id constant, unlike
   * suggestedVideoListing and suggestedVideoTitle.
   */
  @NonNull
  public final FrameLayout suggestedvideoHeader;

  public FragmentSuggestedVideoBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat autoPlay, @NonNull FrameLayout suggestedVideoListing,
      @NonNull TextView suggestedVideoTitle, @NonNull FrameLayout suggestedvideoHeader) {
    this.rootView = rootView;
    this.autoPlay = autoPlay;
    this.suggestedVideoListing = suggestedVideoListing;
    this.suggestedVideoTitle = suggestedVideoTitle;
    this.suggestedvideoHeader = suggestedvideoHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuggestedVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the root gets the parent's layout parameters;
    // attaching, when requested, is done by the addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_suggested_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestedVideoBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break leaves id at that view's id, and the code after the block turns
    // it into a resource name for the error.
    missingId: {
      id = R.id.autoPlay;
      SwitchCompat autoPlay = ViewBindings.findChildViewById(rootView, id);
      if (autoPlay == null) {
        break missingId;
      }

      id = R.id.suggestedVideoListing;
      FrameLayout suggestedVideoListing = ViewBindings.findChildViewById(rootView, id);
      if (suggestedVideoListing == null) {
        break missingId;
      }

      id = R.id.suggestedVideoTitle;
      TextView suggestedVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestedVideoTitle == null) {
        break missingId;
      }

      id = R.id.suggestedvideoHeader;
      FrameLayout suggestedvideoHeader = ViewBindings.findChildViewById(rootView, id);
      if (suggestedvideoHeader == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or this cast throws.
      return new FragmentSuggestedVideoBinding((LinearLayout) rootView, autoPlay,
          suggestedVideoListing, suggestedVideoTitle, suggestedvideoHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
