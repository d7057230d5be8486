/*
 * Binds the earn-gold tutorial item: a FrameLayout root, a ConstraintLayout, six horizontal and
 * four vertical guidelines, two avatar images and two name labels. inflate creates the tree and
 * defers to bind, which resolves fifteen child views in a fixed order and stops at the first one
 * that is absent. Every field is final and assigned once in the constructor, so a holder cannot be
 * repointed at other views after bind returns it.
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

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class EarnGoldTutorialBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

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

  @NonNull
  public final Guideline horizontalGuideline6;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView myAvatarImage;

  @NonNull
  public final AlitaTextView myName;

  @NonNull
  public final ImageView streamerAvatarImage;

  @NonNull
  public final AlitaTextView streamerName;

  /**
   * Vertical guidelines are numbered from 2 and there is no verticalGuideline1 field; the numbers
   * track the layout IDs verticalGuideLine2 to verticalGuideLine5.
   */
  @NonNull
  public final Guideline verticalGuideline2;

  @NonNull
  public final Guideline verticalGuideline3;

  @NonNull
  public final Guideline verticalGuideline4;

  @NonNull
  public final Guideline verticalGuideline5;

  /**
   * Parameters follow the field order exactly, and bind passes them positionally. Adding a view
   * means changing the fields, this constructor and the call in bind together.
   */
  public EarnGoldTutorialBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline horizontalGuideline1, @NonNull Guideline horizontalGuideline2,
      @NonNull Guideline horizontalGuideline3, @NonNull Guideline horizontalGuideline4,
      @NonNull Guideline horizontalGuideline5, @NonNull Guideline horizontalGuideline6,
      @NonNull ConstraintLayout layout, @NonNull ImageView myAvatarImage,
      @NonNull AlitaTextView myName, @NonNull ImageView streamerAvatarImage,
      @NonNull AlitaTextView streamerName, @NonNull Guideline verticalGuideline2,
      @NonNull Guideline verticalGuideline3, @NonNull Guideline verticalGuideline4,
      @NonNull Guideline verticalGuideline5) {
    this.rootView = rootView;
    this.horizontalGuideline1 = horizontalGuideline1;
    this.horizontalGuideline2 = horizontalGuideline2;
    this.horizontalGuideline3 = horizontalGuideline3;
    this.horizontalGuideline4 = horizontalGuideline4;
    this.horizontalGuideline5 = horizontalGuideline5;
    this.horizontalGuideline6 = horizontalGuideline6;
    this.layout = layout;
    this.myAvatarImage = myAvatarImage;
    this.myName = myName;
    this.streamerAvatarImage = streamerAvatarImage;
    this.streamerName = streamerName;
    this.verticalGuideline2 = verticalGuideline2;
    this.verticalGuideline3 = verticalGuideline3;
    this.verticalGuideline4 = verticalGuideline4;
    this.verticalGuideline5 = verticalGuideline5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EarnGoldTutorialBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and only added to parent on request; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_earn_gold_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EarnGoldTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID first so the first missing view can be named.
    missingId: {
      // The first horizontal guideline's ID has no numeric suffix, horizontalGuidLine, while the
      // rest run horizontalGuidLine2 to horizontalGuidLine6. Fields 1 to 6 map onto them in that
      // order.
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

      id = R.id.horizontalGuidLine6;
      Guideline horizontalGuideline6 = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline6 == null) {
        break missingId;
      }

      // This ID comes from a library's R class rather than the app's own, so the ConstraintLayout
      // in this layout has to carry that ID for the lookup to find it.
      id = com.otpless.R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.myAvatarImage;
      ImageView myAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (myAvatarImage == null) {
        break missingId;
      }

      id = R.id.myName;
      // myName and streamerName are declared as AlitaTextView, so the views under these IDs must
      // be that class or a subclass for the assignment to succeed.
      AlitaTextView myName = ViewBindings.findChildViewById(rootView, id);
      if (myName == null) {
        break missingId;
      }

      id = R.id.streamerAvatarImage;
      ImageView streamerAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatarImage == null) {
        break missingId;
      }

      id = R.id.streamerName;
      AlitaTextView streamerName = ViewBindings.findChildViewById(rootView, id);
      if (streamerName == null) {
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

      id = R.id.verticalGuideLine4;
      Guideline verticalGuideline4 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline4 == null) {
        break missingId;
      }

      id = R.id.verticalGuideLine5;
      Guideline verticalGuideline5 = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline5 == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; the fifteen children follow the constructor's
      // parameter order.
      return new EarnGoldTutorialBinding((FrameLayout) rootView, horizontalGuideline1,
          horizontalGuideline2, horizontalGuideline3, horizontalGuideline4, horizontalGuideline5,
          horizontalGuideline6, layout, myAvatarImage, myName, streamerAvatarImage, streamerName,
          verticalGuideline2, verticalGuideline3, verticalGuideline4, verticalGuideline5);
    }
    // If, for example, myName is absent, id still holds R.id.myName. The message then names that
    // ID, and the later lookups for the streamer views and vertical guidelines never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
