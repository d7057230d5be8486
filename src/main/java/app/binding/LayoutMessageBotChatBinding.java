/*
 * Binds a bot chat message row made of a LinearLayout root, an avatar image, the message text and
 * a time label. inflate builds the row and calls bind. bind finds the three children by id and
 * returns them together, or throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.showtimeapp.R;

public final class LayoutMessageBotChatBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView chatAvatar;

  @NonNull
  public final TextView chatContent;

  @NonNull
  public final TextView tvTimeMsgChat;

  public LayoutMessageBotChatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chatAvatar, @NonNull TextView chatContent,
      @NonNull TextView tvTimeMsgChat) {
    this.rootView = rootView;
    this.chatAvatar = chatAvatar;
    this.chatContent = chatContent;
    this.tvTimeMsgChat = tvTimeMsgChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageBotChatBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the row layout parameters that suit parent.
    // The explicit addView below does the attaching when asked, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_message_bot_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageBotChatBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run avatar, then content, then time; this order decides which id the error names
      // when several are absent.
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

      id = R.id.tvTimeMsgChat;
      TextView tvTimeMsgChat = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMsgChat == null) {
        break missingId;
      }

      // The root cast comes last, only after all three children are found; a root that is not a
      // LinearLayout throws ClassCastException here.
      return new LayoutMessageBotChatBinding((LinearLayout) rootView, chatAvatar, chatContent,
          tvTimeMsgChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
