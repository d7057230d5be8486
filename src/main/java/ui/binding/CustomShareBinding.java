/*
 * Holds typed references to the required views of layout_custom_share, whose root is a
 * NestedScrollView. inflate() builds the view tree and passes its root to bind(), which looks up
 * 27 descendants in a fixed order and feeds them, with the cast root, to the constructor. The
 * first descendant that is absent stops the lookup and becomes the id named in the
 * NullPointerException, so later ids are never checked. The fields are public and final, so
 * callers read views straight from the binding and none can be swapped after construction.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.belsanix.ivory.core.R;

public final class CustomShareBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clShareDataRect;

  @NonNull
  public final ConstraintLayout clStreamerDetail;

  @NonNull
  public final ConstraintLayout containerUpper;

  /**
   * Typed as LinearLayoutCompat despite the name; the field type must match what the layout
   * declares for flContainer, or the assignment from the lookup fails with ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat flContainer;

  @NonNull
  public final FrameLayout frameView;

  @NonNull
  public final AppCompatImageView indicator;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivCloseBtm;

  @NonNull
  public final AppCompatImageView ivShareImage;

  @NonNull
  public final AppCompatImageView ivShareImageSq;

  @NonNull
  public final RelativeLayout rlLive;

  @NonNull
  public final RecyclerView rvShareOptions;

  @NonNull
  public final ShimmerFrameLayout shimmerLoading;

  @NonNull
  public final AppCompatImageView showImage;

  @NonNull
  public final LinearLayoutCompat skeletonApp1;

  @NonNull
  public final LinearLayoutCompat skeletonApps2;

  @NonNull
  public final AppCompatImageView streamerProfilePic;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvDescriptionSq;

  @NonNull
  public final AppCompatTextView tvNameSq;

  @NonNull
  public final AppCompatTextView tvShareTo;

  @NonNull
  public final AppCompatTextView tvStreamerName;

  @NonNull
  public final View viewIvLoading;

  @NonNull
  public final View viewShare;

  @NonNull
  public final View viewText1;

  @NonNull
  public final View viewText2;

  public CustomShareBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clShareDataRect,
      @NonNull ConstraintLayout clStreamerDetail, @NonNull ConstraintLayout containerUpper,
      @NonNull LinearLayoutCompat flContainer, @NonNull FrameLayout frameView,
      @NonNull AppCompatImageView indicator, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivCloseBtm, @NonNull AppCompatImageView ivShareImage,
      @NonNull AppCompatImageView ivShareImageSq, @NonNull RelativeLayout rlLive,
      @NonNull RecyclerView rvShareOptions, @NonNull ShimmerFrameLayout shimmerLoading,
      @NonNull AppCompatImageView showImage, @NonNull LinearLayoutCompat skeletonApp1,
      @NonNull LinearLayoutCompat skeletonApps2, @NonNull AppCompatImageView streamerProfilePic,
      @NonNull AppCompatTextView tvDescription, @NonNull AppCompatTextView tvDescriptionSq,
      @NonNull AppCompatTextView tvNameSq, @NonNull AppCompatTextView tvShareTo,
      @NonNull AppCompatTextView tvStreamerName, @NonNull View viewIvLoading,
      @NonNull View viewShare, @NonNull View viewText1, @NonNull View viewText2) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clShareDataRect = clShareDataRect;
    this.clStreamerDetail = clStreamerDetail;
    this.containerUpper = containerUpper;
    this.flContainer = flContainer;
    this.frameView = frameView;
    this.indicator = indicator;
    this.ivClose = ivClose;
    this.ivCloseBtm = ivCloseBtm;
    this.ivShareImage = ivShareImage;
    this.ivShareImageSq = ivShareImageSq;
    this.rlLive = rlLive;
    this.rvShareOptions = rvShareOptions;
    this.shimmerLoading = shimmerLoading;
    this.showImage = showImage;
    this.skeletonApp1 = skeletonApp1;
    this.skeletonApps2 = skeletonApps2;
    this.streamerProfilePic = streamerProfilePic;
    this.tvDescription = tvDescription;
    this.tvDescriptionSq = tvDescriptionSq;
    this.tvNameSq = tvNameSq;
    this.tvShareTo = tvShareTo;
    this.tvStreamerName = tvStreamerName;
    this.viewIvLoading = viewIvLoading;
    this.viewShare = viewShare;
    this.viewText1 = viewText1;
    this.viewText2 = viewText2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Narrows the ViewBinding return type to NestedScrollView so callers need no cast.
    return rootView;
  }

  @NonNull
  public static CustomShareBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach set to false lets LayoutInflater build layout params from
    // parent for the root while leaving the attach decision to the next step.
    View root = inflater.inflate(R.layout.layout_custom_share, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException; with false, parent may be null and the root then gets no
      // parent-derived layout params.
      parent.addView(root);
    }
    // bind() then checks the inflated tree, so a layout missing any required id fails here rather
    // than on first use of a field.
    return bind(root);
  }

  @NonNull
  public static CustomShareBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in field order; for example, if clContainer is present but clShareDataRect is
      // absent, id still holds R.id.clShareDataRect when the break jumps out, so that id is the
      // one reported.
      id = R.id.clContainer;
      // Returns null when no descendant has this id; because the return type is generic, a view of
      // the wrong class fails with ClassCastException on assignment instead of with the
      // missing-view error.
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.clShareDataRect;
      ConstraintLayout clShareDataRect = ViewBindings.findChildViewById(rootView, id);
      if (clShareDataRect == null) {
        break missingId;
      }

      id = R.id.clStreamerDetail;
      ConstraintLayout clStreamerDetail = ViewBindings.findChildViewById(rootView, id);
      if (clStreamerDetail == null) {
        break missingId;
      }

      id = R.id.containerUpper;
      ConstraintLayout containerUpper = ViewBindings.findChildViewById(rootView, id);
      if (containerUpper == null) {
        break missingId;
      }

      id = R.id.flContainer;
      LinearLayoutCompat flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.frameView;
      FrameLayout frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.indicator;
      AppCompatImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivCloseBtm;
      AppCompatImageView ivCloseBtm = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseBtm == null) {
        break missingId;
      }

      id = R.id.ivShareImage;
      AppCompatImageView ivShareImage = ViewBindings.findChildViewById(rootView, id);
      if (ivShareImage == null) {
        break missingId;
      }

      id = R.id.ivShareImageSq;
      AppCompatImageView ivShareImageSq = ViewBindings.findChildViewById(rootView, id);
      if (ivShareImageSq == null) {
        break missingId;
      }

      id = R.id.rlLive;
      RelativeLayout rlLive = ViewBindings.findChildViewById(rootView, id);
      if (rlLive == null) {
        break missingId;
      }

      id = R.id.rvShareOptions;
      RecyclerView rvShareOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvShareOptions == null) {
        break missingId;
      }

      id = R.id.shimmerLoading;
      ShimmerFrameLayout shimmerLoading = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoading == null) {
        break missingId;
      }

      id = R.id.showImage;
      AppCompatImageView showImage = ViewBindings.findChildViewById(rootView, id);
      if (showImage == null) {
        break missingId;
      }

      // The ids here are lower-case (skeletonapp1, skeletonapps2) while the fields use camel case,
      // so renaming either side means editing this reference.
      id = R.id.skeletonapp1;
      LinearLayoutCompat skeletonApp1 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonApp1 == null) {
        break missingId;
      }

      id = R.id.skeletonapps2;
      LinearLayoutCompat skeletonApps2 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonApps2 == null) {
        break missingId;
      }

      id = R.id.streamerProfilePic;
      AppCompatImageView streamerProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (streamerProfilePic == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDescriptionSq;
      AppCompatTextView tvDescriptionSq = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionSq == null) {
        break missingId;
      }

      id = R.id.tvNameSq;
      AppCompatTextView tvNameSq = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSq == null) {
        break missingId;
      }

      id = R.id.tvShareTo;
      AppCompatTextView tvShareTo = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTo == null) {
        break missingId;
      }

      id = R.id.tvStreamerName;
      AppCompatTextView tvStreamerName = ViewBindings.findChildViewById(rootView, id);
      if (tvStreamerName == null) {
        break missingId;
      }

      id = R.id.viewIvLoading;
      View viewIvLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewIvLoading == null) {
        break missingId;
      }

      id = R.id.viewShare;
      View viewShare = ViewBindings.findChildViewById(rootView, id);
      if (viewShare == null) {
        break missingId;
      }

      id = R.id.viewText1;
      View viewText1 = ViewBindings.findChildViewById(rootView, id);
      if (viewText1 == null) {
        break missingId;
      }

      id = R.id.viewText2;
      View viewText2 = ViewBindings.findChildViewById(rootView, id);
      if (viewText2 == null) {
        break missingId;
      }

      // The root cast runs only after all 27 lookups succeed, so a root that is not a
      // NestedScrollView surfaces as ClassCastException only when every child is present.
      return new CustomShareBinding((NestedScrollView) rootView, clContainer, clShareDataRect,
          clStreamerDetail, containerUpper, flContainer, frameView, indicator, ivClose, ivCloseBtm,
          ivShareImage, ivShareImageSq, rlLive, rvShareOptions, shimmerLoading, showImage,
          skeletonApp1, skeletonApps2, streamerProfilePic, tvDescription, tvDescriptionSq, tvNameSq,
          tvShareTo, tvStreamerName, viewIvLoading, viewShare, viewText1, viewText2);
    }
    // getResourceName returns the full name in package:type/entry form, for example ending in
    // id/ivClose when ivClose was the missing view, which points the message at the exact XML id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers need no try block and a bad layout fails at
    // bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
