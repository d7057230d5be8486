/*
 * Holds typed references to the views of the fragment_category layout, so callers can reach them
 * without doing their own id lookups. inflate builds the view tree from that layout and hands it
 * to bind. bind finds each required child by id in a fixed order, stops at the first one that is
 * absent and throws an exception naming it. Only when all eight children are found does bind build
 * an instance, whose fields are final and never change after that. getRoot returns the
 * ConstraintLayout that the whole tree hangs from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.showtimeapp.R;

public final class CategoryBinding implements ViewBinding {
  /**
   * The root of the inflated layout: the same object that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryErrorImageView;

  @NonNull
  public final TextView categoryErrorMessage;

  @NonNull
  public final TextView categoryErrorTitle;

  /**
   * Typed as LottieAnimationView, so the layout must declare that class under this id, or the
   * assignment in bind fails.
   */
  @NonNull
  public final LottieAnimationView categoryLoadAnimation;

  @NonNull
  public final LinearLayout categoryLoadingView;

  @NonNull
  public final RecyclerView categoryRV;

  @NonNull
  public final SwipeRefreshLayout categorySwipeRefresh;

  @NonNull
  public final RelativeLayout emptyCategoryView;

  /**
   * Stores the given views as they are and checks none of them itself. The non-null guarantee of
   * the fields rests on bind, which calls this only after every lookup has succeeded.
   */
  public CategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView categoryErrorImageView, @NonNull TextView categoryErrorMessage,
      @NonNull TextView categoryErrorTitle, @NonNull LottieAnimationView categoryLoadAnimation,
      @NonNull LinearLayout categoryLoadingView, @NonNull RecyclerView categoryRV,
      @NonNull SwipeRefreshLayout categorySwipeRefresh, @NonNull RelativeLayout emptyCategoryView) {
    this.rootView = rootView;
    this.categoryErrorImageView = categoryErrorImageView;
    this.categoryErrorMessage = categoryErrorMessage;
    this.categoryErrorTitle = categoryErrorTitle;
    this.categoryLoadAnimation = categoryLoadAnimation;
    this.categoryLoadingView = categoryLoadingView;
    this.categoryRV = categoryRV;
    this.categorySwipeRefresh = categorySwipeRefresh;
    this.emptyCategoryView = emptyCategoryView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent, but with attachToParent false, lets parent supply layout
    // parameters for the new root while leaving the attach step to the next lines.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static CategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves this block with id still holding the id that failed. Reaching the end of
    // the block means every view was found.
    missingId: {
      id = R.id.categoryErrorImageView;
      // findChildViewById is generic, so a view with this id but of an unrelated class fails with
      // ClassCastException at this assignment, not with a null.
      ImageView categoryErrorImageView = ViewBindings.findChildViewById(rootView, id);
      if (categoryErrorImageView == null) {
        break missingId;
      }

      id = R.id.categoryErrorMessage;
      TextView categoryErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (categoryErrorMessage == null) {
        break missingId;
      }

      id = R.id.categoryErrorTitle;
      TextView categoryErrorTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryErrorTitle == null) {
        break missingId;
      }

      id = R.id.categoryLoadAnimation;
      LottieAnimationView categoryLoadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoadAnimation == null) {
        break missingId;
      }

      id = R.id.categoryLoadingView;
      LinearLayout categoryLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (categoryLoadingView == null) {
        break missingId;
      }

      id = R.id.categoryRV;
      RecyclerView categoryRV = ViewBindings.findChildViewById(rootView, id);
      if (categoryRV == null) {
        break missingId;
      }

      id = R.id.categorySwipeRefresh;
      SwipeRefreshLayout categorySwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (categorySwipeRefresh == null) {
        break missingId;
      }

      id = R.id.emptyCategoryView;
      RelativeLayout emptyCategoryView = ViewBindings.findChildViewById(rootView, id);
      if (emptyCategoryView == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the layout's root is not a ConstraintLayout,
      // even when every child was found.
      return new CategoryBinding((ConstraintLayout) rootView, categoryErrorImageView,
          categoryErrorMessage, categoryErrorTitle, categoryLoadAnimation, categoryLoadingView,
          categoryRV, categorySwipeRefresh, emptyCategoryView);
    }
    // getResourceName turns the int id into its package:type/entry form. For example, a missing
    // categoryRV is reported as a name ending in :id/categoryRV rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
