/*
 * Gives typed access to the views of one profile search result item, either by inflating the
 * profile_search_item layout or by binding a view that is already inflated. Both inflate overloads
 * end in bind, which looks up seven child ids in turn. It throws a NullPointerException naming the
 * first id it cannot find, and otherwise returns a binding whose root is the item's top-level
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class ProfileSearchItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final TextView followersCountText;

  @NonNull
  public final FrameLayout nameLayout;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final LinearLayout userStatsLayout;

  @NonNull
  public final TextView viewsCountText;

  public ProfileSearchItemBinding(@NonNull LinearLayout rootView, @NonNull TextView followButton,
      @NonNull TextView followersCountText, @NonNull FrameLayout nameLayout,
      @NonNull ImageView profilePicture, @NonNull TextView userNameText,
      @NonNull LinearLayout userStatsLayout, @NonNull TextView viewsCountText) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.followersCountText = followersCountText;
    this.nameLayout = nameLayout;
    this.profilePicture = profilePicture;
    this.userNameText = userNameText;
    this.userStatsLayout = userStatsLayout;
    this.viewsCountText = viewsCountText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root-level layout attributes have nothing to be
    // resolved against; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSearchItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout parameters;
    // attaching is done by hand below, which keeps root pointing at the inflated item rather than
    // at the parent.
    View root = inflater.inflate(R.layout.profile_search_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileSearchItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.follow_button;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.followers_count;
      TextView followersCountText = ViewBindings.findChildViewById(rootView, id);
      if (followersCountText == null) {
        break missingId;
      }

      id = R.id.name_layout;
      FrameLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.user_stats_layout;
      LinearLayout userStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (userStatsLayout == null) {
        break missingId;
      }

      id = R.id.views_count;
      TextView viewsCountText = ViewBindings.findChildViewById(rootView, id);
      if (viewsCountText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so an item whose top-level view is another type fails here
      // with ClassCastException after all seven children were found.
      return new ProfileSearchItemBinding((LinearLayout) rootView, followButton, followersCountText,
          nameLayout, profilePicture, userNameText, userStatsLayout, viewsCountText);
    }
    // id still holds the failed lookup; for example, it is R.id.user_name if the first four views
    // were found but the user name was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
