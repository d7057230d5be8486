/*
 * Gives typed access to the views of one direct-message conversation row built from
 * item_dm_conversation. inflate creates the row without attaching it, optionally adds it to
 * parent, and passes the root to bind. bind looks up five children in order and casts the root to
 * ConstraintLayout. The first child not found aborts binding with a NullPointerException carrying
 * its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hbb20.R;

public final class DirectMessageItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView time;

  @NonNull
  public final ImageView unreadIndicator;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView username;

  public DirectMessageItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView message,
      @NonNull TextView time, @NonNull ImageView unreadIndicator, @NonNull ImageView userAvatar,
      @NonNull TextView username) {
    this.rootView = rootView;
    this.message = message;
    this.time = time;
    this.unreadIndicator = unreadIndicator;
    this.userAvatar = userAvatar;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the row's own root; attaching is done
    // separately below so bind receives that root and not the parent.
    View root = inflater.inflate(com.showtimeapp.R.layout.item_dm_conversation, parent, false);
    // A true attachToParent with a null parent fails inside addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectMessageItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run message, time, unReadIndicator, userAvatar, username; the first null breaks out
    // with id set to that view's id, so a row missing both time and username reports time.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.unReadIndicator;
      ImageView unreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.userAvatar;
      ImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = com.showtimeapp.R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout; otherwise
      // ClassCastException is thrown after all five children were found.
      return new DirectMessageItemBinding((ConstraintLayout) rootView, message, time, unreadIndicator,
          userAvatar, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
