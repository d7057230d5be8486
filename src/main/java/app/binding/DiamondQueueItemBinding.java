/*
 * Caches the views of one diamond queue entry: a sender info group with the sender's name, plus a
 * sticker avatar, value text and sticker view. inflate creates the row from its layout without
 * attaching it first. bind then looks up five required children in a fixed order and stops at the
 * first one absent, throwing with its resource name. Callers keep the returned holder and reach
 * each view through its final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaStickerView;
import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DiamondQueueItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout queueSenderInfo;

  @NonNull
  public final TextView queueSenderName;

  @NonNull
  public final ImageView queueStickerAvatar;

  @NonNull
  public final TextView queueStickerValue;

  @NonNull
  public final AlitaStickerView queueStickerView;

  public DiamondQueueItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout queueSenderInfo, @NonNull TextView queueSenderName,
      @NonNull ImageView queueStickerAvatar, @NonNull TextView queueStickerValue,
      @NonNull AlitaStickerView queueStickerView) {
    this.rootView = rootView;
    this.queueSenderInfo = queueSenderInfo;
    this.queueSenderName = queueSenderName;
    this.queueStickerAvatar = queueStickerAvatar;
    this.queueStickerValue = queueStickerValue;
    this.queueStickerView = queueStickerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiamondQueueItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params that match the parent, while
    // leaving the add to the branch below, so the row is never attached twice.
    View root = inflater.inflate(R.layout.item_diamond_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiamondQueueItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.queueSenderInfo;
      // Lookups run in field order. When several ids are missing, this order alone decides which
      // one the exception reports, starting with queueSenderInfo.
      LinearLayout queueSenderInfo = ViewBindings.findChildViewById(rootView, id);
      if (queueSenderInfo == null) {
        break missingId;
      }

      id = R.id.queueSenderName;
      TextView queueSenderName = ViewBindings.findChildViewById(rootView, id);
      if (queueSenderName == null) {
        break missingId;
      }

      id = R.id.queueStickerAvatar;
      ImageView queueStickerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (queueStickerAvatar == null) {
        break missingId;
      }

      id = R.id.queueStickerValue;
      TextView queueStickerValue = ViewBindings.findChildViewById(rootView, id);
      if (queueStickerValue == null) {
        break missingId;
      }

      id = R.id.queueStickerView;
      AlitaStickerView queueStickerView = ViewBindings.findChildViewById(rootView, id);
      if (queueStickerView == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null, so every field of the holder is
      // set. The root is cast to LinearLayout unchecked.
      return new DiamondQueueItemBinding((LinearLayout) rootView, queueSenderInfo, queueSenderName,
          queueStickerAvatar, queueStickerValue, queueStickerView);
    }
    // If queueStickerValue is missing, id still holds the value assigned just before that lookup,
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
