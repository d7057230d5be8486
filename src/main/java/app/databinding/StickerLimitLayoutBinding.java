package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belsanix.ivory.core.R;

/**
 * The sticker-limit nudge over the base activity; stickerLimitRoot is the root itself.
 */
public final class StickerLimitLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout stickerLimitRoot;

  @NonNull
  public final ImageView stickerLimitIcon;

  @NonNull
  public final TextView stickerLimitMessage;

  private StickerLimitLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView stickerLimitIcon, @NonNull TextView stickerLimitMessage) {
    this.rootView = rootView;
    this.stickerLimitRoot = rootView;
    this.stickerLimitIcon = stickerLimitIcon;
    this.stickerLimitMessage = stickerLimitMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerLimitLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stickerLimitIcon;
      ImageView stickerLimitIcon = ViewBindings.findChildViewById(rootView, id);
      if (stickerLimitIcon == null) {
        break missingId;
      }

      id = R.id.stickerLimitMessage;
      TextView stickerLimitMessage = ViewBindings.findChildViewById(rootView, id);
      if (stickerLimitMessage == null) {
        break missingId;
      }

      return new StickerLimitLayoutBinding((LinearLayout) rootView, stickerLimitIcon, stickerLimitMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
