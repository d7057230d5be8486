/*
 * Binds the moderator list item layout: a LinearLayoutCompat root holding an avatar, a live
 * indicator, a moderator badge and two text views. inflate loads item_live_moderator, optionally
 * attaches it, and hands it to bind, which finds the five children by id in a fixed order. The
 * constructor only stores what it receives, so bind yields an instance only after every lookup has
 * returned a view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class LiveModeratorItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivLiveIndicator;

  @NonNull
  public final AppCompatImageView ivModBadge;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvYou;

  public LiveModeratorItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivLiveIndicator,
      @NonNull AppCompatImageView ivModBadge, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvYou) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivLiveIndicator = ivLiveIndicator;
    this.ivModBadge = ivModBadge;
    this.tvName = tvName;
    this.tvYou = tvYou;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveModeratorItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned just before its lookup, so on a break id names the failed view; when
    // several are absent, only the earliest in this sequence is reported, with ivAvatar checked
    // first and tvYou last.
    missingId: {
      id = R.id.ivAvatar;;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivLiveIndicator;;
      AppCompatImageView ivLiveIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveIndicator == null) {
        break missingId;
      }

      id = R.id.ivModBadge;;
      AppCompatImageView ivModBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivModBadge == null) {
        break missingId;
      }

      id = R.id.tvName;;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvYou;;
      AppCompatTextView tvYou = ViewBindings.findChildViewById(rootView, id);
      if (tvYou == null) {
        break missingId;
      }

      // The root cast throws ClassCastException rather than NullPointerException if the top-level
      // view is not a LinearLayoutCompat.
      return new LiveModeratorItemBinding((LinearLayoutCompat) rootView, ivAvatar, ivLiveIndicator,
          ivModBadge, tvName, tvYou);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LiveModeratorItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false; attaching is done separately
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_live_moderator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
