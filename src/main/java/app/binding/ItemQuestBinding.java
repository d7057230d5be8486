/*
 * Binds the item_quest layout, a LinearLayout row with two areas: a badge area (image, frame and
 * title) and a streamer area (image, name and the layout around the name), plus a progress bar.
 * inflate creates the view and passes its root to bind. bind resolves seven children by id in
 * order and builds the binding, or throws naming the first id with no match.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemQuestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final FrameLayout badgeLayout;

  @NonNull
  public final TextView badgeTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout streamerContainer;

  @NonNull
  public final ImageView streamerImage;

  @NonNull
  public final TextView streamerName;

  @NonNull
  public final RelativeLayout streamerNameLayout;

  public ItemQuestBinding(@NonNull LinearLayout rootView, @NonNull ImageView badgeImage,
      @NonNull FrameLayout badgeLayout, @NonNull TextView badgeTitle,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout streamerContainer,
      @NonNull ImageView streamerImage, @NonNull TextView streamerName,
      @NonNull RelativeLayout streamerNameLayout) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.badgeLayout = badgeLayout;
    this.badgeTitle = badgeTitle;
    this.progressBar = progressBar;
    this.streamerContainer = streamerContainer;
    this.streamerImage = streamerImage;
    this.streamerName = streamerName;
    this.streamerNameLayout = streamerNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that parent only lends layout params. When
    // attachToParent is true, the root is added to parent below, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.item_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw. The checks run in field order, so the
    // error names the earliest missing view even if later ones are missing too.
    missingId: {
      id = R.id.badgeImage;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.badgeLayout;
      FrameLayout badgeLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.badgeTitle;
      TextView badgeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // streamerContainer is the root row itself, not a child. findChildViewById skips the
      // starting view, so the root is cast directly, and after bind this field equals rootView.
      LinearLayout streamerContainer = (LinearLayout) rootView;

      id = R.id.streamerImage;
      ImageView streamerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (streamerImage == null) {
        break missingId;
      }

      id = R.id.streamerName;
      TextView streamerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (streamerName == null) {
        break missingId;
      }

      id = R.id.streamerNameLayout;
      RelativeLayout streamerNameLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (streamerNameLayout == null) {
        break missingId;
      }

      // Any cast above throws ClassCastException if a view with the expected id has a different
      // class, for example a badgeLayout that is not a FrameLayout.
      return new ItemQuestBinding((LinearLayout) rootView, badgeImage, badgeLayout, badgeTitle,
          progressBar, streamerContainer, streamerImage, streamerName, streamerNameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
