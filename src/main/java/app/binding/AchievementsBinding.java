/*
 * Wraps the views of the achievements screen so callers reach each one through a typed final
 * field. inflate builds the layout from R.layout.fragment_achievements and hands its root to bind,
 * which finds eight required children in a fixed order, casts the root to SwipeRefreshLayout and
 * constructs the holder. A missing child stops bind with a NullPointerException naming that view's
 * resource, so a binding returned by bind has no null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

/**
 * Fields are final and set only by the constructor, so one instance describes one inflated
 * hierarchy and keeps no other state.
 */
public final class AchievementsBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout achievementsError;

  @NonNull
  public final RecyclerView achievementsList;

  /**
   * Refers to the same object as rootView, because bind fills both from the root view cast to
   * SwipeRefreshLayout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ProgressBar contentLoadingProgress;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressTitle;

  public AchievementsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout achievementsError, @NonNull RecyclerView achievementsList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ProgressBar contentLoadingProgress,
      @NonNull ImageView errorImage, @NonNull TextView errorMessage, @NonNull TextView errorTitle,
      @NonNull LinearLayout progressLayout, @NonNull TextView progressTitle) {
    this.rootView = rootView;
    this.achievementsError = achievementsError;
    this.achievementsList = achievementsList;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.contentLoadingProgress = contentLoadingProgress;
    this.errorImage = errorImage;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.progressLayout = progressLayout;
    this.progressTitle = progressTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's own root rather
    // than the parent; parent still supplies layout parameters, and bind receives the view it
    // expects.
    View root = inflater.inflate(R.layout.fragment_achievements, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the resource it
    // was searching for; reaching the return means all eight children were found.
    missingId: {
      id = R.id.achievements_error;
      LinearLayout achievementsError = ViewBindings.findChildViewById(rootView, id);
      if (achievementsError == null) {
        break missingId;
      }

      id = R.id.achievements_list;
      RecyclerView achievementsList = ViewBindings.findChildViewById(rootView, id);
      if (achievementsList == null) {
        break missingId;
      }

      // The root itself is the refresh layout; if the passed view is not a SwipeRefreshLayout this
      // cast throws ClassCastException, after the first two lookups have already succeeded.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.content_loading_progress;
      ProgressBar contentLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentLoadingProgress == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      return new AchievementsBinding((SwipeRefreshLayout) rootView, achievementsError, achievementsList,
          swipeRefreshLayout, contentLoadingProgress, errorImage, errorMessage, errorTitle,
          progressLayout, progressTitle);
    }
    // For example, if error_image is absent after the first three lookups succeed, id equals
    // R.id.error_image and the message ends with its name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
