/*
 * Binds the streamer row: a ConstraintLayout root holding a live image, a selection mark, an
 * avatar image, the avatar's CardView and a name label. inflate creates the row from its layout
 * and passes it on, and bind collects the children by id, stopping at the first one that is absent
 * and throwing with that id's resource name. The contentLayout field is the root view itself, so
 * it and rootView refer to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView;
import com.showtimeapp.R;

public final class ItemSetupStreamersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView live;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView selected;

  @NonNull
  public final ImageView streamerAvatar;

  @NonNull
  public final CardView streamerAvatarLayout;

  @NonNull
  public final AlitaTextView streamerName;

  public ItemSetupStreamersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView live,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView selected,
      @NonNull ImageView streamerAvatar, @NonNull CardView streamerAvatarLayout,
      @NonNull AlitaTextView streamerName) {
    this.rootView = rootView;
    this.live = live;
    this.contentLayout = contentLayout;
    this.selected = selected;
    this.streamerAvatar = streamerAvatar;
    this.streamerAvatarLayout = streamerAvatarLayout;
    this.streamerName = streamerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetupStreamersBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent is used here only to fit layout parameters. When attachToParent is true the view is
    // added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_setup_streamers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetupStreamersBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.live;
      ImageView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      // contentLayout is not looked up by id; it is the root cast to ConstraintLayout. A root of
      // another type therefore fails here with a ClassCastException, after the live check and
      // before the remaining lookups run.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // This id comes from com.dorvero.ng.R rather than the app's R. The child must carry that same
      // id value to be found.
      id = com.dorvero.ng.R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.streamerAvatar;
      ImageView streamerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatar == null) {
        break missingId;
      }

      id = R.id.streamerAvatarLayout;
      // The avatar image and its CardView container are checked separately; either one missing
      // stops the bind.
      CardView streamerAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (streamerAvatarLayout == null) {
        break missingId;
      }

      id = R.id.streamerName;
      AlitaTextView streamerName = ViewBindings.findChildViewById(rootView, id);
      if (streamerName == null) {
        break missingId;
      }

      // rootView and contentLayout are the same object passed twice, so getRoot and the
      // contentLayout field always return one view.
      return new ItemSetupStreamersBinding((ConstraintLayout) rootView, live, contentLayout,
          selected, streamerAvatar, streamerAvatarLayout, streamerName);
    }
    // id still holds the value set just before the failing lookup, so the message names exactly
    // that child; for example, it names streamerName if only the label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
