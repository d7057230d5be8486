/*
 * Binds a chat row laid out as a LinearLayout with an avatar image, a content text and a TextView
 * found by cta_text. inflate creates the row from its layout and passes it to bind. bind finds the
 * three children in order and throws, naming the id, at the first one missing. The root is stored
 * twice, as rootView and as container, so both fields refer to one LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.showtimeapp.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VipBotChatBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView chatAvatar;

  @NonNull
  public final TextView chatContent;

  @NonNull
  public final TextView ctaText;

  /**
   * Not searched for: bind sets it from the root cast, so any change made through it, such as
   * padding, applies to rootView too.
   */
  @NonNull
  public final LinearLayout container;

  public VipBotChatBinding(@NonNull LinearLayout rootView, @NonNull ImageView chatAvatar,
      @NonNull TextView chatContent, @NonNull TextView ctaText, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.chatAvatar = chatAvatar;
    this.chatContent = chatContent;
    this.ctaText = ctaText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipBotChatBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout params. The add below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_vip_bot_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipBotChatBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.chatAvatar;
      ImageView chatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatAvatar == null) {
        break missingId;
      }

      id = R.id.chatContent;
      TextView chatContent = ViewBindings.findChildViewById(rootView, id);
      if (chatContent == null) {
        break missingId;
      }

      id = R.id.cta_text;
      TextView ctaText = ViewBindings.findChildViewById(rootView, id);
      if (ctaText == null) {
        break missingId;
      }

      // This cast comes after all three lookups, so a root of another class fails with
      // ClassCastException only once every child was found.
      LinearLayout container = (LinearLayout) rootView;

      return new VipBotChatBinding((LinearLayout) rootView, chatAvatar, chatContent, ctaText,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
