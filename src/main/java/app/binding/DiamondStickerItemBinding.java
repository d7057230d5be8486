/*
 * Wraps an inflated diamond sticker item layout and exposes its child views as typed final fields.
 * inflate builds the view tree from R.layout.layout_item_diamond_sticker and passes it to bind.
 * bind looks up each required child by id in a fixed order, then either builds the holder or
 * throws, naming the first id it could not find.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsanix.ivory.core.ui.base.custom.views.AlitaStickerView;
import com.showtimeapp.R;

public final class DiamondStickerItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView value;

  @NonNull
  public final AlitaStickerView stickerView;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final LinearLayout userNameLayout;

  /**
   * Stores the given views as they are, with no lookup or check, so a caller that skips bind must
   * supply views that match the layout.
   */
  public DiamondStickerItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatar,
      @NonNull TextView userName, @NonNull TextView value,
      @NonNull AlitaStickerView stickerView, @NonNull AppCompatTextView time,
      @NonNull LinearLayout userNameLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.userName = userName;
    this.value = value;
    this.stickerView = stickerView;
    this.time = time;
    this.userNameLayout = userNameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiamondStickerItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent with attach set to false, so the root can take layout parameters
    // from parent while attaching is left to the caller; when attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_item_diamond_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiamondStickerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block past the return, leaving id set to that
    // view's id; for example, if avatar and userName are found but value is not, id is
    // R.id.diamondStickerValue and only that name is reported.
    missingId: {
      id = R.id.diamondStickerUserAvatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.diamondStickerUserName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.diamondStickerValue;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.diamondStickerView;
      AlitaStickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.tvTimeDiamondStickerChat;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.userNameLayout;
      LinearLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root that is not a RelativeLayout
      // fails here with a ClassCastException rather than a missing-view message.
      return new DiamondStickerItemBinding((RelativeLayout) rootView, avatar, userName, value,
          stickerView, time, userNameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
