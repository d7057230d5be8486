/*
 * Holds the views of a layout rooted in a FrameLayout: five horizontal and two vertical Guideline
 * objects, one ConstraintLayout and three ImageViews. inflate creates the layout and passes its
 * root to bind. bind searches for each child by id in declaration order. It returns a fully
 * populated instance or throws naming the first id it could not find. The references are final and
 * do not change for the life of the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ItemChatTutorialBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * This field is found under the id horizontalGuidLine, which has no numeric suffix. The next
   * four fields map to horizontalGuidLine2 through horizontalGuidLine5, so field names and id
   * spellings do not line up one to one.
   */
  @NonNull
  public final Guideline horizontalGuideline1;

  @NonNull
  public final Guideline horizontalGuideline2;

  @NonNull
  public final Guideline horizontalGuideline3;

  @NonNull
  public final Guideline horizontalGuideline4;

  @NonNull
  public final Guideline horizontalGuideline5;

  /**
   * The id for this field comes from another package's R class, unlike every other id in this
   * class. The layout must declare a view with exactly that id or bind will throw.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView live;

  @NonNull
  public final ImageView myAvatarImage;

  @NonNull
  public final ImageView streamerAvatarImage;

  /**
   * This field maps to the id verticalGuideLine2, which has a capital L that the field name lacks.
   * Only the suffixes 2 and 3 are looked up for vertical guidelines.
   */
  @NonNull
  public final Guideline verticalGuideline2;

  @NonNull
  public final Guideline verticalGuideline3;

  public ItemChatTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline horizontalGuideline1, @NonNull Guideline horizontalGuideline2,
      @NonNull Guideline horizontalGuideline3, @NonNull Guideline horizontalGuideline4,
      @NonNull Guideline horizontalGuideline5, @NonNull ConstraintLayout layout,
      @NonNull ImageView live, @NonNull ImageView myAvatarImage,
      @NonNull ImageView streamerAvatarImage, @NonNull Guideline verticalGuideline2,
      @NonNull Guideline verticalGuideline3) {
    this.rootView = rootView;
    this.horizontalGuideline1 = horizontalGuideline1;
    this.horizontalGuideline2 = horizontalGuideline2;
    this.horizontalGuideline3 = horizontalGuideline3;
    this.horizontalGuideline4 = horizontalGuideline4;
    this.horizontalGuideline5 = horizontalGuideline5;
    this.layout = layout;
    this.live = live;
    this.myAvatarImage = myAvatarImage;
    this.streamerAvatarImage = streamerAvatarImage;
    this.verticalGuideline2 = verticalGuideline2;
    this.verticalGuideline3 = verticalGuideline3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatTutorialBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and attaching happens only through addView. If
    // parent is null and attachToParent is true, that addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.item_chat_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatTutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Before each search, id is set to the id being looked up. A null result leaves the block with
    // id still pointing at that view. For example, if live and myAvatarImage are both absent, only
    // live is reported.
    missingId: {
      id = R.id.horizontalGuidLine;
      Guideline horizontalGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline1 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine2;
      Guideline horizontalGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline2 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine3;
      Guideline horizontalGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline3 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine4;
      Guideline horizontalGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline4 == null) {
        break missingId;
      }

      id = R.id.horizontalGuidLine5;
      Guideline horizontalGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline5 == null) {
        break missingId;
      }

      // Unlike its neighbours, this id is read from another package's R class. The search is still
      // confined to this root's subtree.
      id = com.otpless.R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.live;
      ImageView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      id = R.id.myAvatarImage;
      ImageView myAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (myAvatarImage == null) {
        break missingId;
      }

      id = R.id.streamerAvatarImage;
      ImageView streamerAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatarImage == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine2;
      Guideline verticalGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline2 == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine3;
      Guideline verticalGuideline3 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline3 == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails at this cast with ClassCastException, and only
      // after all eleven child lookups have succeeded.
      return new ItemChatTutorialBinding((FrameLayout) rootView, horizontalGuideline1,
          horizontalGuideline2, horizontalGuideline3, horizontalGuideline4, horizontalGuideline5,
          layout, live, myAvatarImage, streamerAvatarImage, verticalGuideline2, verticalGuideline3);
    }
    // Converts the last attempted id into its full resource name so the exception says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
