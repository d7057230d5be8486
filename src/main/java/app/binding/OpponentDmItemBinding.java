/*
 * Gives typed access to the item_opponent_dm layout. Its LinearLayout root holds message, time and
 * amount text, accept and reject gift images, gift status and expiry text, two ConstraintLayouts,
 * a shadow image and a date divider. inflate builds the layout and calls bind. bind resolves the
 * twelve children by id in order and wraps the divider in its own DateDividerBinding. It throws at
 * the first child it cannot find, naming it.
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

public final class OpponentDmItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView acceptGift;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout contentRootLayout;

  @NonNull
  public final TextView expiryTime;

  @NonNull
  public final TextView giftStatus;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView rejectGift;

  @NonNull
  public final TextView requestInfo;

  @NonNull
  public final ImageView shadowBG;

  @NonNull
  public final TextView time;

  /**
   * A nested binding rather than a plain view. It is built from the child with id viewDateDivider,
   * so the divider's own views are reached through it.
   */
  @NonNull
  public final DateDividerBinding viewDateDivider;

  public OpponentDmItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView acceptGift,
      @NonNull TextView amount, @NonNull ConstraintLayout contentLayout,
      @NonNull ConstraintLayout contentRootLayout, @NonNull TextView expiryTime,
      @NonNull TextView giftStatus, @NonNull TextView message, @NonNull ImageView rejectGift,
      @NonNull TextView requestInfo, @NonNull ImageView shadowBG, @NonNull TextView time,
      @NonNull DateDividerBinding viewDateDivider) {
    this.rootView = rootView;
    this.acceptGift = acceptGift;
    this.amount = amount;
    this.contentLayout = contentLayout;
    this.contentRootLayout = contentRootLayout;
    this.expiryTime = expiryTime;
    this.giftStatus = giftStatus;
    this.message = message;
    this.rejectGift = rejectGift;
    this.requestInfo = requestInfo;
    this.shadowBG = shadowBG;
    this.time = time;
    this.viewDateDivider = viewDateDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpponentDmItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false returns the item's own root for bind, while layout params still come from
    // parent when one is given; attaching happens by hand below.
    View root = inflater.inflate(R.layout.item_opponent_dm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpponentDmItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.acceptGift;
      ImageView acceptGift = ViewBindings.findChildViewById(rootView, id);
      if (acceptGift == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.contentRootLayout;
      ConstraintLayout contentRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentRootLayout == null) {
        break missingId;
      }

      id = R.id.expiryTime;
      TextView expiryTime = ViewBindings.findChildViewById(rootView, id);
      if (expiryTime == null) {
        break missingId;
      }

      id = R.id.giftStatus;
      TextView giftStatus = ViewBindings.findChildViewById(rootView, id);
      if (giftStatus == null) {
        break missingId;
      }

      // message here and time further down take their ids from com.hbb20's R class. The layout's
      // views must use those ids rather than ids declared by the app.
      id = com.hbb20.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rejectGift;
      ImageView rejectGift = ViewBindings.findChildViewById(rootView, id);
      if (rejectGift == null) {
        break missingId;
      }

      id = R.id.requestInfo;
      TextView requestInfo = ViewBindings.findChildViewById(rootView, id);
      if (requestInfo == null) {
        break missingId;
      }

      id = R.id.shadowBG;
      ImageView shadowBG = ViewBindings.findChildViewById(rootView, id);
      if (shadowBG == null) {
        break missingId;
      }

      id = com.hbb20.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.viewDateDivider;
      // Looked up as a plain View because it only feeds DateDividerBinding.bind. A null is caught
      // here, so that call never receives null.
      View viewDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDateDivider == null) {
        break missingId;
      }
      // Any exception thrown by DateDividerBinding.bind passes straight out of this method. It
      // does not go through the missing-id report below.
      DateDividerBinding binding_viewDateDivider = DateDividerBinding.bind(viewDateDivider);

      return new OpponentDmItemBinding((LinearLayout) rootView, acceptGift, amount, contentLayout,
          contentRootLayout, expiryTime, giftStatus, message, rejectGift, requestInfo, shadowBG,
          time, binding_viewDateDivider);
    }
    // id still holds the id of the lookup that returned null. For example, with rejectGift absent,
    // the first seven lookups succeed and the message names rejectGift.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
