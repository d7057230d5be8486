/*
 * Holds direct references to the views of one category search item. inflate builds the tree from
 * the layout resource and can attach it to a parent. bind then looks up six required descendants
 * by id and passes them, with the root, to the constructor. Construction either fills every field
 * or throws, so callers read the fields without null checks or repeated lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class CategorySearchItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView categoryPicture;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final TextView followersCount;

  @NonNull
  public final LinearLayout userStatsLayout;

  @NonNull
  public final TextView viewsCount;

  public CategorySearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryName, @NonNull ImageView categoryPicture,
      @NonNull TextView followButton, @NonNull TextView followersCount,
      @NonNull LinearLayout userStatsLayout, @NonNull TextView viewsCount) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.categoryPicture = categoryPicture;
    this.followButton = followButton;
    this.followersCount = followersCount;
    this.userStatsLayout = userStatsLayout;
    this.viewsCount = viewsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategorySearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater builds no layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategorySearchItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false while still passing parent lets the root take its layout params from parent,
    // and the add is left to the explicit addView; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.category_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategorySearchItemBinding bind(@NonNull View rootView) {
    // Each child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The id variable outlives the block so the throw can name the failing lookup: with both
    // category_picture and views_count absent, scanning stops at category_picture and the message
    // ends with a name of the form package:id/category_picture.
    missingId: {
      id = R.id.category_name;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and the assignment casts the result, so a view with this id of another class
      // throws ClassCastException.
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.category_picture;
      ImageView categoryPicture = ViewBindings.findChildViewById(rootView, id);
      if (categoryPicture == null) {
        break missingId;
      }

      id = R.id.follow_button;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.followers_count;
      TextView followersCount = ViewBindings.findChildViewById(rootView, id);
      if (followersCount == null) {
        break missingId;
      }

      id = R.id.user_stats_layout;
      LinearLayout userStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (userStatsLayout == null) {
        break missingId;
      }

      id = R.id.views_count;
      TextView viewsCount = ViewBindings.findChildViewById(rootView, id);
      if (viewsCount == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new CategorySearchItemBinding((ConstraintLayout) rootView, categoryName,
          categoryPicture, followButton, followersCount, userStatsLayout, viewsCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
