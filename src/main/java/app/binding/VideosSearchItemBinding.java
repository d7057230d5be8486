/*
 * Binds a video search result card whose root is a CardView, giving typed access to its category
 * tag, thumbnail, profile picture and text fields. Two inflate overloads create the layout and
 * call bind. bind finds each child by id in field order and either returns the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView;
import com.showtimeapp.R;

public final class VideosSearchItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Typed as CategoryTagView, so the child with R.id.category must be of that class, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final CategoryTagView category;

  @NonNull
  public final TextView durationDayPosted;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final TextView watchingOrViews;

  public VideosSearchItemBinding(@NonNull CardView rootView, @NonNull CategoryTagView category,
      @NonNull TextView durationDayPosted, @NonNull ImageView profilePicture,
      @NonNull TextView userName, @NonNull TextView videoDescription,
      @NonNull ImageView videoThumbnail, @NonNull TextView watchingOrViews) {
    this.rootView = rootView;
    this.category = category;
    this.durationDayPosted = durationDayPosted;
    this.profilePicture = profilePicture;
    this.userName = userName;
    this.videoDescription = videoDescription;
    this.videoThumbnail = videoThumbnail;
    this.watchingOrViews = watchingOrViews;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideosSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without a parent's layout parameters
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideosSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false keeps the parent's layout parameters on
    // the root and leaves attaching to the flag; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.videos_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideosSearchItemBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the id whose lookup
    // returned null.
    int id;
    // Example: if user_name is absent, the first three lookups succeed, id is set to
    // R.id.user_name and its lookup returns null, and the break skips the remaining lookups and
    // the constructor.
    missingId: {
      id = R.id.category;
      CategoryTagView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.duration_day_posted;
      TextView durationDayPosted = ViewBindings.findChildViewById(rootView, id);
      if (durationDayPosted == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.video_description;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.video_thumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.watching_or_views;
      TextView watchingOrViews = ViewBindings.findChildViewById(rootView, id);
      if (watchingOrViews == null) {
        break missingId;
      }

      return new VideosSearchItemBinding((CardView) rootView, category, durationDayPosted,
          profilePicture, userName, videoDescription, videoThumbnail, watchingOrViews);
    }
    // getResourceName turns that id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
